/*
 * Enum list over Bukkit materials. Names are resolved through Bukkit's material lookup instead of
 * the base enum-name scan.
 */
package dev.zenmenix.bitbase.base.data;

import java.util.Collection;

import org.bukkit.Material;
import org.jetbrains.annotations.Nullable;

public class ItemList extends AEnumList<Material> {
    
    public ItemList() {
        super(Material.class);
    }
    
    public ItemList(@Nullable Collection<String> textList) {
        super(Material.class, textList);
    }
    
    public ItemList(@Nullable String[] textList) {
        super(Material.class, textList);
    }
    
    public ItemList(@Nullable String text) {
        super(Material.class, text);
    }
    
    /**
     * Passing false to matchMaterial turns off legacy material names, so only current names
     * resolve; a null result sends the base class on to its underscore-free fallback.
     */
    @Override
    public Material parseElement(String value) {
        return Material.matchMaterial(value, false);
    }
}
