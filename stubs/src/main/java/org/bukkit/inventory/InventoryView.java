// Stand-in for Bukkit's InventoryView.
package org.bukkit.inventory;

public class InventoryView {

    private final Inventory topInventory;

    public InventoryView(Inventory topInventory) {
        this.topInventory = topInventory;
    }

    /** The inventory above the player's own. */
    public Inventory getTopInventory() {
        return topInventory;
    }
}
