/*
 * Converts a Bukkit PotionEffect to a JSON object holding its type key, duration and amplifier
 * plus the ambient, particles and icon flags, each flag written only when true. Deserializing
 * looks the type up by that key and rebuilds the effect, treating absent flags as false and
 * returning null when the object cannot be used.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import dev.zenmenix.bitbase.base.BasePlugin;

import java.lang.reflect.Type;

import org.bukkit.NamespacedKey;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionEffectJsonAdapter<P extends BasePlugin<P>> extends AJsonAdapter<P, PotionEffect> {

    /** Args constructor */
    public PotionEffectJsonAdapter(P plugin) {
        super(plugin);
    }

    // =============================
    // implemented methods

    @Override
    public JsonElement serialize(PotionEffect potionEffect, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject json = new JsonObject();
        // The namespaced key string, e.g. minecraft:speed, is what getByKey resolves on the way
        // back.
        json.addProperty("type", potionEffect.getType().getKey().toString());
        json.addProperty("duration", potionEffect.getDuration());
        json.addProperty("amplifier", potionEffect.getAmplifier());
        // Flags are left out when false, which matches read's default of false for a missing
        // property, so an effect without particles round-trips unchanged.
        if (potionEffect.isAmbient()) { json.addProperty("ambient", true); }
        if (potionEffect.hasParticles()) { json.addProperty("particles", true); }
        if (potionEffect.hasIcon()) { json.addProperty("icon", true); }
        return json;
    }

    @Override
    public PotionEffect deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        if (jsonElement instanceof JsonObject json) {
            try {
                // A key with no registered effect type leads to null here, which is returned at
                // once instead of building an effect.
                PotionEffectType potionEffectType = PotionEffectType.getByKey(NamespacedKey.fromString(json.get("type").getAsString()));
                if (potionEffectType == null) { return null; }
                // Duration and amplifier are required: if either is missing, json.get returns
                // null, getAsInt throws, and the catch yields null.
                int duration = json.get("duration").getAsInt();
                int amplifier = json.get("amplifier").getAsInt();
                boolean ambient = json.has("ambient") && json.get("ambient").getAsBoolean();
                boolean particles = json.has("particles") && json.get("particles").getAsBoolean();
                boolean icon = json.has("icon") && json.get("icon").getAsBoolean();
                // The six-argument constructor takes all three flags explicitly, so the result
                // carries exactly the flags the object held.
                return new PotionEffect(potionEffectType, duration, amplifier, ambient, particles, icon);
            } catch (Exception ignored) {}
        }
        return null;
    }

    // =============================

}
