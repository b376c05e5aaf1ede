/*
 * Holds the tag map backed by tags.yml, which TagManager reads and edits, and logs the loaded tag
 * count once a read finishes.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.file.YamlConfig;

import java.util.HashMap;
import java.util.Map;

public final class TagFile extends YamlConfig<BitBase> {

    /**
     * The tags currently loaded by the plugin
     */
    Map<String, String> tags = new HashMap<>();

    TagFile(BitBase plugin) {
        super(plugin, "tags.yml");
    }

    @Override
    protected boolean afterRead() {
        // Wording depends on the count: zero logs that no tags loaded, one uses the singular
        // "tag", and three logs "Loaded &f3&7 tags."
        if (tags.isEmpty())
            info("{}: No tags loaded.", file.getName());
        else if (tags.size() == 1)
            info("{}: Loaded &f1&7 tag.", file.getName());
        else
            info("{}: Loaded &f{}&7 tags.", file.getName(), tags.size());
        return true;
    }
}
