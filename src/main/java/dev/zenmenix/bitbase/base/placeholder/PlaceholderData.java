/*
 * Holds one placeholder's identifier, value function and kind label, and turns them into a
 * registered PlaceholderAPI expansion. activate asks the subclass for a bridge through
 * createBridge, registers it and logs the outcome.
 */
package dev.zenmenix.bitbase.base.placeholder;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;

public abstract class PlaceholderData<P extends BasePlugin<P>, F> extends BaseObject<P> {

    public final String identifier;
    public final F function;
    public final String type;

    PlaceholderData(P plugin, String identifier, F function, String type) {
        super(plugin);
        this.identifier = identifier;
        this.function = function;
        this.type = type;
    }

    /**
     * Failure is reported both when register returns false and when building or registering
     * throws. Only a true result logs the active message.
     */
    public void activate() {
        try {
            PlaceholderExpansionBridge<P, ?> expansion = createBridge();
            if (expansion.register()) {
                info("The {} placeholder '&z{}&r' is now active.", type, identifier);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        warn("Failed to activate the {} placeholder '&z{}&r'.", type, identifier);
    }

    public abstract PlaceholderExpansionBridge<P, ?> createBridge() throws Exception;
}
