/*
 * Wraps ItemsAdder's font image API. The replaceFontImages overloads return the input unchanged
 * whenever the hook is down or the call throws. initWidthCache scans item pack YAML files,
 * resolves each declared font image to the single character it renders as, and stores its adjusted
 * size in widthCache, keyed by that character. getCachedWidth reads only that cache, so it returns
 * 0 until initWidthCache has run while hooked.
 */
package dev.zenmenix.bitbase.base.hook;

import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.BasePlugin;
import dev.lone.itemsadder.api.FontImages.FontImageWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.Data;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Hook to the ItemsAdder plugin.
 *
 */
public class BaseItemsAdderHook<P extends BasePlugin<P>> extends BaseHook<P> {

    public BaseItemsAdderHook(P plugin) {
        super(plugin, "ItemsAdder");
    }

    public BaseItemsAdderHook(P plugin, Supplier<BaseListener<P>> listenerSupplier) {
        super(plugin, "ItemsAdder", listenerSupplier);
    }

    // ==================== //
    //     Font Images      //
    // ==================== //
    public String replaceFontImages(String text) {
        // Null text, empty text and an unhooked plugin all return the very same reference that was
        // passed in.
        if(text == null || text.isEmpty() || !isEnabled()) return text;
        try { return FontImageWrapper.replaceFontImages(text); } catch (Exception ignored) {}
        return text;
    }

    public String replaceFontImages(Player player, String text) {
        if(text == null || text.isEmpty() || !isEnabled()) return text;
        try { return FontImageWrapper.replaceFontImages(player, text); } catch (Exception ignored) {}
        return text;
    }

    public List<String> replaceFontImages(List<String> textList) {
        // On any exception the whole original list is returned, never a partly converted one.
        if(textList == null || textList.isEmpty() || !isEnabled()) return textList;
        try {
            return textList.stream()
                    .map(FontImageWrapper::replaceFontImages)
                    .collect(Collectors.toList());
        } catch (Exception ignored) {}
        return textList;
    }

    public List<String> replaceFontImages(Player player, List<String> textList) {
        if(textList == null || textList.isEmpty() || !isEnabled()) return textList;
        try {
            return textList.stream()
                    .map(text -> FontImageWrapper.replaceFontImages(player, text))
                    .collect(Collectors.toList());
        } catch (Exception ignored) {}
        return textList;
    }

    public int getWidth(String token) {
        // Builds a new FontImageWrapper for the token on each call and reads its width directly,
        // without consulting widthCache.
        return new FontImageWrapper(token).getWidth();
    }

    public int getHeight(String token) {
        return new FontImageWrapper(token).getHeight();
    }

    // ==================== //
    //    Font Images ID    //
    // ==================== //

    @Data
    @Builder
    public static class ItemsAdderSymbolData {
        /**
         * Instances are built only through the Lombok builder in analyseItemsAdderFile. Width and
         * height hold the adjusted values computed there, not ItemsAdder's raw sizes.
         */
        public final String namespace;
        public final String id;
        public final char charSymbol;
        public final int width;
        public final int height;
    }

    // Font Images width caching map
    private final Map<Character, ItemsAdderSymbolData> widthCache = new HashMap<>();

