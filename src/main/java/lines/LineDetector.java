package lines;

import core.DetectionException;
import matrix.BitMatrix;

/**
 * Starts a search from the centre of an image (as zxing's WhiteRectangleDetector); an image too
 * small for the initial 10-module square around its centre is refused.
 */
public class LineDetector {

    private static final int INIT_SIZE = 10;

    public final BitMatrix image;

    public LineDetector(BitMatrix image) throws DetectionException {
        this.image = image;
        int half = INIT_SIZE / 2;
        int x = image.width / 2;
        int y = image.height / 2;
        if (y - half < 0 || x - half < 0 || y + half >= image.height || x + half >= image.width) {
            throw new DetectionException("image too small");
        }
    }
}
