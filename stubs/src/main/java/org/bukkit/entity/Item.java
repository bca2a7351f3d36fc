// Stand-in for the Spigot 1.8.8 API.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item implements Entity {
    private final ItemStack stack;

    public Item(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return this.stack;
    }
}
