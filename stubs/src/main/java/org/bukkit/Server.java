// Stand-in for the Paper server: loads the plug-ins in plugins/ and takes one action a console line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        // The console holds every permission
        this.console = new CommandSender("", out) {
            @Override
            public boolean hasPermission(String permission) {
                return true;
            }
        };
    }

    /** Starts in the working folder with each jar in plugins/, then acts on console lines until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.getPluginsFolder().mkdirs();
        for (File jar : server.getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                server.dispatch(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        server.stop();
    }

    /** Reads plugin.yml through the class loader, creates its main class and enables it. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(name -> commands.put((String) name, new PluginCommand()));
        Class<?> main = loader.loadClass((String) description.get("main"));
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"), loader);
        plugins.add(plugin);
        // Only onEnable is called; Bukkit calls onLoad on each plug-in before enabling any.
        plugin.onEnable();
    }

    /** Acts on one console line, then runs the players' queued tasks (one tick). */
    public void dispatch(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "join" -> {
                // The mode is that of a player new to this run
                GameMode mode = words.length > 2 ? GameMode.valueOf(words[2].toUpperCase()) : GameMode.SURVIVAL;
                // A player who rejoins is the same object, keeping inventory, mode and
                // permissions, while Bukkit makes a new Player at each login.
                Player player = players.computeIfAbsent(words[1], name -> new Player(name, mode, this, out));
                online.put(words[1], player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(online(words[1])));
                online.remove(words[1]);
            }
            case "give" -> online(words[1]).getInventory().setItem(Integer.parseInt(words[2]),
                    new ItemStack(words[3], words.length > 4 ? Integer.parseInt(words[4]) : 1));
            case "inv" -> {
                PlayerInventory inventory = online(words[1]).getInventory();
                String slots = "";
                for (int slot = 0; slot < 41; slot++) {
                    slots += inventory.getItem(slot) == null ? "" : slot + " " + inventory.getItem(slot) + "\n";
                }
                out.print(slots.isEmpty() ? "(empty)\n" : slots);
            }
            case "gamemode" -> online(words[2]).setGameMode(GameMode.valueOf(words[1].toUpperCase()));
            case "drop" -> call(new PlayerDropItemEvent(online(words[1])));
            case "click" -> call(new InventoryClickEvent(online(words[1]),
                    new InventoryView(new Inventory(InventoryType.valueOf(words[2].toUpperCase())))));
            case "chat" -> {
                String text = line.split(" ", 3)[2];
                if (text.startsWith("/") && call(new PlayerCommandPreprocessEvent(online(words[1]), text))) {
                    command(online(words[1]), text.substring(1), false);
                }
            }
            case "perm" -> online(words[1]).addPermission(words[2]);
            case "tab" -> command(console, line.substring(4), true);
            default -> command(console, line, false);
        }
        // Only online players tick, so a quitter's queued tasks wait until that name joins again,
        // where Folia would run their retired callbacks.
        online.values().forEach(player -> player.getScheduler().tick());
    }

    /** Calls every plug-in's onDisable while its players are still online. */
    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    // Calls the event and prints "cancelled" if a listener cancelled it; true when it goes on
    private boolean call(Event event) {
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            out.println("cancelled");
        }
        return !event.isCancelled();
    }

    // Runs a plug-in command, or prints its tab completions
    private void command(CommandSender sender, String text, boolean tab) {
        String[] args = text.split(" ", -1);
        PluginCommand command = commands.get(args[0].toLowerCase());
        String[] rest = Arrays.copyOfRange(args, 1, args.length);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else if (tab) {
            command.tabComplete(sender, args[0], rest).forEach(out::println);
        } else {
            command.execute(sender, args[0], rest);
        }
    }

    private Player online(String name) {
        Player player = online.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " online");
        }
        return player;
    }

    /** The plugins/ folder. */
    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    /** The console, which holds every permission. */
    public CommandSender getConsoleSender() {
        return console;
    }

    /** The command a plug-in declares under that name, or null. */
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** The plugin manager. */
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** The online player with that UUID, or null. */
    public Player getPlayer(UUID uuid) {
        return online.values().stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }
}
