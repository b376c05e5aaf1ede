/*
 * Reads a player's all-time vote total from VotingPlugin, looking the user up by name. Unlike the
 * Vault hooks, its constructors are public and it has no null-returning factory.
 */
package dev.zenmenix.bitbase.base.hook;

import com.bencodez.votingplugin.VotingPluginHooks;
import com.bencodez.votingplugin.topvoter.TopVoter;
import com.bencodez.votingplugin.user.VotingPluginUser;

import dev.zenmenix.bitbase.PlayerData;
import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.function.Supplier;

public class BaseVoteHook<P extends BasePlugin<P>> extends BaseHook<P> {
	public BaseVoteHook(P plugin) {
		super(plugin, "VotingPlugin");
	}

	public BaseVoteHook(P plugin, Supplier<BaseListener<P>> listenerSupplier) {
		super(plugin, "VotingPlugin", listenerSupplier);
	}

	public int getVoteCount(PlayerData playerData) {
		try {
			VotingPluginUser user = VotingPluginHooks.getInstance().getUserManager().getVotingPluginUser(playerData.getName());
			if (user != null) {
				return user.getTotal(TopVoter.AllTime);
			} else {
				// Only a missing user is logged; an exception from VotingPlugin is swallowed
				// silently.
				plugin.error("BaseVoteHook<{}>:getVoteCount() Failed to get VotingPluginUser for {}.", plugin.getName(), playerData.getName());
			}
		} catch (Exception ignored) {}
		// Zero is returned for a missing user, for an exception and for a player with no votes
		// alike.
		return 0;
	}
}
