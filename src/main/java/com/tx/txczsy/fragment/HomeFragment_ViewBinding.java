/*
 * Binds HomeFragment's header, user info card, input form and tabbed pager to its fields, and
 * routes nine views to the fragment's single onClick, which must tell them apart by the clicked
 * view. Each listener is a debouncing one, so a quick second tap is dropped until the first has
 * been handled. The constructor runs after the base binding. unbind clears the fragment fields,
 * detaches every listener through the views kept here, and then runs the base unbind. Views that
 * are both a field and a click target are looked up once and used for both.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.tx.txczsy.R;
import com.tx.txczsy.view.StickyNestedLayout3;

/**
 * Binds HomeFragment's views and click targets; all click targets share target.onClick.
 */
public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null after unbind, so it doubles as the already-unbound flag.
   */
  private HomeFragment target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View ivHeaderLeftView;
  private View layoutMaleView;
  private View layoutFemaleView;
  private View layoutUserInfoView;
  private View layoutHeaderRightView;
  private View tvInputTimeView;
  private View tvCheckView;
  private View tvUnlockView;
  private View layoutUnlockView;

  /**
   * Must run on the UI thread; target is final because each listener captures it and calls it
   * later.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each click target: it holds the view just looked up so that it can be stored on
    // the fragment, kept in a field here and given its listener.
    View view;
    target.mStickyNestedLayout = Utils.findRequiredViewAsType(source, R.id.stickNavLayout, "field 'mStickyNestedLayout'", StickyNestedLayout3.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvAvatar'", ImageView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'mTvDate'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_item_gender, "field 'mTvGender'", TextView.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_username, "field 'mTvUsername'", TextView.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mLayoutInputInfo = Utils.findRequiredView(source, R.id.layout_input_info, "field 'mLayoutInputInfo'");
    // The description names both the field and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.layout_user_info, "field 'mLayoutUserInfo' and method 'onClick'");
    target.mLayoutUserInfo = view;
    layoutUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, and onClick receives it unchanged.
        target.onClick(p0);
      }
    });
    // The two check marks are plain fields; taps go to the enclosing male and female layouts bound
    // below.
    target.mIvMaleCheck = Utils.findRequiredViewAsType(source, R.id.iv_male_check, "field 'mIvMaleCheck'", ImageView.class);
    target.mIvFemaleCheck = Utils.findRequiredViewAsType(source, R.id.iv_female_check, "field 'mIvFemaleCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_input_time, "field 'mTvTime' and method 'onClick'");
    // castView checks that the view already found is a TextView; the uncast view is the one that
    // gets the listener and is kept for unbind.
    target.mTvTime = Utils.castView(view, R.id.tv_input_time, "field 'mTvTime'", TextView.class);
    tvInputTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'mEtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_unlock, "field 'mTvUnlock' and method 'onClick'");
    target.mTvUnlock = Utils.castView(view, R.id.tv_unlock, "field 'mTvUnlock'", TextView.class);
    tvUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_unlock, "field 'mLayoutUnlock' and method 'onClick'");
    target.mLayoutUnlock = view;
    layoutUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only for clicks get no fragment field, just a field here so that unbind can
    // reach them.
    view = Utils.findRequiredView(source, R.id.iv_header_left, "method 'onClick'");
    ivHeaderLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_male, "method 'onClick'");
    layoutMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_female, "method 'onClick'");
    layoutFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_header_right, "method 'onClick'");
    layoutHeaderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check, "method 'onClick'");
    tvCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStickyNestedLayout = null;
    target.mIvAvatar = null;
    target.mTvDate = null;
    target.mTvGender = null;
    target.mTvUsername = null;
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.mLayoutInputInfo = null;
    target.mLayoutUserInfo = null;
    target.mIvMaleCheck = null;
    target.mIvFemaleCheck = null;
    target.mTvTime = null;
    target.mEtName = null;
    target.mTvUnlock = null;
    target.mLayoutUnlock = null;

    // Listeners are removed through the stored views rather than the fragment fields just cleared,
    // so this still works after those are null. Dropping the listeners also frees the anonymous
    // classes that hold the fragment.
    ivHeaderLeftView.setOnClickListener(null);
    ivHeaderLeftView = null;
    layoutMaleView.setOnClickListener(null);
    layoutMaleView = null;
    layoutFemaleView.setOnClickListener(null);
    layoutFemaleView = null;
    layoutUserInfoView.setOnClickListener(null);
    layoutUserInfoView = null;
    layoutHeaderRightView.setOnClickListener(null);
    layoutHeaderRightView = null;
    tvInputTimeView.setOnClickListener(null);
    tvInputTimeView = null;
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
    tvUnlockView.setOnClickListener(null);
    tvUnlockView = null;
    layoutUnlockView.setOnClickListener(null);
    layoutUnlockView = null;

    // The base class unbinds last, mirroring the constructor, which bound it first.
    super.unbind();
  }
}
