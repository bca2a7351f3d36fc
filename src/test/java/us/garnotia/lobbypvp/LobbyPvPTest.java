/*
 * Drives the plug-in end to end through the stub server and checks what players were told and what
 * their inventories hold. Before each test, a new Server is built on an empty temporary folder.
 * Building it loads the plug-in and runs onEnable, which copies the default config.yml there. The
 * tests then dispatch commands and fire events. System.out is redirected into a buffer because the
 * stub players print their messages and sounds there, and said() hands back and clears that
 * buffer. The three players cover the permission cases: Steve is an op, Alex has no permissions,
 * and Sam holds only lobbypvp.getSword.
 */
package us.garnotia.lobbypvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LobbyPvPTest {
    /**
     * Expected slot() rendering of the sword while PvP is off: material, display name with colours
     * stripped, then the lore list.
     */
    private static final String OFF = "WOOD_SWORD PvP Sword (off) [Right-click to turn PvP on]";
    /**
     * Exactly what Player.sendMessage prints for a refused Alex, including the newline from
     * println.
     */
    private static final String NO_PERMISSION = "[Alex] You do not have permission to do that.\n";

    /**
     * A new empty folder for each test, so every test starts from the default config and edits
     * made by editConfig do not carry over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so stop() can put the real console back after start() replaced it.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    /**
     * JUnit makes a new test instance per method, so these players and their inventories also
     * start empty in every test.
     */
    private final Player steve = new Player("Steve", true, Arrays.<String>asList());
    private final Player alex = new Player("Alex", false, Arrays.<String>asList());
    private final Player sam = new Player("Sam", false, Arrays.asList("lobbypvp.getSword"));

    @Before
    public void start() throws Exception {
        System.setOut(new PrintStream(this.out, true));
        // The constructor reads plugin.yml, creates the main class and calls onEnable, so the
        // command and listener are registered before any test step runs.
        this.server = new Server(this.folder.getRoot());
    }

    @After
    public void stop() {
        System.setOut(this.console);
    }

    /**
     * Resetting makes each assertion see only the output since the previous call; a bare said()
     * call discards output a test does not check.
     */
    private String said() {
        String text = this.out.toString();
        this.out.reset();
        return text;
    }

    /**
     * With args "" the line becomes "lobbypvp", which is dispatched with an empty argument array;
     * with "help" the arguments are ["help"].
     */
    private void command(Player player, String args) {
        this.server.dispatchCommand(player, ("lobbypvp " + args).trim());
    }

    /**
     * Returns the same event so callers can read its cancelled flag after every matching handler
     * has run.
     */
    private Event fire(Event event) {
        this.server.getPluginManager().callEvent(event);
        return event;
    }

    private void click(Player player, Action action) {
        fire(new PlayerInteractEvent(player, action));
    }

    private void join(Player... players) {
        for (Player player : players) {
            fire(new PlayerJoinEvent(player));
        }
    }

    /**
     * Renders a slot as "TYPE name lore", for example OFF, or "empty" when the slot holds null.
     */
    private String slot(Player player, int slot) {
        ItemStack stack = player.getInventory().getItem(slot);
        return stack == null ? "empty" : stack.getType() + " "
                + ChatColor.stripColor(stack.getItemMeta().getDisplayName()) + " " + stack.getItemMeta().getLore();
    }

    /**
     * Plain text replacement on the copied file. The plug-in sees the change only after a reload,
     * because its config is read from disk only then. The folder name must match the data folder
     * that Server derives from the name in plugin.yml.
     */
    private void editConfig(String from, String to) throws Exception {
        Path file = this.folder.getRoot().toPath().resolve("LobbyPvP/config.yml");
        Files.write(file, new String(Files.readAllBytes(file)).replace(from, to).getBytes());
    }

    /**
     * True when no handler cancelled the damage event.
     */
    private boolean hit(Player damager, Player victim) {
        return !fire(new EntityDamageByEntityEvent(damager, victim)).isCancelled();
    }

    /**
     * Drops whatever the held slot holds (an AIR stack if the slot is empty). Unlike the console,
     * it never removes the item from the inventory.
     */
    private boolean drop(Player player) {
        return !fire(new PlayerDropItemEvent(player, new Item(player.getItemInHand()))).isCancelled();
    }

    @Test
    public void commandWithoutArgumentsAnswersNoargs() {
        command(this.steve, "");
        assertEquals("[Steve] Use /lobbypvp help\n", said());
    }

    @Test
    public void helpListsTheCommandsOrRefuses() {
        command(this.steve, "help");
        String help = said();
        assertTrue(help.contains("[Steve] LobbyPvP * By: ExampleDev\n"));
        assertTrue(help.contains("/lobbypvp reload\n") && help.contains("/lobbypvp help\n")
                && help.contains("/lobbypvp equip\n"));
        command(this.alex, "help");
        assertEquals(NO_PERMISSION, said());
    }

    @Test
    public void reloadReadsTheConfigAfreshOrRefuses() throws Exception {
        command(this.alex, "reload");
        editConfig("Use /lobbypvp help", "Try /lobbypvp help");
        command(this.alex, "");
        assertEquals(NO_PERMISSION + "[Alex] Use /lobbypvp help\n", said());
        command(this.steve, "reload");
        command(this.steve, "");
        assertEquals("[Steve] LobbyPvP config reloaded.\n[Steve] Try /lobbypvp help\n", said());
    }

    @Test
    public void equipGivesThePvPOffItemOrRefuses() {
        command(this.sam, "equip");
        assertEquals(OFF, slot(this.sam, 0));
        command(this.alex, "equip");
        assertEquals(NO_PERMISSION, said());
        assertEquals("empty", slot(this.alex, 0));
    }

    @Test
    public void joiningGivesTheItemToOpsAndPermittedPlayers() {
        join(this.steve, this.sam, this.alex);
        assertEquals(OFF, slot(this.steve, 0));
        assertEquals(OFF, slot(this.sam, 0));
        assertEquals("empty", slot(this.alex, 0));
        click(this.steve, Action.RIGHT_CLICK_AIR);
        click(this.sam, Action.RIGHT_CLICK_AIR);
        join(this.sam);
        assertFalse(hit(this.steve, this.sam));
    }

    @Test
    public void rightClickingTheItemTogglesPvP() {
        join(this.steve);
        click(this.steve, Action.LEFT_CLICK_AIR);
        assertEquals(OFF, slot(this.steve, 0));
        click(this.steve, Action.RIGHT_CLICK_AIR);
        assertEquals("DIAMOND_SWORD PvP Sword (on) [Right-click to turn PvP off]", slot(this.steve, 0));
        click(this.steve, Action.RIGHT_CLICK_BLOCK);
        assertEquals(OFF, slot(this.steve, 0));
        assertEquals("[Steve] PvP enabled.\n[Steve] PvP disabled.\n", said());
        this.steve.getInventory().setItem(1, new ItemStack(Material.STONE));
        this.steve.getInventory().setHeldItemSlot(1);
        click(this.steve, Action.RIGHT_CLICK_AIR);
        this.steve.getInventory().setHeldItemSlot(2);
        click(this.steve, Action.RIGHT_CLICK_AIR);
        assertEquals(OFF, slot(this.steve, 0));
        assertEquals("", said());
    }

    @Test
    public void hitsGoThroughOnlyWhenBothHavePvPOn() {
        join(this.steve, this.sam);
        click(this.steve, Action.RIGHT_CLICK_AIR);
        said();
        assertFalse(hit(this.sam, this.steve));
        assertFalse(hit(this.steve, this.sam));
        assertEquals("[Sam] Both players need PvP on to fight.\n[Steve] Both players need PvP on to fight.\n", said());
        click(this.sam, Action.RIGHT_CLICK_AIR);
        assertTrue(hit(this.steve, this.sam));
    }

    @Test
    public void droppingThePvPItemIsCancelledUnlessAllowed() throws Exception {
        join(this.steve);
        assertFalse(drop(this.steve));
        assertEquals("[Steve] You cannot drop the PvP sword.\n[Steve] sound NOTE_PLING\n", said());
        click(this.steve, Action.RIGHT_CLICK_AIR);
        assertFalse(drop(this.steve));
        this.steve.getInventory().setItem(0, new ItemStack(Material.STONE));
        assertTrue(drop(this.steve));
        editConfig("Drop-Item: false", "Drop-Item: true");
        command(this.steve, "reload");
        fire(new PlayerRespawnEvent(this.steve));
        assertTrue(drop(this.steve));
    }

    @Test
    public void respawningGivesTheItemBackAndLeavesPvP() {
        join(this.steve, this.sam);
        click(this.steve, Action.RIGHT_CLICK_AIR);
        click(this.sam, Action.RIGHT_CLICK_AIR);
        fire(new PlayerRespawnEvent(this.steve));
        assertEquals(OFF, slot(this.steve, 0));
        assertFalse(hit(this.steve, this.sam));
    }
}
