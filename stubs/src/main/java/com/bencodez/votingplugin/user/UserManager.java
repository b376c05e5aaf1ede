// Stand-in for VotingPlugin's UserManager, written for BitBase's build and tests; not the real plug-in.
package com.bencodez.votingplugin.user;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserManager {
    private final Map<String, VotingPluginUser> users = new ConcurrentHashMap<>();

    /** The user of that name (ignoring case), created with no votes when first asked for. */
    public VotingPluginUser getVotingPluginUser(String playerName) {
        return users.computeIfAbsent(playerName.toLowerCase(), n -> new VotingPluginUser(playerName));
    }
}
