/*
 * Lifecycle order for plugins without a main config: languages initialise before beforeStart, only
 * the control file loads, and afterStop runs before the control file is terminated.
 */
package dev.zenmenix.bitbase.base;

public abstract class BaseNoConfigPlugin<P extends BaseNoConfigPlugin<P>> extends BasePlugin<P> {

    @Override
    public final void onEnable() {

        super.onEnable();

        this.languageManager.initialize();

        this.beforeStart();
        this.controlFile.load();

        this.addDefaultTags();

        this.start();

        this.afterStart();
    }

    @Override
    public final void onDisable() {

        super.onDisable();

        this.beforeStop();

        this.stop();

        this.afterStop();
        this.controlFile.terminate();
    }
}
