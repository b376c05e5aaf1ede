/*
 * Stores WorldLocation values in YAML as plain strings. Serialize writes the object's toString
 * text, and deserialize rebuilds it through WorldLocation.fromString.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.data.WorldLocation;
import dev.zenmenix.bitbase.base.file.ConfigFileContext;

/**
 * Yaml config adapter for a {@link WorldLocation} object.
 */
public class WorldLocationYamlAdapter extends  AYamlAdapter<WorldLocation> {
    public WorldLocationYamlAdapter() {
        super(WorldLocation.class);
    }
    @Override
    public Object serialize(ConfigFileContext context, Object worldLocation) throws Exception {
        return worldLocation.toString();
    }

    @Override
    public WorldLocation deserialize(ConfigFileContext context, Object value) throws Exception {
        // Only string values are parsed. Maps, numbers or a missing value fall through to null.
        if (value instanceof String) return WorldLocation.fromString((String) value);
        return null;
    }
}
