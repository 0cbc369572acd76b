/*
 * Groups EncoderEntry lists into named buckets: keys keeps bucket names in first-use order, and
 * entriesByKey maps each name to its list. getOrCreateBucket registers a name and returns its list
 * for callers to add entries to. findMatching walks the buckets in key order. Both methods lock on
 * the registry.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class EncoderRegistry {
    public final ArrayList keys = new ArrayList();
    public final HashMap entriesByKey = new HashMap();

    public final synchronized List<EncoderEntry<?, ?>> getOrCreateBucket(String key) {
        List<EncoderEntry<?, ?>> bucket;
        // The contains check keeps each key in the list once, so a repeated request leaves the key
        // order unchanged.
        if (!this.keys.contains(key)) {
            this.keys.add(key);
        }
        bucket = (List) this.entriesByKey.get(key);
        // The bucket is created on first request; later calls return that same list.
        if (bucket == null) {
            bucket = new ArrayList();
            this.entriesByKey.put(key, bucket);
        }
        return bucket;
    }

    /**
     * Collects the distinct output types of entries whose input type accepts dataClass and whose
     * output type is assignable to resourceClass. Results follow key order, then entry order. The list is empty
     * when nothing matches.
     */
    public final synchronized ArrayList findMatching(Class<?> dataClass, Class<?> resourceClass) {
        ArrayList outputTypes;
        outputTypes = new ArrayList();
        Iterator it = this.keys.iterator();
        while (it.hasNext()) {
            List<EncoderEntry<?, ?>> list = (List) this.entriesByKey.get((String) it.next());
            // A key with no bucket is skipped.
            if (list != null) {
                boolean isNew;
                for (EncoderEntry encoderEntry : list) {
                    // For example, an entry from InputStream to Bitmap matches a dataClass of
                    // FileInputStream and a resourceClass of Object. Bitmap is then added once,
                    // even if later buckets also produce it.
                    boolean handles = encoderEntry.inputType.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(encoderEntry.outputType);
                    if (handles) {
                        isNew = !outputTypes.contains(encoderEntry.outputType);
                    } else {
                        isNew = false;
                    }
                    if (isNew) {
                        outputTypes.add(encoderEntry.outputType);
                    }
                }
            }
        }
        return outputTypes;
    }

    /**
     * Binds a decoder to the input class it accepts and the output class it produces.
     */
    public static final class EncoderEntry<T, R> {
        public final Class<T> inputType;
        public final ResourceDecoder<T, R> decoder;
        public final Class<R> outputType;

        public EncoderEntry(Class<T> inputType, Class<R> outputType, ResourceDecoder<T, R> decoder) {
            this.inputType = inputType;
            this.outputType = outputType;
            this.decoder = decoder;
        }
    }
}
