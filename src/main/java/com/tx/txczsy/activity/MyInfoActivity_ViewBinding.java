/*
 * Binds MyInfoActivity's avatar, four profile TextViews and its click targets to the layout, on
 * top of the base bindings. The avatar is both a field and a click target; the four text views are
 * fields only; the six other targets are click-only. Each click target gets a debouncing listener
 * that forwards to target.onClick and is kept here for unbind. unbind nulls the five activity
 * fields, detaches all seven listeners, then clears the base part, and throws if called again.
 */
package com.tx.txczsy.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tx.txczsy.R;

/**
 * Binds MyInfoActivity's profile views and its click targets.
 */
public class MyInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared in unbind; null means the binding is already cleared.
   */
  private MyInfoActivity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View tvLogoutView;
  private View layoutGenderView;
  private View layoutMyBirthdayView;
  private View layoutVersionExplainView;
  private View ivAvatarView;
  private View layoutOrderView;
  private View layoutLoginView;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // The decor view is used as the lookup root, covering the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The avatar is found once. castView checks it is an ImageView before it becomes mIvAvatar,
    // and the same view then receives the click listener.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    ivAvatarView = view;
    // Debounced: a tap arriving before the shared enable flag is reset on the main thread is
    // ignored, on this or any other bound view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each call throws IllegalStateException if the id is missing or the view is not a TextView,
    // naming the field.
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    // These targets have no field in the activity, so the view is kept only in this binding for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_gender, "method 'onClick'");
    layoutGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_birthday, "method 'onClick'");
    layoutMyBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_version_explain, "method 'onClick'");
    layoutVersionExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_order, "method 'onClick'");
    layoutOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_login, "method 'onClick'");
    layoutLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    // Rejects a repeated unbind instead of nulling fields on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvUsername = null;
    target.mTvBirthday = null;
    target.mTvGender = null;
    target.mTvMobile = null;

    // Every listener set in the constructor is removed here, the avatar's included, so the views
    // stop referring to target.
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    layoutGenderView.setOnClickListener(null);
    layoutGenderView = null;
    layoutMyBirthdayView.setOnClickListener(null);
    layoutMyBirthdayView = null;
    layoutVersionExplainView.setOnClickListener(null);
    layoutVersionExplainView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    layoutOrderView.setOnClickListener(null);
    layoutOrderView = null;
    layoutLoginView.setOnClickListener(null);
    layoutLoginView = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
