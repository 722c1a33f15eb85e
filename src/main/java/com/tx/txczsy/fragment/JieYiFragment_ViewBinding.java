/*
 * Binds JieYiFragment's list, tab layout, pager and user info card to its fields, and sends taps
 * on the header's left and right areas and on the user info card to the fragment's single onClick.
 * Views used only for clicks are kept in this class rather than on the fragment, so that unbind
 * can detach their listeners. unbind then clears the fragment fields and finishes with the base
 * unbind.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.tx.txczsy.R;

/**
 * Binds JieYiFragment's views and its three click targets.
 */
public class JieYiFragment_ViewBinding extends BaseFragment_ViewBinding {
  private JieYiFragment target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View ivHeaderLeftView;
  private View layoutHeaderRightView;
  private View layoutUserInfoView;

  /**
   * target is final because the three listeners capture it; this code runs after the base
   * constructor has bound the shared views.
   */
  @UiThread
  public JieYiFragment_ViewBinding(final JieYiFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvAvatar'", ImageView.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_username, "field 'mTvUsername'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_item_gender, "field 'mTvGender'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'mTvDate'", TextView.class);
    // Bound only for its click: the description names just the method, and no fragment field is
    // set.
    view = Utils.findRequiredView(source, R.id.iv_header_left, "method 'onClick'");
    ivHeaderLeftView = view;
    // Debouncing, so a second tap that arrives before the first is handled is ignored.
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
    view = Utils.findRequiredView(source, R.id.layout_user_info, "method 'onClick'");
    layoutUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JieYiFragment target = this.target;
    // Nulling this.target first makes a repeated unbind throw here rather than reach the listener
    // views, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvAvatar = null;
    target.mTvUsername = null;
    target.mTvGender = null;
    target.mTvDate = null;

    // Detaching the listeners releases the anonymous classes, which hold the fragment.
    ivHeaderLeftView.setOnClickListener(null);
    ivHeaderLeftView = null;
    layoutHeaderRightView.setOnClickListener(null);
    layoutHeaderRightView = null;
    layoutUserInfoView.setOnClickListener(null);
    layoutUserInfoView = null;

    super.unbind();
  }
}
