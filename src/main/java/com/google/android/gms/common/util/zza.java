/*
 * Implements a Set on top of an ArrayMap in which each element is stored as both key and value.
 * Membership, removal, size and iteration all come straight from the map's keys. The mutating
 * methods check the map first so they can report whether the set changed, as the Set contract
 * requires.
 */
package com.google.android.gms.common.util;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

import androidx.collection.ArrayMap;

/**
 * Set backed by an array map whose keys are the elements.
 */
@Deprecated
public final class zza<E> extends AbstractSet<E> {
    public final ArrayMap<E, E> zzaJC;

    public zza() {
        this.zzaJC = new ArrayMap<>();
    }

    public zza(int capacity) {
        this.zzaJC = new ArrayMap<>(capacity);
    }

    @Override
    public final boolean add(E e) {
        if (zzaJC.containsKey(e)) {
            return false;
        }
        zzaJC.put(e, e);
        return true;
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        if (collection instanceof zza) {
            zza arraySet = (zza) collection;
            int size = size();
            // When both sides are this set type, the whole backing map is copied in one call
            // instead of one add per element. Comparing the size before and after tells whether
            // anything new arrived.
            this.zzaJC.putAll((androidx.collection.SimpleArrayMap<E, E>) arraySet.zzaJC);
            return size() > size;
        }
        return super.addAll(collection);
    }

    @Override
    public final void clear() {
        zzaJC.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return zzaJC.containsKey(obj);
    }

    @Override
    public final Iterator<E> iterator() {
        return zzaJC.keySet().iterator();
    }

    @Override
    public final boolean remove(Object obj) {
        if (!zzaJC.containsKey(obj)) {
            return false;
        }
        zzaJC.remove(obj);
        return true;
    }

    @Override
    public final int size() {
        return zzaJC.size();
    }
}
