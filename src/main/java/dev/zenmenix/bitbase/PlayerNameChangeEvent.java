package dev.zenmenix.bitbase;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.jetbrains.annotations.NotNull;

/**
 * The player change name event is a custom event that is fired whenever BitBase detects that
 * a player has rejoined with a different name than the last login.
 * <p>
 *     Specifically, this event is fired in {@link PlayerManager#playerJoined(Player)} when the new player name
 *     is different from the player name stored by the plugin.
 * </p>
 */
public final class PlayerNameChangeEvent extends PlayerEvent {

    /**
     * One static list is shared by every instance. Bukkit registers listeners for this event
     * through it.
     */
    private static final HandlerList handlers = new HandlerList();

    /**
     * The name that the player had last time, before entering the current name
     */
    public final String fromName;

    /**
     * The new name that the player now has (same as player.getName())
     */
    public final String toName;

    /**
     * Constructor for PlayerNameChangeEvent
     * @param player the player entering the server with a different name
     * @param fromName the former name that the player had
     * @param toName the current name that the player has
     */
    public PlayerNameChangeEvent(@NotNull Player player, String fromName, String toName) {
        // Both names are stored as given. The caller passes the stored former name and the live
        // current name.
        super(player);
        this.fromName = fromName;
        this.toName = toName;
    }

    // Handler list accessors required by Bukkit events
    @NotNull
    public HandlerList getHandlers() { return handlers; }
    /**
     * This returns the same list as getHandlers, so listeners and dispatch use one registry.
     */
    @NotNull
    public static HandlerList getHandlerList() { return handlers; }
}
