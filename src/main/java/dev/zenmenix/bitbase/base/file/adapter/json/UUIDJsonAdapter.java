/*
 * Lets Gson write a UUID as its standard string form and read it back. It also carries a plug-in,
 * which it returns through IBaseObject's plugin().
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.IBaseObject;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class UUIDJsonAdapter<P extends BasePlugin<P>> extends TypeAdapter<UUID> implements IBaseObject<P> {
    private final P plugin;

    // =============================

    /** Args constructor */
    public UUIDJsonAdapter(P plugin) {
        this.plugin = plugin;
    }

    // =============================
    // implemented methods

    @Override @NotNull
    public P plugin() {
        return plugin;
    }

    @Override
    public void write(JsonWriter jsonWriter, UUID uuid) throws IOException {
        jsonWriter.value(uuid.toString());
    }

    @Override
    public UUID read(JsonReader jsonReader) throws IOException {
        // Text that is not a UUID makes UUID.fromString throw IllegalArgumentException, which
        // leaves read unhandled.
        return UUID.fromString(jsonReader.nextString());
    }

    // =============================

}
