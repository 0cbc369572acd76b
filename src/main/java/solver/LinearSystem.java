package solver;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The solver's system of rows, as the shrunk Barrier builds it: one variable per anchor object,
 * slack variables, and the rows added to it.
 */
public class LinearSystem {

    public final Map<Object, SolverVariable> variables = new IdentityHashMap<>();
    public final List<ArrayRow> rows = new ArrayList<>();
    /** The strength each equality row was added with, by row. */
    public final Map<ArrayRow, Integer> strengths = new IdentityHashMap<>();
    private int slackCount;

    /** The variable for an anchor object, made on first use. */
    public SolverVariable createObjectVariable(Object anchor) {
        SolverVariable variable = variables.get(anchor);
        if (variable == null) {
            variable = new SolverVariable(String.valueOf(anchor));
            variables.put(anchor, variable);
        }
        return variable;
    }

    public ArrayRow createRow() {
        return new ArrayRow();
    }

    public SolverVariable createSlackVariable() {
        return new SolverVariable("slack" + (++slackCount));
    }

    public void addConstraint(ArrayRow row) {
        rows.add(row);
    }

    /** a = b + margin with the given strength. */
    public ArrayRow addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
        ArrayRow row = createRow().equality(a, b, margin);
        strengths.put(row, strength);
        addConstraint(row);
        return row;
    }
}
