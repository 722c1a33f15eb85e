/*
 * Connects PayActivity's annotated fields and its pay button click to the views of its layout, and
 * undoes this on unbind. The one-argument constructor uses the window's decor view as the search
 * root. The two-argument constructor lets super bind the base class's views first, then binds this
 * class's views. unbind clears this class's references before calling super.unbind, and a second
 * call throws IllegalStateException.
 */
package com.tx.txczsy.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tx.txczsy.R;
import com.tx.txczsy.view.NoScrollListView;

public class PayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PayActivity target;

  private View view2131231150;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a missing or wrongly typed view fails the binding instead of
    // leaving the field null.
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvXinli = Utils.findRequiredViewAsType(source, R.id.tv_xinli, "field 'mTvXinli'", TextView.class);
    target.mTvLunar = Utils.findRequiredViewAsType(source, R.id.tv_lunar, "field 'mTvLunar'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mTvOrderNum'", TextView.class);
    target.mTvTimeDown = Utils.findRequiredViewAsType(source, R.id.tv_time_down, "field 'mTvTimeDown'", TextView.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mLv'", NoScrollListView.class);
    View view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
    // The button is kept so unbind can remove its listener.
    view2131231150 = view;
    // DebouncingOnClickListener lets rapid repeat taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUsername = null;
    target.mTvGender = null;
    target.mTvXinli = null;
    target.mTvLunar = null;
    target.mTvPrice = null;
    target.mTvOrderNum = null;
    target.mTvTimeDown = null;
    target.mLv = null;

    // Removing the listener stops a late click from reaching the released activity.
    view2131231150.setOnClickListener(null);
    view2131231150 = null;

    super.unbind();
  }
}
