/*
 * A plain mutable record for one entry of a file list. Browsers and SortOrder read it through the
 * getters, and because every field is public, changing a field such as selected is seen by the
 * next getter call.
 */
package unnamed;

import java.util.Date;

/**
 * Holds one file entry of a list. All fields are public and writable, and the getters return them
 * unchanged.
 */
public class FileItem {

    public boolean playable;
    public boolean hidden;
    public boolean selected;

    public String name;
    public Date date;
    public long size;


    public String path;
    public String title;


    /**
     * Each parameter is assigned to the field of the same name. hidden has no getter, so code
     * reads it straight from the field.
     */
    public FileItem(String path, String title, String name, boolean selected, boolean playable, boolean hidden, long size, Date date, boolean b) {


        this.path = path;
        this.title = title;
        this.name = name;
        this.selected = selected;
        this.playable = playable;
        this.hidden = hidden;
        this.size = size;
        this.date = date;
    }


    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public long getSize() {
        return size;
    }


    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }


    public boolean isPlayable() {
        return playable;
    }

    public boolean isSelected() {
        return selected;
    }


}
