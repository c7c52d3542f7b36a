/*
 * Handles the /cg admin command, which has two subcommands: reload re-reads the config, and status
 * prints the config values that CreativeListener reads. Any other or missing argument shows the
 * help text. Every sender must pass the permission check before any argument is looked at.
 * onTabComplete offers the two subcommand names for the first argument only.
 */
package com.brarivia;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Handles the /cg command.
 */
public class BrariViaCommand implements CommandExecutor, TabCompleter {

    private final BrariVia plugin;

    public BrariViaCommand(BrariVia plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission check comes before argument parsing, so a sender without permission only
        // ever sees the denial, even for a valid subcommand.
        if (!sender.hasPermission("brarivia.admin")) {
            sender.sendMessage(plugin.colorize("&cYou don't have permission to use this command."));
            // Returning true on every path stops Bukkit from printing the command's usage text.
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Matching ignores case, so "/cg STATUS" runs status. Extra arguments after the first are
        // ignored.
        switch (args[0].toLowerCase()) {
            case "reload" -> {
                plugin.reloadConfig();
                // This reads the freshly reloaded config. The built-in text is used when
                // messages.reload is absent.
                String msg = plugin.getConfig().getString("messages.reload", "&aBrariVia config reloaded!");
                sender.sendMessage(plugin.colorize(msg));
            }
            case "status" -> {
                // Show current config options
                sender.sendMessage(plugin.colorize("&6--- BrariVia Status ---"));
                // These reads pass no default, so a key missing from the config prints false.
                sender.sendMessage(plugin.colorize("&eSeparate Inventories: &f" + plugin.getConfig().getBoolean("separate-inventories")));
                sender.sendMessage(plugin.colorize("&eClear Creative on Return: &f" + plugin.getConfig().getBoolean("clear-creative-on-switch-to-survival")));
                sender.sendMessage(plugin.colorize("&ePrevent Drops: &f" + plugin.getConfig().getBoolean("prevent-creative-drops")));
                sender.sendMessage(plugin.colorize("&ePrevent Container Access: &f" + plugin.getConfig().getBoolean("prevent-creative-container-interaction")));
                // The list prints in its toString form, for example [give], and an empty list
                // prints [].
                sender.sendMessage(plugin.colorize("&eBlocked Commands: &f" + plugin.getConfig().getStringList("blocked-creative-commands")));
            }
            default -> sendHelp(sender);
        }

        return true;
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(plugin.colorize("&6--- BrariVia Commands ---"));
        sender.sendMessage(plugin.colorize("&e/cg reload &7- Reload the config file"));
        sender.sendMessage(plugin.colorize("&e/cg status &7- Show current settings"));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            // Suggestions are not filtered by what has been typed so far.
            return Arrays.asList("reload", "status");
        }
        // An empty list gives no suggestions at all, where returning null would make Bukkit offer
        // player names.
        return List.of();
    }
}
