// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private ClassLoader classLoader;
    private Logger logger;
    private YamlConfiguration config;

    /** Called by the server before onEnable: its data folder is plugins/NAME. */
    public final void init(Server server, String name, ClassLoader classLoader) {
        this.server = server;
        this.dataFolder = new File(server.getPluginsFolder(), name);
        this.classLoader = classLoader;
        // The log goes to the server's console as "[NAME] message"
        this.logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                // Level, parameters and exceptions are dropped here, unlike Bukkit's plug-in
                // logger.
                server.getConsoleSender().sendMessage("[" + name + "] " + record.getMessage());
            }
        };
    }

    /** Called when the plug-in is enabled. */
    public void onEnable() {
    }

    /** Called when the server stops. */
    public void onDisable() {
    }

    /** The server that runs the plug-in. */
    public Server getServer() {
        return server;
    }

    /** The plug-in's logger. */
    public Logger getLogger() {
        return logger;
    }

    /** The folder of the plug-in's files. */
    public File getDataFolder() {
        return dataFolder;
    }

    /** The command that plugin.yml declares under that name, or null. */
    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = classLoader.getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The settings of config.yml in the data folder, read once. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml in the data folder again. */
    public void reloadConfig() {
        // Unlike Bukkit, the jar's config.yml is not loaded as defaults.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }
}
