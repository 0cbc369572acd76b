package app.util;

/**
 * The shrunk name of Glide's UnitTranscoder, used by app.registry.CodecRegistry: it transcodes a
 * resource into itself. (Not the app's spinner helper, which is helpers.SpinnerHelper.)
 */
public class SpinnerHelper {
}
