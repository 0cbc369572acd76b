package r2;

/**
 * The shrinker's name for a datatransport transport context; the code only passes it along.
 */
public class s_2 {
}
