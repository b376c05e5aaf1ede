/*
 * Exposes a world, its name and whether it is loaded.
 */
package dev.zenmenix.bitbase.base.data;

import org.bukkit.World;

public interface IVirtualWorld {
    
    boolean isLoaded();
    
    World getWorld();
    
    String getWorldName();
}
