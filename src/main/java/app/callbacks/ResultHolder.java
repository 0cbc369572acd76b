package app.callbacks;

import android.content.Context;

/**
 * Receives field 4 of an OK/HOLD reply read by JsonOperationResultListener, then refreshes its
 * view; context is the screen that sent the request.
 */
public abstract class ResultHolder {
    public Context context;

    public ResultHolder(Context context) {
        this.context = context;
    }

    /** Applies the result; notify tells whether the user is told about it. */
    public abstract void applyResult(String value, boolean notify);

    public abstract void refresh();
}
