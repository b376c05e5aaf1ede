// Stand-in for the Spigot/Bukkit API (org.bukkit.event.Event), written for BitBase's build and tests; not the real server.
package org.bukkit.event;

/** Base of all events; subclasses give getHandlers() and a static getHandlerList(). */
public abstract class Event {
    private String name;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
    }

    public String getEventName() {
        if (name == null) name = getClass().getSimpleName();
        return name;
    }

    public abstract HandlerList getHandlers();
}
