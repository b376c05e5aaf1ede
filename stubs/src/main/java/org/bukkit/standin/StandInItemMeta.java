// Stand-in for the Spigot/Bukkit API (the server's item meta behind org.bukkit.inventory.meta.ItemMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.standin;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

/** The one kind of item meta the stand-in makes, for every material. */
public class StandInItemMeta implements ItemMeta {
    private String displayName;
    private String localizedName;
    private List<String> lore;
    private Integer customModelData;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private Multimap<Attribute, AttributeModifier> modifiers = LinkedHashMultimap.create();

    @Override
    public boolean hasDisplayName() { return displayName != null; }

    @Override
    public String getDisplayName() { return displayName == null ? "" : displayName; }

    @Override
    public void setDisplayName(String name) { displayName = name == null || name.isEmpty() ? null : name; }

    @Override
    public boolean hasLocalizedName() { return localizedName != null; }

    @Override
    public String getLocalizedName() { return localizedName == null ? "" : localizedName; }

    @Override
    public void setLocalizedName(String name) { localizedName = name; }

    @Override
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }

    @Override
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    @Override
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    @Override
    public boolean hasCustomModelData() { return customModelData != null; }

    @Override
    public int getCustomModelData() {
        if (customModelData == null) throw new IllegalStateException("We don't have CustomModelData!");
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) { customModelData = data; }

    @Override
    public boolean hasEnchants() { return !enchants.isEmpty(); }

    @Override
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Only the maximum is checked, so level 0 or a negative level is stored even without
        // ignoreLevelRestriction, whereas Bukkit also refuses levels below the enchantment's start
        // level.
        if (!ignoreLevelRestriction && level > enchantment.getMaxLevel()) return false;
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    @Override
    public void addItemFlags(ItemFlag... flags) { this.flags.addAll(List.of(flags)); }

    @Override
    public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags); }

    @Override
    public boolean isUnbreakable() { return unbreakable; }

    @Override
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    @Override
    public boolean hasAttributeModifiers() { return !modifiers.isEmpty(); }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers() {
        return modifiers.isEmpty() ? null : LinkedHashMultimap.create(modifiers);
    }

    @Override
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) { return modifiers.put(attribute, modifier); }

    /**
     * display-name, loc-name, lore, custom-model-data, enchants (name: level), ItemFlags, Unbreakable, as Bukkit names
     * them; attribute modifiers are not kept (an ItemStack stores its meta in this form).
     */
    @Override
    public Map<String, Object> serialize() {
        // No "meta-type" entry is written, unlike Bukkit's serialized meta, so a meta with nothing
        // set serializes to an empty map.
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) map.put("display-name", displayName);
        if (localizedName != null) map.put("loc-name", localizedName);
        if (hasLore()) map.put("lore", new ArrayList<>(lore));
        if (customModelData != null) map.put("custom-model-data", customModelData);
        if (!enchants.isEmpty()) {
            Map<String, Object> levels = new LinkedHashMap<>();
            enchants.forEach((k, v) -> levels.put(k.getName(), v));
            map.put("enchants", levels);
        }
        if (!flags.isEmpty()) map.put("ItemFlags", flags.stream().map(Enum::name).toList());
        if (unbreakable) map.put("Unbreakable", true);
        return map;
    }

    @SuppressWarnings("unchecked")
    public static StandInItemMeta deserialize(Map<String, Object> map) {
        StandInItemMeta meta = new StandInItemMeta();
        meta.setDisplayName((String) map.get("display-name"));
        meta.localizedName = (String) map.get("loc-name");
        if (map.get("lore") instanceof List<?> l) meta.lore = l.stream().map(String::valueOf).toList();
        if (map.get("custom-model-data") instanceof Number n) meta.customModelData = n.intValue();
        Object levels = map.get("enchants");
        if (levels instanceof ConfigurationSection s) levels = s.getValues(false);
        if (levels instanceof Map<?, ?> m) m.forEach((k, v) -> {
            Enchantment enchantment = Enchantment.getByName(String.valueOf(k));
            if (enchantment != null && v instanceof Number n) meta.enchants.put(enchantment, n.intValue());
        });
        if (map.get("ItemFlags") instanceof List<?> l) l.forEach(f -> meta.flags.add(ItemFlag.valueOf(String.valueOf(f))));
        meta.unbreakable = Boolean.TRUE.equals(map.get("Unbreakable"));
        return meta;
    }

    /**
     * Equality compares the serialized maps, so metas that differ only in attribute modifiers
     * count as equal, whereas Bukkit's item meta compares those modifiers too.
     */
    @Override
    public boolean equals(Object o) { return o instanceof StandInItemMeta m && m.serialize().equals(serialize()); }

    @Override
    public int hashCode() { return serialize().hashCode(); }
}
