// Stand-in for the Spigot/Bukkit API (org.bukkit.event.server.PluginDisableEvent), written for BitBase's build and tests; not the real server.
package org.bukkit.event.server;

import org.bukkit.plugin.Plugin;
import org.bukkit.event.HandlerList;

public class PluginDisableEvent extends PluginEvent {
    private static final HandlerList handlers = new HandlerList();

    public PluginDisableEvent(Plugin plugin) {
        super(plugin);
    }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
