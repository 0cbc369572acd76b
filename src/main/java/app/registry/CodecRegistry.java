package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Caches load plans keyed by the combination of three classes.
 */
public final class CodecRegistry {
    public static final LoadPath<?, ?, ?> EMPTY;
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache;
    public final AtomicReference<MultiClassKey> reusableKey;

    // Placeholder plan stored when no real load plan is given for a class combination
    static {
        DecodePath decodeStage = new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null);
        EMPTY = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(decodeStage), null);
    }

    public CodecRegistry() {
        this.cache = new ArrayMap<>();
        this.reusableKey = new AtomicReference<>();
    }

    /**
     * A null plan is stored as EMPTY, so any key in the cache maps to a non-null plan. Writes lock
     * on the cache itself.
     */
    public final void put(Class<?> cls, Class<?> cls2, Class<?> cls3, LoadPath<?, ?, ?> loadPlan) {
        synchronized (this.cache) {
            this.cache.put(new MultiClassKey(cls, cls2, cls3), loadPlan == null ? EMPTY : loadPlan);
        }
    }
}
