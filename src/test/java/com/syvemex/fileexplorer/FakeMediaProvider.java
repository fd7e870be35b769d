/*
 * Serves MediaStore queries in Robolectric tests from the static rows list. install clears the
 * list and registers the provider, and add appends one kind, file and duration triple. query
 * filters rows on the URI, optionally orders them by file time, and fills a MatrixCursor through
 * column. Selection and its arguments are not applied, so every row of the kind is returned.
 */
package com.syvemex.fileexplorer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The host's MediaStore, which Robolectric lacks: answers the app's image, audio and video queries
 * with one row per file a test registered under that kind ("images", "audio" or "video"). Rows
 * whose file is gone stay listed, as on a device. Any projection is served from the columns below;
 * "date_added" (the file's modification time in seconds) orders the rows when the query asks for it.
 */
public class FakeMediaProvider extends ContentProvider {
    public static final List<Object[]> rows = new ArrayList<>();

    /** Registers the provider for the "media" authority; call once per test before the screen starts. */
    public static void install() {
        // rows is static, so clearing it here keeps rows from earlier tests out.
        rows.clear();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    /** Lists the file under kind; duration is used for audio and video. */
    public static void add(String kind, File file, int duration) {
        rows.add(new Object[]{kind, file, duration});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Object[]> matching = new ArrayList<>();
        for (Object[] row : rows) {
            // A row matches when its kind is one of the URI's path segments, so a URI whose path
            // is /external/audio/media matches "audio".
            if (uri.getPathSegments().contains(row[0])) matching.add(row);
        }
        if (sortOrder != null && sortOrder.startsWith("date_added")) {
            Collections.sort(matching, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    // Sorts oldest first by millisecond time, then reverses the list when the
                    // order ends in DESC, as in "date_added DESC".
                    return Long.compare(((File) a[1]).lastModified(), ((File) b[1]).lastModified());
                }
            });
            if (sortOrder.toUpperCase().endsWith("DESC")) Collections.reverse(matching);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : matching) {
            File file = (File) row[1];
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // The id is the row's 1-based position among all registered rows. The first file
                // added, of any kind, gets id 1, and ids stay the same across queries.
                values[i] = column(projection[i], file, (Integer) row[2], rows.indexOf(row) + 1);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static Object column(String name, File file, int duration, long id) {
        // Drops only the last extension, so "a.b.mp3" gives "a.b" and a name without a dot stays
        // whole.
        String title = file.getName().replaceFirst("\\.[^.]*$", "");
        switch (name) {
            case "_id": return id;
            case "_data": return file.getAbsolutePath();
            case "_display_name": return file.getName();
            case "title": return title;
            case "artist": return "Artist " + title;
            case "album": return "Album " + title;
            case "album_id": return id;
            case "duration": return duration;
            case "_size": return file.length();
            case "date_added":
            // A lastModified of 3000000 ms is reported as 3000.
            case "date_modified": return file.lastModified() / 1000;
            // Reported as 1 for every file, so code that reads is_music treats each row as music.
            case "is_music": return 1;
            // Unknown columns come back null rather than failing the query.
            default: return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
