package core;

/**
 * Thrown when a detector cannot find what it looks for in an image (as zxing's NotFoundException).
 */
public class DetectionException extends Exception {

    public DetectionException(String message) {
        super(message);
    }
}
