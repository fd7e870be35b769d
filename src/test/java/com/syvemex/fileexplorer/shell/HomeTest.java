/*
 * Opens home with a card registered through TestStorage and ShadowStatFs, checks both storage
 * texts, then clicks every tile, storage row, drawer entry and the home link, reading the activity
 * each starts. A second test sets up primary storage only and expects the insert-card prompt.
 * Drawer moves need settle because no animation frames run.
 */
package com.syvemex.fileexplorer.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.TestStorage;
import com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity.SettingActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.DisplayActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ExternalActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.InternalActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ThemActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

@Config(shadows = TestStorage.class)
public class HomeTest extends ShellTestBase {
    /**
     * Order matters: tile i must start DisplayActivity with extra "index" equal to i, so
     * reordering this array changes what each click is checked against.
     */
    static final int[] TILES = {R.id.linear_images, R.id.linear_audio, R.id.linear_video,
            R.id.linear_apps, R.id.linear_zip, R.id.linear_document, R.id.linear_recent};

    @Test
    public void homeShowsStorageAndOpensScreens() {
        // With Robolectric's 4096-byte blocks, 1000 blocks is 4,096,000 bytes, shown as 4.10 MB,
        // and 250 available blocks is 1,024,000 bytes, shown as 1.02 MB; the 500 free blocks do
        // not appear.
        ShadowStatFs.registerStats(TestStorage.withCard(), 1000, 500, 250);
        FirstActivity home = open(FirstActivity.class);
        // The phone text is checked only for its shape: two labelled sizes on separate lines.
        assertTrue(((TextView) home.findViewById(R.id.txtPhone)).getText().toString().matches(" TOTAL .+ /\n FREE .+"));
        assertEquals(" TOTAL 4.10 MB/ FREE 1.02 MB", ((TextView) home.findViewById(R.id.txtSD)).getText().toString());

        for (int i = 0; i < TILES.length; i++) {
            home.findViewById(TILES[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(DisplayActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("index", -1));
        }
        home.findViewById(R.id.linear_phone).performClick();
        assertEquals(InternalActivity.class.getName(), started(home));
        home.findViewById(R.id.linear_sd).performClick();
        assertEquals(ExternalActivity.class.getName(), started(home));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The toolbar image opens the drawer; isDrawerOpen reports the final state only after
        // settle.
        home.findViewById(R.id.img_toolbar).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Choosing settings both starts SettingActivity and closes the drawer, whose slide again
        // needs settling.
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingActivity.class.getName(), started(home));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        nav.getMenu().performIdentifierAction(R.id.nav_theme, 0);
        assertEquals(ThemActivity.class.getName(), started(home));
        home.findViewById(R.id.linear_internal).performClick();
        assertEquals(InternalActivity.class.getName(), started(home));
        home.findViewById(R.id.linear_external).performClick();
        assertEquals(ExternalActivity.class.getName(), started(home));
        // Going home starts a new FirstActivity and finishes this one.
        home.findViewById(R.id.linear_home).performClick();
        assertEquals(FirstActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }

    /** Runs the drawer's slide to its end (Robolectric draws no animation frames). */
    static void settle(DrawerLayout drawer) {
        // The long idle passes the slide's duration, computeScroll applies the end position, and
        // the short idle runs what that step posted.
        idle(1000);
        drawer.computeScroll();
        idle(10);
    }

    @Test
    public void homeWithoutCardAsksForIt() {
        // With no card set up, the card line shows a prompt instead of sizes.
        TestStorage.primary();
        FirstActivity home = open(FirstActivity.class);
        assertEquals("Please Insert SD card", ((TextView) home.findViewById(R.id.txtSD)).getText().toString());
    }
}
