/*
 * Registers ItemStack with Gson's JsonSerializer and JsonDeserializer contracts through
 * AJsonAdapter, which also carries the plugin reference handed to the constructor.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import dev.zenmenix.bitbase.base.BasePlugin;

import java.lang.reflect.Type;

import org.bukkit.inventory.ItemStack;

public class ItemStackJsonAdapter<P extends BasePlugin<P>> extends AJsonAdapter<P, ItemStack> {

    /** Args constructor */
    public ItemStackJsonAdapter(P plugin) {
        super(plugin);
    }

    // =============================
    // implemented methods

    @Override
    public JsonElement serialize(ItemStack itemStack, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject json = new JsonObject();
        return json;
    }

    @Override
    public ItemStack deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Any element that is not a JSON object, JsonNull included, is answered with null before
        // any field is looked at.
        if (!(jsonElement instanceof JsonObject)) { return null; }

        // TODO
        return null;
    }

    // =============================

}
