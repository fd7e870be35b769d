/*
 * Checks the set and map helpers on zzf and the set zza by their results alone: deduplication,
 * which implementation is chosen for a size, key/value pairing, and the return values of add,
 * addAll and remove.
 */
package com.syvemex.fileexplorer.library;

import static org.junit.Assert.*;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.util.zza;
import com.google.android.gms.common.util.zzf;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GmsCollectionsTest {
    @Test
    public void setsAndMapsHoldWhatTheyPromise() {
        // The repeated 1 is dropped from the set.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4, 5)), zzf.zzb(1, 2, 3, 4, 5, 1));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), zzf.zzb("a", "b"));
        // The size decides the type: 256 gives zza and 257 gives HashSet; a map of 3 gives
        // ArrayMap and one of 300 gives HashMap.
        assertTrue(zzf.zzf(256, false) instanceof zza);
        assertTrue(zzf.zzf(257, false) instanceof HashSet);
        assertTrue(zzf.zzg(3, false) instanceof ArrayMap);
        assertTrue(zzf.zzg(300, false) instanceof HashMap);
        // The arguments alternate key, value.
        Map<String, Integer> map = zzf.zza("x", 1, "y", 2);
        assertEquals(Integer.valueOf(2), map.get("y"));
        assertEquals(2, map.size());

        zza<String> set = new zza<>();
        assertTrue(set.add("a"));
        assertFalse(set.add("a"));
        zza<String> other = new zza<>(2);
        other.add("a");
        // addAll returns false when every element is already present, and true once at least one
        // new element goes in.
        assertFalse(set.addAll(other));
        other.add("b");
        assertTrue(set.addAll(other));
        assertTrue(set.remove("a"));
        assertFalse(set.remove("a"));
        assertEquals(Set.of("b"), new HashSet<>(set));
    }
}
