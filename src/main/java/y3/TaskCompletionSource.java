package y3;

/**
 * The shrinker's task-completion source (gms tasks): c() sets the result once, if none is set yet.
 */
public class TaskCompletionSource {

    private boolean complete;
    private Object result;

    public boolean c(Object value) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        return true;
    }
}
