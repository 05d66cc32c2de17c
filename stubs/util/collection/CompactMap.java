// Stand-in for the maker's small-map collection (not served here): a map.
package util.collection;

import java.util.HashMap;

public class CompactMap<K, V> extends HashMap<K, V> {
}
