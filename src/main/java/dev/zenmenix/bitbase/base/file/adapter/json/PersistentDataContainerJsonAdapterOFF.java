/*
 * Hooks PersistentDataContainer into Gson's serializer and deserializer interfaces through
 * AJsonAdapter, which keeps the plugin reference given to the constructor.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import dev.zenmenix.bitbase.base.BasePlugin;

import java.lang.reflect.Type;

import org.bukkit.persistence.PersistentDataContainer;

/**
 * P ties the adapter to the plugin class whose instance is passed up to AJsonAdapter's
 * constructor.
 */
public class PersistentDataContainerJsonAdapterOFF<P extends BasePlugin<P>> extends AJsonAdapter<P, PersistentDataContainer> {

    /** Args constructor */
    public PersistentDataContainerJsonAdapterOFF(P plugin) {
        super(plugin);
    }

    // =============================
    // implemented methods

    @Override
    public JsonElement serialize(PersistentDataContainer o, Type type, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        // TODO
        return json;
    }

    @Override
    public PersistentDataContainer deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Only a JsonObject enters the pattern-bound branch; every other element, JsonNull
        // included, goes straight to the null return.
        if (jsonElement instanceof JsonObject json) {
            // TODO
        }
        return null;
    }

    // =============================

}
