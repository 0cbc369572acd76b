package layout.constraint;

/**
 * A widget that works on other widgets (the shrunk copy of constraintlayout's helper): mWidgets
 * holds them, mWidgetsCount is their count.
 */
public class HelperWidget extends ConstraintWidget {

    public ConstraintWidget[] mWidgets = new ConstraintWidget[4];
    public int mWidgetsCount;
}
