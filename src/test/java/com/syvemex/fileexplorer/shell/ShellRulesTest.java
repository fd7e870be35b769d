/*
 * Pins down FlagStore's typed reads with defaults, its flag helpers and clear, and its sharing of
 * storage with PrefsHelper. Also checks that ThemeManager's stored theme changes only a screen's
 * colours, not whether it has an action bar.
 */
package com.syvemex.fileexplorer.shell;

import static org.junit.Assert.*;

import android.content.Context;

import com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity.SettingActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ThemActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.FlagStore;
import unnamed.PrefsHelper;
import unnamed.ThemeManager;

public class ShellRulesTest extends ShellTestBase {

    @Test
    public void flagStoreTypesAndDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored, get returns the caller's default, null or empty alike.
        assertNull(FlagStore.get(context, String.class, "PASSWORD", null));
        assertEquals("", FlagStore.get(context, String.class, "PASSWORD", ""));
        assertFalse(FlagStore.get(context, Boolean.class, "new", false));
        assertFalse(FlagStore.contains(context, FlagStore.LOCK_ENABLED));
        // An absent LOCK_ENABLED reads as the given default, here true, while contains stays
        // false.
        assertTrue(FlagStore.getBoolean(context, FlagStore.LOCK_ENABLED, true));
        assertFalse(FlagStore.isFlagSet(context, FlagStore.flag));

        FlagStore.put(context, "PASSWORD", "0042");
        FlagStore.put(context, "new", true);
        FlagStore.setFlag(context, FlagStore.flag, true);
        // Written through PrefsHelper, read through FlagStore, and FlagStore's key is found by
        // PrefsHelper.hasKey, so both use the same preferences.
        PrefsHelper.putBoolean(FlagStore.LOCK_ENABLED, true);
        assertEquals("0042", FlagStore.get(context, String.class, "PASSWORD", null));
        assertTrue(FlagStore.get(context, Boolean.class, "new", false));
        assertTrue(FlagStore.isFlagSet(context, FlagStore.flag));
        assertTrue(FlagStore.getBoolean(context, FlagStore.LOCK_ENABLED, false));
        assertTrue(PrefsHelper.hasKey("PASSWORD"));

        // clear removes plain keys and flags alike.
        FlagStore.clear(context);
        assertFalse(FlagStore.contains(context, "PASSWORD"));
        assertFalse(FlagStore.isFlagSet(context, FlagStore.flag));
    }

    @Test
    public void storedThemeOnlyRecolours() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(isDark(open(SettingActivity.class)));
        // Theme 2 makes screens opened afterwards dark; theme 1 returns them to light.
        ThemeManager.setTheme(context, 2);
        SettingActivity settings = open(SettingActivity.class);
        assertTrue(isDark(settings));
        // Settings keeps its action bar under the dark theme and ThemActivity has none, so the
        // theme swaps colours only.
        assertTrue(settings.getSupportActionBar().isShowing());
        ThemActivity them = open(ThemActivity.class);
        assertTrue(isDark(them));
        assertNull(them.getSupportActionBar());
        ThemeManager.setTheme(context, 1);
        assertFalse(isDark(open(ThemActivity.class)));
    }
}
