package x2;

/**
 * Stands in for datatransport's Uploader of a later version (its fields are private there); only
 * its client-metrics store is read.
 */
public class Uploader {

    public y2.ClientHealthMetricsStore clientHealthMetricsStore;
}
