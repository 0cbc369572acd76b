package layout.constraint;

import solver.SolverVariable;

/**
 * One side of a widget (the shrunk copy of constraintlayout's anchor): b is the owner, d the
 * anchor it is connected to, e the margin, g its solver variable.
 */
public class ConstraintAnchor {

    public final ConstraintWidget b;
    public ConstraintAnchor d;
    public int e;
    public SolverVariable g;

    public ConstraintAnchor(ConstraintWidget owner) {
        this.b = owner;
    }

    /** True when the owner is connected on this side and on the opposite side too. */
    public boolean e() {
        ConstraintAnchor opposite = b.opposite(this);
        return d != null && opposite != null && opposite.d != null;
    }
}
