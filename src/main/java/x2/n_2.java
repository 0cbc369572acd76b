package x2;

/**
 * The shrinker's name for the datatransport uploader; only its client-metrics store is read.
 */
public class n_2 {

    public y2.c_2 i;
}
