/*
 * Bukkit event that asks listeners to clear cached data, either for one player UUID or, when built
 * with no argument, with uuid null, meaning everyone. Both handler getters return the one static
 * HandlerList, as Bukkit's event system expects.
 */
package dev.zenmenix.bitbase;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

public final class CacheClearEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    public final UUID uuid;

    public CacheClearEvent() {
        this.uuid = null;
    }

    public CacheClearEvent(UUID uuid) {
        this.uuid = uuid;
    }

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    @SuppressWarnings("unused")
    @NotNull
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
