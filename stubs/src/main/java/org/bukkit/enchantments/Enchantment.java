// Stand-in for the Spigot/Bukkit API (org.bukkit.enchantments.Enchantment), written for BitBase's build and tests; not the real server.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/** An enchantment kind, known by its key; a modest set of them. */
public class Enchantment implements Keyed {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();

    /**
     * Only these three enchantments exist in this stub, so getByKey and getByName return null for
     * every other vanilla key or name that Bukkit would resolve.
     */
    public static final Enchantment DAMAGE_ALL = of("sharpness", "DAMAGE_ALL", 5);
    public static final Enchantment DURABILITY = of("unbreaking", "DURABILITY", 3);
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

    @Override
    public String toString() { return "Enchantment[" + key + ", " + name + "]"; }
}
