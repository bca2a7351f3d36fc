// Stand-in for the Spigot 1.8.8 API.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private int heldItemSlot;

    public ItemStack getItem(int slot) {
        return this.slots[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        this.slots[slot] = stack;
    }

    public void remove(ItemStack stack) {
        for (int i = 0; i < this.slots.length; i++) {
            if (stack.equals(this.slots[i])) {
                this.slots[i] = null;
            }
        }
    }

    public int getHeldItemSlot() {
        return this.heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        // Accepts any int, whereas Bukkit rejects slots outside 0 to 8.
        this.heldItemSlot = slot;
    }
}
