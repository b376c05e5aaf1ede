// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.BookMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import java.util.List;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface BookMeta extends ItemMeta {
    boolean hasTitle();

    String getTitle();

    boolean setTitle(String title);

    boolean hasAuthor();

    String getAuthor();

    void setAuthor(String author);

    boolean hasGeneration();

    Generation getGeneration();

    void setGeneration(Generation generation);

    boolean hasPages();

    List<String> getPages();

    void setPages(List<String> pages);

    enum Generation { ORIGINAL, COPY_OF_ORIGINAL, COPY_OF_COPY, TATTERED }
}
