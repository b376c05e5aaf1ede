package dev.zenmenix.bitbase.base;

import com.google.common.collect.Multimap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.zenmenix.bitbase.BitBase;
import dev.zenmenix.bitbase.CacheClearEvent;
import dev.zenmenix.bitbase.PlayerManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The common helpers of every BitBase object: logging, messages, text components, parsing,
 * scheduling, time, colors, files and reflection. All of them act on behalf of {@link #plugin()}.
 *
 * @param <P> the plugin that owns the object
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public interface IBaseObject<P extends BasePlugin<P>> {

    /**
     * Tells a regular expression from a plain name: anything beyond letters, digits,
     * underscores, spaces and colons makes a text a regular expression.
     */
    Predicate<String> REGEX_IDENTIFIER = Pattern.compile("[^\\w :]").asPredicate();

    /** The width of the chat box, in pixels. */
    int CHAT_WIDTH = 320;

    /** The date format used to store calendars as text. */
    String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // One shared generator serves every object's random picks.
    Random RANDOM = new Random();

    @NotNull
    P plugin();

    /**
     * Gets a "Class:method()" identifier of a method in the current call stack.
     * @param depth 0 for the method calling this one, 1 for its caller, and so on
     * @return the method identifier
     */
    static String getMethodId(int depth) {
        // Skipping depth + 1 frames also skips this method's own frame. The leading "." makes a
        // class in the default package keep its name, so "a.b.Foo" with method run gives
        // "Foo:run()".
        return StackWalker.getInstance().walk(frames -> frames.skip(depth + 1L).findFirst()
                .map(frame -> StringUtils.substringAfterLast("." + frame.getClassName(), ".") + ":" + frame.getMethodName() + "()")
                .orElse("unknown()"));
    }

    // ==================== //
    //        Logging       //
    // ==================== //

    /**
     * The message translated, with its arguments filled in, its tags replaced and its colors applied.
     */
    default String formatMessage(String message, Object... args) {
        // Arguments are filled in before tags and colors are applied, so tags and '&' codes inside
        // arguments are applied too.
        return colorize(translateTags(replaceArgs(message, args)));
    }

    default void info(String message, Object... args) {
        plugin().getLogger().info(formatMessage(message, args));
    }

    default void warn(String message, Object... args) {
        plugin().getLogger().warning(formatMessage(message, args));
    }

    default void error(String message, Object... args) {
        plugin().getLogger().severe(formatMessage(message, args));
    }

    /**
     * Logs an error; the callers name their method in the message.
     */
    default void logError(String message, Object... args) {
        // This is the same as error(); nothing adds the method name, so the caller must include
        // it.
        error(message, args);
    }

    /**
     * Logs a message only when the plugin is in verbose mode.
     */
    default void verbose(String message, Object... args) {
        if (plugin().isVerbose()) {
            plugin().getLogger().info(formatMessage(message, args));
        }
    }

    /**
     * The formatted message behind the plugin's name, in the given color.
     */
    default String prefixedMessage(String color, String message, Object... args) {
        // The prefix and color are colorized here, and the message is colorized on its own by
        // formatMessage.
        return colorize("&8[&z" + plugin().getName() + "&8] " + color) + formatMessage(message, args);
    }

    /**
     * Sends a debug message to the plugin's debuggers.
     */
    default void debug(String message, Object... args) {
        if (plugin().isDebugging()) {
            String text = prefixedMessage("&7", message, args);
            plugin().getDebuggers().forEach(sender -> sender.sendMessage(text));
        }
    }

    /**
     * Sends a debug message to BitBase's debuggers.
     */
    default void debugBitBase(String message, Object... args) {
        if (BitBase.inst() != null) {
            BitBase.inst().debug(message, args);
        }
    }

    /**
     * Sends a message to the plugin's monitors.
     */
    default void monitor(String message, Object... args) {
        if (plugin().isMonitoring()) {
            String text = prefixedMessage("&f", message, args);
            plugin().getMonitors().forEach(sender -> sender.sendMessage(text));
        }
    }

    /**
     * Sends a message to the online operators and to the console.
     */
    default void broadOp(String message, Object... args) {
        String text = prefixedMessage("&c", message, args);
        plugin().getServer().getOnlinePlayers().stream().filter(Player::isOp).forEach(player -> player.sendMessage(text));
        plugin().getServer().getConsoleSender().sendMessage(text);
    }

    /**
     * Logs an error and tells the player to report it to the staff.
     */
    default void errorSupport(Player player, String message) {
        // Depth 1 names the method that called errorSupport, not errorSupport itself.
        error("{} {}: {}", getMethodId(1), player.getName(), message);
        msg(player, "&cAn error occurred: {}. &7Please report it to the staff.", message);
    }

    // ==================== //
    //       Messages       //
    // ==================== //

    default void msg(CommandSender sender, String message, Object... args) {
        sender.sendMessage(formatMessage(message, args));
    }

    default void msg(CommandSender sender, TextComponent textComponent) {
        if (textComponent != null) {
            sender.spigot().sendMessage(textComponent);
        }
    }

    /**
     * Sends a message with its arguments filled in, but no tags or colors applied.
     */
    default void msgRaw(CommandSender sender, String message, Object... args) {
        // The message key is still translated, because replaceArgs translates it.
        sender.sendMessage(replaceArgs(message, args));
    }

    /**
     * Translates the '&amp;' color codes; "&amp;z" stands for the plugin's own color.
     */
    default String colorize(String text) {
        if (text == null) {
            return null;
        }
        if (text.contains("&z")) {
            // "&z" is not a standard code, so it must become an RGB code before the '&' codes are
            // translated.
            text = text.replace("&z", colorizeRgb(plugin().getBaseColor()));
        }
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Translates the message key, then fills each "{}" with the next argument.
     */
    default String replaceArgs(String message, Object... args) {
        // Only the message is translated, never the arguments. Surplus arguments are dropped and
        // surplus "{}" stay as they are, so "{} has {}" with only "Steve" gives "Steve has {}".
        String text = translate(message);
        if (text == null || args == null || args.length == 0) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            // The search runs on the template and resumes past each "{}", so a "{}" inside an
            // argument is never filled.
            int pos = text.indexOf("{}", from);
            if (pos < 0) {
                break;
            }
            builder.append(text, from, pos).append(argToString(arg));
            from = pos + 2;
        }
        return builder.append(text.substring(from)).toString();
    }

    default String argToString(Object arg) {
        if (arg instanceof CommandSender) {
            return ((CommandSender) arg).getName();
        }
        if (arg instanceof Class) {
            return ((Class<?>) arg).getSimpleName();
        }
        return String.valueOf(arg);
    }

    default String translate(String key) {
        // Without a language manager, the key itself is the message.
        return plugin().languageManager() != null ? plugin().languageManager().translate(key) : key;
    }

    default String translate(String key, String def) {
        return plugin().languageManager() != null ? plugin().languageManager().translate(key, def) : def;
    }

    /**
     * Replaces the "{tag}" tags of BitBase in the text.
     */
    default String translateTags(String text) {
        // Before BitBase is up, the text is returned with its tags untouched.
        return (text != null && BitBase.inst() != null) ? BitBase.inst().tagManager().replaceTags(text) : text;
    }

    // ==================== //
    //         Text         //
    // ==================== //

    /**
     * Joins texts (colorized) and text components into one text component.
     */
    default TextComponent fancyText(Object... parts) {
        TextComponent textComponent = new TextComponent();
        for (Object part : parts) {
            if (part instanceof BaseComponent) {
                textComponent.addExtra((BaseComponent) part);
            } else if (part != null) {
                // Colors are applied first, so the legacy parser turns them into component styles.
                for (BaseComponent component : TextComponent.fromLegacyText(colorize(part.toString()))) {
                    textComponent.addExtra(component);
                }
            }
        }
        return textComponent;
    }

    default TextComponent activeText(String text, @Nullable HoverEvent hoverEvent, @Nullable ClickEvent clickEvent) {
        TextComponent textComponent = fancyText(text);
        textComponent.setHoverEvent(hoverEvent);
        textComponent.setClickEvent(clickEvent);
        return textComponent;
    }

    default HoverEvent hoverText(String text) {
        return new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(colorize(text)));
    }

    default TextComponent clickRun(String text, String hover, String command) {
        return activeText(text, hoverText(hover), new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
    }

    default TextComponent clickSuggest(String text, String hover, String command) {
        return activeText(text, hoverText(hover), new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command));
    }

    default String getHeading(String title) {
        return getHeading(title, plugin().getBaseColor());
    }

    /**
     * A chat line with the title in its middle.
     * @param color the RGB color of the line
     */
    default String getHeading(String title, int color) {
        String text = " " + title + " ";
        // The fallback of 6 pixels keeps textWidth("-") above 0, so this division is safe. For
        // example, a 100-pixel title with 6-pixel dashes gives (320 - 100) / 2 / 6 = 18 dashes on
        // each side.
        int side = Math.max(0, (CHAT_WIDTH - textWidth(colorize(text))) / 2 / textWidth("-"));
        // Strikethrough turns the dashes into a solid line.
        String line = colorizeRgb(color) + ChatColor.STRIKETHROUGH + StringUtils.repeat('-', side);
        // The reset keeps the title from inheriting the strikethrough.
        return line + ChatColor.RESET + colorize(text) + line;
    }

    default String getFooter() {
        return getFooter(plugin().getBaseColor());
    }

    default String getFooter(int color) {
        return colorizeRgb(color) + ChatColor.STRIKETHROUGH + StringUtils.repeat('-', CHAT_WIDTH / textWidth("-"));
    }

    default String division() {
        return division(plugin().getBaseColor());
    }

    default String division(int color) {
        return colorizeRgb(color) + StringUtils.repeat("- ", CHAT_WIDTH / textWidth("- "));
    }

    default String colorizeRgb(int color) {
        // The mask keeps only the 24 RGB bits, so exactly six hex digits result; -1 gives
        // "#FFFFFF".
        return ChatColor.of(String.format("#%06X", color & 0xFFFFFF)).toString();
    }

    /**
     * The width of a text in pixels, color codes left out; an unknown character counts 6 pixels.
     */
    default int textWidth(String text) {
        // Color codes take no width. A character of width 0 or less counts as 6, so an empty text
        // is 0 wide.
        return ChatColor.stripColor(text).chars().map(c -> charWidth((char) c)).map(width -> width > 0 ? width : 6).sum();
    }

    /**
     * The width of a character in pixels: the char table's, else ItemsAdder's, else 0.
     */
    default int charWidth(char c) {
        BitBase bitBase = BitBase.inst();
        if (bitBase == null) {
            return 0;
        }
        int width = bitBase.charTableFile.getCharWidth(c);
        // A width of 0 in the char table means it is not set, so ItemsAdder's cached width is used
        // instead.
        return width != 0 ? width : bitBase.itemsAdderHook.getCachedWidth(c);
    }

    default String formatCol(Collection<?> collection) {
        return formatCol(collection, translate("list-prefix", ""), translate("list-separator", ", "), translate("list-suffix", ""));
    }

    default String formatCol(Collection<?> collection, String prefix, String separator, String suffix) {
        return prefix + collection.stream().map(this::argToString).collect(Collectors.joining(separator)) + suffix;
    }

    /**
     * The keys that contain any of the filters, with the matches highlighted.
     */
    default List<String> highlight(Collection<String> keys, String[] filters) {
        List<String> results = new ArrayList<>();
        // The TreeSet sorts the keys and drops duplicates.
        for (String key : new TreeSet<>(keys)) {
            if (Arrays.stream(filters).anyMatch(filter -> StringUtils.containsIgnoreCase(key, filter))) {
                String text = key;
                for (String filter : filters) {
                    // Quoting makes each filter match literally. quoteReplacement keeps '$' and
                    // '\' in the match from being read as group references. Later filters run over
                    // text that already holds color codes.
                    text = Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE).matcher(text)
                            .replaceAll(match -> Matcher.quoteReplacement(colorize("&e" + match.group() + "&f")));
                }
                results.add(text);
            }
        }
        return results;
    }

    default String getPlural(int count, String word) {
        // The plural only appends "s".
        return count == 1 ? word : word + "s";
    }

    default String getOnOff(boolean on) {
        return translateTags(on ? "{on}" : "{off}");
    }

    default String capitalize(String text) {
        return StringUtils.capitalize(text);
    }

    // ==================== //
    //        Parsing       //
    // ==================== //

    @Nullable
    default Integer parseInt(String text) {
        try {
            // Any failure, including a null text, gives null.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    default Boolean parseBoolean(String text) {
        // A null text becomes "" and so falls through to null.
        switch (StringUtils.defaultString(text).toLowerCase()) {
            case "on": case "true": case "yes": case "1":
                return true;
            case "off": case "false": case "no": case "0":
                return false;
            default:
                return null;
        }
    }

    default double parseDouble(String text, double def) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    default float parseFloat(String text, float def) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    @Nullable
    default <E extends Enum<E>> E getEnumValue(Class<E> enumClass, String name) {
        // A null name matches no constant and gives null.
        return Arrays.stream(enumClass.getEnumConstants()).filter(e -> e.name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * The names of the enum's constants, in lower case, that start with the prefix.
     */
    default <E extends Enum<E>> List<String> getEnumNames(Class<E> enumClass, String prefix) {
        return filterListIgnoreCase(Arrays.stream(enumClass.getEnumConstants()).map(e -> e.name().toLowerCase()).collect(Collectors.toList()), prefix);
    }

    default List<String> filterList(Collection<String> list, String prefix) {
        return list.stream().filter(s -> s.startsWith(prefix)).sorted().collect(Collectors.toList());
    }

    default List<String> filterListIgnoreCase(Collection<String> list, String prefix) {
        return list.stream().filter(s -> StringUtils.startsWithIgnoreCase(s, prefix)).sorted().collect(Collectors.toList());
    }

    default <T> T ifNull(T value, T def) {
        return value != null ? value : def;
    }

    @Nullable
    default <T> T getRandomElement(List<T> list) {
        // nextInt needs a positive bound, so an empty list is handled first.
        return list.isEmpty() ? null : list.get(RANDOM.nextInt(list.size()));
    }

    @Nullable
    default <T> T takeRandomElement(List<T> list) {
        // The list must be mutable, because the picked element is removed from it.
        return list.isEmpty() ? null : list.remove(RANDOM.nextInt(list.size()));
    }

    // ==================== //
    //        Server        //
    // ==================== //

    default BukkitTask scheduleTask(Runnable runnable) {
        return plugin().getServer().getScheduler().runTask(plugin(), runnable);
    }

    default BukkitTask scheduleTask(long delay, Runnable runnable) {
        return plugin().getServer().getScheduler().runTaskLater(plugin(), runnable, delay);
    }

    default BukkitTask scheduleTask(long delay, long period, Runnable runnable) {
        return plugin().getServer().getScheduler().runTaskTimer(plugin(), runnable, delay, period);
    }

    default BukkitTask scheduleAsyncTask(Runnable runnable) {
        return plugin().getServer().getScheduler().runTaskAsynchronously(plugin(), runnable);
    }

    default int secondsToTicks(int seconds) {
        return seconds * BitBase.TICKS_PER_SECOND;
    }

    /**
     * Staff are the operators and those with the permission "bitbase.staff".
     */
    default boolean isStaff(CommandSender sender) {
        return sender != null && (sender.isOp() || sender.hasPermission("bitbase.staff"));
    }

    default boolean isPluginEnabled(String name) {
        return plugin().getServer().getPluginManager().isPluginEnabled(name);
    }

    default PlayerManager getPlayerManager() {
        return BitBase.inst().playerManager;
    }

    default void clearPermissionCache() {
        plugin().getServer().getPluginManager().callEvent(new CacheClearEvent());
    }

    default void clearPermissionCache(UUID uuid) {
        plugin().getServer().getPluginManager().callEvent(new CacheClearEvent(uuid));
    }

    /**
     * Checks the permission of an online player.
     */
    default boolean checkPermission(UUID uuid, String permission) {
        Player player = Bukkit.getPlayer(uuid);
        return player != null && player.hasPermission(permission);
    }

    default boolean loadChunk(Location location) {
        World world = location.getWorld();
        if (world == null) {
            return false;
        }
        // The arithmetic shift rounds toward negative infinity, so block -1 falls in chunk -1
        // (division by 16 would give 0).
        int x = location.getBlockX() >> 4;
        int z = location.getBlockZ() >> 4;
        if (!world.isChunkLoaded(x, z)) {
            world.loadChunk(x, z);
        }
        // The result is checked again rather than assumed, so false means the chunk is still not
        // loaded.
        return world.isChunkLoaded(x, z);
    }

    // ==================== //
    //    Time and color    //
    // ==================== //

    default String calendarToString(Calendar calendar) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        return new SimpleDateFormat(DATE_FORMAT).format(calendar.getTime());
    }

    @Nullable
    default Calendar stringToCalendar(String text) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DATE_FORMAT).parse(text));
            return calendar;
        } catch (Exception e) {
            return null;
        }
    }

    default boolean isSameDate(Calendar a, Calendar b) {
        // Only the calendar day is compared, ignoring the time, with each calendar read in its own
        // time zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The RGB color at the ratio (0 to 1) of the way between two RGB colors.
     */
    default int calculateRgbColor(int fromColor, int toColor, double ratio) {
        int color = 0;
        // Shifts 0, 8 and 16 pick the blue, green and red channels. From 0x000000 to 0xFFFFFF at
        // 0.5, each channel gives 127.5, which rounds to 128, so the result is 0x808080.
        for (int shift = 0; shift <= 16; shift += 8) {
            int from = (fromColor >> shift) & 0xFF;
            int to = (toColor >> shift) & 0xFF;
            // The mask confines each channel to 8 bits so it cannot spill into its neighbor.
            color |= ((int) Math.round(from + (to - from) * ratio) & 0xFF) << shift;
        }
        return color;
    }

    /**
     * The RGB color halfway to white.
     */
    default int brightenColor(int color) {
        // For example, 0xFF0000 becomes 0xFF8080.
        return calculateRgbColor(color, 0xFFFFFF, 0.5);
    }

    // ==================== //
    // Files and reflection //
    // ==================== //

    /**
     * The entries of the plugin's jar (or classes folder) whose names match the regular expression.
     */
    @Nullable
    default List<String> getResources(String regex) {
        // A match predicate must match the whole entry name, not just part of it.
        Predicate<String> predicate = Pattern.compile(regex).asMatchPredicate();
        try {
            URL location = plugin().getClass().getProtectionDomain().getCodeSource().getLocation();
            Path path = Paths.get(location.toURI());
            // When the code runs from a classes folder, paths are made relative and use '/' so
            // they look like jar entry names.
            if (Files.isDirectory(path)) {
                try (Stream<Path> files = Files.walk(path)) {
                    return files.filter(Files::isRegularFile)
                            .map(file -> path.relativize(file).toString().replace(File.separatorChar, '/'))
                            .filter(predicate).sorted().collect(Collectors.toList());
                }
            }
            try (ZipFile zipFile = new ZipFile(path.toFile())) {
                return zipFile.stream().map(ZipEntry::getName).filter(predicate).sorted().collect(Collectors.toList());
            }
        } catch (Exception e) {
            // Any failure gives null, not an empty list, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Applies the function to each file with the extension in the folder and its sub-folders.
     * @return the sum of the function's results
     */
    default int processFilesRecursively(File folder, String extension, Function<File, Integer> function) {
        File[] files = folder.listFiles();
        // listFiles gives null for something that is not a readable folder, which counts as 0.
        if (files == null) {
            return 0;
        }
        int count = 0;
        // Sorting makes the files be processed in a stable order.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                count += processFilesRecursively(file, extension, function);
            } else if (file.getName().endsWith(extension)) {
                // A null result from the function counts as 0.
                count += ifNull(function.apply(file), 0);
            }
        }
        return count;
    }

    /**
     * Finds an accessible field of this object's class (or its superclasses) by name and type.
     */
    @Nullable
    default Field getField(String name, Class<?> type) {
        // The search climbs the superclasses, and a same-named field of the wrong type is passed
        // over.
        for (Class<?> clazz = getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (type.isAssignableFrom(field.getType())) {
                    // A field that is found but cannot be made accessible ends the search with
                    // null.
                    return setFieldAccessible(field) ? field : null;
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /**
     * The stored fields of this object: neither static, transient nor final.
     */
    default List<Field> getStorageFields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> clazz = getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Arrays.stream(clazz.getDeclaredFields())
                    .filter(field -> (field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT | Modifier.FINAL)) == 0)
                    .forEach(fields::add);
        }
        return fields;
    }

    default boolean setFieldAccessible(Field field) {
        // canAccess needs null for a static field and the instance otherwise.
        return field.canAccess(Modifier.isStatic(field.getModifiers()) ? null : this) || field.trySetAccessible();
    }

    /**
     * A string from a JSON element: a random one from an array, or the element's own.
     */
    @Nullable
    default String getRandomString(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            List<JsonElement> elements = new ArrayList<>();
            element.getAsJsonArray().forEach(elements::add);
            // Nested arrays are resolved recursively, and an empty array gives null.
            return getRandomString(getRandomElement(elements));
        }
        // Primitives come back unquoted; objects come back as their JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    default void addJsonArray(JsonObject json, String key, Collection<String> values) {
        addJsonArray(json, key, values, Function.identity());
    }

    /**
     * Adds the values, each turned into a string, as a JSON array; an empty collection adds nothing.
     */
    default <T> void addJsonArray(JsonObject json, String key, Collection<T> values, Function<T, String> toString) {
        // For a null or empty collection the key is left absent rather than set to an empty array.
        if (values == null || values.isEmpty()) {
            return;
        }
        JsonArray array = new JsonArray();
        values.forEach(value -> array.add(toString.apply(value)));
        json.add(key, array);
    }

    default <K, V> void addJsonArray(JsonObject json, String key, Map<K, V> values, Function<Map.Entry<K, V>, String> toString) {
        addJsonArray(json, key, values != null ? values.entrySet() : Collections.emptySet(), toString);
    }

    default <K, V> void addJsonArray(JsonObject json, String key, Multimap<K, V> values, Function<Map.Entry<K, V>, String> toString) {
        addJsonArray(json, key, values != null ? values.entries() : Collections.emptySet(), toString);
    }

    /**
     * The YAML key of a field: "plugins_fake" is "plugins.fake", "configVersion" is "config-version".
     */
    default String nameToFileKey(String name) {
        // Underscores are replaced before the case split. "plugins_fakeList" becomes
        // "plugins.fake-list".
        return name.replace('_', '.').replaceAll("([a-z0-9])([A-Z])", "$1-$2").toLowerCase();
    }

    /**
     * The field name of a YAML key: "plugins.fake" is "plugins_fake", "config-version" is "configVersion".
     */
    default String fileKeyToName(String key) {
        // This is the inverse of nameToFileKey for names made of lowercase words:
        // "plugins.fake-list" becomes "plugins_fakeList".
        return Pattern.compile("-([a-z0-9])").matcher(key.replace('.', '_')).replaceAll(match -> match.group(1).toUpperCase());
    }
}
