/*
 * Stores WorldBlock values in YAML as plain strings. Serialize writes the object's toString text,
 * and deserialize rebuilds it through WorldBlock.fromString.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.data.WorldBlock;
import dev.zenmenix.bitbase.base.file.ConfigFileContext;

/**
 * Yaml config adapter for a {@link WorldBlock} object.
 */
public class WorldBlockYamlAdapter extends  AYamlAdapter<WorldBlock> {
    public WorldBlockYamlAdapter() {
        super(WorldBlock.class);
    }
    @Override
    public Object serialize(ConfigFileContext context, Object worldBlock) throws Exception {
        return worldBlock.toString();
    }

    @Override
    public WorldBlock deserialize(ConfigFileContext context, Object value) throws Exception {
        // Only string values are parsed. Maps, numbers or a missing value fall through to null.
        if (value instanceof String) return WorldBlock.fromString((String) value);
        return null;
    }
}
