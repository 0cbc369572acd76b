/*
 * Holds a raw list of TypedEntry pairs, each linking a class to the Encoder for that class.
 */
package app.registry;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;

public final class EntryList {
    public final ArrayList entries = new ArrayList();

    public static final class TypedEntry<T> {
        public final Class<T> type;
        public final Encoder<T> encoder;

        public TypedEntry(Class<T> type, Encoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }
}
