/*
 * Converts Bukkit ItemStacks to and from Gson JSON trees. Serializing writes the material name and
 * amount, then either a top-level enchantment array for items without meta or a "meta" object.
 * That object holds the common ItemMeta fields plus the fields of one specialised meta kind,
 * chosen by instanceof tests. Deserializing reads the same keys back, builds fresh meta from the
 * server item factory for the material, and applies each key that is present. Nested values such
 * as item stacks, locations, potion data and effects go through the plugin's shared gson and are
 * stored as JSON text strings, so both directions must be changed together, key by key.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import dev.zenmenix.bitbase.base.BasePlugin;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Axolotl;
import org.bukkit.entity.TropicalFish;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.AxolotlBucketMeta;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.CrossbowMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.KnowledgeBookMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.inventory.meta.SuspiciousStewMeta;
import org.bukkit.inventory.meta.TropicalFishBucketMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;

/**
 * P is the plugin type; its gson instance, reached through the plugin reference, encodes and
 * decodes the nested values that this adapter does not spell out itself.
 */
public class ItemStackJsonAdapterOFF<P extends BasePlugin<P>> extends AJsonAdapter<P, ItemStack> {
	public ItemStackJsonAdapterOFF(P plugin) {
		super(plugin);
	}
	
	@Override
	public JsonElement serialize(ItemStack itemStack, Type type, JsonSerializationContext jsonSerializationContext) {
		JsonObject json = new JsonObject();
		
		json.addProperty("type", itemStack.getType().name());
		json.addProperty("amount", itemStack.getAmount());
		
		ItemMeta meta = itemStack.getItemMeta();
		
		if(meta == null) {
			// Each enchantment becomes a "key,level" string built from only the key part of its
			// NamespacedKey, e.g. sharpness at level 5 gives "sharpness,5". The namespace is not
			// written, and NamespacedKey.fromString resolves a bare key in the minecraft namespace
			// on reading.
			addJsonArray(json, "ench", itemStack.getEnchantments(), e -> e.getKey().getKey().toString() + "," + e.getValue());
		}
		else {
			serializeMetadata(json, itemStack.getType(), meta);
		}
		
		return json;
	}
	
	/**
	 * Most optional fields are written only when the meta reports them as set, so a missing key on
	 * reading leaves the fresh meta's default in place.
	 */
	private void serializeMetadata(JsonObject json, Material type, ItemMeta meta) {
		JsonObject jsonMeta = new JsonObject();
		
		if(meta.hasDisplayName()) {
			jsonMeta.addProperty("displayName", meta.getDisplayName());
		}
		if(meta.hasLocalizedName()) {
			jsonMeta.addProperty("localizedName", meta.getLocalizedName());
		}
		if(meta.hasLore()) {
			addJsonArray(jsonMeta, "lore", meta.getLore());
		}
		if(meta.hasCustomModelData()) {
			jsonMeta.addProperty("customModel", meta.getCustomModelData());
		}
		if(meta.hasEnchants()) {
			addJsonArray(jsonMeta, "ench", meta.getEnchants(), e -> e.getKey().getKey().toString() + "," + e.getValue());
		}
		// Flags are stored by enum name so that deserializeMeta can restore them with
		// ItemFlag.valueOf.
		addJsonArray(jsonMeta, "flags", meta.getItemFlags(), Enum::name);
		if(meta.isUnbreakable()) {
			jsonMeta.addProperty("unbreakable", true);
		}
		if(meta.hasAttributeModifiers()) {
			// Each modifier becomes "ATTRIBUTE,uuid,name,OPERATION,amount" with ",SLOT" appended
			// only when a slot is set. Deserialization tells the two forms apart by whether a
			// sixth token exists.
			addJsonArray(jsonMeta, "attrib", meta.getAttributeModifiers(), entry -> {
				AttributeModifier modifier = entry.getValue();
				return entry.getKey().name() + "," + modifier.getUniqueId() + "," + modifier.getName() + "," + modifier.getOperation().name() + "," + modifier.getAmount() +
						(modifier.getSlot() != null ? "," + modifier.getSlot().name() : "");
			});
		}
		
		// Special fields go into the same object as the common ones, so keys such as "color" are
		// shared by leather armor, map and potion meta; only one of them is ever written per item.
		serializeSpecialMetadata(jsonMeta, meta);
		
		json.add("meta", jsonMeta);
	}
	
