package app.callbacks;

import android.content.Context;

/**
 * Receives the fields of a JSON reply read by JsonStatusHandler, JsonBalanceHandler and
 * JsonResponseHandler; requestTag is the screen that sent the request (session expiry and
 * redirects go there).
 */
public abstract class ResultOwner {
    public Context requestTag;

    public ResultOwner(Context requestTag) {
        this.requestTag = requestTag;
    }

    /** Field 1 of an OK/HOLD reply under its kind ("1" status, "3" balance). */
    public abstract void onResult(String kind, String value, String extra);

    /** Fields 2, 3 and 4 of an OK/HOLD reply. */
    public abstract void onSuccess(String first, String second, String third);

    public static void handleResult(ResultOwner owner, String kind, String value, String extra) {
        owner.onResult(kind, value, extra);
    }

    public static void handleSuccess(ResultOwner owner, String first, String second, String third) {
        owner.onSuccess(first, second, third);
    }
}
