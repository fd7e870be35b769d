/*
 * Checks that the zip tab finds .zip files at any depth of storage, skips other kinds, lists them
 * in path order and opens the tapped archive with the zip MIME type.
 */
package com.syvemex.fileexplorer.tabs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvemex.fileexplorer.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import unnamed.ZipFragment;

public class ZipTest extends TabsTestBase {
    /** The archives anywhere on storage, by path; a tap opens one. */
    @Test
    public void zipTab() throws Exception {
        // Ages 1, 2 and 3 would give b, a, c in age order, so the expected a, b, c shows the list
        // is sorted by path: "Download/a.zip" comes before "b.zip" because uppercase D sorts
        // before lowercase b.
        file("b.zip", 1);
        file("Download/a.zip", 2);
        file("x/y/c.zip", 3);
        file("x/notes.txt", 4);
        ZipFragment tab = openTab(R.id.linear_zip, ZipFragment.class);
        List<String> names = new ArrayList<>();
        // Each grid cell is itself the TextView holding the archive name.
        for (int i = 0; i < tab.gridView.getChildCount(); i++) names.add(((TextView) tab.gridView.getChildAt(i)).getText().toString());
        assertEquals(asList("a.zip", "b.zip", "c.zip"), names);
        // With archives found, the empty view stays hidden.
        assertEquals(View.GONE, tab.emptyView.getVisibility());
        tap(tab.gridView, 2);
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/zip", open.getType());
        assertEquals("c.zip", open.getData().getLastPathSegment());
    }
}
