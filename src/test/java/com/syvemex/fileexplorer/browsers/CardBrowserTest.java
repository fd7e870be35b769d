/*
 * Drives the SD-card browser end to end on a card mounted by TestStorage: granting the tree
 * permission, listing, icons and dates, swipe menu actions, folder navigation, creating, sorting,
 * multi-select copy, move, delete and share. It also checks pastes between the card and phone
 * browsers in both directions. The static paste flags are shared by the two activities, so a
 * selection made in one browser is pasted from the other. The second test builds name clashes
 * across the two storages to check that a paste continues past an item it cannot place and leaves
 * that item where it was.
 */
package com.syvemex.fileexplorer.browsers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.TestStorage;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ExternalActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.InternalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Arrays;
import java.util.List;

import unnamed.FileInfoDialog;
import unnamed.FileItem;

import static com.syvemex.fileexplorer.browsers.PhoneBrowserTest.read;
import static com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ExternalActivity.fileList;

/**
 * fileList is statically imported from ExternalActivity, so every row helper here reads the card
 * browser's current listing.
 */
public class CardBrowserTest extends BrowserTestBase {

    static Intent tree(String documentId) {
        // A tree document URI on the external storage documents authority. The id has the form
        // volume:path, and an empty path after the colon names the volume's root.
        return new Intent().setData(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", documentId));
    }

    /** Opens the SD browser from home; the first time, answers its tree picker. */
    static ExternalActivity openCard(boolean grant) {
        ActivityController<ExternalActivity> controller = fromHome(R.id.linear_sd, ExternalActivity.class);
        if (grant) {
            // The first answer picks the Music subfolder, which the browser rejects with a toast
            // and a new picker. The second answer picks the volume root and is accepted. With
            // grant false no picker is answered, as on the second openCard in cardBrowser.
            ShadowActivity.IntentForResult picker = shadowOf(controller.get()).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
            shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_OK, tree("1A2B-3C4D:Music"));
            assertEquals("Wrong Folder Selected, Please select root of SD Card", ShadowToast.getTextOfLatestToast());
            picker = shadowOf(controller.get()).getNextStartedActivityForResult();
            shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_OK, tree("1A2B-3C4D:"));
            idle();
        }
        return controller.get();
    }

    static int background(ListView list, List<FileItem> items, String name) {
        // The cast assumes the row background is a ColorDrawable; the ARGB colour int is returned.
        return ((ColorDrawable) row(list, position(items, name)).getBackground()).getColor();
    }

    @Test
    public void cardBrowser() throws Exception {
        File card = TestStorage.withCard();
        // Files go on both the card and the phone so that later steps can paste between the two
        // browsers.
        make(new File(card, "Music"), "song.mp3", "abc");
        make(new File(card, "Docs"), "keep.txt", "");
        make(card, "a.txt", "hello");
        make(root, "phone.txt", "phone");
        make(root, "moved.txt", "moved");
        ExternalActivity sd = openCard(true);
        ListView list = sd.findViewById(R.id.list_inn);
        // Names sort without regard to case, so a.txt comes before Android. Android and
        // MySecret007 are listed even though this test creates neither.
        assertEquals(Arrays.asList("a.txt", "Android", "Docs", "Music", "MySecret007"), names(fileList));
        assertEquals(R.drawable.ic_folder, icon(list, fileList, "Docs", R.id.img_folderr));
        assertEquals(R.drawable.ic_txt, icon(list, fileList, "a.txt", R.id.img_folderr));
        // The expected row text is the file's modification time in the default date-time format.
        String date = DateFormat.getDateTimeInstance().format(new Date(new File(card, "a.txt").lastModified()));
        assertEquals(date, ((TextView) row(list, position(fileList, "a.txt")).findViewById(R.id.txt_datee)).getText().toString());
        // A left swipe opens the menu, and a right swipe must close it again. Neither drag may
        // count as a tap that opens the file.
        shadowOf(sd).clearNextStartedActivities();
        drag(list, fileList, "a.txt", list.getWidth() - 10, 10);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        drag(list, fileList, "a.txt", 10, list.getWidth() - 10);
        assertFalse(menu.isShowing());
        assertNull(shadowOf(sd).getNextStartedActivity());

        // Both img_menu and img_home return from Music to the card root with its five entries.
        tap(list, fileList, "Music");
        assertEquals(Arrays.asList("song.mp3"), names(fileList));
        sd.findViewById(R.id.img_menu).performClick();
        assertEquals(5, fileList.size());
        tap(list, fileList, "Music");
        sd.findViewById(R.id.img_home).performClick();
        assertEquals(5, fileList.size());

        // Swipe button 0 opens the properties dialog: "hello" is 5 bytes, which shows as "5 B".
        swipe(list, fileList, "a.txt", 0);
        FileInfoDialog info = (FileInfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("5 B", info.sizeView.getText().toString());
        assertEquals(date, info.dateView.getText().toString());
        assertTrue(shows(info.getWindow().getDecorView(), "Properties"));
        info.dismiss();
        // Button 1 copies. Pasting into the same folder must leave the file's content unchanged.
        swipe(list, fileList, "a.txt", 1);
        paste(sd);
        assertEquals("hello", read(new File(card, "a.txt")));
        swipe(list, fileList, "a.txt", 1);
        tap(list, fileList, "Docs");
        paste(sd);
        assertEquals(Arrays.asList("a.txt", "keep.txt"), names(fileList));
        // Button 2 renames through an input dialog, and button 3 deletes after a confirmation.
        swipe(list, fileList, "a.txt", 2);
        input("b.txt");
        assertEquals(Arrays.asList("b.txt", "keep.txt"), names(fileList));
        swipe(list, fileList, "b.txt", 3);
        confirm();
        assertEquals(Arrays.asList("keep.txt"), names(fileList));

        sd.findViewById(R.id.img_home).performClick();
        tap(list, fileList, "a.txt");
        assertEquals(Intent.ACTION_VIEW, shadowOf(sd).getNextStartedActivity().getAction());
        sd.findViewById(R.id.floating_folderr).performClick();
        input("New1");
        assertTrue(new File(card, "New1").isDirectory());
        // After a size sort the test expects a.txt first in the listing.
        sort(sd, 2);
        assertEquals("a.txt", fileList.get(0).getName());

        // Two long presses select two rows. A selected row is drawn in 0x99000000, and starting
        // the copy action resets it to white.
        longPress(list, fileList, "a.txt");
        longPress(list, fileList, "Music");
        assertEquals(0x99000000, background(list, fileList, "a.txt"));
        modeAction(ExternalActivity.actionMode, sd.actionModeCallback, R.id.ii_copy);
        assertEquals(Color.WHITE, background(list, fileList, "a.txt"));
        tap(list, fileList, "Docs");
        paste(sd);
        // The copied Music folder arrives with its contents, so the folder copy is recursive.
        assertEquals("abc", read(new File(card, "Docs/Music/song.mp3")));
        assertEquals("hello", read(new File(card, "Docs/a.txt")));
        sd.findViewById(R.id.img_home).performClick();
        longPress(list, fileList, "a.txt");
        modeAction(ExternalActivity.actionMode, sd.actionModeCallback, R.id.ii_move);
        // Moving a file into the folder it already sits in keeps the file and its content.
        paste(sd);
        assertEquals("hello", read(new File(card, "a.txt")));
        longPress(list, fileList, "New1");
        modeAction(ExternalActivity.actionMode, sd.actionModeCallback, R.id.ii_move);
        tap(list, fileList, "Docs");
        paste(sd);
        // A folder move to another folder leaves nothing at the source.
        assertTrue(new File(card, "Docs/New1").isDirectory() && !new File(card, "New1").exists());
        // Back returns from Docs to the card root.
        sd.onBackPressed();
        longPress(list, fileList, "Docs");
        modeAction(ExternalActivity.actionMode, sd.actionModeCallback, R.id.ii_de);
        confirm();
        // Deleting Docs removes its subfolders too.
        assertFalse(new File(card, "Docs").exists());
        longPress(list, fileList, "a.txt");
        modeAction(ExternalActivity.actionMode, sd.actionModeCallback, R.id.ii_share);
        // Card sharing starts the send intent directly, whereas the phone browser wraps it in a
        // chooser; EXTRA_STREAM holds one URI per selected item.
        List<Uri> shared = shadowOf(sd).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, shared.size());

        InternalActivity phone = fromHome(R.id.linear_phone, InternalActivity.class).get();
        ListView phoneList = phone.findViewById(R.id.list_in);
        longPress(phoneList, InternalActivity.fileList, "moved.txt");
        // The selection and move action are made in the phone browser, and the paste is done in
        // the card browser.
        modeAction(InternalActivity.actionMode, phone.actionModeCallback, R.id.i_move);
        paste(sd);
        assertEquals("moved", read(new File(card, "moved.txt")));
        assertFalse(new File(root, "moved.txt").exists());

        longPress(list, fileList, "a.txt");
        modeAction(ExternalActivity.actionMode, sd.actionModeCallback, R.id.ii_move);
        paste(phone);
        assertEquals("hello", read(new File(root, "a.txt")));
        assertFalse(new File(card, "a.txt").exists());
        longPress(phoneList, InternalActivity.fileList, "phone.txt");
        modeAction(InternalActivity.actionMode, phone.actionModeCallback, R.id.i_copy);
        // A second open without answering the picker; the earlier grant is expected to carry over.
        sd = openCard(false);
        paste(sd);
        assertEquals("phone", read(new File(card, "phone.txt")));
        // sd is a new activity, so its list view has to be looked up again.
        list = sd.findViewById(R.id.list_inn);
        swipe(list, fileList, "phone.txt", 1);
        tap(list, fileList, "Music");
        paste(sd);
        assertEquals("phone", read(new File(card, "Music/phone.txt")));
        // A swipe copy keeps its source.
        assertTrue(new File(card, "phone.txt").exists());
    }

    /** Pastes across the browsers go on past an item they can't copy and keep it; a card swipe copy pastes on both screens. */
    @Test
    public void crossPastesKeepAFailedItemAndTakeTheSwipeCopy() throws Exception {
        // The storages clash on purpose: the phone has a folder Box while the card has a file Box,
        // and the card has a folder Docs while the phone has a file Docs.
        File card = TestStorage.withCard();
        make(new File(root, "Box"), "in.txt", "box");
        make(root, "one.txt", "one");
        make(card, "Box", "a file");
        make(new File(card, "Docs"), "keep.txt", "keep");
        make(card, "c.txt", "card");
        make(root, "Docs", "a file");
        ExternalActivity sd = openCard(true);
        ListView list = sd.findViewById(R.id.list_inn);
        InternalActivity phone = fromHome(R.id.linear_phone, InternalActivity.class).get();
        ListView phoneList = phone.findViewById(R.id.list_in);
        // Copy and then move Box and one.txt to the card. Box cannot be placed over the card's
        // file, so it stays on the phone with its content, while one.txt is moved.
        for (int action : new int[]{R.id.i_copy, R.id.i_move}) {
            longPress(phoneList, InternalActivity.fileList, "Box");
            longPress(phoneList, InternalActivity.fileList, "one.txt");
            modeAction(InternalActivity.actionMode, phone.actionModeCallback, action);
            paste(sd);
        }
        assertEquals("box", read(new File(root, "Box/in.txt")));
        assertEquals("one", read(new File(card, "one.txt")));
        assertFalse(new File(root, "one.txt").exists());

        longPress(list, fileList, "Docs");
        modeAction(ExternalActivity.actionMode, sd.actionModeCallback, R.id.ii_move);
        // Moving the card's Docs onto the phone's file Docs fails, so the card keeps the folder
        // and its content.
        paste(phone);
        assertEquals("keep", read(new File(card, "Docs/keep.txt")));

        // The Box copy is pasted on the phone itself. The swipe copy of c.txt made afterwards is
        // what the next phone paste delivers.
        longPress(phoneList, InternalActivity.fileList, "Box");
        modeAction(InternalActivity.actionMode, phone.actionModeCallback, R.id.i_copy);
        paste(phone);
        swipe(list, fileList, "c.txt", 1);
        paste(phone);
        assertEquals("card", read(new File(root, "c.txt")));
        // The same swipe copy also pastes on the card screen, into Docs.
        swipe(list, fileList, "c.txt", 1);
        tap(list, fileList, "Docs");
        paste(sd);
        assertEquals("card", read(new File(card, "Docs/c.txt")));
    }
}
