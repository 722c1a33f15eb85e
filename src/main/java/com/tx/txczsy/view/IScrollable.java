/*
 * Contract for a component that can smooth-scroll, expose or replace its scroll view, and report
 * isTop.
 */
package com.tx.txczsy.view;

import android.view.View;

public interface IScrollable {
    void smoothScrollBy(int dx, int dy, int durationMillis);


    View getScrollView();


    void setScrollView(View scrollView);

    boolean isTop();
}
