// Stand-in for the Spigot/Bukkit API (org.bukkit.event.Cancellable), written for BitBase's build and tests; not the real server.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
