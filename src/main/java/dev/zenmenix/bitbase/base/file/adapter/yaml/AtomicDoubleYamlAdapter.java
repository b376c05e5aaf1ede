/*
 * Converts Guava AtomicDouble fields to and from plain doubles in YAML by parsing each value's
 * string form.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import com.google.common.util.concurrent.AtomicDouble;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

public class AtomicDoubleYamlAdapter extends AYamlAdapter<AtomicDouble> {

    public AtomicDoubleYamlAdapter() {
        super(AtomicDouble.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        return Double.parseDouble(value.toString());
    }

    @Override
    public AtomicDouble deserialize(ConfigFileContext context, Object value) throws Exception {
        // Text that isn't a number, such as "abc", makes parseDouble throw NumberFormatException.
        return new AtomicDouble(Double.parseDouble(value.toString()));
    }

}
