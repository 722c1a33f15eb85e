/*
 * Connects HomeFragment2's view fields and click handler to the views of its inflated layout. The
 * constructor looks up each view by id and assigns it to the fragment. For the clickable views it
 * keeps its own reference and installs a listener that forwards to target.onClick. unbind undoes
 * all of this in reverse: it clears the fragment's fields, then removes the listeners, then hands
 * off to the parent binding.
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

public class HomeFragment2_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared in unbind. Being null is how a second unbind is detected.
   */
  private HomeFragment2 target;

  /**
   * References kept only so unbind can remove their click listeners. tv_input_time is both a bound
   * field and clickable, while the other four are clickable only.
   */
  private View tvInputTimeView;
  private View layoutMaleView;
  private View layoutFemaleView;
  private View tvCheckView;
  private View layoutHeaderRightView;

  @UiThread
  public HomeFragment2_ViewBinding(final HomeFragment2 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup requires the view to exist and, where a type is given, to be of that type.
    // Otherwise it throws, using the quoted description to name the field or method in the
    // message.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'mEtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_input_time, "field 'mTvTime' and method 'onClick'");
    target.mTvTime = Utils.castView(view, R.id.tv_input_time, "field 'mTvTime'", TextView.class);
    tvInputTimeView = view;
    // ButterKnife's debouncing listener drops a click that comes right after another one, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvMaleCheck = Utils.findRequiredViewAsType(source, R.id.iv_male_check, "field 'mIvMaleCheck'", ImageView.class);
    target.mIvFemaleCheck = Utils.findRequiredViewAsType(source, R.id.iv_female_check, "field 'mIvFemaleCheck'", ImageView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvAvatar'", ImageView.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_username, "field 'mTvUsername'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_item_gender, "field 'mTvGender'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'mTvDate'", TextView.class);
    target.mLayoutUserInfo = Utils.findRequiredView(source, R.id.layout_user_info, "field 'mLayoutUserInfo'");
    target.mStickyNestedLayout = Utils.findRequiredViewAsType(source, R.id.stickNavLayout, "field 'mStickyNestedLayout'", StickyNestedLayout3.class);
    // These clickable views are not stored on the fragment. All of them forward to the same
    // target.onClick, which has to tell them apart by the clicked view.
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
    view = Utils.findRequiredView(source, R.id.tv_check, "method 'onClick'");
    tvCheckView = view;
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
  }

  @Override
  public void unbind() {
    HomeFragment2 target = this.target;
    // Calling unbind twice fails fast instead of dereferencing the nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that any later unbind call hits the check above.
    this.target = null;

    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.mEtName = null;
    target.mTvTime = null;
    target.mIvMaleCheck = null;
    target.mIvFemaleCheck = null;
    target.mIvAvatar = null;
    target.mTvUsername = null;
    target.mTvGender = null;
    target.mTvDate = null;
    target.mLayoutUserInfo = null;
    target.mStickyNestedLayout = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // forwarding listeners after unbind.
    tvInputTimeView.setOnClickListener(null);
    tvInputTimeView = null;
    layoutMaleView.setOnClickListener(null);
    layoutMaleView = null;
    layoutFemaleView.setOnClickListener(null);
    layoutFemaleView = null;
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
    layoutHeaderRightView.setOnClickListener(null);
    layoutHeaderRightView = null;

    // Runs last, so the parent binding's own fields are released after this class's fields.
    super.unbind();
  }
}
