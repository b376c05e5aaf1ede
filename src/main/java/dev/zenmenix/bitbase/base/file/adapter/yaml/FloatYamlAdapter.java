/*
 * Converts Float fields to and from YAML by parsing each value's string form.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

public class FloatYamlAdapter extends AYamlAdapter<Float> {

    public FloatYamlAdapter() { super(Float.class); }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        return Float.parseFloat(value.toString());
    }

    @Override
    public Float deserialize(ConfigFileContext context, Object value) throws Exception {
        // A double from the file is narrowed through its text, so 0.1 becomes the nearest float.
        return Float.parseFloat(value.toString());
    }

}
