package y2;

/**
 * Stands in for the client-metrics store of a later datatransport version than the one served
 * here: loadClientMetrics() loads the metrics, resetClientMetrics() resets them.
 */
public interface ClientHealthMetricsStore {

    Object loadClientMetrics();

    void resetClientMetrics();
}
