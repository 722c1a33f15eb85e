/*
 * Marks the current tab only by bold text and full opacity and draws no indicator.
 * FlycoTabLayout's SlidingTabLayout draws an indicator line and takes its colours and sizes from
 * XML attributes, which this stub ignores.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Stand-in replacement for FlycoTabLayout's SlidingTabLayout, written for this project from its
 * callers. A horizontally scrolling row with one TextView tab per page title of the ViewPager's
 * adapter. Tapping another tab moves the pager there (without animation when snapOnTabClick) and
 * calls onTabSelect; tapping the current tab calls onTabReselect. Every page change marks that tab
 * selected (bold, opaque) and scrolls it into view. No custom XML attributes.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private boolean mSnapOnTabClick;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabSelection(mTabsContainer, position);
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = newTab(getContext(), adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position, !mSnapOnTabClick);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabSelection(mTabsContainer, viewPager.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        mSnapOnTabClick = snapOnTabClick;
    }

    static TextView newTab(Context context, CharSequence title) {
        TextView tab = new TextView(context);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        return tab;
    }

    static void updateTabSelection(ViewGroup tabs, int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(i == position ? 1f : 0.6f);
        }
    }
}
