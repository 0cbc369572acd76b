package aavax.xml.stream;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import utils.AppUtils;

/**
 * Small shared steps of the screens: alerts with a title from resources, reply splitting, text
 * checks and request building.
 */
public final class DialogUtils {

    /** Shows message in an alert on dialogContext, titled with the string titleRes. */
    public static void showMessage(Context context, int titleRes, String message, Context dialogContext) {
        AppUtils.showAlert(message, context.getResources().getString(titleRes), dialogContext);
    }

    /** Splits a server reply by the separator held in the string separatorRes. */
    public static String[] splitResponse(Context context, int separatorRes, String reply) {
        return reply.split(context.getResources().getString(separatorRes));
    }

    public static void setTextRes(Context context, int textRes, TextView view) {
        view.setText(context.getResources().getString(textRes));
    }

    public static int textLength(TextView view) {
        return view.getText().toString().length();
    }

    /** Whether the view's tag (the chosen item's code on the spinners) equals value. */
    public static boolean tagEquals(View view, String value) {
        return view.getTag().toString().equals(value);
    }

    public static void appendParts(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    /** Appends a and b, then shows the whole builder in view. */
    public static void appendAndSetText(StringBuilder builder, String a, String b, TextView view) {
        builder.append(a).append(b);
        view.setText(builder.toString());
    }

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attach);
    }

    public static String joinFields(String a, String separator, String b) {
        return a + separator + b;
    }
}
