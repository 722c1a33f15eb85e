/*
 * Looks up DayTestFragment's refresh layout, placeholder, banner pager, indicator and two lists by
 * id in the inflated view and stores them on the fragment, after the base class has bound its own
 * views. unbind reverses this, clearing these fields before handing over to the base class.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.tx.txczsy.R;
import com.tx.txczsy.view.MySwipeRefreshLayout;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Adds DayTestFragment's refresh layout, banner and lists to the base bindings.
 */
public class DayTestFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DayTestFragment target;

  @UiThread
  public DayTestFragment_ViewBinding(DayTestFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    // Kept as a plain View, so any widget type in the layout under that id is accepted.
    target.mView = Utils.findRequiredView(source, R.id.layout_placeholder, "field 'mView'");
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.circlePageIndicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal, "field 'mRecyclerView'", RecyclerView.class);
    target.mRvMore = Utils.findRequiredViewAsType(source, R.id.recyclerView_cs_more, "field 'mRvMore'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DayTestFragment target = this.target;
    // Clearing this.target before the fields makes a repeated unbind fail here instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mView = null;
    target.mViewpager = null;
    target.mIndicator = null;
    target.mRecyclerView = null;
    target.mRvMore = null;

    // The base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
