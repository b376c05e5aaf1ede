// Stand-in for the Spigot/Bukkit API (org.bukkit.block.BlockState), written for BitBase's build and tests; not the real server.
package org.bukkit.block;

/** A snapshot of a block. */
public interface BlockState {
}
