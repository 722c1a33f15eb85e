/*
 * Binds MyFragment's @BindView fields. The constructor runs the base binding, then looks up the
 * list view and refresh layout by id in the source view and assigns them. unbind nulls both fields
 * and throws if the bindings were already cleared.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tx.txczsy.R;

public class MyFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mLv = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mLv'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;
    target.mRefreshLayout = null;

    super.unbind();
  }
}
