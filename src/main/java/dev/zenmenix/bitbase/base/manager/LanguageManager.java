/*
 * Loads translation dictionaries from YAML language files in the plugin's data folder. initialize
 * must run first. loadDictionaryKeys reads the bundled en_us.yml to collect the required keys, or
 * switches to internal mode if it cannot. updateAvailableLanguages then installs the bundled files
 * when the folder is empty and checks each file against the required keys. It records every valid
 * code-to-name pair. selectLanguage or load then replaces the active dictionary with the defaults
 * plus the file's entries, and translate falls back to the key itself.
 */
package dev.zenmenix.bitbase.base.manager;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.file.LanguageFile;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;

public class LanguageManager<P extends BasePlugin<P>> extends BaseObject<P> {
	public static final String LANGUAGE_FOLDER = "language";
	public static final String DICTIONARY_SECTION = "dictionary";
	public static final String DEFAULT_LANGUAGE = "en_us";
	// Maps language codes to language names.
	private final Map<String, String> availableLanguages = new HashMap<>();
	/**
	 * Required keys taken from the bundled default; a language file lacking any of them is
	 * rejected.
	 */
	private final Set<String> dictionaryKeys = new HashSet<>();
	private final Map<String, String> dictionary = new HashMap<>();
	/**
	 * Set when the bundled default is missing, unreadable or has no dictionary section; loading
	 * from files is then refused.
	 */
	private boolean internalDictionary = false;

	public LanguageManager(P plugin) {
		super(plugin);
	}

	public void initialize() {
		// Load the dictionary keys from the default language.
		loadDictionaryKeys();

		// Pull Available Languages.
		updateAvailableLanguages();
	}

	private void loadDictionaryKeys() {
		dictionaryKeys.clear();
		final String fileName = DEFAULT_LANGUAGE + ".yml";
		final String relativeFileName = LANGUAGE_FOLDER + "/" + fileName;
		try (InputStream stream = plugin.getResource(relativeFileName)) {
			// Assertions are usually disabled, so a null stream instead fails in the reader, is
			// caught below, and leads to internal mode.
			assert stream != null;
			YamlConfiguration defaultLanguageFile = YamlConfiguration.loadConfiguration(new InputStreamReader(stream));
			if (defaultLanguageFile.isConfigurationSection(DICTIONARY_SECTION)) {
				ConfigurationSection section = defaultLanguageFile.getConfigurationSection(DICTIONARY_SECTION);
				assert section != null;
				// Deep keys such as "a.b" are included; only string or list leaves count, so
				// section nodes are skipped.
				section.getKeys(true).stream().filter(key -> section.isString(key) || section.isList(key)).forEach(dictionaryKeys::add);
				internalDictionary = false;
				return;
			}
		} catch (Exception ignored) {}
		// The method failed. We will run in internal dictionary mode.
		internalDictionary = true;
	}

	/**
	 * These defaults are put first on every load, so a language file's entries override them.
	 */
	void addDefaultTranslations() {
		addTranslation("message-help", "{}\n \n{}");
		addTranslation("message-help-no-usage", "&7 (&ono valid usage&7)");
		addTranslation("message-player-required", "&cThis must be done in game.");
		addTranslation("message-player-denied", "&cThis can not be done in game.");
		addTranslation("message-no-perms", "&cYou can not do this.");
		addTranslation("message-invalid-syntax", "&cInvalid Syntax. &7For help, do &b/{} help");
		addTranslation("message-usage", "&b /{} {}");
		addTranslation("list-prefix", "&f");
		addTranslation("list-separator", "&7, &f");
		addTranslation("list-suffix", "");
		addTranslation("line-list-prefix", "&7- &f");
		addTranslation("line-list-separator", "\n&7- &f");
		addTranslation("line-list-suffix", "");
	}

	public boolean selectLanguage(@NotNull String code) {
		if (internalDictionary) return false;
		// Lowercased to match codes built from lowercased file names, e.g. "EN_US" becomes
		// "en_us".
		code = code.toLowerCase();
		if (!availableLanguages.containsKey(code)) return false;
		File file = new File(plugin.getDataFolder(), LANGUAGE_FOLDER + "/" + code + ".yml");
		if (!file.exists()) return false;
		return load(file);
	}

