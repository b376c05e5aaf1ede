// Stand-in for the Spigot/Bukkit API (org.bukkit.scheduler.BukkitTask), written for BitBase's build and tests; not the real server.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
