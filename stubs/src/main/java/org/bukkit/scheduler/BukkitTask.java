// Stand-in for the Spigot/Bukkit API (org.bukkit.scheduler.BukkitTask), written for BitBase's build and tests; not the real server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    int getTaskId();

    Plugin getOwner();

    boolean isSync();

    boolean isCancelled();

    void cancel();
}
