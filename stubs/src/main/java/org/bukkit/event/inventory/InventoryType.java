// Stand-in for Bukkit's InventoryType: the types that BrariVia names.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, BARREL, SHULKER_BOX, ENDER_CHEST, HOPPER, CRAFTING, CREATIVE, PLAYER
}
