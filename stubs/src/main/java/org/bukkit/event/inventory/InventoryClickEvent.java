// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event {

    private final HumanEntity whoClicked;
    private final InventoryView view;

    /**
     * Bukkit's takes view, slot type, slot, click and action instead.
     */
    public InventoryClickEvent(HumanEntity whoClicked, InventoryView view) {
        this.whoClicked = whoClicked;
        this.view = view;
    }

    /** The one who clicked. */
    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    /** The view clicked in. */
    public InventoryView getView() {
        return view;
    }
}
