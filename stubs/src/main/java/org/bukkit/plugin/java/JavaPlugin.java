// Stand-in for the Spigot 1.8.8 API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private Server server;
    private FileConfiguration description;
    private File dataFolder;
    private FileConfiguration config;

    public final void init(Server server, FileConfiguration description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public Server getServer() {
        return this.server;
    }

    public FileConfiguration getConfig() {
        if (this.config == null) {
            reloadConfig();
        }
        return this.config;
    }

    public void reloadConfig() {
        // A missing or unreadable file throws here. Bukkit logs the error, keeps an empty config
        // and adds defaults from the jar's config.yml.
        try (InputStream in = new FileInputStream(new File(this.dataFolder, "config.yml"))) {
            this.config = FileConfiguration.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        File file = new File(this.dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                this.dataFolder.mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public Command getCommand(String name) {
        // The name is not lowercased here as Bukkit does.
        if (this.description.getString("commands." + name) == null) {
            return null;
        }
        return this.commands.computeIfAbsent(name, key -> new Command());
    }
}
