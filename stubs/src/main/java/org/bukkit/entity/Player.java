// Stand-in for the Spigot 1.8.8 API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements Entity, CommandSender {
    private final String name;
    private final boolean op;
    private final Collection<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, boolean op, Collection<String> permissions) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(this.name.getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp() {
        return this.op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return this.op || this.permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + this.name + "] " + ChatColor.stripColor(message));
    }

    /**
     * Prints the sound name instead of playing it; the location, volume and pitch are ignored.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[" + this.name + "] sound " + sound);
    }

    public Location getLocation() {
        return new Location();
    }

    public PlayerInventory getInventory() {
        return this.inventory;
    }

    public ItemStack getItemInHand() {
        ItemStack stack = this.inventory.getItem(this.inventory.getHeldItemSlot());
        return stack == null ? new ItemStack(Material.AIR) : stack;
    }

    /**
     * Empty here, whereas Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }
}
