// Stand-in for PlaceholderAPI's relational expansion interface, written for BitBase's build and tests; not the real plug-in.
package me.clip.placeholderapi.expansion;

import org.bukkit.entity.Player;

public interface Relational {
    String onPlaceholderRequest(Player one, Player two, String identifier);
}
