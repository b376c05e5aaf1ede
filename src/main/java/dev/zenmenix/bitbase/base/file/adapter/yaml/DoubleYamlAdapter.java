/*
 * Converts Double fields to and from YAML by parsing each value's string form.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

public class DoubleYamlAdapter extends AYamlAdapter<Double> {

    public DoubleYamlAdapter() { super(Double.class); }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        return Double.parseDouble(value.toString());
    }

    @Override
    public Double deserialize(ConfigFileContext context, Object value) throws Exception {
        // An integer file value such as 3 parses to 3.0, and non-numeric text throws
        // NumberFormatException.
        return Double.parseDouble(value.toString());
    }

}
