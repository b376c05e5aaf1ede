package dev.zenmenix.bitbase;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.jetbrains.annotations.NotNull;

/**
 * The player move block event is a custom event that is fired whenever a player moves into another block.
 * <p>
 *     Specifically, this event is fired in {@link PlayerManager#playerMove(Player, Location, Location)};
 *     cancelling it cancels the move.
 * </p>
 */
public final class PlayerMoveBlockEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private boolean cancelled = false;

    /**
     * The location the player moves from
     */
    public final Location from;

    /**
     * The location the player moves to
     */
    public final Location to;

    /**
     * Constructor for PlayerMoveBlockEvent
     * @param player the player moving
     * @param from the location the player moves from
     * @param to the location the player moves to
     */
    public PlayerMoveBlockEvent(@NotNull Player player, @NotNull Location from, @NotNull Location to) {
        super(player);
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    // Handler list accessors required by Bukkit events
    @NotNull
    public HandlerList getHandlers() { return handlers; }
    @NotNull
    public static HandlerList getHandlerList() { return handlers; }
}
