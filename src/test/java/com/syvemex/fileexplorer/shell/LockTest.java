/*
 * Walks the lock flows: the settings switch, picking a security question, setting and changing the
 * PIN, unlocking at the lock screen and recovering the PIN through the forgot dialog. Screens
 * share state only through FlagStore keys LOCK_ENABLED, "securityquestion", "securityanswer" and
 * "PASSWORD". storeLock writes all four so a test can start from a configured lock. PINs are typed
 * on the digit buttons, and after a wrong entry the tests idle 300 ms so work posted for the
 * failed try runs before the next.
 */
package com.syvemex.fileexplorer.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.TF_actvity.TF_Activity_start;
import com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity.LockScreenActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity.PinLockActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity.SecurityActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity.SettingActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.FlagStore;

public class LockTest extends ShellTestBase {
    /**
     * Must match spinner position 2 in SecurityActivity, since the question test selects that
     * position and expects this text stored.
     */
    static final String QUESTION = "In which city were you born?";

    /**
     * Gives a configured lock with PIN 1234 and answer Paris without going through setup.
     */
    void storeLock() {
        Context context = RuntimeEnvironment.getApplication();
        FlagStore.putBoolean(context, FlagStore.LOCK_ENABLED, true);
        FlagStore.put(context, "securityquestion", QUESTION);
        FlagStore.put(context, "securityanswer", "Paris");
        FlagStore.put(context, "PASSWORD", "1234");
    }

    /**
     * The heading the PIN screens change between steps, used to tell which step is active.
     */
    static String title(Activity pin) {
        return ((TextView) pin.findViewById(R.id.txt_title)).getText().toString();
    }

    /** The empty fourth PIN dot shows as a white ring on the dark screen. */
    static void assertEmptyDotShows(Activity pin) {
        // The cast requires the dot's background to be a GradientDrawable.
        GradientDrawable dot = (GradientDrawable) pin.findViewById(R.id.dot_four).getBackground();
        assertEquals(Color.WHITE, shadowOf(dot).getStrokeColor());
    }

