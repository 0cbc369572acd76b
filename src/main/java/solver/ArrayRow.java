package solver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One linear row of the solver: the sum of coefficient * variable equals constant.
 */
public class ArrayRow {

    public final Map<SolverVariable, Float> terms = new LinkedHashMap<>();
    public float constant;

    private void add(SolverVariable variable, float coefficient) {
        Float old = terms.get(variable);
        terms.put(variable, (old == null ? 0f : old) + coefficient);
    }

    /** a >= b + margin, as a - b - slack = margin. */
    public ArrayRow createRowGreaterThan(SolverVariable a, SolverVariable b, SolverVariable slack, int margin) {
        add(a, 1f);
        add(b, -1f);
        add(slack, -1f);
        constant = margin;
        return this;
    }

    /** a <= b + margin, as a - b + slack = margin. */
    public ArrayRow createRowLowerThan(SolverVariable a, SolverVariable b, SolverVariable slack, int margin) {
        add(a, 1f);
        add(b, -1f);
        add(slack, 1f);
        constant = margin;
        return this;
    }

    /** a = b + margin, as a - b = margin. */
    ArrayRow equality(SolverVariable a, SolverVariable b, int margin) {
        add(a, 1f);
        add(b, -1f);
        constant = margin;
        return this;
    }
}
