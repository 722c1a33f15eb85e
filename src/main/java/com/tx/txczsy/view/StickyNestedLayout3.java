package com.tx.txczsy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical container of the home and yuncheng pages: a top block, the tab strip and the pager.
 * The pager gets the whole height below the tab strip, and the top block scrolls away (dragged, or
 * before the page scrolls up) until the tab strip sticks at the top; a page at its top brings it
 * back. scrollToCurrentY moves the content so the given offset is at the top.
 */
public class StickyNestedLayout3 extends LinearLayout {

    private final int mTouchSlop;
    private float mLastY;
    private boolean mDragging;

    public StickyNestedLayout3(Context context) {
        this(context, null);
    }

    public StickyNestedLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void scrollToCurrentY(float y) {
        scrollTo(0, (int) y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 3) {
            return;
        }
        View tabs = getChildAt(getChildCount() - 2);
        View pager = getChildAt(getChildCount() - 1);
        int height = Math.max(0, getMeasuredHeight() - tabs.getMeasuredHeight());
        pager.measure(MeasureSpec.makeMeasureSpec(pager.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
    }

    /** How far the top block can scroll: up to the tab strip. */
    private int maxScroll() {
        return getChildCount() < 3 ? 0 : getChildAt(getChildCount() - 2).getTop();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hide = dy > 0 && getScrollY() < maxScroll();
        boolean show = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hide || show) {
            int old = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - old;
        }
    }

    /** A vertical drag that starts above the tab strip moves the top block. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging
                && Math.abs(ev.getY() - mLastY) > mTouchSlop && mLastY + getScrollY() < maxScroll()) {
            mDragging = true;
            mLastY = ev.getY();
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (mLastY - event.getY()));
            mLastY = event.getY();
        }
        return true;
    }
}
