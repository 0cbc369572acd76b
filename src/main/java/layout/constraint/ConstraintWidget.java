package layout.constraint;

import solver.LinearSystem;

/**
 * A laid-out widget (the shrunk copy of constraintlayout's widget): anchors y/A/z/B are left,
 * right, top and bottom, G lists them, J holds the horizontal and vertical dimension behaviour,
 * K is the parent, Y the debug name.
 */
public class ConstraintWidget {

    public final ConstraintAnchor y = new ConstraintAnchor(this);
    public final ConstraintAnchor z = new ConstraintAnchor(this);
    public final ConstraintAnchor A = new ConstraintAnchor(this);
    public final ConstraintAnchor B = new ConstraintAnchor(this);
    public final ConstraintAnchor[] G = {y, A, z, B};
    public final int[] J = new int[2];
    public ConstraintWidget K;
    public String Y;

    /** Whether a barrier may use this widget. */
    public boolean c() {
        return true;
    }

    /** Adds this widget's rows to the system; a plain widget adds none. */
    public void b(LinearSystem system) {
    }

    final ConstraintAnchor opposite(ConstraintAnchor anchor) {
        if (anchor == y) return A;
        if (anchor == A) return y;
        if (anchor == z) return B;
        if (anchor == B) return z;
        return null;
    }
}
