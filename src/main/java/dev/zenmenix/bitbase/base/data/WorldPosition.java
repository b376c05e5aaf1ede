package dev.zenmenix.bitbase.base.data;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

/**
 * A position in a world, by the world's name, written as "world;x;y;z".
 */
@Getter
@EqualsAndHashCode
public class WorldPosition {
    private final String worldName;
    private final double x;
    private final double y;
    private final double z;

    public WorldPosition(String worldName, double x, double y, double z) {
        this.worldName = worldName;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Reads a position written by {@link #toString()}.
     * @return the position, or null if the text is not one
     */
    @Nullable
    public static WorldPosition fromString(String text) {
        String[] parts = StringUtils.split(text, ';');
        try {
            return new WorldPosition(parts[0], Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return worldName + ";" + x + ";" + y + ";" + z;
    }
}
