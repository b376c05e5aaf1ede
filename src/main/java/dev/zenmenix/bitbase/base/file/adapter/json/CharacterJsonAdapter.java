/*
 * Writes a Character as a JSON string whose content is first escaped with
 * StringEscapeUtils.escapeJson, and reads it back by unescaping and keeping the first char.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.IBaseObject;

import java.io.IOException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;

public class CharacterJsonAdapter<P extends BasePlugin<P>> extends TypeAdapter<Character> implements IBaseObject<P> {
    private final P plugin;

    // =============================

    /** Args constructor */
    public CharacterJsonAdapter(P plugin) {
        this.plugin = plugin;
    }

    // =============================
    // implemented methods

    @Override @NotNull
    public P plugin() {
        return plugin;
    }

    @Override
    public void write(JsonWriter jsonWriter, Character character) throws IOException {
        // The value is escaped here and then again by JsonWriter, so a double quote becomes
        // backslash-quote before JsonWriter escapes both characters; read undoes the two layers in
        // reverse order.
        jsonWriter.value(StringEscapeUtils.escapeJson(String.valueOf(character)));
    }

    @Override
    public Character read(JsonReader jsonReader) throws IOException {
        String escaped = jsonReader.nextString();
        // nextString removes JsonWriter's escaping and unescapeJson removes the inner layer; an
        // empty string makes charAt(0) throw, and only the first char of a longer string is kept.
        return StringEscapeUtils.unescapeJson(escaped).charAt(0);
    }

    // =============================

}
