// Stand-in for the Spigot 1.8.8 server: loads the plug-in that plugin.yml names.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final JavaPlugin plugin;

    public Server(File pluginsFolder) throws IOException, ReflectiveOperationException {
        FileConfiguration description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = FileConfiguration.load(in);
        }
        this.plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        this.plugin.init(this, description, new File(pluginsFolder, description.getString("name")));
        this.plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Only this one plug-in's commands are looked up, whereas Bukkit's server also knows every
        // other plug-in's commands and its own.
        Command command = this.plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
