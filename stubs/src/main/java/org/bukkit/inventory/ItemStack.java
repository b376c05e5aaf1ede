// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.ItemStack), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.standin.StandInItemMeta;

/**
 * A stack of items: type, amount and optional meta. The meta is kept in its serialized form (a map), so that the
 * stack is also plain data for Gson.
 */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private Map<String, Object> meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    /** A copy of the meta (a new empty one when the stack has none; null for air). */
    public ItemMeta getItemMeta() {
        return type.isAir() ? null : meta != null ? StandInItemMeta.deserialize(meta) : new StandInItemMeta();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        Map<String, Object> map = itemMeta == null ? null : itemMeta.serialize();
        this.meta = map == null || map.isEmpty() ? null : map;
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Collections.emptyMap() : getItemMeta().getEnchants();
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        ItemMeta itemMeta = getItemMeta();
        itemMeta.addEnchant(enchantment, level, true);
        setItemMeta(itemMeta);
    }

    /** "type", "amount" (when not 1) and "meta" (a map: display-name, lore, ...). */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        if (amount != 1) map.put("amount", amount);
        if (meta != null) map.put("meta", new LinkedHashMap<>(meta));
        return map;
    }

    /** Reads back what {@link #serialize()} wrote; "meta" may be a map or a configuration section. */
    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        Material type = Material.getMaterial(String.valueOf(args.get("type")));
        if (type == null) throw new IllegalArgumentException("Unknown material: " + args.get("type"));
        ItemStack stack = new ItemStack(type, args.get("amount") instanceof Number n ? n.intValue() : 1);
        Object meta = args.get("meta");
        if (meta instanceof ConfigurationSection section) meta = section.getValues(false);
        if (meta instanceof Map) stack.setItemMeta(StandInItemMeta.deserialize((Map<String, Object>) meta));
        return stack;
    }

    /** Same type, amount and meta. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack s && s.type == type && s.amount == amount && Objects.equals(s.getItemMeta(), getItemMeta());
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount); }

    @Override
    public String toString() { return "ItemStack{" + type + " x " + amount + (meta != null ? ", " + meta : "") + "}"; }
}
