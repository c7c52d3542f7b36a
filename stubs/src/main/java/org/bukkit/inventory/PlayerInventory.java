// Stand-in for Bukkit's PlayerInventory: 41 slots, storage 0-35, armour 36-39, off hand 40.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[41];

    /** The item in a slot, or null. */
    public ItemStack getItem(int index) {
        return slots[index];
    }

    /** Puts an item, or null, in a slot. */
    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    /** Slots 0-35. */
    public ItemStack[] getStorageContents() {
        return Arrays.copyOfRange(slots, 0, 36);
    }

    /** Fills slots 0-35. */
    public void setStorageContents(ItemStack[] items) {
        // Longer arrays spill past slot 35 here; Bukkit throws instead.
        System.arraycopy(items, 0, slots, 0, items.length);
    }

    /** Slots 36-39. */
    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(slots, 36, 40);
    }

    /** Fills slots 36-39. */
    public void setArmorContents(ItemStack[] items) {
        System.arraycopy(items, 0, slots, 36, items.length);
    }

    /** Slot 40, the off hand. */
    public ItemStack[] getExtraContents() {
        return Arrays.copyOfRange(slots, 40, 41);
    }

    /** Fills slot 40. */
    public void setExtraContents(ItemStack[] items) {
        System.arraycopy(items, 0, slots, 40, items.length);
    }

    /** Empties every slot. */
    public void clear() {
        Arrays.fill(slots, null);
    }
}
