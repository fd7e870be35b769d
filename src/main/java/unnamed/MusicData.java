/*
 * Process-wide static state: one songs list, and an index into it that starts at 0, shared by
 * every screen that reads them.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

/**
 * The audio tab's songs, shared by its list and row menus, and where album art is found.
 */
public class MusicData {
    public static ArrayList<Song> songs = new ArrayList<>();
    public static int currentIndex = 0;
    public static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
}
