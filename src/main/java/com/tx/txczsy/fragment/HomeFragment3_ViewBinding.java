/*
 * Binds HomeFragment3's view fields to views looked up in the given root, and sends clicks from
 * five views to the fragment's single onClick method. The base binding is set up first. Each
 * clickable view is also kept in its own field so that unbind can remove its listener. unbind then
 * clears every field, drops the listeners and calls the base unbind last. A second call to unbind
 * throws an IllegalStateException.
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
import com.tx.txczsy.view.NRStickyLayout2;

public class HomeFragment3_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment until unbind; null means the bindings have already been cleared.
   */
  private HomeFragment3 target;

  /**
   * This is the tv_input_time view, kept so unbind can remove its click listener.
   */
  private View view2131231131;

  /**
   * This is the layout_male view, kept only so its listener can be removed later.
   */
  private View view2131230900;

  /**
   * This is the layout_female view, kept only so its listener can be removed later.
   */
  private View view2131230891;

  /**
   * This is the tv_check view, kept only so its listener can be removed later.
   */
  private View view2131231080;

  /**
   * This is the layout_header_right view, kept only so its listener can be removed later.
   */
  private View view2131230897;

  @UiThread
  public HomeFragment3_ViewBinding(final HomeFragment3 target, View source) {
    super(target, source);

    this.target = target;

    // The required-view lookups throw if the id is missing from the layout or has the wrong type.
    // The quoted text names the field in that error.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.id_nr_stickylayout_sticky_view, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_nr_stickylayout_viewpage, "field 'mViewPager'", ViewPager.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'mEtName'", EditText.class);
    // A single lookup serves both the mTvTime field and the click handler, so the error text names
    // both.
    View view = Utils.findRequiredView(source, R.id.tv_input_time, "field 'mTvTime' and method 'onClick'");
    target.mTvTime = Utils.castView(view, R.id.tv_input_time, "field 'mTvTime'", TextView.class);
    view2131231131 = view;
    // A debouncing listener ignores a second tap that comes before the first has been handled, so
    // a quick double tap reaches onClick only once.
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
    target.mStickyLayout = Utils.findRequiredViewAsType(source, R.id.stickNavLayout, "field 'mStickyLayout'", NRStickyLayout2.class);
    // This view only gets a click handler and no field. The local view variable is reused for each
    // handler-only lookup.
    view = Utils.findRequiredView(source, R.id.layout_male, "method 'onClick'");
    view2131230900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_female, "method 'onClick'");
    view2131230891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check, "method 'onClick'");
    view2131231080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_header_right, "method 'onClick'");
    view2131230897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment3 target = this.target;
    // The target reference doubles as the "still bound" flag, so this guard makes unbind work only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.mStickyLayout = null;

    // Removing the listeners stops the views from keeping the fragment alive through the anonymous
    // listener classes.
    view2131231131.setOnClickListener(null);
    view2131231131 = null;
    view2131230900.setOnClickListener(null);
    view2131230900 = null;
    view2131230891.setOnClickListener(null);
    view2131230891 = null;
    view2131231080.setOnClickListener(null);
    view2131231080 = null;
    view2131230897.setOnClickListener(null);
    view2131230897 = null;

    // Base bindings are cleared only after this subclass has released its own.
    super.unbind();
  }
}
