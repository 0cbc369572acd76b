package layout.constraint;

import solver.SolverVariable;

/**
 * One side of a widget (the shrunk copy of constraintlayout's anchor): its owner, the anchor it is
 * connected to, its margin and its solver variable.
 */
public class ConstraintAnchor {

    public final ConstraintWidget mOwner;
    public ConstraintAnchor mTarget;
    public int mMargin;
    public SolverVariable mSolverVariable;

    public ConstraintAnchor(ConstraintWidget owner) {
        this.mOwner = owner;
    }

    /** True when the owner is connected on this side and on the opposite side too. */
    public boolean hasCenteredDependents() {
        ConstraintAnchor opposite = mOwner.opposite(this);
        return mTarget != null && opposite != null && opposite.mTarget != null;
    }
}
