// Stand-in for Bukkit's PlayerGameModeChangeEvent.
package org.bukkit.event.player;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class PlayerGameModeChangeEvent extends PlayerEvent {

    private final GameMode newGameMode;

    public PlayerGameModeChangeEvent(Player player, GameMode newGameMode) {
        super(player);
        this.newGameMode = newGameMode;
    }

    /** The mode the player is changing to. */
    public GameMode getNewGameMode() {
        return newGameMode;
    }
}
