// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers in the contact picker.
package us.zoom.proguard;

import android.util.LruCache;

/** A small in-memory cache holding at most maxSize entries, least recently used out first. */
public class ZmMemoryCache<K, V> {
    private final LruCache<K, V> cache;

    public ZmMemoryCache(int maxSize) { cache = new LruCache<>(maxSize); }
    public V get(K key) { return cache.get(key); }
    public void put(K key, V value) { cache.put(key, value); }
    public void clear() { cache.evictAll(); }
}
