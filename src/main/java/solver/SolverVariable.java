package solver;

/**
 * A variable of the constraint solver (the shrunk copy of constraintlayout's solver) with its
 * strength.
 */
public class SolverVariable {

    public final String name;
    public int strength;

    public SolverVariable(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
