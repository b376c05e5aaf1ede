/*
 * Stores the players map, keyed by UUID, in players.json through JsonConfig, and keeps a transient
 * index by lowercase name. After each read the index is rebuilt, and each map key is copied into
 * the player's uniqueId, since that field is not saved.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.file.JsonConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PlayerFile extends JsonConfig<BitBase> {
    Map<UUID, PlayerData> players = new HashMap<>();
    transient Map<String, PlayerData> playerByName = new HashMap<>();

    @Override
    protected boolean afterRead() {
        playerByName.clear();

        if(players.isEmpty())
            info("{}: No players loaded.", file.getName());
        else {
            players.forEach((key,value) -> {
                // When two players share a lowercase name, the one iterated last wins in the
                // index.
                playerByName.put(value.name.toLowerCase(),value);
                value.uniqueId = key;
            });
            if(players.size()==1)
                info("{}: Loaded &f1&7 player data.", file.getName());
            else
                info("{}: Loaded &f{}&7 player data.", file.getName(), players.size());
        }
        return true;
    }

    @Override
    protected boolean beforeWrite() {
        // Writing goes ahead only while the players map exists.
        return this.players != null;
    }

    PlayerFile(BitBase plugin) {
        super(plugin, "players.json");
    }

}
