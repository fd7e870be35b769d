/*
 * A mutable record of one audio row, filled by SongLoader in the order of its constructor's
 * parameters. The getters return the fields unchanged, and selected starts false because the
 * constructor leaves it unset.
 */
package unnamed;

/**
 * One MediaStore audio row: path is the file, title is what the list shows.
 */
public class Song {
    public long id;
    public String title;
    public String displayName;
    public String artist;
    public long albumId;
    public String path;
    public boolean selected;

    public Song(long id, String title, String displayName, String artist, long albumId, String path) {
        this.id = id;
        this.title = title;
        this.displayName = displayName;
        this.artist = artist;
        this.albumId = albumId;
        this.path = path;
    }

    public String getFilePath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    @Override
    public String toString() {
        return title;
    }
}
