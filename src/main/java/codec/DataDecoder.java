package codec;

/**
 * Decodes data of type T into a resource of type R (the shrunk copy of Glide's ResourceDecoder);
 * the registry only stores it.
 */
public interface DataDecoder<T, R> {
}
