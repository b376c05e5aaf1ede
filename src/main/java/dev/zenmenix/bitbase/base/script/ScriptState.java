/*
 * Lists the lifecycle states of a script; Script checks each state's flags before editing, running
 * or stopping.
 */
package dev.zenmenix.bitbase.base.script;

public enum ScriptState {

    /**
     * Only STOPPED allows both editing and running.
     */
    NEW(true, false, false),
    EDITED(true, false, false),
    INVALID(true, false, false),
    STOPPED(true, true, false),
    RUNNING(false, true, true),
    PAUSED(false, true, true);

    public final boolean canChange;
    public final boolean canRun;
    public final boolean started;

    ScriptState(boolean canChange, boolean canRun, boolean started) {
        this.canChange = canChange;
        this.canRun = canRun;
        this.started = started;
    }
}
