/*
 * Loads a read-only YAML language file from the language folder into a flat dictionary. After each
 * read, every string or string list under the dictionary section is stored under its full dotted
 * key. beforeWrite always returns false.
 */
package dev.zenmenix.bitbase.base.file;

import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.configuration.ConfigurationSection;

@Getter
public class LanguageFile<P extends BasePlugin<P>> extends YamlConfig<P> {

    private String languageName = "";
    private final Map<String, String> dictionary = new HashMap<>();

    public LanguageFile(P plugin, String fileName) {
        super(plugin, "language", fileName);
    }

    @Override
    protected boolean afterRead() {
        // Clearing first stops a reload from keeping entries removed from the file.
        dictionary.clear();
        if (!configFile.isConfigurationSection("dictionary")) {
            warn("Dictionary section not found in language file.");
            // A file without a dictionary section fails the read and leaves the map empty.
            return false;
        }
        ConfigurationSection section = configFile.getConfigurationSection("dictionary");
        assert section != null;
        try {
            // Deep keys include nested sections, which are neither strings nor lists and are
            // skipped, so menu: {title: Hi} yields only "menu.title" mapped to "Hi".
            section.getKeys(true).forEach(key -> {
                if (section.isString(key)) {
                    dictionary.put(key, section.getString(key));
                } else if (section.isList(key)) {
                    // A list such as [a, b] is stored as "a\nb".
                    dictionary.put(key, StringUtils.join(section.getStringList(key), '\n'));
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected boolean beforeWrite() {
        return false;
    }

}
