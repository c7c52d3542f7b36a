// Stand-in for Bukkit's CommandExecutor.
package org.bukkit.command;

public interface CommandExecutor {

    /** Runs the command; true when it was used rightly. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
