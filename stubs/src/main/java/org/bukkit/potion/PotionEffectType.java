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
    public static final PotionEffectType SLOW = of("slowness", "SLOW");
    public static final PotionEffectType FAST_DIGGING = of("haste", "FAST_DIGGING");
    public static final PotionEffectType INCREASE_DAMAGE = of("strength", "INCREASE_DAMAGE");
    public static final PotionEffectType HEAL = of("instant_health", "HEAL");
    public static final PotionEffectType HARM = of("instant_damage", "HARM");
    public static final PotionEffectType JUMP = of("jump_boost", "JUMP");
    public static final PotionEffectType REGENERATION = of("regeneration", "REGENERATION");
    public static final PotionEffectType DAMAGE_RESISTANCE = of("resistance", "DAMAGE_RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = of("fire_resistance", "FIRE_RESISTANCE");
    public static final PotionEffectType WATER_BREATHING = of("water_breathing", "WATER_BREATHING");
    public static final PotionEffectType INVISIBILITY = of("invisibility", "INVISIBILITY");
    public static final PotionEffectType BLINDNESS = of("blindness", "BLINDNESS");
    public static final PotionEffectType NIGHT_VISION = of("night_vision", "NIGHT_VISION");
    public static final PotionEffectType POISON = of("poison", "POISON");
    public static final PotionEffectType WITHER = of("wither", "WITHER");
    public static final PotionEffectType GLOWING = of("glowing", "GLOWING");
    public static final PotionEffectType LEVITATION = of("levitation", "LEVITATION");
    public static final PotionEffectType SLOW_FALLING = of("slow_falling", "SLOW_FALLING");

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

    public String getName() { return name; }

    public static PotionEffectType getByKey(NamespacedKey key) { return BY_KEY.get(key); }

    public static PotionEffectType getByName(String name) {
        return BY_KEY.values().stream().filter(t -> t.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static PotionEffectType[] values() { return BY_KEY.values().toArray(new PotionEffectType[0]); }

    @Override
    public String toString() { return "PotionEffectType[" + key + ", " + name + "]"; }
}
