package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Caches load paths keyed by the combination of three classes.
 */
public final class CodecRegistry {
    public static final LoadPath<?, ?, ?> EMPTY;
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache;
    public final AtomicReference<MultiClassKey> reusableKey;

    // Placeholder path stored when no real load path is given for a class combination
    static {
        DecodePath decodePath = new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null);
        EMPTY = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(decodePath), null);
    }

    public CodecRegistry() {
        this.cache = new ArrayMap<>();
        this.reusableKey = new AtomicReference<>();
    }

    /**
     * A null path is stored as EMPTY, so any key in the cache maps to a non-null path. Writes lock
     * on the cache itself.
     */
    public final void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath<?, ?, ?> loadPath) {
        synchronized (this.cache) {
            this.cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), loadPath == null ? EMPTY : loadPath);
        }
    }
}
