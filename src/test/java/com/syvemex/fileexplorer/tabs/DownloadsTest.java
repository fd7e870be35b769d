/*
 * Checks the downloads list, which scans the Download folder and its subfolders for a set of file
 * kinds. The first test lists, opens, shares and deletes through the row menu and through a
 * selection, each step using the rows left by the one before. The second test switches storage to
 * its primary mode and checks that both delete paths still remove the file.
 */
package com.syvemex.fileexplorer.tabs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.TestStorage;

import org.junit.Test;

import java.io.File;

import unnamed.DownloadsFragment;

public class DownloadsTest extends TabsTestBase {
    /** The listed kinds under Download; open; row menu share, delete; selection share / delete. */
    @Test
    public void downloadsTab() throws Exception {
        File a = file("Download/a.jpg", 1);
        // b.mp3 lies in a subfolder of Download, so the scan must descend into folders.
        File b = file("Download/sub/b.mp3", 2);
        File c = file("Download/c.pdf", 3);
        // d.zip is inside Download but of an unlisted kind, and e.pdf is of a listed kind but
        // outside Download; neither may appear.
        file("Download/d.zip", 4);
        file("e.pdf", 5);
        DownloadsFragment tab = openTab(R.id.linear_recent, DownloadsFragment.class);
        assertEquals(asList("a.jpg", "b.mp3", "c.pdf"), texts(tab.recyclerView, R.id.down_tx));
        row(tab.recyclerView, 2, R.id.cardview_down).performClick();
        assertEquals("c.pdf", started().getData().getLastPathSegment());

        rowMenu(row(tab.recyclerView, 1, R.id.more_down), R.id.share);
        Intent share = chosen();
        assertEquals("audio/*", share.getType());
        assertEquals(asList("b.mp3"), streams(share));
        rowMenu(row(tab.recyclerView, 0, R.id.more_down), R.id.delete);
        confirm();
        assertFalse(a.exists());
        assertEquals(asList("b.mp3", "c.pdf"), texts(tab.recyclerView, R.id.down_tx));

        // With a.jpg deleted, rows 0 and 1 are b.mp3 and c.pdf; the selection delete then takes
        // only row 0, b.mp3.
        assertEquals(asList("b.mp3", "c.pdf"), selectAndShare(tab.recyclerView, R.id.cardview_down, () -> tab.actionMode, R.id.d_share));
        selectAndDelete(tab.recyclerView, R.id.cardview_down, () -> tab.actionMode, R.id.d_delete);
        assertFalse(b.exists());
        assertTrue(c.exists());
        assertEquals(asList("c.pdf"), texts(tab.recyclerView, R.id.down_tx));
    }

    /** With no card, a file off the fixed primary prefix is deleted from the selection and the row menu. */
    @Test
    public void deletesWithoutCard() throws Exception {
        // Called after setUpTabs's withCard, so this test runs in the primary storage mode
        // instead.
        TestStorage.primary();
        File a = file("Download/a.txt", 1);
        File b = file("Download/b.txt", 2);
        DownloadsFragment tab = openTab(R.id.linear_recent, DownloadsFragment.class);
        selectAndDelete(tab.recyclerView, R.id.cardview_down, () -> tab.actionMode, R.id.d_delete);
        assertFalse(a.exists());
        // a.txt was removed by the selection delete, so b.txt is now row 0.
        rowMenu(row(tab.recyclerView, 0, R.id.more_down), R.id.delete);
        confirm();
        assertFalse(b.exists());
    }
}
