// Stand-in for the Spigot/Bukkit API (org.bukkit.block.banner.Pattern), written for BitBase's build and tests; not the real server.
package org.bukkit.block.banner;

import org.bukkit.DyeColor;

/** A banner layer: colour and pattern. */
public class Pattern {
    private final DyeColor color;
    private final PatternType pattern;

    public Pattern(DyeColor color, PatternType pattern) {
        this.color = color;
        this.pattern = pattern;
    }

    public DyeColor getColor() { return color; }

    public PatternType getPattern() { return pattern; }
}