	public boolean load(File file) {
		if (internalDictionary) return false;
		LanguageFile<P> languageFile = new LanguageFile<>(plugin, file.getName());
		if (languageFile.load()) {
			dictionary.clear();
			addDefaultTranslations();
			// Put before putAll, so a "language-name" entry in the file's own dictionary would
			// win.
			dictionary.put("language-name", languageFile.getLanguageName());
			dictionary.putAll(languageFile.getDictionary());
			return true;
		}
		return false;
	}

	public void updateAvailableLanguages() {
		availableLanguages.clear();
		// After a refresh no file language is active until selectLanguage or load runs; in
		// internal mode only the defaults are present.
		dictionary.clear();
		if (internalDictionary) {
			debug("No language resources available. Using the internal dictionary.");
			addDefaultTranslations();
			return;
		}
		File folder = new File(plugin.getDataFolder(), LANGUAGE_FOLDER);
		boolean exists = folder.exists();
		if (exists && !folder.isDirectory()) {
			warn("Folder " + LANGUAGE_FOLDER + " is actually a file. Can not load languages.");
			return;
		}
		// listFiles returns null on an I/O error; a null or empty listing triggers installation of
		// the bundled files.
		File[] files = exists ? folder.listFiles((pathname) -> pathname.isFile() && pathname.getName().endsWith(".yml")) : null;
		if (!exists || files == null || files.length == 0) {
			warn("Installing predefined language files.");
			try {
				List<String> resources = getResources("^" + LANGUAGE_FOLDER + "/.*\\.yml$");
				if (resources != null) {
					debug("&z{}&r language files found in the resources.", resources.size());
					// With replace set to false, saveResource leaves an existing file in place.
					resources.forEach(resource -> plugin.saveResource(resource, false));
				} else {
					debug("No language files found in the resources!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		// Listed again so that files installed just above are picked up.
		files = folder.listFiles((pathname) -> pathname.isFile() && pathname.getName().endsWith(".yml"));
		if (files == null || files.length == 0) {
			warn("Failed to copy/load language files.");
			return;
		}
		Arrays.stream(files).forEach(file -> {
			LanguageFile<P> languageFile = new LanguageFile<>(plugin, file.getName());
			if (languageFile.load()) {
				// The code comes from the file name, e.g. "EN_US.yml" becomes "en_us".
				String languageCode = file.getName().toLowerCase().replace(".yml", "");
				String languageName = languageFile.getLanguageName();
				String key = getMissingKey(languageFile);
				if (key != null) {
					warn("Invalid language file '&f{}&r': missing setting '&f{}&r'", file.getName(), key);
				} else if (availableLanguages.containsValue(languageName)) {
					warn("Ignoring file '{}': duplicate language name '{}'", file.getName(), languageName);
				} else {
					availableLanguages.put(languageCode, languageName);
				}
			}
		});
	}

	private String getMissingKey(LanguageFile<P> languageFile) {
		final Set<String> fileKeys = languageFile.getDictionary().keySet();
		// Returns a missing required key, or null if all are present; because dictionaryKeys is a
		// HashSet, which key gets reported is arbitrary.
		return dictionaryKeys.stream().filter(languageKey -> !fileKeys.contains(languageKey)).findFirst().orElse(null);
	}

	public Set<String> getKeys() {
		return Collections.unmodifiableSet(dictionary.keySet());
	}

	public boolean hasTranslation(String key) {
		return dictionary.containsKey(key);
	}

	public void addTranslation(String key, String translation) {
		dictionary.put(key, translation);
	}

	@Override
	public String translate(String key) {
		// An unknown key returns the key itself, still passed through translateTags.
		return translateTags(dictionary.getOrDefault(key, key));
	}

	@Override
	public String translate(String key, String def) {
		return translateTags(dictionary.getOrDefault(key, def));
	}

	public Map<String, String> getAvailableLanguages() {
		// The live map is returned, so changes made by callers alter the recorded languages.
		return availableLanguages;
	}
}
