/*
 * Stores an AtomicInteger as a bare JSON number and reads it back into a fresh AtomicInteger,
 * holding the plugin only to answer plugin() for IBaseObject.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.IBaseObject;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class AtomicIntegerJsonAdapter<P extends BasePlugin<P>> extends TypeAdapter<AtomicInteger> implements IBaseObject<P> {
    private final P plugin;

    // =============================

    /** Args constructor */
    public AtomicIntegerJsonAdapter(P plugin) {
        this.plugin = plugin;
    }

    // =============================
    // implemented methods

    @Override @NotNull
    public P plugin() {
        return plugin;
    }

    @Override
    public void write(JsonWriter jsonWriter, AtomicInteger atomicInteger) throws IOException {
        // A null counter is written as 0, so a later read yields a new AtomicInteger of 0 rather
        // than null.
        jsonWriter.value(atomicInteger != null ? atomicInteger.intValue() : 0L);
    }

    @Override
    public AtomicInteger read(JsonReader jsonReader) throws IOException {
        // The value is wrapped in a new instance; nextInt throws if the token is not a number that
        // fits in an int, e.g. 3.5.
        return new AtomicInteger(jsonReader.nextInt());
    }

    // =============================
}
