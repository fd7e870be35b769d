/*
 * Checks rules shared by several tabs rather than one tab's flow: media loaders drop entries whose
 * file is gone, empty tabs show their nodata view, the downloads and documents kind filters, how a
 * selection ends and that a cancelled delete stays undone, and deleting in primary storage mode.
 * Most tests open one tab and reach its neighbours through fragment(), relying on the pager having
 * created them. The image and video loaders fill static lists, which the tests read directly after
 * waitFor.
 */
package com.syvemex.fileexplorer.tabs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.TestStorage;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import unnamed.DocumentFragment;
import unnamed.DownloadsFragment;
import unnamed.ImageGalleryFragment;
import unnamed.FileItem;
import unnamed.MusicFragment;
import unnamed.VideoFragment;
import unnamed.ZipFragment;

public class TabRulesTest extends TabsTestBase {
    /** MediaStore rows whose file is gone are not listed, in the image, video and audio tabs. */
    @Test
    public void loadersSkipRowsWhoseFileIsGone() throws Exception {
        // media() registers the file with the provider and delete() then removes it from disk,
        // leaving an entry that points at no file.
        media("images", "DCIM/gone.jpg", 1).delete();
        media("images", "DCIM/here.jpg", 2);
        media("video", "Movies/gone.mp4", 1).delete();
        media("video", "Movies/here.mp4", 2);
        media("audio", "Music/gone.mp3", 1).delete();
        media("audio", "Music/here.mp3", 2);
        // Opening the audio tab also creates the image and video tabs beside it, whose loaders run
        // on their own threads, hence the wait on both static lists.
        MusicFragment audio = openTab(R.id.linear_audio, MusicFragment.class);
        waitFor(() -> ImageGalleryFragment.images.size() == 1 && VideoFragment.videoList.size() == 1);
        assertEquals("here.jpg", ImageGalleryFragment.images.get(0).name);
        assertEquals("here.mp4", VideoFragment.videoList.get(0).name);
        assertEquals(asList("here"), texts(audio.listView, R.id.textViewSongName));
    }

    /** Each tab with nothing to list shows its own "no data" instead of the list. */
    @Test
    public void emptyTabsSayNoData() throws Exception {
        // The image tab's empty view only becomes visible once its loader has finished, so the
        // test waits for it.
        ImageGalleryFragment images = openTab(R.id.linear_images, ImageGalleryFragment.class);
        waitFor(() -> images.emptyView.getVisibility() == View.VISIBLE);
        assertNoData(fragment(MusicFragment.class));
        // The documents tab sits between the zip and downloads tabs in the strip, so opening it
        // creates all three and each can be checked.
        openTab(R.id.linear_document, DocumentFragment.class);
        assertNoData(fragment(ZipFragment.class));
        assertNoData(fragment(DocumentFragment.class));
        assertNoData(fragment(DownloadsFragment.class));
    }

    /** Downloads lists its nine kinds from Download and its folders; documents .txt .pdf .doc anywhere. */
    @Test
    public void kindFilters() throws Exception {
        // Thirteen names go into Download; j.jpeg, k.zip, l.docx and m.gif must be left out, so
        // the kinds are matched by exact extension: .jpeg is not .jpg and .docx is not .doc.
        for (String name : asList("a.jpg", "b.png", "c.mp4", "d.mp3", "e.mkv", "f.txt", "g.apk", "h.pdf", "sub/i.doc",
                "j.jpeg", "k.zip", "l.docx", "m.gif")) {
            file("Download/" + name, 1);
        }
        // n.mp3 is outside Download and o.txt sits in Documents, to check each tab's folder rule.
        file("Music/n.mp3", 1);
        file("Documents/o.txt", 1);
        DocumentFragment documents = openTab(R.id.linear_document, DocumentFragment.class);
        // i.doc comes from Download/sub and is listed by its name alone; n.mp3 is absent because
        // it is outside Download.
        assertEquals(asList("a.jpg", "b.png", "c.mp4", "d.mp3", "e.mkv", "f.txt", "g.apk", "h.pdf", "i.doc"),
                names(fragment(DownloadsFragment.class).items));
        // Documents takes f.txt, h.pdf and i.doc from Download plus o.txt from elsewhere, and
        // skips l.docx.
        assertEquals(asList("f.txt", "h.pdf", "i.doc", "o.txt"), names(documents.items));
    }

