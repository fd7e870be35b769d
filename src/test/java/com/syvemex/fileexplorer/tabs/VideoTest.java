/*
 * Checks the video grid: cells are ordered newest first, a tap opens the file, selection and
 * row-menu actions share and delete, and the screen's camera menu item starts video capture. The
 * loader fills the grid asynchronously and reloads after a delete, so the test waits on the cell
 * count after opening and after each delete.
 */
package com.syvemex.fileexplorer.tabs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.MenuItem;

import com.syvemex.fileexplorer.R;

import org.junit.Test;

import java.io.File;

import unnamed.VideoFragment;

public class VideoTest extends TabsTestBase {
    /** Newest first; a tap opens; selection share / delete; row menu details, share, delete; camera. */
    @Test
    public void videoTab() throws Exception {
        // Ages 1, 3 and 2 give the newest-first order b.mp4, c.mkv, a.mp4.
        File a = media("video", "Movies/a.mp4", 1);
        File b = media("video", "DCIM/b.mp4", 3);
        File c = media("video", "Movies/c.mkv", 2);
        VideoFragment tab = openTab(R.id.linear_video, VideoFragment.class);
        waitFor(() -> tab.gridView.getChildCount() == 3);
        // The cell's tvDuration view shows the file name with its extension.
        assertEquals(asList("b.mp4", "c.mkv", "a.mp4"), texts(tab.gridView, R.id.tvDuration));
        tap(tab.gridView, 0);
        assertEquals("b.mp4", started().getData().getLastPathSegment());

        // Selects cells 1 and 2, c.mkv and a.mp4, which are then shared together.
        longPress(tab.gridView, 1);
        longPress(tab.gridView, 2);
        assertMarkInCorner(tab.gridView, 2, R.id.frameLayout_video);
        act(tab.actionMode, R.id.video_s);
        assertEquals(asList("c.mkv", "a.mp4"), streams(chosen()));

        rowMenu(row(tab.gridView, 0, R.id.img_more_main), R.id.details);
        assertEquals("b.mp4", dialogText(R.id.txtNameDetail_video));
        assertEquals(b.getAbsolutePath(), dialogText(R.id.txtPathDetail_video));
        rowMenu(row(tab.gridView, 0, R.id.img_more_main), R.id.share);
        assertEquals(asList("b.mp4"), streams(chosen()));
        rowMenu(row(tab.gridView, 0, R.id.img_more_main), R.id.delete);
        confirm();
        assertFalse(b.exists());
        // The grid reloads after the delete, so the test waits until only two cells remain.
        waitFor(() -> tab.gridView.getChildCount() == 2);

        // With b.mp4 gone, cell 0 is c.mkv, and a.mp4 must survive its delete.
        longPress(tab.gridView, 0);
        act(tab.actionMode, R.id.video_d);
        confirm();
        waitFor(() -> tab.gridView.getChildCount() == 1);
        assertFalse(c.exists());
        assertTrue(a.exists());

        // The camera item lives in the screen's options menu and must be visible while the video
        // tab is shown.
        MenuItem camera = shadowOf(screen).getOptionsMenu().findItem(R.id.vi);
        assertTrue(camera.isVisible());
        shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.vi, 0);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started().getAction());
    }
}
