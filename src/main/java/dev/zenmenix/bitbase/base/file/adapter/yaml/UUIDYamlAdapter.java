/*
 * Saves a UUID as its canonical string and parses it back on load.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.util.UUID;

public class UUIDYamlAdapter extends AYamlAdapter<UUID> {

    public UUIDYamlAdapter() {
        super(UUID.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        return value.toString();
    }

    @Override
    public UUID deserialize(ConfigFileContext context, Object value) throws Exception {
        // The value must already be a String. Text that is not a valid UUID makes UUID.fromString
        // throw IllegalArgumentException.
        return UUID.fromString(((String) value));
    }
}
