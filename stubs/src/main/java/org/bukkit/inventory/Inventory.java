// Stand-in for Bukkit's Inventory: only its type.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {

    private final InventoryType type;

    public Inventory(InventoryType type) {
        this.type = type;
    }

    /** What kind of inventory this is. */
    public InventoryType getType() {
        return type;
    }
}
