package clientbase;

/**
 * The shrunk name of the GMS service broker a client gets its service from; only passed along.
 */
public interface ServiceBroker {
}
