/*
 * Connects LoginActivity's phone and code inputs, the get-code button and its other click targets
 * to the layout, on top of the base bindings. Each click target gets a debouncing listener that
 * forwards to target.onClick, and the view is kept in a field so unbind can detach it. unbind
 * nulls the activity's fields, detaches the listeners and then clears the base bindings. A second
 * unbind throws.
 */
package com.tx.txczsy.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tx.txczsy.R;

/**
 * Binds LoginActivity's inputs and click targets.
 * Every click target calls onClick, which tells them apart by view id.
 */
public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; unbind treats null as already cleared.
   */
  private LoginActivity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View tvUserPrivacyView;
  private View tvLoginView;
  private View tvGetVerifyCodeView;
  private View tvRegisterView;
  private View ivWeixinAuthView;
  private View ivWeiboAuthView;
  private View ivQqAuthView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the whole window's root, so lookups reach every view in the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtCode'", EditText.class);
    // The get-code button is both a field and a click target. It is found once, checked as a
    // TextView by castView before being stored, and the same view is kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetCode'", TextView.class);
    tvGetVerifyCodeView = view;
    // Debounced: a tap arriving before the shared enable flag is reset on the main thread is
    // ignored, whichever bound view it hits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_privacy, "method 'onClick'");
    tvUserPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin_auth, "method 'onClick'");
    ivWeixinAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weibo_auth, "method 'onClick'");
    ivWeiboAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq_auth, "method 'onClick'");
    ivQqAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Makes a repeated unbind fail fast instead of nulling fields on an activity that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvGetCode = null;

    // Every view that got a listener in the constructor is detached here, so none keeps the
    // activity reachable.
    tvUserPrivacyView.setOnClickListener(null);
    tvUserPrivacyView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvGetVerifyCodeView.setOnClickListener(null);
    tvGetVerifyCodeView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    ivWeixinAuthView.setOnClickListener(null);
    ivWeixinAuthView = null;
    ivWeiboAuthView.setOnClickListener(null);
    ivWeiboAuthView = null;
    ivQqAuthView.setOnClickListener(null);
    ivQqAuthView = null;

    // The base class clears what it bound, after this class's own fields.
    super.unbind();
  }
}