	private void serializeSpecialMetadata(JsonObject jsonMeta, ItemMeta meta) {
		// Damage is checked with its own if, outside the else-if chain, so it can be combined with
		// any one of the specialised kinds below.
		if(meta instanceof Damageable altMeta) {
			serializeDamageable(jsonMeta, altMeta);
		}
		// Only the first matching branch of this chain runs, so the order decides which serializer
		// handles a meta that implements more than one of these interfaces.
		// deserializeSpecialMetadata uses the same order.
		if(meta instanceof BookMeta altMeta) {
			serializeBookMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof BannerMeta altMeta) {
			serializeBannerMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof AxolotlBucketMeta altMeta) {
			serializeAxolotlBucketMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof BundleMeta altMeta) {
			serializeBundleMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof CompassMeta altMeta) {
			serializeCompassMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof CrossbowMeta altMeta) {
			serializeCrossbowMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof EnchantmentStorageMeta altMeta) {
			serializeEnchantmentStorageMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof FireworkEffectMeta altMeta) {
			serializeFireworkEffectMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof FireworkMeta altMeta) {
			serializeFireworkMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof KnowledgeBookMeta altMeta) {
			serializeKnowledgeBookMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof LeatherArmorMeta altMeta) {
			serializeLeatherArmorMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof MapMeta altMeta) {
			serializeMapMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof PotionMeta altMeta) {
			serializePotionMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof SkullMeta altMeta) {
			serializeSkullMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof SuspiciousStewMeta altMeta) {
			serializeSuspiciousStewMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof TropicalFishBucketMeta altMeta) {
			serializeTropicalFishBucketMeta(jsonMeta, altMeta);
		}
	}
	
	private void serializeDamageable(JsonObject jsonMeta, Damageable meta) {
		if(meta.hasDamage()) {
			jsonMeta.addProperty("damage", meta.getDamage());
		}
	}
	
	private void serializeBookMeta(JsonObject jsonMeta, BookMeta meta) {
		if(meta.hasTitle()) {
			jsonMeta.addProperty("title", meta.getTitle());
		}
		if(meta.hasAuthor()) {
			jsonMeta.addProperty("author", meta.getAuthor());
		}
		if(meta.hasGeneration()) {
			BookMeta.Generation generation = meta.getGeneration();
			// hasGeneration is followed by a null check before name() is called, so a null
			// generation is simply not written.
			if(generation != null) {
				jsonMeta.addProperty("gen", generation.name());
			}
		}
		if(meta.hasPages()) {
			addJsonArray(jsonMeta, "pages", meta.getPages());
		}
	}
	
	private void serializeBannerMeta(JsonObject jsonMeta, BannerMeta meta) {
		// Each pattern becomes "DYECOLOR,PATTERNTYPE", e.g. "RED,STRIPE_TOP", split at the first
		// comma on reading.
		addJsonArray(jsonMeta, "patterns", meta.getPatterns(), e -> e.getColor().name() + "," + e.getPattern().name());
	}
	
	private void serializeAxolotlBucketMeta(JsonObject jsonMeta, AxolotlBucketMeta meta) {
		if(meta.hasVariant()) {
			jsonMeta.addProperty("variant", meta.getVariant().name());
		}
	}
	
	private void serializeBundleMeta(JsonObject jsonMeta, BundleMeta meta) {
		if (meta.hasItems()) {
			// Each contained stack is turned into a complete JSON text by the plugin gson and
			// stored as a string element, not as a nested object.
			addJsonArray(jsonMeta, "items", meta.getItems(), e -> plugin.gson.toJson(e));
		}
	}
	
	private void serializeCompassMeta(JsonObject jsonMeta, CompassMeta meta) {
		if(meta.isLodestoneTracked()) {
			// Only a true value is written; on reading, the absent key leaves the meta's default.
			jsonMeta.addProperty("tracked", true);
		}
		if(meta.hasLodestone()) {
			// The location is stored as a JSON string produced by the plugin gson and parsed back
			// with fromJson(..., Location.class).
			jsonMeta.addProperty("lodestone", plugin.gson.toJson(meta.getLodestone()));
		}
	}
	
