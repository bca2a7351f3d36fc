// Stand-in for the Spigot 1.8.8 API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private boolean unbreakable;

    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = this.displayName;
        copy.lore = this.lore == null ? null : new ArrayList<>(this.lore);
        copy.unbreakable = this.unbreakable;
        return copy;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        return this.lore;
    }

    public void setLore(List<String> lore) {
        // Keeps the caller's list, whereas Bukkit copies the lore on both set and get.
        this.lore = lore;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void setUnbreakable(boolean unbreakable) {
            ItemMeta.this.unbreakable = unbreakable;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemMeta)) {
            return false;
        }
        ItemMeta meta = (ItemMeta) other;
        return Objects.equals(this.displayName, meta.displayName) && Objects.equals(this.lore, meta.lore)
                && this.unbreakable == meta.unbreakable;
    }
}
