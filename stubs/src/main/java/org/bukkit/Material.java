// Stand-in for the Spigot/Bukkit API (org.bukkit.Material), written for BitBase's build and tests; not the real server.
package org.bukkit;

import java.util.Locale;

/**
 * A modest set of materials. The number is the kind: 0 item, 1 solid block, 2 non-solid block, 3 air.
 */
public enum Material implements Keyed {
    AIR(3),
    STONE(1), GRASS_BLOCK(1), DIRT(1), MAGMA_BLOCK(1), CACTUS(1), OAK_SIGN(2), OAK_WALL_SIGN(2),
    WATER(2), LAVA(2),
    WOODEN_SWORD(0), STONE_SWORD(0), IRON_SWORD(0), GOLDEN_SWORD(0), DIAMOND_SWORD(0), NETHERITE_SWORD(0),
    DIAMOND_PICKAXE(0), DIAMOND_AXE(0),
    BOW(0),
    DIAMOND(0);

    private final int kind;

    Material(int kind) { this.kind = kind; }

    public boolean isSolid() { return kind == 1; }

    public boolean isAir() { return kind == 3; }

    @Override
    public NamespacedKey getKey() { return NamespacedKey.minecraft(name()); }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** Ignores case, spaces (as underscores) and a "minecraft:" prefix; null when none. */
    public static Material matchMaterial(String name, boolean legacyName) {
        // legacyName is ignored here; in Bukkit, true also matches legacy names.
        String prefix = NamespacedKey.MINECRAFT + ":";
        String s = name.startsWith(prefix) ? name.substring(prefix.length()) : name;
        return getMaterial(s.toUpperCase(Locale.ROOT).replaceAll("\\s+", "_").replaceAll("\\W", ""));
    }
}
