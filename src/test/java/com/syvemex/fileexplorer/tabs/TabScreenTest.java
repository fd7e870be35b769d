/*
 * Checks the tab screen's frame rather than any tab's content: the seven strip titles, that the
 * strip selection and the pager page follow each other both ways, the drawer and the activity each
 * of its rows starts, and that a far tab opened from its tile is scrolled into view. The looper is
 * paused under Robolectric, so clicks and animations are advanced by explicit idle and
 * computeScroll calls.
 */
package com.syvemex.fileexplorer.tabs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ExternalActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.InternalActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadsFragment;
import unnamed.MusicFragment;

public class TabScreenTest extends TabsTestBase {
    /** The audio tile opens tab 1 of seven; the strip and the pager follow each other; drawer rows. */
    @Test
    public void tabScreen() {
        openTab(R.id.linear_audio, MusicFragment.class);
        ViewPager pager = screen.findViewById(R.id.pager);
        // The tabs view holds one inner row with a title view per page; strip is that inner row.
        ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        assertEquals(asList("IMAGE", "AUDIO", "VIDEO", "APPS", "ZIP", "DOCUMENT", "DOWNLOAD"), titles);
        // The audio tile opens the second page, index 1.
        assertEquals(1, pager.getCurrentItem());
        assertSelected(strip, 1);
        assertTrue(screen.getSupportActionBar().isShowing());

        // Clicking title 5 must move the pager; idle lets the posted page change run.
        strip.getChildAt(5).performClick();
        idle();
        assertEquals(5, pager.getCurrentItem());
        assertSelected(strip, 5);
        // Going the other way, a page change made directly on the pager must move the strip
        // selection.
        pager.setCurrentItem(2);
        assertSelected(strip, 2);

        screen.findViewById(R.id.img_toolbar).performClick();
        idle();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // Robolectric draws no frames, so the slide is run here
        idle();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // Rows and target activities are paired by index, so each click must start the activity at
        // the same index.
        int[] rows = {R.id.linear_internal, R.id.linear_external, R.id.linear_home};
        Class<?>[] targets = {InternalActivity.class, ExternalActivity.class, FirstActivity.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            assertEquals(targets[i].getName(), started().getComponent().getClassName());
        }
        assertTrue(screen.isFinishing());
    }

    /** Opened at the last tab, the strip shows it, also once its frames have run. */
    @Test
    public void stripShowsAFarTab() {
        idle(); // a device's clock is well past the strip's 250 ms scroll gap: its first scroll is animated
        openTab(R.id.linear_recent, DownloadsFragment.class);
        HorizontalScrollView strip = screen.findViewById(R.id.tabs);
        // Child 6 is DOWNLOAD, the last title, which starts off-screen.
        View tab = ((ViewGroup) strip.getChildAt(0)).getChildAt(6);
        // The animated scroll is stepped several times so that it can reach its end.
        for (int i = 0; i < 5; i++) {
            strip.computeScroll(); // Robolectric draws no frames, so the strip's animation is run here
            idle();
        }
        assertTrue(strip.getScrollX() > 0);
        // The last title must lie entirely within the visible window from scrollX to scrollX plus
        // the strip's width.
        assertTrue(tab.getLeft() >= strip.getScrollX() && tab.getRight() <= strip.getScrollX() + strip.getWidth());
    }

    /**
     * Exactly one title, the one at position, may be selected; every other title must be
     * unselected.
     */
    private static void assertSelected(ViewGroup strip, int position) {
        for (int i = 0; i < strip.getChildCount(); i++) assertEquals(i == position, strip.getChildAt(i).isSelected());
    }
}
