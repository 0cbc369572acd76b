/*
 * Immutable pair of a tag and a display label; the three-argument constructor ignores its int.
 */
package app.callbacks;

public final class TaggedText {

    public final String tag;

    public final String label;

    public TaggedText(String tag, String label) {

        this.tag = tag;
        this.label = label;
    }

    public TaggedText(String tag, String label, int ignored) {

        this.tag = tag;
        this.label = label;
    }
}