    public final void initWidthCache() {
        // Don't call this if not in a base plugin
        if(!plugin.getName().equals("BitBase")) return;

        String methodId= "BaseItemsAdderHook:initWidthCache()";
        warn("Building Width Cache for all IDs known by ItemsAdder...");
        // The cache is cleared before the hook check. Calling this while unhooked therefore leaves
        // getCachedWidth returning 0 for every character.
        widthCache.clear();
        if(!isHooked()) return;
        Plugin itemsAdder = Bukkit.getPluginManager().getPlugin("ItemsAdder");
        if(itemsAdder == null) {
            warn("{} Failed to locate ItemsAdder plugin", methodId);
            return;
        }
        // Packs are read from data/items_packs inside ItemsAdder's data folder. If that folder is
        // missing, the method stops with an error and the cache stays empty.
        File baseFolder = new File(itemsAdder.getDataFolder(), "data/items_packs");
        if(!baseFolder.exists()) {
            error("{} Failed to locate ItemsAdder's \"items_packs\" folder", methodId);
            return;
        }
        debug("baseFolder: {}", baseFolder.getAbsolutePath());

        // Each .yml file goes to analyseItemsAdderFile, which returns 1, and the result is logged
        // as the number of files read.
        int count = processFilesRecursively(baseFolder, ".yml", this::analyseItemsAdderFile);
        if(!widthCache.isEmpty()) {
            info("- {} valid ID {} cached from {} {}.",
                    widthCache.size(), getPlural(widthCache.size(), "record"),
                    count, getPlural(count, "file")
            );
        } else if(count != 0) {
            info("- no valid registered IDs found, in {} {}.",
                    count, getPlural(count, "file")
            );
        } else {
            warn("- no id file found.");
        }
    }

    private Integer analyseItemsAdderFile(File file) {
        try {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            // A file without a string info.namespace or a font_images section is skipped but still
            // counts.
            if(!yaml.isString("info.namespace")) return 1;
            String namespace = yaml.getString("info.namespace");
            ConfigurationSection section = yaml.getConfigurationSection("font_images");
            if(section == null) return 1;
            for(String id : section.getKeys(false)) {
                // Each key under font_images is looked up as "namespace:id". Keys ItemsAdder
                // doesn't know are skipped.
                FontImageWrapper fontImageWrapper = new FontImageWrapper(namespace + ":" + id);

                if(!fontImageWrapper.exists()) {
                    debug("File {} - unknown id {}", file, id);
                    continue;
                }

                // Width is doubled plus one, and height is doubled. For example, an image 8 wide
                // and 9 high gives 17 and 18. A raw width of 0 still passes as 1, but a raw height
                // of 0 fails the check.
                int width = (fontImageWrapper.getWidth() * 2) + 1;
                int height = fontImageWrapper.getHeight() * 2;
                if(width <= 0 || height <= 0) {
                    debug("File {}, id {} - invalid dimensions (width={}, height={})", file, id, width, height);
                    continue;
                }

                // Get char symbol
                String stringSymbol = FontImageWrapper.replaceFontImages(":" + id + ":");
                // The replaced token must be exactly five characters long, and the character at
                // index 2 becomes the cache key. Any other length is skipped after each char code
                // is logged.
                if(stringSymbol.length() != 5) {
                    debug("File {}, id {} - invalid symbol size ({}) {}", file, id, stringSymbol.length(), stringSymbol);
                    for (char c : stringSymbol.toCharArray()) {
                        debug("char: {}", (int) c);
                    }
                    continue;
                }
                char symbol = stringSymbol.charAt(2);

                ItemsAdderSymbolData itemsAdderSymbolData = ItemsAdderSymbolData.builder()
                        .namespace(namespace)
                        .id(id)
                        .charSymbol(symbol)
                        .width(width)
                        .height(height)
                        .build();

                // When several ids share one symbol, only the last one processed is kept.
                widthCache.put(symbol, itemsAdderSymbolData);

                debug("- Symbol {} (\\u{} = &f{}&r), width {}", id,
                        Integer.toHexString(symbol),
                        symbol,
                        width
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure stops the rest of that file but keeps ids already cached. The message and
            // the top stack frame's line are logged, and the file still returns 1.
            warn("File: &z{}&r, error {} in line &z{}&r.", file, e.getMessage(), e.getStackTrace()[0].getLineNumber());
        }

        return 1;
    }

    public int getCachedWidth(char c) {
        ItemsAdderSymbolData itemsAdderSymbol = widthCache.get(c);
        // Characters with no cached symbol get width 0.
        return itemsAdderSymbol != null ? itemsAdderSymbol.width : 0;
    }

}
