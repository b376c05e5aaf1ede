// Stand-in for the Spigot/Bukkit API (org.bukkit.Color), written for BitBase's build and tests; not the real server.
package org.bukkit;

/** An RGB colour. */
public final class Color {
    private final int rgb;

    private Color(int rgb) { this.rgb = rgb & 0xFFFFFF; }

    public static Color fromRGB(int rgb) { return new Color(rgb); }

    public int asRGB() { return rgb; }

    @Override
    public boolean equals(Object o) { return o instanceof Color c && c.rgb == rgb; }

    @Override
    public int hashCode() { return rgb; }

    @Override
    public String toString() { return "Color:[rgb0x" + Integer.toHexString(rgb).toUpperCase() + "]"; }
}
