package clientbase;

/**
 * The shrunk name of the GMS client settings passed to a client builder; only passed along.
 */
public class ClientConfig {
}
