package us.garnotia.lobbypvp;

import org.bukkit.plugin.java.JavaPlugin;

import us.garnotia.lobbypvp.cmds.MainCMD;

public class LobbyPvP extends JavaPlugin {

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only if none exists, so edits survive restarts.
        this.saveDefaultConfig();
        MainCMD mainCMD = new MainCMD(this);
        this.getCommand("lobbypvp").setExecutor(mainCMD);
        this.getServer().getPluginManager().registerEvents(mainCMD, this);
    }

    // The messages live in config.yml, so they are read afresh with it
    public void reloadMessages() {
        this.reloadConfig();
    }
}
