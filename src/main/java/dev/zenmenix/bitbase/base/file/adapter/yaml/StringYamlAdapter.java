/*
 * Saves strings with JSON-style escapes and undoes those escapes on load, using commons-lang3
 * StringEscapeUtils.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import org.apache.commons.lang3.StringEscapeUtils;

public class StringYamlAdapter extends AYamlAdapter<String> {

    public StringYamlAdapter() {
        super(String.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        // For example, a line break is written as backslash-n, and a null value becomes the text
        // "null".
        return StringEscapeUtils.escapeJson(String.valueOf(value));
    }

    @Override
    public String deserialize(ConfigFileContext context, Object value) throws Exception {
        // The escapes are reversed, so backslash-n turns back into a real line break.
        return StringEscapeUtils.unescapeJson(String.valueOf(value));
    }
}
