package z2;

/**
 * The shrinker's name for a synchronization guard (datatransport); only its critical-section
 * callback is named by the code.
 */
public interface b_2 {

    /** A body run under the guard; its result is handed back to the caller. */
    interface a_2 {
        Object a();
    }
}
