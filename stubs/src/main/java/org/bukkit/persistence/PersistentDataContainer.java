// Stand-in for the Spigot/Bukkit API (org.bukkit.persistence.PersistentDataContainer), written for BitBase's build and tests; not the real server.
package org.bukkit.persistence;

/** Declarations only (BitBase's unused PersistentDataContainer JSON adapter). */
public interface PersistentDataContainer {
}
