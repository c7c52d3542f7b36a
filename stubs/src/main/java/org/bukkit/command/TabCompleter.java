// Stand-in for Bukkit's TabCompleter.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    /** The completions of the last argument. */
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
