package text;

/** Appends the pieces of a request header to a builder. */
public final class StringBuilderUtil {

    private StringBuilderUtil() {
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c) {
        sb.append(a).append(b).append(c);
    }
}
