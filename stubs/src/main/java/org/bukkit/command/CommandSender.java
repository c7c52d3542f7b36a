// Stand-in for Bukkit's CommandSender: its permissions, and messages printed to the server's console.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

public class CommandSender {

    private final String prefix;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();

    public CommandSender(String prefix, PrintStream out) {
        this.prefix = prefix;
        this.out = out;
    }

    /** Whether the sender was given the permission. */
    public boolean hasPermission(String permission) {
        // Only added permissions count; no defaults or op status.
        return permissions.contains(permission);
    }

    /** Gives the sender a permission. */
    public void addPermission(String permission) {
        permissions.add(permission);
    }

    /** Prints the message, its colour codes left out, behind the sender's prefix. */
    public void sendMessage(String message) {
        // Colour codes are dropped rather than shown.
        out.println(prefix + message.replaceAll("\u00a7[0-9a-fk-or]", ""));
    }
}
