/*
 * Converts integer config values in both directions by parsing their text form, so 5 and "5" both
 * give the int 5.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

public class IntegerYamlAdapter extends AYamlAdapter<Integer> {

    public IntegerYamlAdapter() {
        super(Integer.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        // Text that is not numeric, or a number outside the int range, throws
        // NumberFormatException.
        return Integer.parseInt(value.toString());
    }

    @Override
    public Integer deserialize(ConfigFileContext context, Object value) throws Exception {
        return Integer.parseInt(value.toString());
    }
}
