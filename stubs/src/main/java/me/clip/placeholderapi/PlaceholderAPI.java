// Stand-in for the PlaceholderAPI API (me.clip.placeholderapi.PlaceholderAPI), written for BitBase's build and tests; not the real plug-in.
package me.clip.placeholderapi;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.OfflinePlayer;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class PlaceholderAPI {
    // %identifier_params%: the identifier runs up to the first '_'.
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_\\s]+)_([^%]*)%");

    private PlaceholderAPI() {}

    /** Fills each %identifier_params% whose expansion is registered and answers non-null; others stay as they are. */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        PlaceholderAPIPlugin papi = PlaceholderAPIPlugin.getInstance();
        if (text == null || papi == null || text.indexOf('%') < 0) return text;
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            PlaceholderExpansion expansion = papi.getExpansions().get(m.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onRequest(player, m.group(2));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(out).toString();
    }

    public static List<String> setPlaceholders(OfflinePlayer player, List<String> text) {
        return text == null ? null : text.stream().map(s -> setPlaceholders(player, s)).collect(Collectors.toList());
    }
}
