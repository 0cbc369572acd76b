package api;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends Exception {
    public ApiStatusException(Status status) {
        // Joins status.j and status.k with ": ". A null k becomes empty text.
        super(status.j + ": " + (status.k == null ? "" : status.k));
    }
}
