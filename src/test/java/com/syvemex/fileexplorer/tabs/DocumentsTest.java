/*
 * Checks the documents grid, whose files are written straight to storage without a media provider
 * entry, so the tab must find them by walking the folders and filtering by extension. The first
 * test covers listing, opening, the row menu and selection share and delete in one sequence, where
 * later positions depend on earlier deletes. The second test switches the storage shadow to its
 * primary mode and checks both delete paths.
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

import unnamed.DocumentFragment;

public class DocumentsTest extends TabsTestBase {
    /** .txt .pdf .doc only; open; row menu details, share, delete; selection share / delete. */
    @Test
    public void documentsTab() throws Exception {
        File a = file("Documents/a.txt", 1);
        File b = file("b.pdf", 2);
        // c.doc sits two folders down, so it is found only if the scan descends into nested
        // folders.
        File c = file("x/y/c.doc", 3);
        // The .jpg is written but must not be listed, which proves the extension filter.
        file("d.jpg", 4);
        DocumentFragment tab = openTab(R.id.linear_document, DocumentFragment.class);
        assertEquals(asList("a.txt", "b.pdf", "c.doc"), texts(tab.gridView, R.id.doc_tv));
        row(tab.gridView, 1, R.id.cardview).performClick();
        assertEquals("b.pdf", started().getData().getLastPathSegment());

        rowMenu(row(tab.gridView, 0, R.id.more_document), R.id.details);
        assertEquals(a.getAbsolutePath(), dialogText(R.id.txtPathDetail_video));
        rowMenu(row(tab.gridView, 2, R.id.more_document), R.id.share);
        Intent share = chosen();
        assertEquals("application/msword", share.getType());
        assertEquals(asList("c.doc"), streams(share));
        rowMenu(row(tab.gridView, 0, R.id.more_document), R.id.delete);
        confirm();
        assertFalse(a.exists());
        assertEquals(asList("b.pdf", "c.doc"), texts(tab.gridView, R.id.doc_tv));

        // After a.txt is gone, rows 0 and 1 are b.pdf and c.doc; selectAndShare returns both
        // stream names, and selectAndDelete then removes only row 0, b.pdf.
        assertEquals(asList("b.pdf", "c.doc"), selectAndShare(tab.gridView, R.id.cardview, () -> tab.actionMode, R.id.doc_share));
        selectAndDelete(tab.gridView, R.id.cardview, () -> tab.actionMode, R.id.doc_d);
        assertFalse(b.exists());
        assertTrue(c.exists());
        assertEquals(asList("c.doc"), texts(tab.gridView, R.id.doc_tv));
    }

    /** With no card, a file off the fixed primary prefix is deleted from the selection and the row menu. */
    @Test
    public void deletesWithoutCard() throws Exception {
        // Runs after setUpTabs has called withCard, so this storage mode replaces the card setup
        // for this test only.
        TestStorage.primary();
        File a = file("a.txt", 1);
        File b = file("b.txt", 2);
        DocumentFragment tab = openTab(R.id.linear_document, DocumentFragment.class);
        selectAndDelete(tab.gridView, R.id.cardview, () -> tab.actionMode, R.id.doc_d);
        assertFalse(a.exists());
        // The selection delete removed a.txt, so b.txt has moved up to row 0 for the row-menu
        // delete.
        rowMenu(row(tab.gridView, 0, R.id.more_document), R.id.delete);
        confirm();
        assertFalse(b.exists());
    }
}
