// Stand-in for ItemsAdder's ItemsAdderLoadDataEvent, written for BitBase's build and tests; not the real plug-in.
package dev.lone.itemsadder.api.Events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Fired once ItemsAdder has (re)loaded its data. */
public class ItemsAdderLoadDataEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
