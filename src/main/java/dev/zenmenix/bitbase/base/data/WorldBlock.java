package dev.zenmenix.bitbase.base.data;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

/**
 * A block of a world, by the world's name, written as "world;x;y;z".
 */
@Getter
@EqualsAndHashCode
public class WorldBlock {
    private final String worldName;
    private final int x;
    private final int y;
    private final int z;

    public WorldBlock(String worldName, int x, int y, int z) {
        this.worldName = worldName;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Reads a block written by {@link #toString()}.
     * @return the block, or null if the text is not one
     */
    @Nullable
    public static WorldBlock fromString(String text) {
        String[] parts = StringUtils.split(text, ';');
        try {
            return new WorldBlock(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return worldName + ";" + x + ";" + y + ";" + z;
    }
}
