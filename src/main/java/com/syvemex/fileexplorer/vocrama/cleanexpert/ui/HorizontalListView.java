/*
 * Lays out an adapter's items as one horizontal row and scrolls that row by dragging. The data-set
 * observer drops every child and requests a layout. onLayout then builds each missing child from
 * adapter.getView, measures it at the view's full height and places it right after the previous
 * one, leaving the row's total width in rowWidth. The gesture detector reads rowWidth to limit
 * scrolling and reads the children's bounds to find which item a tap hit. Children are built once
 * per data change and are never recycled.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays its adapter's items out side by side in one row, as high as the view.
 * A horizontal drag scrolls the row; a tap on an item calls the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public ListAdapter adapter;
    public int rowWidth;
    public GestureDetector gestureDetector;
    /**
     * Any data change throws away all children. The next onLayout rebuilds every one, because it
     * only asks the adapter for positions that have no child.
     */
    public DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the later scroll and tap callbacks arrive.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The farthest scroll is the row's overflow. For example, a 900-pixel row in a
                // 600-pixel view scrolls from 0 to 300, and a row narrower than the view doesn't
                // scroll at all.
                int max = Math.max(0, rowWidth - getWidth());
                scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child bounds are row coordinates, so the scroll offset is added back to the tap.
                // The child index equals the adapter position because children are added in
                // position order.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
        // Two quick taps are two item clicks, not a double tap.
        gestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // Clears the old adapter's children so the next layout rebuilds them from the new adapter.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) return;
        int height = bottom - top;
        // rowWidth restarts at 0 on each pass and serves as the next child's left edge.
        rowWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
            child.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, child.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(rowWidth, 0, rowWidth + child.getMeasuredWidth(), height);
            rowWidth += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
