package dev.zenmenix.bitbase;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/**
 * Fired when BitBase has rebuilt its cache of ItemsAdder's font images, after ItemsAdder loaded its data.
 */
public final class ItemsAdderReloadedEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit looks up this static method by reflection to register listeners, so it must stay even
     * though nothing here calls it.
     */
    @SuppressWarnings("unused")
    @NotNull
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
