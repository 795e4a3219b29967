/*
 * Caches compiled regular expressions by their source string in a bounded least-recently-used map,
 * so repeated lookups skip Pattern.compile.
 */
package app.matching;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {
    public LruMap<String, Pattern> cache;

    public PatternCache(int max) {
        cache = new LruMap<>(max);
    }

    /**
     * On a miss the pattern is compiled and stored; an invalid expression throws from
     * Pattern.compile before anything is cached.
     */
    public Pattern getPattern(String hack) {
        Pattern patternNode = cache.get(hack);
        if(patternNode == null) {
            patternNode = Pattern.compile(hack);
            cache.put(hack, patternNode);
        }
        return patternNode;
    }

    public static class LruMap<K,V> {

        public int capacity;
        public LinkedHashMap<K, V> map;

        public LruMap(int capacity) {
            this.capacity = capacity;
            // The true flag selects access order, so each get moves its entry to the end. An
            // initial size of capacity*4/3+1 (134 for 100) lets the map hold capacity entries at
            // load factor 0.75 without rehashing.
            this.map = new LinkedHashMap<K, V>((capacity * 4 / 3) + 1, 0.75f, true) {
                @Override
                public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    // Runs after each put; once the map grows past capacity, the least recently
                    // accessed entry is dropped, so the 101st distinct entry evicts the oldest
                    // when capacity is 100.
                    return size() > LruMap.this.capacity;
                }
            };
        }

        /**
         * Synchronized even for reads, because in access order a get reorders the map.
         */
        public synchronized V get(K key) {
            return map.get(key);
        }

        public synchronized void put(K key,V value) {
            map.put(key, value);
        }
    }
}
