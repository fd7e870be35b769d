// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (the library is not served).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A ListView whose rows show a menu when swiped in the set direction: the creator fills the
 * menu, its buttons appear over the row's end, and a tap on one calls the listener with the row
 * position and the button index, then closes the menu.
 */
public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    /** Called with the row position and the index of the tapped menu button. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public int direction = DIRECTION_LEFT;
    public SwipeMenuCreator creator;
    public OnMenuItemClickListener listener;
    public PopupWindow menuWindow;
    public float downX, downY;
    public int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && creator != null
                && downPosition != INVALID_POSITION) {
            float dx = (downX - ev.getX()) * direction;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                // A swipe either way is no tap: the list gets a cancel instead of the up. One the
                // other way only closes an open menu.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                if (dx > 0) {
                    openMenu(downPosition);
                } else if (menuWindow != null) {
                    menuWindow.dismiss();
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Shows the row's menu buttons over the end of the row. */
    public void openMenu(final int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        final SwipeMenu menu = new SwipeMenu(getContext());
        // The creator runs on every opening here, building a new menu each time; the library fills
        // a row's menu when it builds the row's view.
        creator.create(menu);
        LinearLayout bar = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            ImageView button = new ImageView(getContext());
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setImageResource(item.icon);
            button.setBackgroundResource(item.background);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This closes the menu before the listener runs and ignores its return value,
                    // unlike the library, where returning true keeps the menu open.
                    menuWindow.dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.width, row.getHeight()));
            width += item.width;
        }
        menuWindow = new PopupWindow(bar, width, row.getHeight(), true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(0));
        menuWindow.setOutsideTouchable(true);
        // The menu shows as a popup over the row's end only after the finger lifts, unlike the
        // library, which slides the row aside during the swipe to uncover its menu.
        menuWindow.showAsDropDown(row, direction == DIRECTION_LEFT ? row.getWidth() - width : 0, -row.getHeight());
    }
}
