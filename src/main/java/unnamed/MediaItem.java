package unnamed;

/**
 * One MediaStore row of the image or video tab. filePath is the same as path and title the same
 * as name (the display name), for the screens that read them under those names.
 */
public class MediaItem {
    public long id;
    public String name;
    public String title;
    public String path;
    public String filePath;
    public boolean selected;
    public String type;
    public int duration;
    public long size;

    public MediaItem(long id, String name, String path, boolean selected, String type, long size) {
        this(id, name, path, selected, type, 0, size);
    }

    public MediaItem(long id, String name, String path, boolean selected, String type, int duration, long size) {
        this.id = id;
        this.name = name;
        this.title = name;
        this.path = path;
        this.filePath = path;
        this.selected = selected;
        this.type = type;
        this.duration = duration;
        this.size = size;
    }
}
