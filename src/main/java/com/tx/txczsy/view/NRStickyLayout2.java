package com.tx.txczsy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical container that keeps a reference to the scrollable view of the page shown below it.
 */
public class NRStickyLayout2 extends LinearLayout {

    private View mCurrentScrollableView;

    public NRStickyLayout2(Context context) {
        this(context, null);
    }

    public NRStickyLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public View getCurrentScrollableView() {
        return mCurrentScrollableView;
    }

    public void setCurrentScrollableView(View currentScrollableView) {
        this.mCurrentScrollableView = currentScrollableView;
    }
}
