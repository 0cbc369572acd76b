package androidx.fragment.app;

import android.widget.TextView;

/**
 * The app's small text steps (a project class kept in this package by the shrinker): field checks,
 * request building and row splitting.
 */
public final class TextUtil {

    public static boolean textEquals(TextView view, String value) {
        return view.getText().toString().equals(value);
    }

    /** Appends the view's text and then separator. */
    public static void appendText(TextView view, StringBuilder builder, String separator) {
        builder.append(view.getText().toString()).append(separator);
    }

    public static void appendParts(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    /**
     * Splits one reply row into cells. The tail (a separator and a filler cell) is appended first, so
     * empty cells at the row's end are kept; the filler comes back as one extra cell.
     */
    public static String[] splitRow(String row, String tail, String separator) {
        return (row + tail).split(separator);
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder builderOf(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
