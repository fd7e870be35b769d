/*
 * A mutable holder for one image or video entry. Adapters read its public fields directly, and
 * ImageAdapter uses selected to choose a cell's overlay.
 */
package unnamed;

/**
 * One MediaStore row of the image or video tab; name is the display name.
 */
public class MediaItem {
    public long id;
    public String name;
    public String path;
    public boolean selected;
    public String type;
    public int duration;
    public long size;

    public MediaItem(long id, String name, String path, boolean selected, String type, long size) {
        // This form sets duration to 0, for entries that carry no running time.
        this(id, name, path, selected, type, 0, size);
    }

    public MediaItem(long id, String name, String path, boolean selected, String type, int duration, long size) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
        this.type = type;
        this.duration = duration;
        this.size = size;
    }
}
