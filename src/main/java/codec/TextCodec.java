package codec;

/**
 * Encodes the digits of a generated stamp (e.g. "ddhhmm") as letters, 0 -> 'A' ... 9 -> 'J', so
 * "070105" becomes "AHABAF". Other characters are kept. The text never holds the "#" separator.
 */
public final class TextCodec {

    private TextCodec() {
    }

    public static String encode(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray())
            sb.append(c >= '0' && c <= '9' ? (char) ('A' + (c - '0')) : c);
        return sb.toString();
    }
}
