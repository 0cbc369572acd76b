package b6;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stands in for firebase-messaging's WithinAppServiceConnection (package-private there); only its
 * bind request is named.
 */
public class WithinAppServiceConnection {

    /** A pending bind request, finished through its completion source. */
    public static class BindRequest {

        public final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
    }
}
