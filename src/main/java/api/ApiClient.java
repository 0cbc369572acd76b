package api;

import connection.ConnectedCallback;
import connection.FailedCallback;

/**
 * The shrunk name of the GMS API client; api.ClientApi names only its two listener types.
 */
public abstract class ApiClient {

    public interface ConnectedListener extends ConnectedCallback {
    }

    public interface FailedListener extends FailedCallback {
    }
}
