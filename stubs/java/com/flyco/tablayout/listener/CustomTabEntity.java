package com.flyco.tablayout.listener;

/**
 * Stand-in replacement for FlycoTabLayout's CustomTabEntity, written for this project from its
 * callers: one tab of a CommonTabLayout (icon ids of 0 mean no icon).
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
