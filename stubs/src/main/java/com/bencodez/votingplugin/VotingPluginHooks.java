// Stand-in for VotingPlugin's API entry point (VotingPluginHooks), written for BitBase's build and tests; not the real plug-in.
package com.bencodez.votingplugin;

import com.bencodez.votingplugin.user.UserManager;

public class VotingPluginHooks {
    static volatile VotingPluginHooks instance;
    private final UserManager userManager = new UserManager();

    /** Null while VotingPlugin is not enabled. */
    public static VotingPluginHooks getInstance() { return instance; }

    public UserManager getUserManager() { return userManager; }
}
