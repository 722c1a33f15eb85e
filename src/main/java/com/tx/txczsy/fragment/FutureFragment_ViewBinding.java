/*
 * Stores FutureFragment's refresh layout and list on the fragment once the base binding has run.
 * unbind nulls them before the base unbind, so the fragment holds no views from a layout that is
 * gone.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.tx.txczsy.R;
import com.tx.txczsy.view.MySwipeRefreshLayout;

/**
 * Adds FutureFragment's refresh layout and list to the base bindings.
 */
public class FutureFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FutureFragment target;

  @UiThread
  public FutureFragment_ViewBinding(FutureFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    // Both lookups throw if the id is absent from source or the view is of another type.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FutureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRv = null;

    super.unbind();
  }
}
