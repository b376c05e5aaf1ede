// Stand-in for VotingPlugin's TopVoter periods, written for BitBase's build and tests; not the real plug-in.
package com.bencodez.votingplugin.topvoter;

public enum TopVoter { AllTime, Monthly, Weekly, Daily }
