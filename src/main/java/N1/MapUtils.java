/*
 * Builds an insertion-ordered map from an array of pairs.
 */
package N1;

import M1.KeyValuePair;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /**
     * A map of the pairs, keeping their order; a later pair with the same key wins.
     */
    public static Map mapOf(KeyValuePair[] pairs) {
        // For example, (a,1),(b,2),(a,3) gives {a=3, b=2}: putting a key again keeps its first
        // position, and an empty array gives an empty map.
        Map map = new LinkedHashMap(pairs.length);
        for (KeyValuePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
