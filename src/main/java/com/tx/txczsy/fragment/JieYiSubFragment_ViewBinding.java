/*
 * Binds JieYiSubFragment's list field to the listView_zx view after the base binding is set up.
 * unbind clears that field before the base bindings, and throws if it is called a second time.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.tx.txczsy.R;

public class JieYiSubFragment_ViewBinding extends BaseFragment_ViewBinding {
  private JieYiSubFragment target;

  @UiThread
  public JieYiSubFragment_ViewBinding(JieYiSubFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.listView_zx, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JieYiSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;

    super.unbind();
  }
}
