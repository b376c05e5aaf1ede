// Stand-in for the Spigot/Bukkit API (org.bukkit.enchantments.Enchantment), written for BitBase's build and tests; not the real server.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/** An enchantment kind, known by its key; a modest set of them. */
public class Enchantment implements Keyed {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();

    public static final Enchantment PROTECTION_ENVIRONMENTAL = of("protection", "PROTECTION_ENVIRONMENTAL", 4);
    public static final Enchantment PROTECTION_FALL = of("feather_falling", "PROTECTION_FALL", 4);
    public static final Enchantment THORNS = of("thorns", "THORNS", 3);
    public static final Enchantment DAMAGE_ALL = of("sharpness", "DAMAGE_ALL", 5);
    public static final Enchantment KNOCKBACK = of("knockback", "KNOCKBACK", 2);
    public static final Enchantment FIRE_ASPECT = of("fire_aspect", "FIRE_ASPECT", 2);
    public static final Enchantment LOOT_BONUS_MOBS = of("looting", "LOOT_BONUS_MOBS", 3);
    public static final Enchantment DIG_SPEED = of("efficiency", "DIG_SPEED", 5);
    public static final Enchantment SILK_TOUCH = of("silk_touch", "SILK_TOUCH", 1);
    public static final Enchantment DURABILITY = of("unbreaking", "DURABILITY", 3);
    public static final Enchantment LOOT_BONUS_BLOCKS = of("fortune", "LOOT_BONUS_BLOCKS", 3);
    public static final Enchantment ARROW_DAMAGE = of("power", "ARROW_DAMAGE", 5);
    public static final Enchantment ARROW_INFINITE = of("infinity", "ARROW_INFINITE", 1);
    public static final Enchantment MENDING = of("mending", "MENDING", 1);

    private final NamespacedKey key;
    private final String name;
    private final int maxLevel;

    protected Enchantment(NamespacedKey key, String name, int maxLevel) {
        this.key = key;
        this.name = name;
        this.maxLevel = maxLevel;
    }

    private static Enchantment of(String key, String name, int maxLevel) {
        Enchantment e = new Enchantment(NamespacedKey.minecraft(key), name, maxLevel);
        BY_KEY.put(e.key, e);
        return e;
    }

    @Override
    public NamespacedKey getKey() { return key; }

    public String getName() { return name; }

    public int getMaxLevel() { return maxLevel; }

    public static Enchantment getByKey(NamespacedKey key) { return BY_KEY.get(key); }

    public static Enchantment getByName(String name) {
        return BY_KEY.values().stream().filter(e -> e.name.equals(name)).findFirst().orElse(null);
    }

    public static Enchantment[] values() { return BY_KEY.values().toArray(new Enchantment[0]); }

    @Override
    public String toString() { return "Enchantment[" + key + ", " + name + "]"; }
}