	private void serializeCrossbowMeta(JsonObject jsonMeta, CrossbowMeta meta) {
		if(meta.hasChargedProjectiles()) {
			addJsonArray(jsonMeta, "chargedProjectiles", meta.getChargedProjectiles(), e -> plugin.gson.toJson(e));
		}
	}
	
	private void serializeEnchantmentStorageMeta(JsonObject jsonMeta, EnchantmentStorageMeta meta) {
		if(meta.hasStoredEnchants()) {
			addJsonArray(jsonMeta, "storedEnchants", meta.getStoredEnchants(), e -> e.getKey().getKey().toString() + "," + e.getValue());
		}
	}
	
	private void serializeFireworkEffectMeta(JsonObject jsonMeta, FireworkEffectMeta meta) {
	}
	
	private void serializeFireworkMeta(JsonObject jsonMeta, FireworkMeta meta) {
		if(meta.hasEffects()) {
			addJsonArray(jsonMeta, "effects", meta.getEffects(), e -> plugin.gson.toJson(e));
		}
		
		// Power is written for every firework, and deserializeFireworkMeta reads it without a has
		// check.
		jsonMeta.addProperty("power", meta.getPower());
	}
	
	private void serializeKnowledgeBookMeta(JsonObject jsonMeta, KnowledgeBookMeta meta) {
		if(meta.hasRecipes()) {
			addJsonArray(jsonMeta, "recipes", meta.getRecipes(), NamespacedKey::toString);
		}
	}
	
	private void serializeLeatherArmorMeta(JsonObject jsonMeta, LeatherArmorMeta meta) {
		// The colour is stored as one packed RGB int, e.g. pure red is 0xFF0000 = 16711680, which
		// Color.fromRGB unpacks on reading.
		jsonMeta.addProperty("color", meta.getColor().asRGB());
	}
	
	private void serializeMapMeta(JsonObject jsonMeta, MapMeta meta) {
		if(meta.hasMapId()) {
			jsonMeta.addProperty("id", meta.getMapId());
		}
		if(meta.isScaling()) {
			jsonMeta.addProperty("scaling", true);
		}
		if(meta.hasLocationName()) {
			jsonMeta.addProperty("locationName", meta.getLocationName());
		}
		// Colour is written only when it is both reported as set and non-null.
		if(meta.hasColor() && meta.getColor() != null) {
			jsonMeta.addProperty("color", meta.getColor().asRGB());
		}
	}
	
	private void serializePotionMeta(JsonObject jsonMeta, PotionMeta meta) {
		// The base potion data is always written as gson text, and deserializePotionMeta reads it
		// without a has check.
		jsonMeta.addProperty("basePotion", plugin.gson.toJson(meta.getBasePotionData()));
		if(meta.hasCustomEffects()) {
			addJsonArray(jsonMeta, "customEffects", meta.getCustomEffects(), e -> plugin.gson.toJson(e));
		}
		if(meta.hasColor() && meta.getColor() != null) {
			jsonMeta.addProperty("color", meta.getColor().asRGB());
		}
	}
	
	private void serializeSkullMeta(JsonObject jsonMeta, SkullMeta meta) {
		// Only the owner's UUID is stored; the name and profile are looked up again from the
		// server on reading.
		OfflinePlayer player = meta.getOwningPlayer();
		if(player != null) {
			jsonMeta.addProperty("owningPlayer", player.getUniqueId().toString());
		}
	}
	
	private void serializeSuspiciousStewMeta(JsonObject jsonMeta, SuspiciousStewMeta meta) {
		if(meta.hasCustomEffects()) {
			addJsonArray(jsonMeta, "customEffects", meta.getCustomEffects(), e -> plugin.gson.toJson(e));
		}
	}
	
	private void serializeTropicalFishBucketMeta(JsonObject jsonMeta, TropicalFishBucketMeta meta) {
		// All three values are written on every bucket, while the reader applies each one only if
		// its key is present.
		jsonMeta.addProperty("patternColor", meta.getPatternColor().name());
		jsonMeta.addProperty("bodyColor", meta.getBodyColor().name());
		jsonMeta.addProperty("pattern", meta.getPattern().name());
	}
	
