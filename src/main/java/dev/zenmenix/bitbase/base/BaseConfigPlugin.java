/*
 * Fixes enable and disable order for plugins with a main YAML config. Enable runs base Gson setup,
 * beforeStart, control file then main config load, language setup with en_us selected, default
 * tags, start and afterStart. Disable runs stop, then config auto-save and control file
 * termination.
 */
package dev.zenmenix.bitbase.base;

import dev.zenmenix.bitbase.base.file.adapter.yaml.BaseConfig;

public abstract class BaseConfigPlugin<C extends BaseConfig<P>, P extends BaseConfigPlugin<C, P>> extends BasePlugin<P> {

    public abstract C getConfigFile();

    public boolean isMainConfig(BaseConfig<?> configFile) {
        // Compares by identity, so a separate but equal config object does not count as the main
        // one.
        return (configFile == this.getConfigFile());
    }

    @Override
    public final void onEnable() {

        super.onEnable();

        this.beforeStart();
        this.controlFile.load();
        this.getConfigFile().load();

        this.languageManager.initialize();
        this.languageManager.selectLanguage("en_us");

        this.addDefaultTags();

        this.start();

        this.afterStart();
    }

    @Override
    public final void onDisable() {

        super.onDisable();

        this.beforeStop();

        this.stop();

        this.getConfigFile().autoSave();
        this.controlFile.terminate();

        this.afterStop();
    }
}
