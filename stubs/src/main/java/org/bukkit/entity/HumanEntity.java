// Stand-in for Bukkit's HumanEntity.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

public abstract class HumanEntity extends CommandSender {

    protected HumanEntity(String prefix, PrintStream out) {
        super(prefix, out);
    }
}
