/*
 * Builds small unmodifiable maps and sets from fixed argument lists. The backing store is chosen
 * by size: up to 256 entries use the array-backed set or ArrayMap, and larger counts use HashSet
 * or HashMap. Each builder fills a mutable store from zzf or zzg and then wraps it read-only, so
 * callers cannot change the result.
 */
package com.google.android.gms.common.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import androidx.collection.ArrayMap;

public final class zzf {

    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2) {
        Map<K, V> map = zzg(2, false);
        map.put(k, v);
        map.put(k2, v2);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map<K, V> map = zzg(6, false);
        map.put(k, v);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }

    public static <T> Set<T> zza(T t, T t2, T t3) {
        Set<T> set = zzf(3, false);
        set.add(t);
        set.add(t2);
        set.add(t3);
        return Collections.unmodifiableSet(set);
    }

    /**
     * The shape depends on the element count. None gives the shared empty set, one gives a
     * singleton, three reuses the three-argument builder, and any other count fills a sized store.
     * Duplicate items collapse, so the result can hold fewer elements than items.length.
     */
    public static <T> Set<T> zzb(T... items) {
        switch (items.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(items[0]);
            case 2:
                Set<T> set = zzf(2, false);
                set.add(items[0]);
                set.add(items[1]);
                return Collections.unmodifiableSet(set);
            case 3:
                return zza(items[0], items[1], items[2]);
            case 4:
                Set<T> set4 = zzf(4, false);
                set4.add(items[0]);
                set4.add(items[1]);
                set4.add(items[2]);
                set4.add(items[3]);
                return Collections.unmodifiableSet(set4);
            default:
                Set<T> setAll = zzf(items.length, false);
                Collections.addAll(setAll, items);
                return Collections.unmodifiableSet(setAll);
        }
    }

    public static <T> Set<T> zzf(int size, boolean unused) {
        // With a load factor of 1.0 and the exact size, a HashSet built for 300 elements holds all
        // 300 without resizing. The boolean argument is never read.
        return size <= 256 ? new zza(size) : new HashSet(size, 1.0f);
    }

    public static <K, V> Map<K, V> zzg(int size, boolean unused) {
        return size <= 256 ? new ArrayMap(size) : new HashMap(size, 1.0f);
    }
}
