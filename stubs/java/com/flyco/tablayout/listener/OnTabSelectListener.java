package com.flyco.tablayout.listener;

/**
 * Stand-in replacement for FlycoTabLayout's OnTabSelectListener, written for this project from its
 * callers: onTabSelect when another tab is tapped, onTabReselect when the current tab is tapped
 * again.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
