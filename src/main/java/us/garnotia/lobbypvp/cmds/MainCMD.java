/*
 * Runs the lobbypvp command and the listeners behind an opt-in PvP toggle item. The command
 * reloads the config, prints help or places the "off" item, and join and respawn also place that
 * item for ops or holders of lobbypvp.getSword. Right-clicking the off or on item moves the
 * player's UUID into or out of the shared pvpmode list and swaps the item. The damage listener
 * lets a player's hit on another player through only when both UUIDs are in that list. Each
 * handler rebuilds the items from the current config, so a held or dropped item is recognised by
 * comparing it with a freshly built stack.
 */
package us.garnotia.lobbypvp.cmds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

import us.garnotia.lobbypvp.LobbyPvP;

public class MainCMD implements CommandExecutor, Listener{

    private LobbyPvP plugin;
    /**
     * UUIDs of players with PvP turned on, kept in memory. The interact handler adds and removes
     * entries, and join and respawn remove them. Each add sits behind a contains check, so a UUID
     * appears at most once, and contains and remove scan the list linearly.
     */
    private ArrayList<UUID> pvpmode = new ArrayList<>();


    /**
     * Keeps the plugin so every handler can read its current config.
     */
    public MainCMD(LobbyPvP plugin) {
        this.plugin = plugin;
    }

