/*
 * Converts Boolean fields to and from YAML through their string form.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

public class BooleanYamlAdapter extends AYamlAdapter<Boolean> {

    public BooleanYamlAdapter() {
        super(Boolean.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        return Boolean.parseBoolean(value.toString());
    }

    @Override
    public Boolean deserialize(ConfigFileContext context, Object value) throws Exception {
        // parseBoolean gives true only for a case-insensitive "true", so "yes" or "1" give false.
        return Boolean.parseBoolean(value.toString());
    }

}
