/*
 * Registered under the keyword requireblock. Baking creates a new copy that refers to the same
 * script.
 */
package dev.zenmenix.bitbase.base.script;

import dev.zenmenix.bitbase.base.BasePlugin;

class StatementRequireBlock<P extends BasePlugin<P>> extends Statement<P> {

    StatementRequireBlock(P plugin, Script<P> script) {
        super(plugin, script);
    }

    @Override
    StatementRequireBlock<P> bake() {
        return new StatementRequireBlock<>(plugin, script);
    }

    @Override
    boolean run() {
        return false;
    }
}
