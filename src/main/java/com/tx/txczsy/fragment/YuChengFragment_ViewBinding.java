/*
 * Binds YuChengFragment's user info card, unlock text, sticky layout and tabbed pager to its
 * fields, and routes taps on four views to the fragment's single onClick, which tells them apart
 * by the view passed in. The user info card and the unlock text are both fields and click targets,
 * so each is looked up once and used twice. unbind clears the fragment fields, detaches the four
 * listeners through the views kept here, and ends with the base unbind.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.tx.txczsy.R;
import com.tx.txczsy.view.StickyNestedLayout3;

/**
 * Binds YuChengFragment's views and its four click targets.
 */
public class YuChengFragment_ViewBinding extends BaseFragment_ViewBinding {
  private YuChengFragment target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View layoutHeaderRightView;
  private View tvUnlockView;
  private View ivHeaderLeftView;
  private View layoutUserInfoView;

  /**
   * target is final because the listeners capture it; the base constructor has already run when
   * these lookups start.
   */
  @UiThread
  public YuChengFragment_ViewBinding(final YuChengFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The user info card is taken as a plain View and stored both on the fragment and in
    // layoutUserInfoView.
    view = Utils.findRequiredView(source, R.id.layout_user_info, "field 'mLayoutUserInfo' and method 'onClick'");
    target.mLayoutUserInfo = view;
    layoutUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvAvatar'", ImageView.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_username, "field 'mTvUsername'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_item_gender, "field 'mTvGender'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'mTvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unlock, "field 'mTvUnlock' and method 'onClick'");
    // castView checks that the found view is a TextView; the same view gets the listener.
    target.mTvUnlock = Utils.castView(view, R.id.tv_unlock, "field 'mTvUnlock'", TextView.class);
    tvUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mStickyNestedLayout = Utils.findRequiredViewAsType(source, R.id.stickNavLayout, "field 'mStickyNestedLayout'", StickyNestedLayout3.class);
    // The header's left and right areas are click-only, so they have no fragment field.
    view = Utils.findRequiredView(source, R.id.layout_header_right, "method 'onClick'");
    layoutHeaderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_left, "method 'onClick'");
    ivHeaderLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YuChengFragment target = this.target;
    // Throws if unbind runs twice, because target is nulled on the first run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutUserInfo = null;
    target.mIvAvatar = null;
    target.mTvUsername = null;
    target.mTvGender = null;
    target.mTvDate = null;
    target.mTvUnlock = null;
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.mStickyNestedLayout = null;

    // Listeners are dropped through the kept views, in an order that need not match the
    // constructor's; each view is then nulled.
    layoutHeaderRightView.setOnClickListener(null);
    layoutHeaderRightView = null;
    tvUnlockView.setOnClickListener(null);
    tvUnlockView = null;
    ivHeaderLeftView.setOnClickListener(null);
    ivHeaderLeftView = null;
    layoutUserInfoView.setOnClickListener(null);
    layoutUserInfoView = null;

    super.unbind();
  }
}
