/*
 * Binds ShinianyunshiFragment's RecyclerView field after the base binding, and clears it before
 * the base unbind. A second unbind throws, because target is already null.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.tx.txczsy.R;

public class ShinianyunshiFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ShinianyunshiFragment target;

  @UiThread
  public ShinianyunshiFragment_ViewBinding(ShinianyunshiFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShinianyunshiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;

    super.unbind();
  }
}