	@Override
	public ItemStack deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
		if(!(jsonElement instanceof JsonObject)) {
			return null;
		}
		JsonObject json = jsonElement.getAsJsonObject();
		
		Material material = Material.valueOf(json.get("type").getAsString());
		int amount = json.get("amount").getAsInt();
		
		ItemStack itemStack = new ItemStack(material, amount);
		
		// Top-level "ench" appears only for items that had no meta, so the two branches never both
		// apply to serializer output.
		if(json.has("ench")) {
			json.getAsJsonArray("ench").forEach(e -> {
				String data = e.getAsString();
				
				// For "sharpness,5", sep is 9, the key is "sharpness" and the level is 5. An
				// enchantment unknown to the server is skipped rather than failing the item.
				int sep = data.indexOf(',');
				Enchantment ench = Enchantment.getByKey(NamespacedKey.fromString(data.substring(0, sep)));
				if(ench != null) {
					int level = Integer.parseInt(data.substring(sep + 1));
					// addUnsafeEnchantment applies the stored level even when it lies above the
					// enchantment's normal maximum.
					itemStack.addUnsafeEnchantment(ench, level);
				}
			});
		}
		else if(json.has("meta")) {
			// Any exception while building the meta is caught here, so the stack is still returned
			// with its material and amount, just without meta, and a warning plus stack trace are
			// emitted.
			try {
				ItemMeta meta = deserializeMeta(json.getAsJsonObject("meta"), material);
				if(meta != null) {
					itemStack.setItemMeta(meta);
				}
			} catch(Exception e) {
				warn("deserializeMeta has failed for &z{}&r: generated without ItemMeta.", material);
				e.printStackTrace();
			}
		}
		
