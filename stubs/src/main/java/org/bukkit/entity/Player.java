// Stand-in for Bukkit's Player, and Folia's Entity#getScheduler.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity {

    private final String name;
    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory();
    private final EntityScheduler scheduler = new EntityScheduler();
    private GameMode gameMode;

    public Player(String name, GameMode gameMode, Server server, PrintStream out) {
        super("[" + name + "] ", out);
        this.name = name;
        this.gameMode = gameMode;
        this.server = server;
    }

    /** The player's name. */
    public String getName() {
        return name;
    }

    /** The player's UUID, made from the name as in offline mode. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** The player's game mode. */
    public GameMode getGameMode() {
        return gameMode;
    }

    /** Calls PlayerGameModeChangeEvent, then changes the mode unless it was cancelled. */
    public void setGameMode(GameMode mode) {
        PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(this, mode);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            gameMode = mode;
        }
    }

    /** The player's inventory. */
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The scheduler that runs tasks on this player's tick. */
    public EntityScheduler getScheduler() {
        return scheduler;
    }
}
