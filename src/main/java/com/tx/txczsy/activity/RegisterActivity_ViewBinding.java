/*
 * Binds RegisterActivity's phone and code inputs, the get-code button and the register and privacy
 * targets, on top of the base bindings. The get-code button is both an activity field and a click
 * target. Each click target gets a debouncing listener that forwards to target.onClick and is kept
 * here. unbind nulls the three activity fields, removes the three listeners and clears the base
 * part, throwing if it is called again.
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
 * Binds RegisterActivity's inputs and click targets.
 */
public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only while bound; unbind relies on that to refuse a second call.
   */
  private RegisterActivity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View tvGetVerifyCodeView;
  private View tvRegisterView;
  private View tvUserPrivacyView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    // The view is looked up once. castView checks it is a TextView before storing it as
    // mTvGetCode, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetCode'", TextView.class);
    tvGetVerifyCodeView = view;
    // Debounced across all bound views: a tap before the shared flag is reset on the main thread
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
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
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Throws when this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mTvGetCode = null;
    target.mEtCode = null;

    // Removing the listeners stops the views from holding listeners that capture target.
    tvGetVerifyCodeView.setOnClickListener(null);
    tvGetVerifyCodeView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvUserPrivacyView.setOnClickListener(null);
    tvUserPrivacyView = null;

    super.unbind();
  }
}
