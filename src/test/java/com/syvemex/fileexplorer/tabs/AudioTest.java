/*
 * Drives the audio tab end to end through the shared helpers of TabsTestBase. Three songs are
 * registered with the fake media provider, the tab is opened from its home tile, and each action
 * is checked by the intent the screen starts or by the files left on disk. The steps run in one
 * fixed order on one list, so each later row position refers to the rows left after the earlier
 * deletes.
 */
package com.syvemex.fileexplorer.tabs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.syvemex.fileexplorer.R;

import org.junit.Test;

import java.io.File;

import unnamed.MusicFragment;

public class AudioTest extends TabsTestBase {
    /** The songs; a tap opens one; selection share / delete; row menu details, share, delete. */
    @Test
    public void audioTab() throws Exception {
        File one = media("audio", "Music/one.mp3", 1);
        File two = media("audio", "Music/two.mp3", 2);
        File three = media("audio", "Ringtones/three.mp3", 3);
        MusicFragment tab = openTab(R.id.linear_audio, MusicFragment.class);
        assertEquals(View.VISIBLE, tab.listView.getVisibility());
        // Rows show the song name without its extension, and Ringtones/three.mp3 is listed as well
        // as the Music files.
        assertEquals(asList("one", "two", "three"), texts(tab.listView, R.id.textViewSongName));
        tap(tab.listView, 1);
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("two.mp3", open.getData().getLastPathSegment());

        // The first long press starts the selection and the second adds row 2, so rows 0 and 2
        // (one.mp3 and three.mp3) are shared together as a list of streams.
        longPress(tab.listView, 0);
        longPress(tab.listView, 2);
        assertMarkInCorner(tab.listView, 2, R.id.frameLayout_audio);
        act(tab.actionMode, R.id.video_s);
        Intent shared = chosen();
        assertEquals("audio/*", shared.getType());
        assertEquals(asList("one.mp3", "three.mp3"), streams(shared));

        // Row 1 is still "two" here because sharing the selection removed nothing.
        rowMenu(row(tab.listView, 1, R.id.img_more_main_audio), R.id.details);
        assertEquals(two.getAbsolutePath(), dialogText(R.id.txtPathDetail_video));
        assertEquals("two", dialogText(R.id.txtNameDetail_video));
        rowMenu(row(tab.listView, 1, R.id.img_more_main_audio), R.id.share);
        Intent share = chosen();
        assertEquals("audio/*", share.getType());
        assertEquals(asList("two.mp3"), streams(share));
        rowMenu(row(tab.listView, 1, R.id.img_more_main_audio), R.id.delete);
        confirm();
        assertFalse(two.exists());
        assertEquals(asList("one", "three"), texts(tab.listView, R.id.textViewSongName));

        // After the row-menu delete, row 0 is "one" and row 1 is "three", so deleting row 0 must
        // leave only three.mp3 on disk.
        longPress(tab.listView, 0);
        act(tab.actionMode, R.id.video_d);
        confirm();
        assertFalse(one.exists());
        assertTrue(three.exists());
        assertEquals(asList("three"), texts(tab.listView, R.id.textViewSongName));
    }
}
