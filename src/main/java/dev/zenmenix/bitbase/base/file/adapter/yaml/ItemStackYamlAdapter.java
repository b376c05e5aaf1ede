/*
 * Saves Bukkit item stacks as the map that ItemStack.serialize returns and restores them with
 * ItemStack.deserialize.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.ItemStack;

public class ItemStackYamlAdapter extends AYamlAdapter<ItemStack> {

    public ItemStackYamlAdapter() {
        super(ItemStack.class);
    }

    @Override
    public Map<String, Object> serialize(ConfigFileContext context, Object value) throws Exception {
        return ((ItemStack) value).serialize();
    }

    @Override
    public ItemStack deserialize(ConfigFileContext context, Object value) throws Exception {
        // The value must be a MemorySection. getValues(false) returns only its direct keys and
        // leaves nested sections unexpanded for ItemStack.deserialize to handle.
        return ItemStack.deserialize(((MemorySection) value).getValues(false));
    }
}
