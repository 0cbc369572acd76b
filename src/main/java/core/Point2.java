package core;

/**
 * A point of an image (as zxing's ResultPoint); equal coordinates make equal points.
 */
public class Point2 {

    public final float x;
    public final float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Point2)) {
            return false;
        }
        Point2 p = (Point2) other;
        return x == p.x && y == p.y;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
