/*
 * Checks browser rules against real files under BrowserTestBase's root. It covers list order, the
 * stored sort order, recursive copy and delete, and which storage volumes ExternalActivity offers.
 */
package com.syvemex.fileexplorer.browsers;

import static org.junit.Assert.*;

import android.content.Context;

import com.syvemex.fileexplorer.TestStorage;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ExternalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.DocumentItemFactory;
import unnamed.FileItem;
import unnamed.SortOrder;
import unnamed.SortPreferences;

import static com.syvemex.fileexplorer.browsers.PhoneBrowserTest.read;

public class BrowserRulesTest extends BrowserTestBase {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sortOrdersAndTheStoredOrderOfListings() throws Exception {
        File dir = new File(root, "sort");
        // Sizes of 2, 1 and 3 bytes and times of 3000, 1000 and 2000 seconds give a different
        // order for each comparator.
        make(dir, "b.txt", "12").setLastModified(3000_000);
        make(dir, "A.txt", "1").setLastModified(1000_000);
        make(dir, "c.txt", "123").setLastModified(2000_000);
        new File(dir, "Folder").mkdirs();
        List<FileItem> items = new ArrayList<>();
        for (File file : dir.listFiles()) items.add(DocumentItemFactory.create(file));

        Collections.sort(items, SortOrder.NAME.comparator());
        // Case is ignored, so "A.txt" comes before "b.txt", and "Folder" comes after "c.txt".
        assertEquals(Arrays.asList("A.txt", "b.txt", "c.txt", "Folder"), names(items));
        Collections.sort(items, SortOrder.SIZE.comparator());
        assertEquals(Arrays.asList("c.txt", "b.txt", "A.txt", "Folder"), names(items));
        // The item keeps the date it was built with, so the folder's time is set before its entry
        // is rebuilt. After the size sort, index 3 is the folder.
        new File(dir, "Folder").setLastModified(500_000);
        items.set(3, DocumentItemFactory.create(new File(dir, "Folder")));
        Collections.sort(items, SortOrder.DATE.comparator());
        // Newest first: 3000, 2000, 1000, then the folder at 500.
        assertEquals(Arrays.asList("b.txt", "c.txt", "A.txt", "Folder"), names(items));

        DocumentItemFactory factory = new DocumentItemFactory();
        // With no stored order the listing comes back by name. After SIZE is stored, the same call
        // sorts largest first, and a path that doesn't exist lists nothing.
        assertEquals(Arrays.asList("A.txt", "b.txt", "c.txt", "Folder"), names(factory.listFiles(dir.getPath(), context)));
        SortPreferences.getInstance(context).setSortOrder(context, SortOrder.SIZE);
        assertEquals(Arrays.asList("c.txt", "b.txt", "A.txt", "Folder"), names(factory.listFiles(dir.getPath(), context)));
        assertTrue(factory.listFiles(new File(dir, "missing").getPath(), context).isEmpty());
    }

    @Test
    public void copyAndDeleteOfNestedFolders() throws Exception {
        File a = new File(root, "A");
        make(new File(a, "B/C"), "deep.txt", "deep");
        make(a, "top.txt", "top");
        File dest = new File(root, "dest");
        dest.mkdirs();
        DocumentItemFactory factory = new DocumentItemFactory();

        assertTrue(factory.copy(context, a.getPath(), dest.getPath()));
        assertEquals("deep", read(new File(dest, "A/B/C/deep.txt")));
        assertEquals("top", read(new File(dest, "A/top.txt")));
        assertTrue(factory.copy(context, new File(a, "top.txt").getPath(), new File(dest, "A/B").getPath()));
        assertEquals("top", read(new File(dest, "A/B/top.txt")));
        // The 4 bytes of deep.txt plus 3 bytes for each of the two top.txt copies, in A and in
        // A/B, give 10.
        assertEquals(10, DocumentItemFactory.sizeOf(new File(dest, "A")));
        // Copying a folder into itself makes one nested copy, a/A, and does not recurse into the
        // copy being made, so a/A/A never appears.
        assertTrue(factory.copy(context, a.getPath(), a.getPath()));
        assertEquals("deep", read(new File(a, "A/B/C/deep.txt")));
        assertFalse(new File(a, "A/A").exists());

        assertTrue(DocumentItemFactory.deleteFile(new File(dest, "A").getPath()));
        assertFalse(new File(dest, "A").exists());
        // Deleting dest/A leaves its parent in place.
        assertTrue(dest.exists());
        ShadowMediaScannerConnection.reset();
        assertTrue(DocumentItemFactory.delete(context, a));
        assertFalse(a.exists());
        // The deleted folder's path is passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(a.getAbsolutePath()));
    }

    @Test
    public void storageVolumesKeepOnlyRemovableCardsWithAVolumeId() {
        File card = TestStorage.withCard();
        assertEquals(Arrays.asList(card.getPath()), volumes());

        // Making the card non-removable drops it from the list. TestStorage copies the flag on
        // each lookup, so the change applies at once.
        ShadowEnvironment.setExternalStorageRemovable(card, false);
        assertEquals(Collections.emptyList(), volumes());

        // Assigning card directly swaps in a removable dir named "sdcard1", which must be left
        // out, just as primary storage alone is below.
        TestStorage.card = ShadowEnvironment.addExternalDir("sdcard1");
        ShadowEnvironment.setExternalStorageRemovable(TestStorage.card, true);
        assertEquals(Collections.emptyList(), volumes());

        TestStorage.primary();
        assertEquals(Collections.emptyList(), volumes());
    }

    static List<String> volumes() {
        // getStorageVolumes runs on an activity that has been built but not created.
        return Arrays.asList(Robolectric.buildActivity(ExternalActivity.class).get().getStorageVolumes());
    }
}
