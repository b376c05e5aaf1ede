// Stand-in for the Spigot/Bukkit API (org.bukkit.event.server.PluginEvent), written for BitBase's build and tests; not the real server.
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;

public abstract class PluginEvent extends Event {
    private final Plugin plugin;

    public PluginEvent(Plugin plugin) {
        this.plugin = plugin;
    }

    public Plugin getPlugin() { return plugin; }
}
