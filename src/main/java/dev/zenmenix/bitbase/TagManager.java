package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.BaseObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The class to handle tags, a flat key/value system for storing abstract data and used for templates
 * and flag-storage.
 */
public final class TagManager extends BaseObject<BitBase> {

    TagManager(final BitBase plugin) { super(plugin); }

    /**
     * <p>
     *     Sets a value for the key specified, and then marks the tag file for pending save.
     * </p>
     *
     * @param key the key to set the tag to
     * @param value the tag to set
     * @see #remove(String)
     */
    public void set(final String key, final String value) {
        // The file is marked for saving on every call, even when the value is unchanged.
        plugin.tagFile.tags.put(key, value);
        plugin.tagFile.setPendingSave(true);
    }

    /**
     * <p>
     *     If the specified key does not already exist, sets a value for it, and then marks
     *     the tag file for pending save.
     * </p>
     *
     * @param key the key to set the tag to
     * @param value the tag to set
     * @return true  if the tag is set, false  if it is already set
     * @see #remove(String)
     */
    public boolean setIfAbsent(final String key, final String value) {
        // HashMap.putIfAbsent also returns null when the key mapped to null and replaces that
        // value. The file is marked for saving only when something was stored.
        if (plugin.tagFile.tags.putIfAbsent(key, value) == null) {
            plugin.tagFile.setPendingSave(true);
            return true;
        }
        return false;
    }

    /**
     * Determines if the key of the tag is present
     * @param key the key to look for
     * @return true if it is, false if it isn't
     */
    public boolean has(final String key) {
        return plugin.tagFile.tags.containsKey(key);
    }

    /**
     * Obtains the tag with the key or null if none was found.
     * @param key the key to look for
     * @return the tag with the key, or null if none exists
     */
    public String get(final String key) {
        return plugin.tagFile.tags.get(key);
    }

    /**
     * Obtains the key of the specified tag
     * @param tag the tag to look for
     * @return the tag key, or null if none exists
     */
    public String getKeyFromTag(final String tag) {
        // When several keys hold the same value, the first one in the map's iteration order is
        // returned, and that order is unspecified.
        return plugin.tagFile.tags.containsValue(tag)
                ? plugin.tagFile.tags.entrySet()
                    .stream()
                    .filter(entry -> entry.getValue().equals(tag))
                    .findFirst()
                    .map(Map.Entry::getKey)
                    .orElse(null)
                : null;
    }

    /**
     * Obtains the tag with the specified key, defaulting to the specified String
     * @param key the key to get
     * @param def the default to return if the key cannot be found
     * @return  the tag with the specified key, or the default provided
     */
    public String getOrDefault(final String key, final String def) {
        return plugin.tagFile.tags.getOrDefault(key, def);
    }

    /**
     * Removes the specified {@code key} from the tags list and returns the tag that was
     * removed, or else null if the tags list did not contain the key.
     *
     * @param key the tag to remove
     * @return the removed tag, or null if the tags list did not contain that key.
     */
    public String remove(String key) {
        // The file is marked for saving only when a non-null value was actually removed.
        String value = plugin.tagFile.tags.remove(key);
        if (value != null)
            plugin.tagFile.setPendingSave(true);
        return value;
    }

    /**
     * Gets the unmodifiable set of keys (used to collect string variables, that are in the
     * format {@code "{key}"})
     * @return the set of tag keys
     */
    public Set<String> getKeys() { return Collections.unmodifiableSet(plugin.tagFile.tags.keySet()); }

    /**
     * Runs a tag substitute on the text provided, filling in all the {key} to value replacements
     * for tags that exists.
     *
     * @param text the text to run the tags on
     * @return the modified string
     */
    public String replaceTags(String text) {
        // Example: with name=Steve, "Hi {name}" becomes "Hi Steve". With no tags, the text comes
        // back unchanged. Entries apply in map order, so a value containing another "{key}" may or
        // may not be replaced in turn.
        String result = text;
        for (Map.Entry<String, String> entry : plugin.tagFile.tags.entrySet()) {
            // String.replace swaps every literal occurrence and treats braces as plain text, not
            // as a regex.
            result = result.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return result;
    }
}
