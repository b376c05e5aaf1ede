// Stand-in for the Spigot/Bukkit API (org.bukkit.potion.PotionEffectType), written for BitBase's build and tests; not the real server.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/** A potion effect kind, known by its key; a modest set of them. */
public class PotionEffectType implements Keyed {
    private static final Map<NamespacedKey, PotionEffectType> BY_KEY = new LinkedHashMap<>();

    public static final PotionEffectType SPEED = of("speed", "SPEED");
    public static final PotionEffectType REGENERATION = of("regeneration", "REGENERATION");
    public static final PotionEffectType NIGHT_VISION = of("night_vision", "NIGHT_VISION");

    private final NamespacedKey key;
    private final String name;

    protected PotionEffectType(NamespacedKey key, String name) {
        this.key = key;
        this.name = name;
    }

    private static PotionEffectType of(String key, String name) {
        PotionEffectType t = new PotionEffectType(NamespacedKey.minecraft(key), name);
        BY_KEY.put(t.key, t);
        return t;
    }

    @Override
    public NamespacedKey getKey() { return key; }

    public static PotionEffectType getByKey(NamespacedKey key) { return BY_KEY.get(key); }

    @Override
    public String toString() { return "PotionEffectType[" + key + ", " + name + "]"; }
}
