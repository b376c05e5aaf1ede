// Stand-in for the VotingPlugin plug-in (its main class), written for BitBase's build and tests; not the real plug-in.
package com.bencodez.votingplugin;

import org.bukkit.plugin.java.JavaPlugin;

/** Vote totals live in memory from enable to disable. */
public class VotingPluginMain extends JavaPlugin {
    @Override
    public void onEnable() { VotingPluginHooks.instance = new VotingPluginHooks(); }

    @Override
    public void onDisable() { VotingPluginHooks.instance = null; }
}
