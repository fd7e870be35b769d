package com.flyco.tablayout.listener;

/**
 * Stand-in for com.flyco.tablayout's tab listener (the library is not served): told when a tab
 * is tapped.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
