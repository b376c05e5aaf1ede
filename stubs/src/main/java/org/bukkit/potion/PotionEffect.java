// Stand-in for the Spigot/Bukkit API (org.bukkit.potion.PotionEffect), written for BitBase's build and tests; not the real server.
package org.bukkit.potion;

/** An effect of a given type, duration (ticks) and amplifier. */
public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean particles;
    private final boolean icon;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.particles = particles;
        this.icon = icon;
    }

    public PotionEffectType getType() { return type; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    public boolean isAmbient() { return ambient; }

    public boolean hasParticles() { return particles; }

    public boolean hasIcon() { return icon; }
}
