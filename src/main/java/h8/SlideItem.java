package h8;

/**
 * One page of the main screen's ad slideshow: an image file from the server, or, offline, a text
 * (the app name).
 */
public class SlideItem {
    public final String text;
    public final String image;

    public SlideItem(String text) {
        this(text, null);
    }

    public SlideItem(String text, String image) {
        this.text = text;
        this.image = image;
    }
}
