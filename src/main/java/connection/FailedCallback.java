package connection;

/**
 * The shrunk name of the GMS connection-failed listener; only passed along.
 */
public interface FailedCallback {
}