    @Test
    public void switchOnGoesToQuestionAndOffClearsFlag() {
        SettingActivity settings = open(SettingActivity.class);
        SwitchCompat lockSwitch = settings.findViewById(R.id.cswitch);
        // Switching on stores the flag at once, starts SecurityActivity and finishes settings.
        lockSwitch.performClick();
        assertTrue(FlagStore.getBoolean(settings, FlagStore.LOCK_ENABLED, false));
        assertEquals(SecurityActivity.class.getName(), started(settings));
        assertTrue(settings.isFinishing());

        storeLock();
        // A fresh screen reads the stored flag, so the switch starts checked; switching off clears
        // the flag and starts nothing.
        settings = open(SettingActivity.class);
        lockSwitch = settings.findViewById(R.id.cswitch);
        assertTrue(lockSwitch.isChecked());
        lockSwitch.performClick();
        assertFalse(FlagStore.getBoolean(settings, FlagStore.LOCK_ENABLED, true));
        assertNull(started(settings));
        // The up arrow goes to the manifest's parent, home (Robolectric does not carry the system's move out).
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        // clickMenuItem only shows the up item was handled, so the parent intent is checked
        // directly.
        assertEquals(FirstActivity.class.getName(), settings.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void questionNeedsAnAnswerThenOpensPinSetup() {
        SecurityActivity security = open(SecurityActivity.class);
        ((Spinner) security.findViewById(R.id.spinner1)).setSelection(2);
        // Lets the spinner's selection callback run before OK is pressed.
        idle(100);
        // No answer typed yet: a toast and nothing started.
        security.findViewById(R.id.btnOk).performClick();
        assertEquals("Enter security answer", ShadowToast.getTextOfLatestToast());
        assertNull(started(security));

        ((EditText) security.findViewById(R.id.edt_answer)).setText("Paris");
        security.findViewById(R.id.btnOk).performClick();
        Intent next = shadowOf(security).getNextStartedActivity();
        assertEquals(PinLockActivity.class.getName(), next.getComponent().getClassName());
        // "newpassword" makes PinLockActivity start at setting a new PIN, as the next test opens
        // it.
        assertEquals("newpassword", next.getStringExtra("type"));
        assertEquals(QUESTION, FlagStore.get(security, String.class, "securityquestion", null));
        assertEquals("Paris", FlagStore.get(security, String.class, "securityanswer", null));
        // With question and answer stored, reopening this screen goes straight to PIN setup.
        assertEquals(PinLockActivity.class.getName(), started(open(SecurityActivity.class)));
    }

    @Test
    public void newPinIsConfirmedAndStored() {
        PinLockActivity pin = open(PinLockActivity.class, new Intent().putExtra("type", "newpassword"));
        assertEquals("Set a new password", title(pin));
        assertEmptyDotShows(pin);
        // Four digits complete the first entry and move to the confirm step.
        typePin(pin, "1234");
        assertEquals("Confirm new password", title(pin));
        // A mismatch toasts, vibrates 200 ms and stores nothing.
        typePin(pin, "1111");
        assertEquals("Enter correct password", ShadowToast.getTextOfLatestToast());
        assertEquals(200, shadowOf((Vibrator) pin.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertNull(FlagStore.get(pin, String.class, "PASSWORD", null));
        idle(300);

        // One matching entry now stores the PIN, so after the mismatch the screen kept 1234 and
        // stayed on the confirm step.
        typePin(pin, "1234");
        assertEquals("1234", FlagStore.get(pin, String.class, "PASSWORD", null));
        assertEquals("Password set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(FirstActivity.class.getName(), started(pin));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void changePinChecksTheOldOneFirst() {
        storeLock();
        PinLockActivity pin = open(PinLockActivity.class, new Intent().putExtra("type", "changepassword"));
        assertEquals("Enter your old password", title(pin));
        // A wrong old PIN leaves the screen on the old-password step.
        typePin(pin, "9999");
        assertEquals("Please Enter Corrent Password", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter your old password", title(pin));
        idle(300);
        // The stored 1234 opens the new-PIN step; two matching 5678 entries replace it.
        typePin(pin, "1234");
        assertEquals("Set a new password", title(pin));
        typePin(pin, "5678");
        typePin(pin, "5678");
        assertEquals("5678", FlagStore.get(pin, String.class, "PASSWORD", null));
    }

    @Test
    public void lockScreenOpensHomeOnTheRightPin() {
        storeLock();
        TF_Activity_start start = open(TF_Activity_start.class);
        start.findViewById(R.id.start_btn).performClick();
        // The intent the start button sent opens the lock screen as the app would.
        LockScreenActivity lock = open(LockScreenActivity.class, shadowOf(start).getNextStartedActivity());
        shadowOf(start).clearNextStartedActivities();
        assertEquals("Enter your password", title(lock));
        assertEmptyDotShows(lock);
        // 1243 holds the right digits in the wrong order, so the PIN is compared in order.
        typePin(lock, "1243");
        assertEquals("Enter correct password", ShadowToast.getTextOfLatestToast());
        assertNull(started(lock));
        idle(300);
        typePin(lock, "1234");
        assertEquals(FirstActivity.class.getName(), started(lock));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgotShowsThePinOnTheRightAnswer() {
        storeLock();
        LockScreenActivity lock = open(LockScreenActivity.class);
        // The right answer reveals the stored PIN; a wrong one gets a message.
        assertEquals("Your Password : 1234", answer(lock, "Paris"));
        assertEquals("Your answer is wrong.", answer(lock, "Rome"));
        // A blank answer gives a toast and no follow-up dialog, so answer returns null here.
        answer(lock, " ");
        assertEquals("Enter correct answer", ShadowToast.getTextOfLatestToast());
    }

    /** Answers the forgot dialog; returns the message of the dialog that follows. */
    static String answer(LockScreenActivity lock, String text) {
        // Each call opens a new forgot dialog showing the stored question.
        lock.findViewById(R.id.txt_forgotpassword).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(QUESTION, ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((EditText) ask.findViewById(R.id.answer)).setText(text);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the follow-up dialog appear before it is read.
        idle(10);
        AlertDialog reply = (AlertDialog) ShadowDialog.getLatestDialog();
        // If the latest dialog is still the question, no reply opened and null is returned.
        return reply == ask ? null : ((TextView) reply.findViewById(android.R.id.message)).getText().toString();
    }
}
