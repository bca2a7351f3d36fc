// Stand-in for the Spigot 1.8.8 server console: one action a line, fired through the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {
    private final Map<String, Player> players = new HashMap<>();
    private Server server;

    public static void main(String[] args) throws Exception {
        Console console = new Console();
        console.server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                console.run(line.trim().split("\\s+"));
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private Player player(String name) {
        Player player = this.players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player: " + name);
        }
        return player;
    }

    private void run(String[] words) {
        switch (words[0]) {
            case "join":
                boolean op = words.length > 2 && words[2].equals("op");
                Player joined = new Player(words[1], op, Arrays.asList(words).subList(op ? 3 : 2, words.length));
                this.players.put(words[1], joined);
                this.server.getPluginManager().callEvent(new PlayerJoinEvent(joined));
                break;
            case "cmd":
                this.server.dispatchCommand(player(words[1]), String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
                break;
            case "hold":
                player(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
                break;
            case "click":
                String how = words.length > 2 ? words[2] : "air";
                Action action = how.equals("left") ? Action.LEFT_CLICK_AIR
                        : how.equals("block") ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR;
                this.server.getPluginManager().callEvent(new PlayerInteractEvent(player(words[1]), action));
                break;
            case "hit":
                EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(player(words[1]), player(words[2]));
                this.server.getPluginManager().callEvent(hit);
                System.out.println(hit.isCancelled() ? "hit cancelled" : "hit went through");
                break;
            case "drop":
                Player dropper = player(words[1]);
                PlayerDropItemEvent drop = new PlayerDropItemEvent(dropper, new Item(dropper.getItemInHand()));
                this.server.getPluginManager().callEvent(drop);
                if (drop.isCancelled()) {
                    System.out.println("drop cancelled");
                } else {
                    // A real server removes the dropped stack itself when the event is not
                    // cancelled. Here the console clears the held slot by hand, because the
                    // stubbed event dispatch does nothing after the handlers run.
                    dropper.getInventory().setItem(dropper.getInventory().getHeldItemSlot(), null);
                    System.out.println("dropped");
                }
                break;
            case "respawn":
                this.server.getPluginManager().callEvent(new PlayerRespawnEvent(player(words[1])));
                break;
            case "inv":
                Player owner = player(words[1]);
                for (int slot = 0; slot < 36; slot++) {
                    ItemStack stack = owner.getInventory().getItem(slot);
                    if (stack != null) {
                        ItemMeta meta = stack.getItemMeta();
                        System.out.println(slot + " " + stack.getType() + " " + ChatColor.stripColor(meta.getDisplayName())
                                + " " + meta.getLore());
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("unknown action: " + words[0]);
        }
    }
}
