/*
 * Converts long config values in both directions by parsing their text form, so 42 and "42" both
 * give the long 42.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

public class LongYamlAdapter extends AYamlAdapter<Long> {

    public LongYamlAdapter() {
        super(Long.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        // Text that is not numeric, or a number outside the long range, throws
        // NumberFormatException.
        return Long.parseLong(value.toString());
    }

    @Override
    public Long deserialize(ConfigFileContext context, Object value) {
        return Long.parseLong(value.toString());
    }
}
