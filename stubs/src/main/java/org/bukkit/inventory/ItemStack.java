// Stand-in for Bukkit's ItemStack: a type name and an amount.
package org.bukkit.inventory;

public class ItemStack {

    private String type;
    private int amount;

    // For YAML, which fills the fields
    private ItemStack() {
    }

    public ItemStack(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
