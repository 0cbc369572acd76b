package clientbase;

/**
 * The shrunk name of the GMS base client; api.ClientApi names only its remote-service callback.
 */
public abstract class BaseClient {

    /** Called back with the remote service once it is bound. */
    public interface RemoteServiceCallback {
    }
}
