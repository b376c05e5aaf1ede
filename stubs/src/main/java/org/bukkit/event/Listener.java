// Stand-in for the Spigot/Bukkit API (org.bukkit.event.Listener), written for BitBase's build and tests; not the real server.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods receive events. */
public interface Listener {
}