    /** Emptying a selection ends it and brings the toolbar back; a cancelled delete is not done later. */
    @Test
    public void selectionEndsAndACancelledDeleteStaysUndone() throws Exception {
        // Ages are set so that row 0 holds element 0 and row 1 holds element 1 in each tab: images
        // and videos list newest first, so their first file is the newer one, while songs take the
        // opposite ages.
        File[] images = {media("images", "DCIM/i0.jpg", 2), media("images", "DCIM/i1.jpg", 1)};
        File[] songs = {media("audio", "Music/s0.mp3", 1), media("audio", "Music/s1.mp3", 2)};
        File[] videos = {media("video", "Movies/v0.mp4", 2), media("video", "Movies/v1.mp4", 1)};
        MusicFragment audio = openTab(R.id.linear_audio, MusicFragment.class);
        ImageGalleryFragment image = fragment(ImageGalleryFragment.class);
        VideoFragment video = fragment(VideoFragment.class);
        // The image and video loaders fill their grids asynchronously; the audio list needs no
        // wait here.
        waitFor(() -> image.gridView.getChildCount() == 2 && video.gridView.getChildCount() == 2);
        check(image.gridView, () -> image.actionMode, R.id.image_id, images);
        check(audio.listView, () -> audio.actionMode, R.id.video_d, songs);
        check(video.gridView, () -> video.actionMode, R.id.video_d, videos);
    }

    /** Without a card, files on the phone's storage are deleted in the image, audio and video tabs. */
    @Test
    public void deletesWithoutACard() throws Exception {
        TestStorage.primary();
        // Two videos are used because the first is deleted through the row menu and the second
        // through a selection.
        File[] files = {media("images", "DCIM/i.jpg", 1), media("audio", "Music/s.mp3", 1),
                media("video", "Movies/v0.mp4", 2), media("video", "Movies/v1.mp4", 1)};
        MusicFragment audio = openTab(R.id.linear_audio, MusicFragment.class);
        ImageGalleryFragment image = fragment(ImageGalleryFragment.class);
        VideoFragment video = fragment(VideoFragment.class);
        waitFor(() -> image.gridView.getChildCount() == 1 && video.gridView.getChildCount() == 2);
        longPress(image.gridView, 0);
        act(image.actionMode, R.id.image_id);
        confirm();
        longPress(audio.listView, 0);
        act(audio.actionMode, R.id.video_d);
        confirm();
        rowMenu(row(video.gridView, 0, R.id.img_more_main), R.id.delete);
        confirm();
        // The video grid reloads after the row-menu delete, so the test waits for one cell before
        // selecting what is left.
        waitFor(() -> video.gridView.getChildCount() == 1);
        longPress(video.gridView, 0);
        act(video.actionMode, R.id.video_d);
        confirm();
        for (File file : files) assertFalse(file.exists());
    }

    /**
     * Runs one tab through a fixed sequence: a long press hides the toolbar; tapping the only
     * selected row deselects it, which must end the action mode, show the toolbar again and open
     * nothing. A new selection of row 0 is then deleted but cancelled, which must also end the
     * mode. Finally row 1 alone is selected and the delete confirmed: only files[1] may go, so the
     * cancelled selection of row 0 must not be carried into the later delete.
     */
    private void check(AbsListView list, Supplier<ActionMode> mode, int delete, File[] files) {
        View toolbar = screen.findViewById(R.id.toolbar);
        longPress(list, 0);
        assertEquals(View.GONE, toolbar.getVisibility());
        tap(list, 0);
        assertNull(mode.get());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // started() consumes started intents, so null here shows the deselecting tap opened no
        // file.
        assertNull(started());
        longPress(list, 0);
        act(mode.get(), delete);
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertNull(mode.get());
        longPress(list, 1);
        act(mode.get(), delete);
        confirm();
        assertFalse(files[1].exists());
        assertTrue(files[0].exists());
    }

    /**
     * The tab's nodata view is visible when it has nothing to list.
     */
    private static void assertNoData(Fragment tab) {
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.nodata).getVisibility());
    }

    /**
     * Names of the fragment's items in list order, for comparing against the expected filter
     * results.
     */
    private static List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) names.add(item.getName());
        return names;
    }
}
