package app.registry;

import app.util.SpinnerHelper;

import collection.CompactMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import keys.ClassTripleKey;

import loading.DecodeStage;
import loading.LoadPlan;

/**
 * Caches load plans keyed by the combination of three classes.
 */
public final class CodecRegistry {
    public static final LoadPlan<?, ?, ?> EMPTY;
    public final CompactMap<ClassTripleKey, LoadPlan<?, ?, ?>> cache;
    public final AtomicReference<ClassTripleKey> reusableKey;

    // Placeholder plan stored when no real load plan is given for a class combination
    static {
        DecodeStage decodeStage = new DecodeStage(Object.class, Object.class, Object.class, Collections.emptyList(), new SpinnerHelper(), null);
        EMPTY = new LoadPlan(Object.class, Object.class, Object.class, Collections.singletonList(decodeStage), null);
    }

    public CodecRegistry() {
        this.cache = new CompactMap<>();
        this.reusableKey = new AtomicReference<>();
    }

    /**
     * A null plan is stored as EMPTY, so any key in the cache maps to a non-null plan. Writes lock
     * on the cache itself.
     */
    public final void put(Class<?> cls, Class<?> cls2, Class<?> cls3, LoadPlan<?, ?, ?> loadPlan) {
        synchronized (this.cache) {
            this.cache.put(new ClassTripleKey(cls, cls2, cls3), loadPlan == null ? EMPTY : loadPlan);
        }
    }
}
