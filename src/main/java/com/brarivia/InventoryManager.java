/*
 * Keeps each player's storage, armor and extra (off-hand) contents in three UUID-keyed maps and
 * mirrors them to one YAML file per UUID under an "inventories" folder in the plugin's data
 * folder. saveSurvivalInventory fills the maps and writes the file at once.
 * restoreSurvivalInventory goes to disk only when the storage map lacks the player, then replaces
 * the live inventory. Cache entries survive a restore, so repeated restores reapply the same
 * snapshot until clearCache drops it. On shutdown, saveAll rewrites the files of cached players
 * who are online.
 */
package com.brarivia;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Manages saving and restoring player inventories.
 * Stores inventories per UUID in files and keeps a live cache.
 */
public class InventoryManager {

    private final BrariVia plugin;
    /**
     * The storage map is the one whose keys decide whether a player counts as cached. The other
     * two maps are filled and cleared alongside it.
     */
    private final Map<UUID, ItemStack[]> savedInventories = new HashMap<>();
    private final Map<UUID, ItemStack[]> savedArmorContents = new HashMap<>();
    private final Map<UUID, ItemStack[]> savedOffHand = new HashMap<>();
    private final File dataFolder;

    public InventoryManager(BrariVia plugin) {
        this.plugin = plugin;
        // The folder is created once here. saveToFile assumes it already exists.
        this.dataFolder = new File(plugin.getDataFolder(), "inventories");
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }
    }

    /**
     * Save player's current (survival) inventory.
     */
    public void saveSurvivalInventory(Player player) {
        UUID uuid = player.getUniqueId();
        PlayerInventory inv = player.getInventory();

        // Clone the storage, armor and extra contents
        savedInventories.put(uuid, inv.getStorageContents().clone());
        // clone() copies only the array itself, not the ItemStack objects in it.
        savedArmorContents.put(uuid, inv.getArmorContents().clone());
        // In a player inventory the extra contents are the off-hand slot, which is why they are
        // kept in savedOffHand.
        savedOffHand.put(uuid, inv.getExtraContents().clone());

        // Save to file immediately
        saveToFile(player);
    }

    /**
     * Restore player's survival inventory from cache (or file if not cached).
     */
    public void restoreSurvivalInventory(Player player) {
        UUID uuid = player.getUniqueId();

        // Load from file first if not cached
        if (!savedInventories.containsKey(uuid)) {
            // A file with no "storage" key leaves the storage map empty, so the copy below is
            // skipped.
            loadFromFile(player);
        }

        PlayerInventory inv = player.getInventory();

        // Clear current inventory
        inv.clear();

        if (savedInventories.containsKey(uuid)) {
            // The cached arrays are passed in as they are, and the map entries are kept.
            inv.setStorageContents(savedInventories.get(uuid));
            inv.setArmorContents(savedArmorContents.get(uuid));
            inv.setExtraContents(savedOffHand.get(uuid));
            // Keep cache for future restores
        }
    }

    /**
     * Clear player's creative inventory.
     */
    public void clearCreativeInventory(Player player) {
        player.getInventory().clear();
    }

    /**
     * Clear cached inventory for player.
     */
    public void clearCache(UUID uuid) {
        // Dropping all three entries means the next restore reads from the file again.
        savedInventories.remove(uuid);
        savedArmorContents.remove(uuid);
        savedOffHand.remove(uuid);
    }

    /**
     * Save cached inventories of online players to files (for shutdown).
     */
    public void saveAll() {
        // Only online players are written, because saveToFile needs a Player for the file name and
        // the log message. Cached UUIDs of offline players are skipped.
        for (UUID uuid : savedInventories.keySet()) {
            Player player = plugin.getServer().getPlayer(uuid);
            if (player != null) {
                saveToFile(player);
            }
        }
    }

    /**
     * Get the file for a player's saved inventory.
     */
    private File getPlayerFile(Player player) {
        // The file is named after the UUID's string form with ".yml" appended.
        return new File(dataFolder, player.getUniqueId().toString() + ".yml");
    }

    /**
     * Save cached inventory to file.
     */
    private void saveToFile(Player player) {
        File file = getPlayerFile(player);
        // A fresh configuration is built each time, so the file is replaced whole. Sections with
        // no cache entry are left out rather than kept from the old file.
        YamlConfiguration config = new YamlConfiguration();
        UUID uuid = player.getUniqueId();

        ItemStack[] inventory = savedInventories.get(uuid);
        ItemStack[] armor = savedArmorContents.get(uuid);
        ItemStack[] offhand = savedOffHand.get(uuid);

        if (inventory != null) {
            config.set("storage", inventory);
        }
        if (armor != null) {
            config.set("armor", armor);
        }
        if (offhand != null) {
            config.set("offhand", offhand);
        }

        try {
            // A failed write is only logged. The caller carries on, and the in-memory cache still
            // holds the snapshot.
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save inventory for " + player.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Load player's saved inventory from file into cache.
     */
    private void loadFromFile(Player player) {
        File file = getPlayerFile(player);
        if (!file.exists()) return;

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        UUID uuid = player.getUniqueId();

        try {
            // Load storage contents - try direct cast first, then conversion
            if (config.contains("storage")) {
                // When read back from disk the value may come back as a List rather than an array,
                // so the list branch below rebuilds the array.
                Object storage = config.get("storage");
                if (storage instanceof ItemStack[]) {
                    savedInventories.put(uuid, (ItemStack[]) storage);
                } else {
                    // Try as list
                    List<?> list = config.getList("storage");
                    if (list != null) {
                        // The list is fitted to 36 slots. A 41-entry list keeps entries 0 to 35, a
                        // shorter one leaves the rest null, and non-ItemStack entries stay null.
                        ItemStack[] arr = new ItemStack[36]; // Slots 0-35 (internal inventory)
                        for (int i = 0; i < list.size() && i < 36; i++) {
                            Object obj = list.get(i);
                            if (obj instanceof ItemStack) {
                                arr[i] = (ItemStack) obj;
                            }
                        }
                        savedInventories.put(uuid, arr);
                    }
                }
            }

            // Load armor contents
            if (config.contains("armor")) {
                Object armor = config.get("armor");
                if (armor instanceof ItemStack[]) {
                    savedArmorContents.put(uuid, (ItemStack[]) armor);
                } else {
                    List<?> list = config.getList("armor");
                    if (list != null) {
                        // Armor is fitted the same way to 4 slots, with surplus entries dropped
                        // and missing ones left null.
                        ItemStack[] arr = new ItemStack[4];
                        for (int i = 0; i < list.size() && i < 4; i++) {
                            Object obj = list.get(i);
                            if (obj instanceof ItemStack) {
                                arr[i] = (ItemStack) obj;
                            }
                        }
                        savedArmorContents.put(uuid, arr);
                    }
                }
            }

            // Load offhand
            if (config.contains("offhand")) {
                Object offhand = config.get("offhand");
                if (offhand instanceof ItemStack[]) {
                    savedOffHand.put(uuid, (ItemStack[]) offhand);
                } else {
                    List<?> list = config.getList("offhand");
                    if (list != null) {
                        ItemStack[] arr = new ItemStack[1];
                        // Only the first element is used, which fills the single off-hand slot.
                        if (list.size() >= 1 && list.get(0) instanceof ItemStack) {
                            arr[0] = (ItemStack) list.get(0);
                        }
                        savedOffHand.put(uuid, arr);
                    }
                }
            }
        } catch (Exception e) {
            // Maps filled before the failure keep their entries, so a load that fails partway can
            // leave a partial cache, for example storage present but no armor.
            plugin.getLogger().warning("Could not load inventory for " + player.getName() + ": " + e.getMessage());
        }
    }
}
