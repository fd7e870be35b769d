/*
 * Lays out one text tab per page title of the pager. A tap selects its page, or reports a reselect
 * for the current one, and page changes restyle and scroll the strip.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Stand-in for com.flyco.tablayout's sliding tab strip (the library is not served): one tab per
 * page title of the pager; a tap selects its page and the strip follows the pager's page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private OnTabSelectListener listener;

    /**
     * Layout attributes are ignored here and no indicator is drawn, unlike the library, which
     * styles its indicator, divider and tab text from its own attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabs.removeAllViews();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // A pager without an adapter fails here with a NullPointerException; the library throws an
        // IllegalStateException instead.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() == position) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        viewPager.setCurrentItem(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        updateTabs(pager.getCurrentItem());
    }

    /** Tabs have no place before the strip is laid out: once they have, it shows the current one. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View tab = viewPager == null ? null : tabs.getChildAt(viewPager.getCurrentItem());
        if (changed && tab != null) scrollTo(tab.getLeft(), 0);
    }

    /** The current tab is bold white, the others dimmed, and a laid-out strip scrolls to it. */
    private void updateTabs(int current) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextColor(i == current ? Color.WHITE : 0xB3FFFFFF);
            tab.setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
        }
        final View tab = tabs.getChildAt(current);
        if (tab != null && isLaidOut()) smoothScrollTo(tab.getLeft(), 0);
    }
}
