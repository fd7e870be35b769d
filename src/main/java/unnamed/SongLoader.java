/*
 * Queries MediaStore's external audio table for rows whose IS_MUSIC is not zero and keeps those
 * whose DATA path exists on disk. It refills the one static songs list and returns that same
 * instance every time.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the music files from MediaStore into songs, which is refilled in place, so a list
 * that holds it sees every reload.
 */
public class SongLoader {
    public static final ArrayList<Song> songs = new ArrayList<>();

    /** Rows whose file is gone are skipped. Returns songs. */
    public static ArrayList<Song> loadSongs(Context context) {
        songs.clear();
        // The column order here fixes the cursor indexes 0 to 5 read below, so moving a column
        // means changing those getters too.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null);
        // songs was already cleared, so a null cursor yields an empty list.
        if (cursor == null) return songs;
        while (cursor.moveToNext()) {
            String path = cursor.getString(5);
            if (new File(path).exists()) {
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4), path));
            }
        }
        cursor.close();
        return songs;
    }
}
