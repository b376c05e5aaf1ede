/*
 * Converts AtomicInteger fields to and from plain integers in YAML by parsing each value's string
 * form.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicIntegerYamlAdapter extends AYamlAdapter<AtomicInteger> {

    public AtomicIntegerYamlAdapter() {
        super(AtomicInteger.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        return Integer.valueOf(value.toString());
    }

    @Override
    public AtomicInteger deserialize(ConfigFileContext context, Object value) throws Exception {
        // parseInt accepts only whole numbers, so a file value of 2.5 throws NumberFormatException
        // rather than truncating.
        return new AtomicInteger(Integer.parseInt(value.toString()));
    }

}
