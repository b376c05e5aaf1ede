// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.ItemMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import com.google.common.collect.Multimap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * Unlike Bukkit's ItemMeta, this interface extends only Cloneable, not ConfigurationSerializable
 * or PersistentDataHolder.
 */
public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    boolean hasLocalizedName();

    String getLocalizedName();

    void setLocalizedName(String name);

    boolean hasLore();

    List<String> getLore();

    void setLore(List<String> lore);

    boolean hasCustomModelData();

    int getCustomModelData();

    void setCustomModelData(Integer data);

    boolean hasEnchants();

    Map<Enchantment, Integer> getEnchants();

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    void addItemFlags(ItemFlag... flags);

    Set<ItemFlag> getItemFlags();

    boolean isUnbreakable();

    void setUnbreakable(boolean unbreakable);

    boolean hasAttributeModifiers();

    Multimap<Attribute, AttributeModifier> getAttributeModifiers();

    boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier);

    /** What is set, as a map (empty when nothing is). */
    Map<String, Object> serialize();
}
