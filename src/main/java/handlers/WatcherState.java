package handlers;

/**
 * Shared "a watcher is rewriting the paired field" flags, cleared whenever a form gets new
 * watchers.
 */
public final class WatcherState {
    public static boolean paymentUpdating;
    public static boolean telPayUpdating;

    private WatcherState() {
    }
}
