package dev.zenmenix.bitbase.base.data;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

/**
 * A position in a world, by the world's name, with the direction of view, written as "world;x;y;z;yaw;pitch".
 */
@Getter
@EqualsAndHashCode(callSuper = true)
public class WorldLocation extends WorldPosition {
    private final float yaw;
    private final float pitch;

    public WorldLocation(String worldName, double x, double y, double z, float yaw, float pitch) {
        super(worldName, x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Reads a location written by {@link #toString()}.
     * @return the location, or null if the text is not one
     */
    @Nullable
    public static WorldLocation fromString(String text) {
        WorldPosition position = WorldPosition.fromString(text);
        if (position == null) {
            return null;
        }
        String[] parts = StringUtils.split(text, ';');
        try {
            return new WorldLocation(position.getWorldName(), position.getX(), position.getY(), position.getZ(),
                    Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return super.toString() + ";" + yaw + ";" + pitch;
    }
}
