// Stand-in for the Spigot/Bukkit API (org.bukkit.entity.Player), written for BitBase's build and tests; not the real server.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, OfflinePlayer {
    GameMode getGameMode();

    void setGameMode(GameMode mode);

    boolean canSee(Player player);

    @Override
    Spigot spigot();

    /** Spigot's chat-component side of a player. */
    class Spigot extends CommandSender.Spigot {
    }
}
