// Stand-in for Bukkit's PluginCommand.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    /** Sets what runs the command. */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the command through its executor. */
    public void execute(CommandSender sender, String label, String[] args) {
        // A false result shows no usage here.
        executor.onCommand(sender, this, label, args);
    }

    /** Completes through the executor when it is a TabCompleter, as no completer is set. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return executor instanceof TabCompleter completer ? completer.onTabComplete(sender, this, alias, args) : List.of();
    }
}
