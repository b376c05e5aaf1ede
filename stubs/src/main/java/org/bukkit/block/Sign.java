// Stand-in for the Spigot/Bukkit API (org.bukkit.block.Sign), written for BitBase's build and tests; not the real server.
package org.bukkit.block;

/** The state of a sign block; the stand-in world holds no sign text. */
public interface Sign extends BlockState {
}
