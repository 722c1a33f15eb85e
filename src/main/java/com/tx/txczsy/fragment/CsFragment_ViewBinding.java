/*
 * Binds CsFragment's tab strip and pager onto its fields after the base binding has run, and
 * clears them again on unbind. A missing or wrongly typed view makes the constructor throw, and
 * the message names the field.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.tx.txczsy.R;
import com.tx.txczsy.view.CustomViewPager;

/**
 * Adds CsFragment's tab layout and pager to the base bindings.
 */
public class CsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CsFragment target;

  @UiThread
  public CsFragment_ViewBinding(CsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    CsFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    super.unbind();
  }
}
