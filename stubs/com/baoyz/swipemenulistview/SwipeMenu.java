// Stand-in for com.baoyz.swipemenulistview.SwipeMenu (the library is not served).
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The items of one row's swipe menu, in the order they were added. */
public class SwipeMenu {
    public final Context context;
    public final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
