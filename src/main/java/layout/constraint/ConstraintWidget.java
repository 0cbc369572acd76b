package layout.constraint;

import solver.LinearSystem;

/**
 * A laid-out widget (the shrunk copy of constraintlayout's widget): its four anchors, listed in
 * mListAnchors, the horizontal and vertical dimension behaviour, its parent and its debug name.
 */
public class ConstraintWidget {

    public final ConstraintAnchor mLeft = new ConstraintAnchor(this);
    public final ConstraintAnchor mTop = new ConstraintAnchor(this);
    public final ConstraintAnchor mRight = new ConstraintAnchor(this);
    public final ConstraintAnchor mBottom = new ConstraintAnchor(this);
    public final ConstraintAnchor[] mListAnchors = {mLeft, mRight, mTop, mBottom};
    public final int[] mListDimensionBehaviors = new int[2];
    public ConstraintWidget mParent;
    public String mDebugName;

    /** Whether a barrier may use this widget. */
    public boolean allowedInBarrier() {
        return true;
    }

    /** Adds this widget's rows to the system; a plain widget adds none. */
    public void addToSolver(LinearSystem system) {
    }

    final ConstraintAnchor opposite(ConstraintAnchor anchor) {
        if (anchor == mLeft) return mRight;
        if (anchor == mRight) return mLeft;
        if (anchor == mTop) return mBottom;
        if (anchor == mBottom) return mTop;
        return null;
    }
}
