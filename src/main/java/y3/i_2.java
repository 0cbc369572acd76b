package y3;

/**
 * The shrinker's name for an asynchronous task (gms tasks); i() gives its result.
 */
public abstract class i_2 {

    public abstract Object i();
}
