/*
 * Converts AtomicLong fields to and from plain longs in YAML by parsing each value's string form.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.util.concurrent.atomic.AtomicLong;

public class AtomicLongYamlAdapter extends AYamlAdapter<AtomicLong> {

    public AtomicLongYamlAdapter() {
        super(AtomicLong.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        return Long.parseLong(value.toString());
    }

    @Override
    public AtomicLong deserialize(ConfigFileContext context, Object value) throws Exception {
        // A file value beyond the long range or with a fraction, such as 1.0, throws
        // NumberFormatException.
        return new AtomicLong(Long.parseLong(value.toString()));
    }

}
