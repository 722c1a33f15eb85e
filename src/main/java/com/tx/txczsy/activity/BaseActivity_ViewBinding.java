/*
 * Binds BaseActivity's header fields to views found under a root view, wires the left header icon
 * to back(), and undoes both in unbind(). Most fields use optional lookups that leave null when
 * the id is absent, which matches their @Nullable declarations. unbind must be called at most once
 * per binding.
 */
package com.tx.txczsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tx.txczsy.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View backView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the window are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.iv_header_left);
    // If the id is absent, the view is null: mIvClose stays null and no listener is set.
    target.mIvClose = Utils.castView(view, R.id.iv_header_left, "field 'mIvClose'", ImageView.class);
    if (view != null) {
      // The view is kept so unbind can remove the listener, which holds a reference to the
      // activity.
      backView = view;
      // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before doClick calls
      // back().
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back(p0);
        }
      });
    }
    // Assigned without a type check, because the field is a plain View.
    target.mViewStatusBarPlace = source.findViewById(R.id.view_status_bar_place);
    target.mIvRight = Utils.findOptionalViewAsType(source, R.id.iv_header_right, "field 'mIvRight'", ImageView.class);
    target.mIvMid = Utils.findOptionalViewAsType(source, R.id.iv_header_mid, "field 'mIvMid'", ImageView.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_header_mid, "field 'mTvTitle'", TextView.class);
    target.mTvRightTitle = Utils.findOptionalViewAsType(source, R.id.tv_header_right, "field 'mTvRightTitle'", TextView.class);
    target.mTvLeftTitle = Utils.findOptionalViewAsType(source, R.id.tv_header_left, "field 'mTvLeftTitle'", TextView.class);
    target.mLayoutHeaderRight = Utils.findOptionalViewAsType(source, R.id.layout_header_right, "field 'mLayoutHeaderRight'", RelativeLayout.class);
    target.mLayoutHeaderLeft = Utils.findOptionalViewAsType(source, R.id.layout_header_left, "field 'mLayoutHeaderLeft'", RelativeLayout.class);
    target.mLayoutHeader = Utils.findOptionalViewAsType(source, R.id.layout_header_container, "field 'mLayoutHeader'", RelativeLayout.class);
    target.mLayoutHeaderOuter = Utils.findOptionalViewAsType(source, R.id.layout_header, "field 'mLayoutHeaderOuter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mViewStatusBarPlace = null;
    target.mIvRight = null;
    target.mIvMid = null;
    target.mTvTitle = null;
    target.mTvRightTitle = null;
    target.mTvLeftTitle = null;
    target.mLayoutHeaderRight = null;
    target.mLayoutHeaderLeft = null;
    target.mLayoutHeader = null;
    target.mLayoutHeaderOuter = null;

    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
