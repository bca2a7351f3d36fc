// Stand-in for the Spigot 1.8.8 API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return this.type;
    }

    public ItemMeta getItemMeta() {
        // Never null here, even for AIR, whereas Bukkit gives null for AIR.
        return this.meta.copy();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.copy();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && this.type == ((ItemStack) other).type
                && this.meta.equals(((ItemStack) other).meta);
    }
}