		return itemStack;
	}
	
	/**
	 * Meta comes from the item factory for the material, so its concrete type, and with it the
	 * special branch taken later, depends on the material and not on which keys are in the JSON.
	 * The factory returns null for materials that carry no meta, such as air.
	 */
	private ItemMeta deserializeMeta(JsonObject jsonMeta, Material material) {
		ItemMeta meta = Bukkit.getItemFactory().getItemMeta(material);
		
		if(meta == null) {
			return null;
		}
		
		if(jsonMeta.has("displayName")) {
			meta.setDisplayName(jsonMeta.get("displayName").getAsString());
		}
		if(jsonMeta.has("localizedName")) {
			meta.setLocalizedName(jsonMeta.get("localizedName").getAsString());
		}
		if(jsonMeta.has("lore")) {
			JsonArray jsonArray = jsonMeta.getAsJsonArray("lore");
			
			List<String> lore = new ArrayList<>(jsonArray.size());
			jsonArray.forEach(e -> lore.add(e.getAsString()));
			meta.setLore(lore);
		}
		if(jsonMeta.has("customModel")) {
			meta.setCustomModelData(jsonMeta.get("customModel").getAsInt());
		}
		if(jsonMeta.has("ench")) {
			jsonMeta.getAsJsonArray("ench").forEach(e -> {
				String data = e.getAsString();
				
				int sep = data.indexOf(',');
				Enchantment ench = Enchantment.getByKey(NamespacedKey.fromString(data.substring(0, sep)));
				if(ench != null) {
					int level = Integer.parseInt(data.substring(sep + 1));
					// Passing true ignores the level restriction, matching addUnsafeEnchantment on
					// the meta-less path.
					meta.addEnchant(ench, level, true);
				}
			});
		}
		if(jsonMeta.has("flags")) {
			JsonArray jsonArray = jsonMeta.getAsJsonArray("flags");
			
			List<ItemFlag> flags = new ArrayList<>(jsonArray.size());
			// Each flag name is added straight to the meta; an unknown name makes ItemFlag.valueOf
			// throw, which the catch in deserialize turns into a stack without meta.
			jsonArray.forEach(s -> meta.addItemFlags(ItemFlag.valueOf(s.getAsString())));
		}
		if(jsonMeta.has("unbreakable")) {
			meta.setUnbreakable(jsonMeta.get("unbreakable").getAsBoolean());
		}
		if(jsonMeta.has("attrib")) {
			jsonMeta.getAsJsonArray("attrib").forEach(e -> {
				try {
					// splitPreserveAllTokens keeps empty tokens, so an empty modifier name still
					// sits at index 2 and the operation, amount and slot keep their positions.
					String[] parts = StringUtils.splitPreserveAllTokens(e.getAsString(), ',');
					
					Attribute attribute = Attribute.valueOf(parts[0]);
					UUID uuid = UUID.fromString(parts[1]);
					String name = parts[2];
					AttributeModifier.Operation operation = AttributeModifier.Operation.valueOf(parts[3]);
					double amount = Double.parseDouble(parts[4]);
					
					AttributeModifier modifier;
					// A sixth token means the serializer wrote a slot; otherwise the slotless
					// constructor is used.
					if (parts.length > 5) {
						EquipmentSlot slot = EquipmentSlot.valueOf(parts[5]);
						modifier = new AttributeModifier(uuid, name, amount, operation, slot);
					} else {
						modifier = new AttributeModifier(uuid, name, amount, operation);
					}
					
					meta.addAttributeModifier(attribute, modifier);
				} catch (Exception ignored) {
					warn("Ignoring invalid AttributeModifier data: &z{}", e.getAsString());
				}
			});
		}
		
		// Special fields are applied after the common ones onto the same meta object.
		deserializeSpecialMetadata(jsonMeta, meta);
		
		return meta;
	}
	
	private void deserializeSpecialMetadata(JsonObject jsonMeta, ItemMeta meta) {
		// The same independent Damageable test and the same else-if order as
		// serializeSpecialMetadata, so an item's JSON is read by the branch that wrote it.
		if(meta instanceof Damageable altMeta) {
			deserializeDamageable(jsonMeta, altMeta);
		}
		if(meta instanceof BookMeta altMeta) {
			deserializeBookMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof BannerMeta altMeta) {
			deserializeBannerMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof AxolotlBucketMeta altMeta) {
			deserializeAxolotlBucketMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof BundleMeta altMeta) {
			deserializeBundleMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof CompassMeta altMeta) {
			deserializeCompassMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof CrossbowMeta altMeta) {
			deserializeCrossbowMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof EnchantmentStorageMeta altMeta) {
			deserializeEnchantmentStorageMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof FireworkEffectMeta altMeta) {
			deserializeFireworkEffectMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof FireworkMeta altMeta) {
			deserializeFireworkMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof KnowledgeBookMeta altMeta) {
			deserializeKnowledgeBookMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof LeatherArmorMeta altMeta) {
			deserializeLeatherArmorMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof MapMeta altMeta) {
			deserializeMapMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof PotionMeta altMeta) {
			deserializePotionMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof SkullMeta altMeta) {
			deserializeSkullMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof SuspiciousStewMeta altMeta) {
			deserializeSuspiciousStewMeta(jsonMeta, altMeta);
		}
		else if(meta instanceof TropicalFishBucketMeta altMeta) {
			deserializeTropicalFishBucketMeta(jsonMeta, altMeta);
		}
	}
	
	private void deserializeDamageable(JsonObject jsonMeta, Damageable meta) {
		if(jsonMeta.has("damage")) {
			meta.setDamage(jsonMeta.get("damage").getAsInt());
		}
	}
	
	private void deserializeBookMeta(JsonObject jsonMeta, BookMeta meta) {
		if(jsonMeta.has("title")) {
			meta.setTitle(jsonMeta.get("title").getAsString());
		}
		if(jsonMeta.has("author")) {
			meta.setAuthor(jsonMeta.get("author").getAsString());
		}
		if(jsonMeta.has("pages")) {
			JsonArray jsonArray = jsonMeta.getAsJsonArray("pages");
			
			List<String> pages = new ArrayList<>(jsonArray.size());
			jsonArray.forEach(e -> pages.add(e.getAsString()));
			meta.setPages(pages);
		}
		if(jsonMeta.has("gen")) {
			// The name must match a BookMeta.Generation constant, or valueOf throws and the whole
			// meta is dropped by the caller.
			BookMeta.Generation generation = BookMeta.Generation.valueOf(jsonMeta.get("gen").getAsString());
			meta.setGeneration(generation);
		}
	}
	
	private void deserializeBannerMeta(JsonObject jsonMeta, BannerMeta meta) {
		// Unlike most keys, "patterns" is read without a has check, so a banner entry without it
		// throws and deserialize returns the stack without meta.
		JsonArray jsonArray = jsonMeta.getAsJsonArray("patterns");
		
		List<Pattern> patterns = new ArrayList<>(jsonArray.size());
		jsonArray.forEach(e -> {
			String data = e.getAsString();
			
			int sep = data.indexOf(',');
			DyeColor dyeColor = DyeColor.valueOf(data.substring(0, sep));
			PatternType patternType = PatternType.valueOf(data.substring(sep + 1));
			
			patterns.add(new Pattern(dyeColor, patternType));
		});
		meta.setPatterns(patterns);
	}
	
	private void deserializeAxolotlBucketMeta(JsonObject jsonMeta, AxolotlBucketMeta meta) {
		if(jsonMeta.has("variant")) {
			meta.setVariant(Axolotl.Variant.valueOf(jsonMeta.get("variant").getAsString()));
		}
	}
	
	private void deserializeBundleMeta(JsonObject jsonMeta, BundleMeta meta) {
		if (jsonMeta.has("items")) {
			JsonArray jsonArray = jsonMeta.getAsJsonArray("items");
			
			List<ItemStack> items = new ArrayList<>(jsonArray.size());
			// Each element is a JSON text string, so getAsString unwraps it before the plugin gson
			// parses it as a full ItemStack.
			jsonArray.forEach(e -> items.add(plugin.gson.fromJson(e.getAsString(), ItemStack.class)));
			meta.setItems(items);
		}
	}
	
	private void deserializeCompassMeta(JsonObject jsonMeta, CompassMeta meta) {
		if(jsonMeta.has("tracked")) {
			meta.setLodestoneTracked(jsonMeta.get("tracked").getAsBoolean());
		}
		if(jsonMeta.has("lodestone")) {
			meta.setLodestone(plugin.gson.fromJson(jsonMeta.get("lodestone").getAsString(), Location.class));
		}
	}
	
	private void deserializeCrossbowMeta(JsonObject jsonMeta, CrossbowMeta meta) {
		if(jsonMeta.has("chargedProjectiles")) {
			JsonArray jsonArray = jsonMeta.getAsJsonArray("chargedProjectiles");
			
			List<ItemStack> chargedProjectiles = new ArrayList<>(jsonArray.size());
			jsonArray.forEach(e -> chargedProjectiles.add(plugin.gson.fromJson(e.getAsString(), ItemStack.class)));
			meta.setChargedProjectiles(chargedProjectiles);
		}
	}
	
	private void deserializeEnchantmentStorageMeta(JsonObject jsonMeta, EnchantmentStorageMeta meta) {
		if(jsonMeta.has("storedEnchants")) {
			jsonMeta.getAsJsonArray("storedEnchants").forEach(e -> {
				String data = e.getAsString();
				
				int sep = data.indexOf(',');
				Enchantment ench = Enchantment.getByKey(NamespacedKey.fromString(data.substring(0, sep)));
				if(ench != null) {
					int level = Integer.parseInt(data.substring(sep + 1));
					meta.addStoredEnchant(ench, level, true);
				}
			});
		}
	}
	
	private void deserializeFireworkEffectMeta(JsonObject jsonMeta, FireworkEffectMeta meta) {
		if(jsonMeta.has("effect")) {
			meta.setEffect(plugin.gson.fromJson(jsonMeta.get("effect").getAsString(), FireworkEffect.class));
		}
	}
	
	private void deserializeFireworkMeta(JsonObject jsonMeta, FireworkMeta meta) {
		if(jsonMeta.has("effects")) {
			// Effects are appended one at a time with addEffect, after any the fresh meta already
			// holds.
			jsonMeta.getAsJsonArray("effects").forEach(e -> meta.addEffect(plugin.gson.fromJson(e.getAsString(), FireworkEffect.class)));
		}
		// "power" is required here; a missing key throws and the caller drops the whole meta.
		meta.setPower(jsonMeta.get("power").getAsInt());
	}
	
	private void deserializeKnowledgeBookMeta(JsonObject jsonMeta, KnowledgeBookMeta meta) {
		if(jsonMeta.has("recipes")) {
			JsonArray jsonArray = jsonMeta.getAsJsonArray("recipes");
			
			List<NamespacedKey> recipes = new ArrayList<>(jsonArray.size());
			jsonArray.forEach(e -> recipes.add(NamespacedKey.fromString(e.getAsString())));
			meta.setRecipes(recipes);
		}
	}
	
	private void deserializeLeatherArmorMeta(JsonObject jsonMeta, LeatherArmorMeta meta) {
		// "color" is required for leather armor; the packed int is unpacked into red, green and
		// blue by Color.fromRGB.
		meta.setColor(Color.fromRGB(jsonMeta.get("color").getAsInt()));
	}
	
	private void deserializeMapMeta(JsonObject jsonMeta, MapMeta meta) {
		if(jsonMeta.has("id")) {
			meta.setMapId(jsonMeta.get("id").getAsInt());
		}
		if(jsonMeta.has("scaling")) {
			meta.setScaling(jsonMeta.get("scaling").getAsBoolean());
		}
		if(jsonMeta.has("locationName")) {
			meta.setLocationName(jsonMeta.get("locationName").getAsString());
		}
		if(jsonMeta.has("color")) {
			meta.setColor(Color.fromRGB(jsonMeta.get("color").getAsInt()));
		}
	}
	
	private void deserializePotionMeta(JsonObject jsonMeta, PotionMeta meta) {
		// "basePotion" is required, and its string value is parsed by the plugin gson into
		// PotionData.
		meta.setBasePotionData(plugin.gson.fromJson(jsonMeta.get("basePotion").getAsString(), PotionData.class));
		if(jsonMeta.has("customEffects")) {
			// The true argument lets each added effect overwrite an existing effect of the same
			// type.
			jsonMeta.getAsJsonArray("customEffects").forEach(e -> meta.addCustomEffect(plugin.gson.fromJson(e.getAsString(), PotionEffect.class), true));
		}
		if(jsonMeta.has("color")) {
			meta.setColor(Color.fromRGB(jsonMeta.get("color").getAsInt()));
		}
	}
	
	private void deserializeSkullMeta(JsonObject jsonMeta, SkullMeta meta) {
		if (jsonMeta.has("owningPlayer")) {
			UUID uuid = UUID.fromString(jsonMeta.get("owningPlayer").getAsString());
			// The stored UUID is resolved through the server into an OfflinePlayer before being
			// set as the skull owner.
			OfflinePlayer offlinePlayer = plugin.getServer().getOfflinePlayer(uuid);
			
			meta.setOwningPlayer(offlinePlayer);
		}
	}
	
	private void deserializeSuspiciousStewMeta(JsonObject jsonMeta, SuspiciousStewMeta meta) {
		if(jsonMeta.has("customEffects")) {
			// As for potions, true makes an effect overwrite an existing one of the same type.
			jsonMeta.getAsJsonArray("customEffects").forEach(e -> meta.addCustomEffect(plugin.gson.fromJson(e.getAsString(), PotionEffect.class), true));
		}
	}
	
	private void deserializeTropicalFishBucketMeta(JsonObject jsonMeta, TropicalFishBucketMeta meta) {
		// Each value must match its enum constant name exactly, or valueOf throws and the caller
		// drops the whole meta.
		if(jsonMeta.has("patternColor")) {
			meta.setPatternColor(DyeColor.valueOf(jsonMeta.get("patternColor").getAsString()));
		}
		if(jsonMeta.has("bodyColor")) {
			meta.setBodyColor(DyeColor.valueOf(jsonMeta.get("bodyColor").getAsString()));
		}
		if(jsonMeta.has("pattern")) {
			meta.setPattern(TropicalFish.Pattern.valueOf(jsonMeta.get("pattern").getAsString()));
		}
	}
}
