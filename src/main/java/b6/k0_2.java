package b6;

import y3.TaskCompletionSource;

/**
 * The shrinker's name for the messaging service connection; only its bind request is named.
 */
public class k0_2 {

    /** A pending bind request, finished through its completion source. */
    public static class a_2 {

        public final TaskCompletionSource b = new TaskCompletionSource();
    }
}
