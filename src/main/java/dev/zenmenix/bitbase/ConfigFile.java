/*
 * YAML-backed main configuration holding default player attribute values and the plugin-list
 * settings. After each read, afterRead repairs missing fields, adds missing attribute defaults and
 * an example fake plugin, and flags the file for saving whenever it changed something.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.file.YamlConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.bukkit.attribute.Attribute;

@Getter
@ToString
public final class ConfigFile extends YamlConfig<BitBase> {
    ConfigFile(BitBase plugin) {
        super(plugin);
    }

    public String configVersion = "";

    public LinkedHashMap<Attribute, Double> defaultAttributes = new LinkedHashMap<>();
    public boolean plugins_includeFakePlugins = true;
    public Map<String, FakePluginData> plugins_fake = new LinkedHashMap<>();

    /**
     * Names here are matched exactly, case included, against installed plugin names.
     */
    public List<String> plugins_hidden = List.of("CoreProtect", "Spartan", "Multiverse-Core");

    @Override
    protected boolean afterRead() {
        // Each repair below also calls setPendingSave, so the corrected values get written back to
        // the file.
        if (defaultAttributes == null) {
            defaultAttributes = new LinkedHashMap<>();
            setPendingSave(true);
        }

        //noinspection deprecation
        Map<Attribute, Double> attributeMap = Map.of(
                Attribute.GENERIC_MAX_HEALTH, 20D,
                Attribute.GENERIC_KNOCKBACK_RESISTANCE, 0D,
                Attribute.GENERIC_MOVEMENT_SPEED, 0.10000000149011612D,
                Attribute.GENERIC_ATTACK_DAMAGE, 1D,
                Attribute.GENERIC_ATTACK_SPEED, 4D,

                Attribute.GENERIC_ARMOR, 0D,
                Attribute.GENERIC_ARMOR_TOUGHNESS, 0D,

                Attribute.GENERIC_LUCK, 0D
        );

        // putIfAbsent returns null only when the attribute had no value, so entries already in the
        // file are never overwritten and only additions trigger a save.
        attributeMap.forEach((attribute, value) -> {
            if (defaultAttributes.putIfAbsent(attribute, value) == null) {
                setPendingSave(true);
            }
        });

        if (plugins_fake == null) {
            plugins_fake = new LinkedHashMap<>();
            setPendingSave(true);
        }

        // An empty map gets one example entry, with fake listing switched off so the example is
        // not shown. On later reads the map is no longer empty and the stored flag is kept.
        if (plugins_fake.isEmpty()) {
            plugins_includeFakePlugins = false;

            FakePluginData fakePluginData = new FakePluginData();

            fakePluginData.setName("NameExample");
            fakePluginData.setVersion("1.0");
            fakePluginData.setDescription("Just an example");
            fakePluginData.setAuthor("LordVoldemort");
            fakePluginData.setBitPlugin(false);
            fakePluginData.setEnabled(true);

            plugins_fake.put(fakePluginData.name, fakePluginData);
            setPendingSave(true);
        } else {
            // Map keys win over any stored name field, so renaming a key renames the plugin.
            plugins_fake.forEach((name, fakePluginData) -> fakePluginData.setName(name));
        }

        if (plugins_hidden == null) {
            plugins_hidden = new ArrayList<>();
            setPendingSave(true);
        }

        return true;
    }


    @Setter
    @Getter
    public static class FakePluginData {
        private String name;
        /**
         * Reads the static instance when constructed, so FakePluginData can only be created once
         * BitBase.inst() is non-null.
         */
        private String version = BitBase.inst().getDescription().getVersion();
        private String description;
        private String author = "PluginMaker";
        private boolean bitPlugin = false;
        private boolean enabled = true;
    }
}
