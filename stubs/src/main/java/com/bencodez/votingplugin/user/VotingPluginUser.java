// Stand-in for VotingPlugin's VotingPluginUser (vote totals in memory), written for BitBase's build and tests; not the real plug-in.
package com.bencodez.votingplugin.user;

import com.bencodez.votingplugin.topvoter.TopVoter;

import java.util.EnumMap;
import java.util.Map;

/** Totals per period; periods never roll over here. */
public class VotingPluginUser {
    private final Map<TopVoter, Integer> totals = new EnumMap<>(TopVoter.class);

    VotingPluginUser(String playerName) { }

    public synchronized int getTotal(TopVoter period) { return totals.getOrDefault(period, 0); }

    /** For tests: counts one vote in every period. */
    public synchronized void addVote() {
        for (TopVoter period : TopVoter.values()) totals.merge(period, 1, Integer::sum);
    }
}
