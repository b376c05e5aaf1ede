// Stand-in for the Spigot/Bukkit API (org.bukkit.event.HandlerList), written for BitBase's build and tests; not the real server.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.standin.StandInPluginManager;

/**
 * Each event class keeps one, as in Bukkit. The stand-in dispatches by event class in its plug-in manager, so the
 * static unregister calls act there.
 */
public class HandlerList {
    private static StandInPluginManager manager() {
        return (StandInPluginManager) Bukkit.getServer().getPluginManager();
    }

    /** Removes all handlers of the listener, for every event. */
    public static void unregisterAll(Listener listener) { manager().unregister(h -> h.listener() == listener); }

    /** Removes all handlers registered by the plug-in, for every event. */
    public static void unregisterAll(Plugin plugin) { manager().unregister(h -> h.plugin() == plugin); }
}
