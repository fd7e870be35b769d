/*
 * Covers the start screen: what it stores and requests on first open, and how its start button
 * chooses between home and the lock screen. It also checks the back-to-exit dialog, the rationale
 * shown before the storage request and the more menu's share, rate and developer links.
 */
package com.syvemex.fileexplorer.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.TF_actvity.TF_Activity_start;
import com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity.LockScreenActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;

import unnamed.FlagStore;
import unnamed.PrefKeys;

public class StartScreenTest extends ShellTestBase {

    @Test
    public void startScreenOpensHomeAndBackExits() {
        TF_Activity_start start = open(TF_Activity_start.class);
        // Opening stores the first-run flag and a counter of 0; the -1 default would show if
        // nothing were written.
        assertTrue(prefs().getBoolean(PrefKeys.FIRST_RUN_FLAG, false));
        assertEquals(0, prefs().getInt(PrefKeys.COUNTER, -1));
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // With storage not granted, the screen requests it on create with code 123.
        assertEquals(123, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        start.findViewById(R.id.start_btn).performClick();
        assertEquals(FirstActivity.class.getName(), started(start));

        start.onBackPressed();
        // Yes on the exit dialog starts the home intent and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(start.isFinishing());

        // With both storage permissions granted, a freshly opened screen requests nothing.
        shadowOf(start.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(open(TF_Activity_start.class)).getLastRequestedPermission());
    }

    @Test
    public void permissionRationaleIsShownBeforeTheRequest() {
        // When a rationale should be shown, the screen shows a dialog and requests only after its
        // positive button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        TF_Activity_start start = open(TF_Activity_start.class);
        assertNull(shadowOf(start).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the click run before the request is checked.
        idle(10);
        assertEquals(123, shadowOf(start).getLastRequestedPermission().requestCode);
    }

    @Test
    public void startButtonOpensLockScreenOnlyWithLockAndPin() {
        TF_Activity_start start = open(TF_Activity_start.class);
        // The flag alone is not enough: with no stored PIN the button still goes home.
        FlagStore.putBoolean(start, FlagStore.LOCK_ENABLED, true);
        start.findViewById(R.id.start_btn).performClick();
        assertEquals(FirstActivity.class.getName(), started(start));

        FlagStore.put(start, "PASSWORD", "1234");
        start.findViewById(R.id.start_btn).performClick();
        // Flag and PIN together lead to the lock screen.
        assertEquals(LockScreenActivity.class.getName(), started(start));

        FlagStore.putBoolean(start, FlagStore.LOCK_ENABLED, false);
        // With the flag off, home again even though the PIN is still stored.
        start.findViewById(R.id.start_btn).performClick();
        assertEquals(FirstActivity.class.getName(), started(start));
    }

    @Test
    public void moreMenuAndExitNoOpenTheirPages() {
        TF_Activity_start start = open(TF_Activity_start.class);
        start.findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Each item is passed to the popup's listener directly, as a tap would.
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        listener.onMenuItemClick(popup.getMenu().findItem(R.id.share));
        Intent chooser = shadowOf(start).getNextStartedActivity();
        // Share goes through a chooser whose EXTRA_INTENT is the SEND intent, its text ending in
        // the app's id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + start.getPackageName()));

        listener.onMenuItemClick(popup.getMenu().findItem(R.id.rate));
        assertTrue(shadowOf(start).getNextStartedActivity().getDataString().endsWith("details?id=" + start.getPackageName()));

        listener.onMenuItemClick(popup.getMenu().findItem(R.id.more));
        assertTrue(shadowOf(start).getNextStartedActivity().getDataString().contains("/developer?id="));

        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // No closes the dialog and opens the developer page instead of leaving; the screen keeps
        // running.
        exit.findViewById(R.id.tvNo).performClick();
        assertTrue(shadowOf(start).getNextStartedActivity().getDataString().contains("/developer?id="));
        assertFalse(exit.isShowing());
        assertFalse(start.isFinishing());
    }
}
