/*
 * Supplies a context whose translate methods change nothing: each overload returns the very object
 * it was given.
 */
package dev.zenmenix.bitbase.base.script;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.IBaseContext;

public class ScriptContext<P extends BasePlugin<P>> implements IBaseContext {

    @Override
    public String translate(String text) {
        return text;
    }

    @Override
    public String[] translate(String[] texts) {
        return texts;
    }

    @Override
    public <T extends Iterable<T>> T translate(T texts) {
        return texts;
    }
}
