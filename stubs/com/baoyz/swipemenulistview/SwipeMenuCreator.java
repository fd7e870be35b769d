// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (the library is not served).
package com.baoyz.swipemenulistview;

/** Fills the swipe menu of a row when the row is swiped. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
