/*
 * Saves a WorldLocation as a single JSON string produced by its toString and restores it through
 * WorldLocation.fromString, so both methods must share one text layout.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.IBaseObject;
import dev.zenmenix.bitbase.base.data.WorldLocation;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class WorldLocationJsonAdapter<P extends BasePlugin<P>> extends TypeAdapter<WorldLocation> implements IBaseObject<P> {
    private final P plugin;

    // =============================

    /** Args constructor */
    public WorldLocationJsonAdapter(P plugin) {
        this.plugin = plugin;
    }

    // =============================
    // implemented methods

    @Override @NotNull
    public P plugin() {
        return plugin;
    }

    @Override
    public void write(JsonWriter jsonWriter, WorldLocation worldLocation) throws IOException {
        // toString is called directly, so a null WorldLocation cannot be written by this method.
        jsonWriter.value(worldLocation.toString());
    }

    @Override
    public WorldLocation read(JsonReader jsonReader) throws IOException {
        // The result of fromString is returned as is; nextString accepts string or number tokens
        // and throws on any other.
        return WorldLocation.fromString(jsonReader.nextString());
    }

    // =============================

}
