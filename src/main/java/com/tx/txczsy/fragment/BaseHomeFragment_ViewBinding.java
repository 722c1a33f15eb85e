/*
 * Adds the optional list view to the header bindings. The super constructor binds the header
 * first, and unbind clears mRv before handing off to the parent, which also throws on a second
 * call.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.tx.txczsy.R;

public class BaseHomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BaseHomeFragment target;

  @UiThread
  public BaseHomeFragment_ViewBinding(BaseHomeFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mRv = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;

    super.unbind();
  }
}
