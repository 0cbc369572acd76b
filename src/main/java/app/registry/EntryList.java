package app.registry;

import codec.DataEncoder;

import java.util.ArrayList;

public final class EntryList {
    public final ArrayList entries = new ArrayList();

    /**
     * Pairs a class with the encoder for it; both fields are fixed at construction.
     */
    public static final class TypedEntry<T> {
        public final Class<T> type;
        public final DataEncoder<T> factory;

        public TypedEntry(Class<T> cls, DataEncoder<T> encoder) {
            this.type = cls;
            this.factory = encoder;
        }
    }
}
