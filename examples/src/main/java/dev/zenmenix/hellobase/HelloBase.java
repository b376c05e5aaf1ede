package dev.zenmenix.hellobase;

import dev.zenmenix.bitbase.BitBase;
import dev.zenmenix.bitbase.PlayerFirstTimeJoinEvent;
import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.BaseNoConfigPlugin;

import org.bukkit.event.EventHandler;

/**
 * A plug-in powered by BitBase: it logs through BitBase, greets new players with a message that uses BitBase's
 * tags, and offers the placeholder %hello_name%.
 */
public final class HelloBase extends BaseNoConfigPlugin<HelloBase> {

    @Override
    protected void start() {
        info("Powered by &zBitBase&r, {} {} running.", BitBase.getUsageCount(), getPlural(BitBase.getUsageCount(), "plug-in"));

        placeholderManager.register("hello", (player, params) -> "Hello, " + (player != null ? player.getName() : params) + "!");

        new BaseListener<HelloBase>(this) {
            @EventHandler
            public void onFirstJoin(PlayerFirstTimeJoinEvent event) {
                msg(event.getPlayer(), "{topic}Welcome to the server, &b{}&f!", event.getPlayer().getName());
            }
        }.register();
    }
}
