/*
 * Persists a WorldPosition as one JSON string from its toString and turns that string back into a
 * WorldPosition with fromString, so each must accept the other's format.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.IBaseObject;
import dev.zenmenix.bitbase.base.data.WorldPosition;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class WorldPositionJsonAdapter<P extends BasePlugin<P>> extends TypeAdapter<WorldPosition> implements IBaseObject<P> {
    private final P plugin;

    // =============================

    /** Args constructor */
    public WorldPositionJsonAdapter(P plugin) {
        this.plugin = plugin;
    }

    // =============================
    // implemented methods

    @Override @NotNull
    public P plugin() {
        return plugin;
    }

    @Override
    public void write(JsonWriter jsonWriter, WorldPosition worldPosition) throws IOException {
        // A null WorldPosition cannot pass through here, because toString is invoked on it
        // directly.
        jsonWriter.value(worldPosition.toString());
    }

    @Override
    public WorldPosition read(JsonReader jsonReader) throws IOException {
        // fromString's result goes back to Gson unchanged; nextString throws when the next token
        // is neither a string nor a number.
        return WorldPosition.fromString(jsonReader.nextString());
    }

    // =============================

}
