package connection;

/**
 * The shrunk name of the GMS connection callbacks; only passed along.
 */
public interface ConnectedCallback {
}
