// Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem (the library is not served).
package com.baoyz.swipemenulistview;

import android.content.Context;

/** One swipe menu button: an icon on a coloured background, width in pixels. */
public class SwipeMenuItem {
    public final Context context;
    public int background;
    public int icon;
    public int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** A colour or drawable resource. */
    public void setBackground(int resId) {
        background = resId;
    }

    public void setIcon(int resId) {
        icon = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
