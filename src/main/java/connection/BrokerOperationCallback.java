package connection;

/**
 * The shrunk name of the GMS callback for a broker operation; only passed along.
 */
public interface BrokerOperationCallback {
}
