package app.registry;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;

public final class FactoryRegistry {
    public final ArrayList entries;

    public static final class FactoryEntry<T> {
        public final ResourceEncoder<T> encoder;
        public final Class<T> type;

        public FactoryEntry(Class<T> type, ResourceEncoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }

    public FactoryRegistry() {
        this.entries = new ArrayList();
    }

    /**
     * Returns the first encoder whose type is cls or a supertype of it, so registration order
     * decides ties. Returns null when nothing matches.
     */
    public final synchronized <Z> ResourceEncoder<Z> getEncoder(Class<Z> cls) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            FactoryEntry factoryEntry = (FactoryEntry) this.entries.get(i);
            if (factoryEntry.type.isAssignableFrom(cls)) {
                return factoryEntry.encoder;
            }
        }
        return null;
    }
}
