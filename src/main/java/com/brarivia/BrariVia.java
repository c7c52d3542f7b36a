package com.brarivia;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * BrariVia - Protects staff items when switching gamemodes.
 * 
 * Features:
 * - Prevents drops & container interaction in creative
 * - Blocks configured commands in creative
 * - Separate survival and creative inventories
 */
public class BrariVia extends JavaPlugin {

    private static BrariVia instance;
    private InventoryManager inventoryManager;

    @Override
    public void onEnable() {
        // Set first, so getInstance returns this plugin from here on; it is null before onEnable
        // runs.
        instance = this;

        // Save default config
        saveDefaultConfig();

        // Initialize inventory manager
        inventoryManager = new InventoryManager(this);

        // Register listeners
        getServer().getPluginManager().registerEvents(new CreativeListener(this), this);

        // Register commands
        getCommand("cg").setExecutor(new BrariViaCommand(this));

        getLogger().info("BrariVia enabled! Staff items are now protected.");
    }

    @Override
    public void onDisable() {
        // Save all player inventories on shutdown
        if (inventoryManager != null) {
            // The guard covers a disable that happens before onEnable built the manager. saveAll
            // writes only cached players who are still online.
            inventoryManager.saveAll();
        }
        getLogger().info("BrariVia disabled.");
    }

    public static BrariVia getInstance() {
        return instance;
    }

    public InventoryManager getInventoryManager() {
        return inventoryManager;
    }

    /**
     * Colorize a message using & color codes.
     */
    public String colorize(String message) {
        // Turns '&' plus a color or format code into the section-sign form the client renders;
        // other text is left unchanged.
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
