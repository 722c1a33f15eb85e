package com.tx.txczsy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container of the home and yuncheng pages. Children are laid out one below the other;
 * scrollToCurrentY moves the content so the given offset is at the top.
 */
public class StickyNestedLayout3 extends LinearLayout {

    public StickyNestedLayout3(Context context) {
        this(context, null);
    }

    public StickyNestedLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void scrollToCurrentY(float y) {
        scrollTo(0, (int) y);
    }
}
