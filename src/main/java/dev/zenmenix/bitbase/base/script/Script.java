/*
 * Holds an ordered list of parsed statements and runs them in sequence, with a ScriptState value
 * deciding which operations are allowed. Text is parsed by the script's own factory, and
 * statements are added or removed only while the state allows changes. A new script can run only
 * after validate moves it to STOPPED. A run ends at the first statement that returns false.
 */
package dev.zenmenix.bitbase.base.script;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.LinkedList;

public class Script<P extends BasePlugin<P>> extends BaseObject<P> {

    /**
     * Each script has its own factory, so statements baked from it refer to this script.
     */
    final StatementFactory<P> statementFactory = new StatementFactory<>(this.plugin, this);
    final LinkedList<Statement<P>> statements = new LinkedList<>();

    /**
     * executionIndex is the statement now running. nextIndex is preset to the one after it, and
     * the loop continues from whatever nextIndex holds once that statement returns.
     */
    int executionIndex = 0;
    int nextIndex = 0;
    boolean validated = true;
    ScriptState state = ScriptState.NEW;

    public Script(P plugin) {
        super(plugin);
    }

    public boolean run() {
        if (!state.canRun) {
            return false;
        }

        state = ScriptState.RUNNING;
        executionIndex = 0;
        while (executionIndex < statements.size()) {
            nextIndex = executionIndex + 1;
            if (!statements.get(executionIndex).run()) {
                state = ScriptState.STOPPED;
                return false;
            }
            executionIndex = nextIndex;
        }
        state = ScriptState.STOPPED;
        return true;
    }

    public boolean pause() {
        if (state != ScriptState.RUNNING) {
            return false;
        }
        state = ScriptState.PAUSED;
        return true;
    }

    public boolean resume() {
        if (state != ScriptState.PAUSED) {
            return false;
        }
        state = ScriptState.RUNNING;
        return true;
    }

    public boolean stop() {
        // Stopping succeeds only from RUNNING or PAUSED, the two started states.
        if (!state.started) {
            return false;
        }
        state = ScriptState.STOPPED;
        return true;
    }

    public void invalidate() {
        // The script ends in EDITED whether or not stop succeeded, so it cannot run again until
        // validate is called.
        stop();
        state = ScriptState.EDITED;
    }

    public Statement<P> addStatement(String text) {
        if (!state.canChange) {
            return null;
        }

        Statement<P> statement = statementFactory.parseStatement(text);
        if (statement == null) {
            return null;
        }
        statements.add(statement);
        validated = false;
        return statement;
    }

    public Statement<P> addStatement(String text, int index) {
        if (!state.canChange) {
            return null;
        }

        Statement<P> statement = statementFactory.parseStatement(text);
        if (statement == null) {
            return null;
        }
        // An index outside 0 to size makes the LinkedList insert throw instead of returning null.
        statements.add(index, statement);
        validated = false;
        return statement;
    }

    public Statement<P> removeStatement(int index) {
        if (!state.canChange) {
            return null;
        }

        if (index < 0 || index >= statements.size()) {
            return null;
        }

        validated = false;
        return statements.remove(index);
    }

    // Marks the script as stopped and ready to run.
    public void validate() {
        state = ScriptState.STOPPED;
    }

    public ScriptState getState() {
        return state;
    }
}
