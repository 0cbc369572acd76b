package api;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends Exception {
    public ApiStatusException(Status status) {
        // Joins the status code and message with ": ". A null message becomes empty text.
        super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
    }
}
