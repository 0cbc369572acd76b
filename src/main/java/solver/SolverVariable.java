package solver;

/**
 * A variable of the constraint solver (the shrunk copy of constraintlayout's solver); d is its
 * strength.
 */
public class SolverVariable {

    public final String name;
    public int d;

    public SolverVariable(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
