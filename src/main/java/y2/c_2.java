package y2;

/**
 * The shrinker's name for the datatransport client-metrics store: h() loads the metrics, d()
 * resets them.
 */
public interface c_2 {

    Object h();

    void d();
}
