package collection;

import androidx.collection.ArrayMap;

/**
 * The memory-light map the registry caches in (the shrunk name of androidx ArrayMap).
 */
public class CompactMap<K, V> extends ArrayMap<K, V> {
}
