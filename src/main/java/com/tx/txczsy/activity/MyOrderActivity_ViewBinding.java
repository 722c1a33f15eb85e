/*
 * Binds MyOrderActivity's ListView and refresh layout on top of the base bindings and clears them
 * again in unbind. It attaches no listeners, so unbind has nothing to detach.
 */
package com.tx.txczsy.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tx.txczsy.R;

/**
 * Adds the order list and its refresh layout to the base bindings.
 */
public class MyOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyOrderActivity target;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException when the id is absent or the view has the wrong
    // type.
    target.mLv = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mLv'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyOrderActivity target = this.target;
    // Makes a second unbind fail rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;
    target.mRefreshLayout = null;

    super.unbind();
  }
}
