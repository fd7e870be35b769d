/*
 * Drives the phone-storage browser end to end from the home tile. It covers listing and icons,
 * entering folders and three ways back, opening a file, creating folders and files, date and size
 * sorts, and multi-select copy, move, share and delete. The flow ends by exiting and reopening the
 * browser. Each step works on the listing left by the step before, so the order of steps matters.
 * read is shared with CardBrowserTest through a static import.
 */
package com.syvemex.fileexplorer.browsers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.InternalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.syvemex.fileexplorer.vocrama.cleanexpert.ui.InternalActivity.fileList;

/**
 * fileList is statically imported from InternalActivity, the phone browser's current listing.
 */
public class PhoneBrowserTest extends BrowserTestBase {

    @Test
    public void phoneBrowser() throws Exception {
        make(new File(root, "Alpha"), "inner.txt", "x");
        new File(root, "beta").mkdirs();
        make(root, "notes.txt", "hello");
        // big.bin is 40 bytes with a modification time of 1000 ms, the largest and oldest entry,
        // so that the sorts below can place it.
        make(root, "big.bin", "0123456789012345678901234567890123456789").setLastModified(1000);
        InternalActivity phone = fromHome(R.id.linear_phone, InternalActivity.class).get();
        ListView list = phone.findViewById(R.id.list_in);
        TextView title = phone.findViewById(R.id.txt_name_file);
        // Name order ignores case, which puts beta between Android and big.bin.
        assertEquals(Arrays.asList("Alpha", "Android", "beta", "big.bin", "MySecret007", "notes.txt"), names(fileList));
        assertEquals(R.drawable.ic_folder, icon(list, fileList, "Alpha", R.id.img_folder));
        assertEquals(R.drawable.ic_txt_file_symbol, icon(list, fileList, "notes.txt", R.id.img_folder));

        // Entering Alpha shows its name in the title. img_menu, back and img_home each return to
        // the root's six entries.
        tap(list, fileList, "Alpha");
        assertEquals(Arrays.asList("inner.txt"), names(fileList));
        assertEquals("Alpha", title.getText().toString());
        phone.findViewById(R.id.img_menu).performClick();
        assertEquals(6, fileList.size());
        tap(list, fileList, "Alpha");
        phone.onBackPressed();
        assertEquals(6, fileList.size());
        tap(list, fileList, "Alpha");
        phone.findViewById(R.id.img_home).performClick();
        assertEquals(6, fileList.size());

        tap(list, fileList, "notes.txt");
        Intent view = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping a file starts a view intent whose data ends with the file's path.
        assertTrue(view.getData().toString().endsWith("/notes.txt"));

        phone.findViewById(R.id.floating_folder).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "New Folder"));
        input("Gamma");
        phone.findViewById(R.id.floating_file).performClick();
        input("todo.txt");
        phone.findViewById(R.id.floating_file).performClick();
        // Creating a file over the existing notes.txt must keep its content "hello".
        input("notes.txt");
        assertTrue(new File(root, "Gamma").isDirectory());
        assertEquals("hello", read(new File(root, "notes.txt")));
        assertTrue(names(fileList).containsAll(Arrays.asList("Gamma", "todo.txt")));

        // Sort 1 by date puts the oldest file, big.bin, last. Sort 2 by size puts the largest
        // file, big.bin, first.
        sort(phone, 1);
        assertEquals("big.bin", fileList.get(fileList.size() - 1).getName());
        sort(phone, 2);
        assertEquals("big.bin", fileList.get(0).getName());

        longPress(list, fileList, "notes.txt");
        longPress(list, fileList, "Alpha");
        assertEquals(2, InternalActivity.selectedCount);
        modeAction(InternalActivity.actionMode, phone.actionModeCallback, R.id.i_copy);
        // Pasting the copy into the same folder leaves both items and their contents intact.
        paste(phone);
        assertEquals("hello", read(new File(root, "notes.txt")));
        assertEquals("x", read(new File(root, "Alpha/inner.txt")));
        longPress(list, fileList, "notes.txt");
        modeAction(InternalActivity.actionMode, phone.actionModeCallback, R.id.i_move);
        paste(phone);
        assertEquals("hello", read(new File(root, "notes.txt")));
        longPress(list, fileList, "notes.txt");
        modeAction(InternalActivity.actionMode, phone.actionModeCallback, R.id.i_copy);
        tap(list, fileList, "beta");
        paste(phone);
        assertEquals("hello", read(new File(root, "beta/notes.txt")));

        phone.findViewById(R.id.img_home).performClick();
        longPress(list, fileList, "big.bin");
        modeAction(InternalActivity.actionMode, phone.actionModeCallback, R.id.i_move);
        tap(list, fileList, "beta");
        paste(phone);
        assertTrue(new File(root, "beta/big.bin").exists());
        assertFalse(new File(root, "big.bin").exists());

        phone.findViewById(R.id.img_home).performClick();
        longPress(list, fileList, "notes.txt");
        longPress(list, fileList, "todo.txt");
        modeAction(InternalActivity.actionMode, phone.actionModeCallback, R.id.i_share);
        Intent chooser = shadowOf(phone).getNextStartedActivity();
        // The phone browser wraps the send intent in a chooser, so the streams are read from the
        // inner EXTRA_INTENT: two selected files give two URIs.
        List<Uri> shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, shared.size());

        longPress(list, fileList, "Alpha");
        longPress(list, fileList, "todo.txt");
        longPress(list, fileList, "todo.txt");
        modeAction(InternalActivity.actionMode, phone.actionModeCallback, R.id.i_de);
        confirm();
        assertFalse(new File(root, "Alpha").exists());
        assertTrue(new File(root, "todo.txt").exists() && new File(root, "notes.txt").exists());

        // Exit in the more popup finishes the activity.
        more(phone, "Exit");
        assertTrue(phone.isFinishing());
        fromHome(R.id.linear_phone, InternalActivity.class);
        // A newly built browser lists notes.txt first. This is not name order, since Android and
        // beta would come before it.
        assertEquals("notes.txt", fileList.get(0).getName());
    }

    static String read(File file) throws Exception {
        // Reads the whole file as a string in the platform charset.
        return new String(Files.readAllBytes(file.toPath()));
    }
}
