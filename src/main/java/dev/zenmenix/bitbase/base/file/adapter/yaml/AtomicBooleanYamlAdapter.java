/*
 * Converts AtomicBoolean fields to and from plain booleans in YAML.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicBooleanYamlAdapter extends AYamlAdapter<AtomicBoolean> {

    public AtomicBooleanYamlAdapter() {
        super(AtomicBoolean.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        // Goes through toString and parseBoolean, so only a case-insensitive "true" gives true and
        // any other text gives false.
        return Boolean.parseBoolean(value.toString());
    }

    @Override
    public AtomicBoolean deserialize(ConfigFileContext context, Object value) throws Exception {
        return new AtomicBoolean(Boolean.parseBoolean(value.toString()));
    }

}
