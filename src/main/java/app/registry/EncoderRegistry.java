package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class EncoderRegistry {
    public final ArrayList keys = new ArrayList();
    public final HashMap entriesByKey = new HashMap();

    /**
     * Returns the live list for this key and creates it on first use, so callers add entries
     * straight into it. keys keeps the order in which keys first appeared.
     */
    public final synchronized List<EncoderEntry<?, ?>> getOrCreateBucket(String str) {
        List<EncoderEntry<?, ?>> arrayList;
        if (!this.keys.contains(str)) {
            this.keys.add(str);
        }
        arrayList = (List) this.entriesByKey.get(str);
        if (arrayList == null) {
            arrayList = new ArrayList();
            this.entriesByKey.put(str, arrayList);
        }
        return arrayList;
    }

    /**
     * Collects the distinct output types of entries whose input type accepts cls and whose output
     * type is assignable to cls2. Results follow key order, then entry order. The list is empty
     * when nothing matches.
     */
    public final synchronized ArrayList findMatching(Class<?> cls, Class<?> cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        Iterator it = this.keys.iterator();
        while (it.hasNext()) {
            List<EncoderEntry<?, ?>> list = (List) this.entriesByKey.get((String) it.next());
            if (list != null) {
                boolean z;
                for (EncoderEntry encoderEntry : list) {
                    Class cls3 = encoderEntry.inputType;
                    boolean z2 = cls3.isAssignableFrom(cls) && cls2.isAssignableFrom(encoderEntry.outputType);
                    if (z2) {
                        z = !arrayList.contains(encoderEntry.outputType);
                    } else {
                        z = false;
                    }
                    if (z) {
                        arrayList.add(encoderEntry.outputType);
                    }
                }
            }
        }
        return arrayList;
    }

    public static final class EncoderEntry<T, R> {
        public final Class<T> inputType;
        public final ResourceDecoder<T, R> encoder;
        public final Class<R> outputType;

        public EncoderEntry(Class<T> cls, Class<R> cls2, ResourceDecoder<T, R> decoder) {
            this.inputType = cls;
            this.outputType = cls2;
            this.encoder = decoder;
        }
    }
}
