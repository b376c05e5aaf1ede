/*
 * Base for Gson adapters that act as both JsonSerializer and JsonDeserializer for T, taking from
 * BaseObject the plugin reference each subclass passes to its constructor.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;

public abstract class AJsonAdapter<P extends BasePlugin<P>, T> extends BaseObject<P> implements JsonSerializer<T>, JsonDeserializer<T> {
    protected static final char SEP = ',';

    // =============================

    /**
     * Args constructor
     */
    public AJsonAdapter(P plugin) {
        super(plugin);
    }

    // =============================
}
