// Stand-in for the Spigot/Bukkit API (org.bukkit.Keyed), written for BitBase's build and tests; not the real server.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
