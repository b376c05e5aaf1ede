/*
 * Stores a WorldBlock as the JSON string from its toString and rebuilds it with
 * WorldBlock.fromString, so the two must agree on one text form.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.IBaseObject;
import dev.zenmenix.bitbase.base.data.WorldBlock;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class WorldBlockJsonAdapter<P extends BasePlugin<P>> extends TypeAdapter<WorldBlock> implements IBaseObject<P> {
    private final P plugin;

    // =============================

    /** Args constructor */
    public WorldBlockJsonAdapter(P plugin) {
        this.plugin = plugin;
    }

    // =============================
    // implemented methods

    @Override @NotNull
    public P plugin() {
        return plugin;
    }

    @Override
    public void write(JsonWriter jsonWriter, WorldBlock worldBlock) throws IOException {
        // The value must be non-null here, since toString is called on it directly.
        jsonWriter.value(worldBlock.toString());
    }

    @Override
    public WorldBlock read(JsonReader jsonReader) throws IOException {
        // Whatever fromString returns for text it cannot read is passed on unchanged; nextString
        // throws unless the token is a string or number.
        return WorldBlock.fromString(jsonReader.nextString());
    }

    // =============================

}
