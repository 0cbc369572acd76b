package layout.constraint;

/**
 * A widget that works on other widgets (the shrunk copy of constraintlayout's helper): e0 holds
 * them, f0 is their count.
 */
public class HelperWidget extends ConstraintWidget {

    public ConstraintWidget[] e0 = new ConstraintWidget[4];
    public int f0;
}
