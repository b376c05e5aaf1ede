// Stand-in for the Spigot/Bukkit API (org.bukkit.potion.PotionData), written for BitBase's build and tests; not the real server.
package org.bukkit.potion;

/** The base potion of a potion item. */
public final class PotionData {
    private final PotionType type;
    private final boolean extended;
    private final boolean upgraded;

    public PotionData(PotionType type) {
        this(type, false, false);
    }

    public PotionData(PotionType type, boolean extended, boolean upgraded) {
        if (extended && upgraded) throw new IllegalArgumentException("Potion cannot be both extended and upgraded");
        this.type = type;
        this.extended = extended;
        this.upgraded = upgraded;
    }

    public PotionType getType() { return type; }

    public boolean isExtended() { return extended; }

    public boolean isUpgraded() { return upgraded; }
}
