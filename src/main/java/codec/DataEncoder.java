package codec;

/**
 * Writes data of type T (the shrunk copy of Glide's Encoder); the registry only stores it.
 */
public interface DataEncoder<T> {
}
