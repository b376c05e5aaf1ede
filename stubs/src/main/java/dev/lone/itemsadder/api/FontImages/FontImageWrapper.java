// Stand-in for ItemsAdder's FontImageWrapper, written for BitBase's build and tests; not the real plug-in.
package dev.lone.itemsadder.api.FontImages;

import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A font image: a private-use character standing for a small picture. The images are read from every *.yml file
 * under items_packs (files in path order), in this format:
 * <pre>
 * info:
 *   namespace: myitems
 * font_images:
 *   heart:            # :myitems:heart: or :heart:
 *     symbol: "\\uE101" # optional, one character; else the next free one from U+E000 on (in load order)
 *     width: 9          # pixels, default 8
 *     height: 9         # pixels, default 8
 * </pre>
 * In text, an image shows as its character between colour codes: section sign + "f", symbol, section sign + "r"
 * (5 characters, the symbol at index 2, as BitBase's width cache expects).
 */
public class FontImageWrapper {
    private record Image(String namespace, String id, char symbol, int width, int height) {}

    private static volatile Map<String, Image> images = Map.of(); // by "namespace:id", in load order
    private static final Pattern TOKEN = Pattern.compile(":([\\w-]+)(?::([\\w-]+))?:");

    private final Image image;

    /** namespacedId: "namespace:id", or "id" alone (the first image of that id). */
    public FontImageWrapper(String namespacedId) {
        this.image = find(namespacedId);
    }

    public boolean exists() { return image != null; }

    public int getWidth() { return image == null ? 0 : image.width; }

    public int getHeight() { return image == null ? 0 : image.height; }

    /** Replaces each :namespace:id: or :id: naming a known image; other text stays as it is. */
    public static String replaceFontImages(String text) {
        if (text == null || images.isEmpty()) return text;
        Matcher m = TOKEN.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            Image img = find(m.group(2) == null ? m.group(1) : m.group(1) + ":" + m.group(2));
            m.appendReplacement(out, Matcher.quoteReplacement(img == null ? m.group() : "\u00A7f" + img.symbol + "\u00A7r"));
        }
        return m.appendTail(out).toString();
    }

    /** The same for every player here. */
    public static String replaceFontImages(Player player, String text) {
        return replaceFontImages(text);
    }

    private static Image find(String key) {
        if (key == null) return null;
        if (key.indexOf(':') >= 0) return images.get(key);
        return images.values().stream().filter(i -> i.id.equals(key)).findFirst().orElse(null);
    }

    /** Called by the ItemsAdder stand-in: forgets the images and reads the folder again; returns the image count. */
    public static synchronized int load(File itemsPacks) {
        Map<String, Image> loaded = new LinkedHashMap<>();
        List<Path> files = List.of();
        if (itemsPacks.isDirectory()) try (Stream<Path> walk = Files.walk(itemsPacks.toPath())) {
            files = walk.filter(p -> p.toString().endsWith(".yml")).sorted().collect(Collectors.toList());
        } catch (IOException ignored) {
        }
        char next = '\uE000';
        for (Path file : files) {
            Map<?, ?> yml;
            try (Reader reader = Files.newBufferedReader(file)) {
                Object root = new Yaml().load(reader);
                yml = root instanceof Map<?, ?> map ? map : Map.of();
            } catch (Exception e) {
                continue;
            }
            Object namespace = yml.get("info") instanceof Map<?, ?> info ? info.get("namespace") : null;
            if (!(namespace instanceof String) || !(yml.get("font_images") instanceof Map<?, ?> fontImages)) continue;
            for (Map.Entry<?, ?> e : fontImages.entrySet()) {
                Map<?, ?> def = e.getValue() instanceof Map<?, ?> m ? m : Map.of();
                char symbol;
                if (def.get("symbol") instanceof String s && s.length() == 1) symbol = s.charAt(0);
                else {
                    while (isTaken(loaded, next)) next++;
                    symbol = next++;
                }
                loaded.put(namespace + ":" + e.getKey(), new Image((String) namespace, String.valueOf(e.getKey()), symbol,
                        def.get("width") instanceof Number w ? w.intValue() : 8,
                        def.get("height") instanceof Number h ? h.intValue() : 8));
            }
        }
        images = loaded;
        return loaded.size();
    }

    private static boolean isTaken(Map<String, Image> loaded, char c) {
        return loaded.values().stream().anyMatch(i -> i.symbol == c);
    }

    /** Called by the ItemsAdder stand-in at disable. */
    public static void clear() { images = Map.of(); }
}
