package matrix;

/**
 * A two-dimensional matrix of bits (as zxing's BitMatrix); get(x, y) is true for a set (dark)
 * module.
 */
public class BitMatrix {

    public final int width;
    public final int height;
    private final boolean[] bits;

    public BitMatrix(int width, int height) {
        this.width = width;
        this.height = height;
        this.bits = new boolean[width * height];
    }

    public boolean get(int x, int y) {
        return bits[y * width + x];
    }

    public void set(int x, int y) {
        bits[y * width + x] = true;
    }
}