    /**
     * Builds the on and off items the same way the handlers below do: the material comes from
     * Material.getMaterial on the configured name, and the display name has its & colour codes
     * translated.
     */
    public void Items(){
        FileConfiguration config = this.plugin.getConfig();

        ItemStack On = new ItemStack(Material.getMaterial(config.getString("Items.PvPOn.Material")));
        ItemMeta OnMeta = On.getItemMeta();
        OnMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                config.getString("Items.PvPOn.name")));
        ArrayList<String> OnLore = new ArrayList<>();
        // Lore lines are copied as they are, with no colour translation. An absent key gives an
        // empty list, so the lore ends up empty.
        List<String> onLoreLines = config.getStringList("Items.PvPOn.lore");
        for(int i = 0; i < onLoreLines.size(); i++) {

            String onLine = onLoreLines.get(i);
            OnLore.add(onLine);
        }
        OnMeta.setLore(OnLore);
        On.setItemMeta(OnMeta);

        ItemStack Off = new ItemStack(Material.getMaterial(config.getString("Items.PvPOff.Material")));
        ItemMeta OffMeta = Off.getItemMeta();
        OffMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                config.getString("Items.PvPOff.name")));
        ArrayList<String> OffLore = new ArrayList<>();
        List<String> offLoreLines = config.getStringList("Items.PvPOff.lore");
        for(int i = 0; i < offLoreLines.size(); i++) {
            String offLine = offLoreLines.get(i);
            OffLore.add(offLine);
        }
        OffMeta.setLore(OffLore);
        Off.setItemMeta(OffMeta);

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // With no arguments the sender gets the noargs message and the method returns false.
        if(args.length == 0){
            FileConfiguration config = this.plugin.getConfig();
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    config.getString("Messages.noargs")));
            return false;
        }

        // Config reload
        if (args[0].equalsIgnoreCase("reload")) {
            if (sender.hasPermission("lobbypvp.reload")) {
                FileConfiguration config = this.plugin.getConfig();
                // Reloads the config first, then the plugin's messages, before reporting success.
                this.plugin.reloadConfig();
                this.plugin.reloadMessages();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        config.getString("Messages.reloadmsg")));
            } else {
                FileConfiguration config = this.plugin.getConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        config.getString("Messages.permission")));
            }
            // The reload branch returns true whether or not the sender had permission.
            return true;
        }

        // Help does not return here. It falls through to the final return false, because neither
        // later check matches "help".
        if(args[0].equalsIgnoreCase("help")){
            if(sender.hasPermission("lobbypvp.help")){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b&m-------------------------"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b&lLobby&c&lPvP&7&l * &aBy: ExampleDev"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ""));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&bCommands:"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/&blobbypvp reload"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/&blobbypvp help"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/&blobbypvp equip"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b&m-------------------------"));
            }else{
                FileConfiguration config = this.plugin.getConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        config.getString("Messages.permission")));
            }
         }

        // Equip builds a fresh off item and writes it into the configured slot, overwriting
        // whatever is there. It does not touch pvpmode, so a player already in PvP mode stays in
        // it.
        if (args[0].equalsIgnoreCase("equip")) {
            if(sender.hasPermission("lobbypvp.getSword")) {

                FileConfiguration config = this.plugin.getConfig();


                ItemStack Off = new ItemStack(Material.getMaterial(config.getString("Items.PvPOff.Material")));
                ItemMeta OffMeta = Off.getItemMeta();
                OffMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                        config.getString("Items.PvPOff.name")));
                ArrayList<String> OffLore = new ArrayList<>();
                List<String> offLoreLines = config.getStringList("Items.PvPOff.lore");
                for (int i = 0; i < offLoreLines.size(); i++) {
                    String offLine = offLoreLines.get(i);
                    OffLore.add(offLine);
                }

                OffMeta.setLore(OffLore);
                Off.setItemMeta(OffMeta);

                // Casts the sender to a player, so this branch expects the command to come from a
                // player.
                Player jugador = (Player) sender;
                PlayerInventory pi = jugador.getInventory();
                pi.setItem(config.getInt("Items.PvPOff.Slot"), Off);

            }else{
                FileConfiguration config = this.plugin.getConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        config.getString("Messages.permission")));
            }
        }
        // Help, equip and any unknown argument all end here with false.
        return false;
    }


    @EventHandler
    public void giveSwordOnJoin(PlayerJoinEvent event){
        Player jugador = event.getPlayer();
        // Only ops or holders of lobbypvp.getSword get the toggle item on join.
        if(jugador.isOp() || jugador.hasPermission("lobbypvp.getSword")) {

            FileConfiguration config = this.plugin.getConfig();

            ItemStack Off = new ItemStack(Material.getMaterial(config.getString("Items.PvPOff.Material")));
            ItemMeta OffMeta = Off.getItemMeta();
            OffMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                    config.getString("Items.PvPOff.name")));
            ArrayList<String> OffLore = new ArrayList<>();
            List<String> offLoreLines = config.getStringList("Items.PvPOff.lore");
            for (int i = 0; i < offLoreLines.size(); i++) {
                String offLine = offLoreLines.get(i);
                OffLore.add(offLine);
            }
            OffMeta.setLore(OffLore);
            Off.getItemMeta().spigot().setUnbreakable(true);
            Off.setItemMeta(OffMeta);
            PlayerInventory pi = jugador.getInventory();
            // Writes into the slot named by Items.PvPOff.Slot. For example, with a value of 0 the
            // off item replaces the first hotbar slot.
            pi.setItem(config.getInt("Items.PvPOff.Slot"), Off);
            // Clears any UUID left from an earlier session, so every join starts with PvP off.
            pvpmode.remove(jugador.getUniqueId());
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event){
        Player jugador = event.getPlayer();
        // Same rule as on join: each respawn puts the off item back and switches PvP off.
        if(jugador.isOp() || jugador.hasPermission("lobbypvp.getSword")) {

            FileConfiguration config = this.plugin.getConfig();

            ItemStack Off = new ItemStack(Material.getMaterial(config.getString("Items.PvPOff.Material")));
            ItemMeta OffMeta = Off.getItemMeta();
            OffMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                    config.getString("Items.PvPOff.name")));
            ArrayList<String> OffLore = new ArrayList<>();
            List<String> offLoreLines = config.getStringList("Items.PvPOff.lore");
            for (int i = 0; i < offLoreLines.size(); i++) {
                String offLine = offLoreLines.get(i);
                OffLore.add(offLine);
            }
            OffMeta.setLore(OffLore);
            Off.getItemMeta().spigot().setUnbreakable(true);
            Off.setItemMeta(OffMeta);
            PlayerInventory pi = jugador.getInventory();
            pi.setItem(config.getInt("Items.PvPOff.Slot"), Off);
            // Dying while in PvP mode therefore always leaves the player with PvP disabled.
            if(pvpmode.contains(jugador.getUniqueId())){
                pvpmode.remove(jugador.getUniqueId());
            }
        }
    }

    @EventHandler
    public void Drop(PlayerDropItemEvent event){
        // Rebuilds both items so the dropped stack can be compared with them.
        FileConfiguration config = this.plugin.getConfig();

        ItemStack Off = new ItemStack(Material.getMaterial(config.getString("Items.PvPOff.Material")));
        ItemMeta OffMeta = Off.getItemMeta();
        OffMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                config.getString("Items.PvPOff.name")));
        ArrayList<String> OffLore = new ArrayList<>();
        List<String> offLoreLines = config.getStringList("Items.PvPOff.lore");
        for(int i = 0; i < offLoreLines.size(); i++) {
            String offLine = offLoreLines.get(i);
            OffLore.add(offLine);
        }
        OffMeta.setLore(OffLore);
        Off.setItemMeta(OffMeta);

        ItemStack On = new ItemStack(Material.getMaterial(config.getString("Items.PvPOn.Material")));
        ItemMeta OnMeta = On.getItemMeta();
        OnMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                config.getString("Items.PvPOn.name")));
        ArrayList<String> OnLore = new ArrayList<>();
        List<String> onLoreLines = config.getStringList("Items.PvPOn.lore");
        for(int i = 0; i < onLoreLines.size(); i++) {
            String onLine = onLoreLines.get(i);
            OnLore.add(onLine);
        }
        OnMeta.setLore(OnLore);
        On.setItemMeta(OnMeta);

        Player p = event.getPlayer();

        Item drop = event.getItemDrop();
        // ItemStack.equals compares type, amount, durability and meta. A renamed stack, or a stack
        // of two, does not count as a toggle item and may be dropped.
        if(drop.getItemStack().equals(Off) || drop.getItemStack().equals(On)) {
            // Dropping is blocked only when the setting reads exactly "false". A YAML boolean
            // false also reads that way through getString, and any other value allows the drop.
            if(config.getString("Config.Drop-Item").equals("false")) {
                event.setCancelled(true);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.DropItem")));
                // Plays the sound at the player's own location with volume and pitch 1.0 as
                // feedback.
                p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0F, 1.0F);
            }
        }
    }


    @EventHandler
    public void PvP(EntityDamageByEntityEvent e){

        // The config is read before the type check, so it is fetched even for damage that is not
        // player against player.
        FileConfiguration config = this.plugin.getConfig();

        // Only player-versus-player damage is handled here
        if (!(e.getDamager() instanceof Player) || !(e.getEntity() instanceof Player)) {
            return;
        }

        Player damager =(Player) e.getDamager();
        Player damaged = (Player) e.getEntity();

        // Damage goes through only when both players have PvP enabled
        if (pvpmode.contains(damaged.getUniqueId()) && pvpmode.contains(damager.getUniqueId())) {
            // Explicitly un-cancels the event, which also overrides a cancel that an earlier
            // listener may have set.
            e.setCancelled(false);
        } else if (pvpmode.contains(damaged.getUniqueId()) && !pvpmode.contains(damager.getUniqueId())) {
            if (!pvpmode.contains(damaged.getUniqueId()) && pvpmode.contains(damager.getUniqueId())) {
                if (pvpmode.contains(damaged.getUniqueId()) && pvpmode.contains(damager.getUniqueId())) {
                    if (!pvpmode.contains(damaged.getUniqueId()) && !pvpmode.contains(damager.getUniqueId())) {
                        damager.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.NoPvP")));
                        e.setCancelled(true);
                    } else if (pvpmode.contains(damaged.getUniqueId()) && !pvpmode.contains(damager.getUniqueId())) {
                        damager.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.NoPvP")));
                        e.setCancelled(true);
                    } else {
                        e.setCancelled(true);
                    }
                } else {
                    damager.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.NoPvP")));
                    e.setCancelled(true);
                }
            } else {
                damager.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.NoPvP")));
                e.setCancelled(true);
            }
        } else {
            // Covers every case where the damaged player is not in the list, for example an
            // attacker in PvP mode hitting a player who is not. The damager gets the NoPvP message
            // and the hit is cancelled.
            damager.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.NoPvP")));
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void PvPEnabled(PlayerInteractEvent event){
        // Both items are rebuilt on every interact event, including clicks that involve neither
        // item.
        FileConfiguration config = this.plugin.getConfig();


        ItemStack On = new ItemStack(Material.getMaterial(config.getString("Items.PvPOn.Material")));
        ItemMeta OnMeta = On.getItemMeta();
        OnMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                config.getString("Items.PvPOn.name")));
        ArrayList<String> OnLore = new ArrayList<>();
        List<String> onLoreLines = config.getStringList("Items.PvPOn.lore");
        for(int i = 0; i < onLoreLines.size(); i++) {
            String onLine = onLoreLines.get(i);
            OnLore.add(onLine);
        }
        OnMeta.setLore(OnLore);
        On.setItemMeta(OnMeta);

        ItemStack Off = new ItemStack(Material.getMaterial(config.getString("Items.PvPOff.Material")));
        ItemMeta OffMeta = Off.getItemMeta();
        OffMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                config.getString("Items.PvPOff.name")));
        ArrayList<String> OffLore = new ArrayList<>();
        List<String> offLoreLines = config.getStringList("Items.PvPOff.lore");
        for(int i = 0; i < offLoreLines.size(); i++) {
            String offLine = offLoreLines.get(i);
            OffLore.add(offLine);
        }
        OffMeta.setLore(OffLore);
        Off.setItemMeta(OffMeta);

        Player player = event.getPlayer();

                    // && binds tighter than ||, so this reads as "holding the off item and
                    // right-clicking a block or the air". Left clicks and physical actions are
                    // ignored.
                    if (
                            player.getItemInHand().equals(Off) && event.getAction().equals(Action.RIGHT_CLICK_BLOCK) ||
                                    player.getItemInHand().equals(Off) && event.getAction().equals(Action.RIGHT_CLICK_AIR))
                    {
                        // Example: with Items.PvPOff.Slot 0 and Items.PvPOn.Slot 4, right-clicking
                        // the off item adds the UUID, removes the off item from slot 0 and sets
                        // the on item in slot 4.
                        if (!pvpmode.contains(player.getUniqueId())) {
                            pvpmode.add(player.getUniqueId());
                            PlayerInventory pi = player.getInventory();
                            // remove takes every stack equal to Off out of the inventory, so no
                            // copy of the off item remains alongside the on item.
                            pi.remove(Off);
                            pi.setItem(config.getInt("Items.PvPOn.Slot"), On);
                            // Resends the inventory to the client so the swapped item shows at
                            // once.
                            player.updateInventory();
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.EnabledPvP")));
                        } else {
                            // Holding the off item while already in the list switches PvP off and
                            // puts the off item back in its own slot.
                            pvpmode.remove(player.getUniqueId());
                            PlayerInventory pi = player.getInventory();
                            pi.remove(Off);
                            pi.setItem(config.getInt("Items.PvPOff.Slot"), Off);
                            player.updateInventory();
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.DisabledPvP")));
                        }
                    }else if (player.getItemInHand().equals(On) && event.getAction() == Action.RIGHT_CLICK_BLOCK ||
                                player.getItemInHand().equals(On) && event.getAction() == Action.RIGHT_CLICK_AIR) {
                            // Holding the on item while in the list switches PvP off: the on item
                            // is removed and the off item returns to its configured slot.
                            if (pvpmode.contains(player.getUniqueId())) {
                                pvpmode.remove(player.getUniqueId());
                                PlayerInventory pi = player.getInventory();
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.DisabledPvP")));
                                pi.remove(On);
                                pi.setItem(config.getInt("Items.PvPOff.Slot"), Off);
                                player.updateInventory();
                            } else {
                                pvpmode.add(player.getUniqueId());
                                PlayerInventory pi = player.getInventory();
                                pi.remove(On);
                                // When the player holds the on item but is not in the list, the
                                // UUID is added and the on item goes into the slot configured for
                                // the off item, not the on item's slot.
                                pi.setItem(config.getInt("Items.PvPOff.Slot"), On);
                                player.updateInventory();
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.EnabledPvP")));
                            }
                    }
    }
}
