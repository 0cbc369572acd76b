package codec;

/**
 * Writes a decoded resource of type T (the shrunk copy of Glide's ResourceEncoder); the registry
 * only stores it.
 */
public interface ResultEncoder<T> {
}
