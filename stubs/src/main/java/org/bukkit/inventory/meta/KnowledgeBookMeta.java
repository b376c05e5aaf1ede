// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.KnowledgeBookMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.NamespacedKey;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface KnowledgeBookMeta extends ItemMeta {
    boolean hasRecipes();

    List<NamespacedKey> getRecipes();

    void setRecipes(List<NamespacedKey> recipes);
}
