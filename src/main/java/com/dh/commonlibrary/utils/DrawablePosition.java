package com.dh.commonlibrary.utils;

/**
 * Side of a TextView a compound drawable goes to (UIViewUtil.setTextViewDrawable).
 */
public enum DrawablePosition {
    LEFT, TOP, RIGHT, BOTTOM
}
