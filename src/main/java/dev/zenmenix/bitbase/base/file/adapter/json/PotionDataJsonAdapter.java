/*
 * Writes a Bukkit PotionData as a JSON object with its type name plus whichever of the extended
 * and upgraded flags are set, and rebuilds it from such an object, returning null for anything it
 * cannot map.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import dev.zenmenix.bitbase.base.BasePlugin;

import java.lang.reflect.Type;

import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public class PotionDataJsonAdapter<P extends BasePlugin<P>> extends AJsonAdapter<P, PotionData> {

    /** Args constructor */
    public PotionDataJsonAdapter(P plugin) {
        super(plugin);
    }

    // =============================
    // implemented methods

    @Override
    public JsonElement serialize(PotionData potionData, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject json = new JsonObject();
        // The enum constant name is stored, e.g. SPEED, and read back through getEnumValue with
        // PotionType.class.
        json.addProperty("type", potionData.getType().name());
        if (potionData.isExtended()) { json.addProperty("extended", true); }
        if (potionData.isUpgraded()) { json.addProperty("upgraded", true); }
        return json;
    }

    @Override
    public PotionData deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        if (jsonElement instanceof JsonObject json) {
            try {
                // A missing type makes json.get return null so getAsString throws, which the catch
                // turns into a null result.
                PotionType potionType = getEnumValue(PotionType.class, json.get("type").getAsString());
                if (potionType == null) { return null; }
                // Extended is checked first, so an object with both flags true yields extended
                // only; e.g. {"type":"SPEED","upgraded":true} skips this line and builds (SPEED,
                // false, true).
                if (json.has("extended") && json.get("extended").getAsBoolean()) { return new PotionData(potionType, true, false); }
                if (json.has("upgraded") && json.get("upgraded").getAsBoolean()) { return new PotionData(potionType, false, true); }
                // With neither flag the single-argument constructor gives a plain potion; if
                // Bukkit rejects a flag for the type, its IllegalArgumentException is caught and
                // null returned.
                return new PotionData(potionType);
            } catch (Exception ignored) {}
        }
        return null;
    }

    // =============================

}
