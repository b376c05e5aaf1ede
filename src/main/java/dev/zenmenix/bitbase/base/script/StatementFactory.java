package dev.zenmenix.bitbase.base.script;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.exception.InvalidStatementAttributeException;
import dev.zenmenix.bitbase.base.exception.InvalidStatementException;
import dev.zenmenix.bitbase.base.exception.InvalidStatementValueException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Factory class to manage statement construction and storing in a script.
 */
public class StatementFactory<P extends BasePlugin<P>> extends BaseObject<P> {

    /**
     * Lower-case keyword mapped to its prototype statement.
     */
    private final Map<String, Statement<P>> statementMap = new HashMap<>();

    public StatementFactory(P plugin, Script<P> script) {
        super(plugin);

        // Register the known statements by their keyword
        statementMap.put("requireblock", new StatementRequireBlock<>(plugin, script));
    }

    /**
     * Lines are parsed by the new script's own factory, so the statements belong to the new script
     * rather than this factory's one. The first unknown line throws. The returned script is NEW
     * and must be validated before it runs.
     */
    public Script<P> createScript(List<String> scriptLines)
        throws InvalidStatementException, InvalidStatementAttributeException, InvalidStatementValueException
    {
        Script<P> script = new Script<>(plugin);
        List<Statement<P>> statements = script.statements;

        for (String scriptLine : scriptLines) {
            Statement<P> statement = script.statementFactory.parseStatement(scriptLine);
            if (statement == null) {
                throw new InvalidStatementException(scriptLine);
            }
            statements.add(statement);
        }

        return script;
    }

    /**
     * Bakes a new statement from the registered one matching the first word of the given line,
     * or null if there is none.
     */
    Statement<P> parseStatement(String scriptLine) {
        // Split the script by spaces, representing individual parts of the line.
        String[] scriptParts = StringUtils.split(scriptLine, ' ');

        // Attempt to retrieve the statement based on the first segment.
        Statement<P> statement = scriptParts.length == 0 ? null : statementMap.get(scriptParts[0].toLowerCase());

        // Baking returns a new instance, so the shared prototype never enters a statement list.
        return statement == null ? null : statement.bake();
    }
}
