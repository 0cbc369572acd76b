package b6;

/**
 * The shrinker's name for the messaging service binder; only its static int is read.
 */
public class j0_2 {

    public static int b;
}
