/*
 * Base for one script line: bake produces a usable instance, and a false result from run ends the
 * owning script's run.
 */
package dev.zenmenix.bitbase.base.script;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;

abstract class Statement<P extends BasePlugin<P>> extends BaseObject<P> {

    public final Script<P> script;

    Statement(P plugin, Script<P> script) {
        super(plugin);
        this.script = script;
    }

    abstract Statement<P> bake();

    abstract boolean run();
}
