package com.brarivia;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;

/**
 * Listens for gamemode changes and protects player inventories.
 * Uses EventPriority.MONITOR for gamemode changes to detect actual change (e.g., from /gm).
 * Uses EventPriority.HIGH for protective actions to cancel restricted actions.
 */
public class CreativeListener implements Listener {

    private final BrariVia plugin;

    public CreativeListener(BrariVia plugin) {
        this.plugin = plugin;
    }

    /**
     * Handle gamemode changes at MONITOR - this is for detection only.
     * Will NOT cancel the event, but swap inventories when gamemode changes.
     * This captures changes from /gm commands and other plugins.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onGameModeChange(PlayerGameModeChangeEvent event) {
        // This runs before the new mode is applied, so getGameMode below still returns the old
        // mode. Because ignoreCancelled is true, a change another plugin cancelled is skipped.
        Player player = event.getPlayer();

        // Bypass check
        if (player.hasPermission("brarivia.bypass")) return;

        GameMode oldMode = player.getGameMode();
        GameMode newMode = event.getNewGameMode();

        // Switches between non-creative modes, such as survival to adventure, take neither branch
        // and leave the inventory as it is.
        boolean goingToCreative = newMode == GameMode.CREATIVE;
        boolean leavingCreative = oldMode == GameMode.CREATIVE && newMode != GameMode.CREATIVE;

        // Check if separate inventories are enabled
        boolean separateInv = plugin.getConfig().getBoolean("separate-inventories", true);
        // Read now and captured by the task, so a reload before the task runs does not change the
        // choice.
        boolean clearOnReturn = plugin.getConfig().getBoolean("clear-creative-on-switch-to-survival", true);

        if (separateInv) {
            if (goingToCreative) {
                // Save current inventory immediately
                plugin.getInventoryManager().saveSurvivalInventory(player);
                // Clear creative inventory using the player's scheduler
                player.getScheduler().run(plugin, task -> {
                    plugin.getInventoryManager().clearCreativeInventory(player);
                    String msg = plugin.getConfig().getString("messages.switched-to-creative",
                            "&eCreative mode enabled. &7Your survival inventory has been saved.");
                    player.sendMessage(plugin.colorize(msg));
                }, null);

            } else if (leavingCreative) {
                // Restore survival inventory using the player's scheduler
                player.getScheduler().run(plugin, task -> {
                    // Clear creative items first if enabled
                    if (clearOnReturn) {
                        plugin.getInventoryManager().clearCreativeInventory(player);
                    }
                    // Then restore survival inventory from cache or file
                    plugin.getInventoryManager().restoreSurvivalInventory(player);

                    String msg = plugin.getConfig().getString("messages.switched-to-survival",
                            "&aBack to Survival mode. &7Your inventory has been restored.");
                    player.sendMessage(plugin.colorize(msg));
                }, null);
            }
        }
    }

    /**
     * Handle item drops at HIGH priority.
     * Will be cancelled if player is in Creative mode and drops are disabled.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        Player player = event.getPlayer();

        // Bypass check
        if (player.hasPermission("brarivia.bypass")) return;

        // Check gamemode at event time
        GameMode currentMode = player.getGameMode();
        if (currentMode != GameMode.CREATIVE) return;

        // Check if drops are enabled
        if (plugin.getConfig().getBoolean("prevent-creative-drops", true)) {
            // Cancelling returns the stack to the player instead of dropping it.
            event.setCancelled(true);
            String msg = plugin.getConfig().getString("messages.no-drop",
                    "&cYou cannot drop items while in Creative mode.");
            player.sendMessage(plugin.colorize(msg));
        }
    }

    /**
     * Does nothing; drops are handled by onPlayerDropItem.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerThrowItem(PlayerDropItemEvent event) {
    }

    /**
     * Prevent opening/interacting with containers in creative mode.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        // Clicks by other HumanEntity types are ignored.
        if (!(event.getWhoClicked() instanceof Player player)) return;

        // Bypass check
        if (player.hasPermission("brarivia.bypass")) return;

        // Check gamemode at event time
        GameMode currentMode = player.getGameMode();
        if (currentMode != GameMode.CREATIVE) return;

        // Check if container interaction prevention is enabled
        if (!plugin.getConfig().getBoolean("prevent-creative-container-interaction", true)) return;

        // Block if clicking on a container (not player's own inventory)
        Inventory topInventory = event.getView().getTopInventory();

        // Allow player's own inventory, block containers
        InventoryType type = topInventory.getType();

        // Block CHEST, BARREL, SHULKER_BOX, ENDER_CHEST, HOPPER, etc.
        // Allow CRAFTING (player's inventory), CREATIVE (creative menu) and PLAYER
        if (type != InventoryType.CRAFTING && type != InventoryType.CREATIVE && type != InventoryType.PLAYER) {
            // The whole click is cancelled, including clicks in the player's own slots while a
            // container view is open.
            event.setCancelled(true);
            String msg = plugin.getConfig().getString("messages.no-container",
                    "&cYou cannot interact with containers while in Creative mode.");
            player.sendMessage(plugin.colorize(msg));
        }
    }

    /**
     * Block configured commands in creative mode.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();

        // Bypass check
        if (player.hasPermission("brarivia.bypass")) return;

        // Check gamemode at event time
        GameMode currentMode = player.getGameMode();
        if (currentMode != GameMode.CREATIVE) return;

        // Check if command blocking is enabled
        if (!plugin.getConfig().getBoolean("prevent-give-command", true)) return;

        // Get the command (remove leading slash)
        String message = event.getMessage().toLowerCase();
        // Lowercasing makes the match case-insensitive, so config entries must be lower case and
        // have no slash. For example, "/Minecraft:Give Steve diamond" becomes "minecraft:give".
        String command = message.substring(1).split(" ")[0]; // Remove /, get first word

        // Strip a namespace prefix
        if (command.contains(":")) {
            // Keeps the part after the first colon, so "minecraft:give" becomes "give".
            command = command.split(":")[1]; // Handle /minecraft:give
        }

        // Get blocked commands list from config
        List<String> blockedCommands = plugin.getConfig().getStringList("blocked-creative-commands");

        // Check if command is in blocked list
        if (blockedCommands.contains(command)) {
            event.setCancelled(true);
            String msg = plugin.getConfig().getString("messages.no-command",
                    "&cThat command is disabled while in Creative mode.");
            player.sendMessage(plugin.colorize(msg));
        }
    }

    /**
     * Clear the creative inventory when a player quits while in creative.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Runs directly, not on the scheduler, so the inventory is already empty when the player's
        // data is saved on leaving. The survival items were saved when they switched to creative.
        Player player = event.getPlayer();

        // Skip if player has bypass permission
        if (player.hasPermission("brarivia.bypass")) return;

        // Only act if they're in creative mode
        if (player.getGameMode() != GameMode.CREATIVE) return;

        boolean separateInv = plugin.getConfig().getBoolean("separate-inventories", true);
        if (separateInv) {
            // Clear the creative inventory so creative items are not kept after leaving
            player.getInventory().clear();
        }
    }

    /**
     * Clear the inventory of players who join in creative.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Bypass check - skip for bypass players
        if (player.hasPermission("brarivia.bypass")) return;

        boolean separateInv = plugin.getConfig().getBoolean("separate-inventories", true);
        if (!separateInv) return;

        // If they join in creative, clear their inventory on the player's scheduler
        if (player.getGameMode() == GameMode.CREATIVE) {
            // Deferred to the player's scheduler. No survival inventory is saved here; one saved
            // earlier stays in the cache and file.
            player.getScheduler().run(plugin, task -> {
                player.getInventory().clear();
            }, null);
        }
    }

}
