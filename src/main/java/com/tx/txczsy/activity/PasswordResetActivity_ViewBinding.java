/*
 * Binds PasswordResetActivity's two password EditTexts and the reset button, whose debouncing
 * listener forwards to target.onClick. unbind nulls both fields, detaches that listener, then
 * clears the base bindings; a second unbind throws.
 */
package com.tx.txczsy.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tx.txczsy.R;

/**
 * Binds PasswordResetActivity's two password inputs and the reset button.
 */
public class PasswordResetActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PasswordResetActivity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View tvResetPasswordView;

  @UiThread
  public PasswordResetActivity_ViewBinding(PasswordResetActivity target) {
    // Uses the window's decor view as the root, so the whole activity is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordResetActivity_ViewBinding(final PasswordResetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'mEtConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "method 'onClick'");
    tvResetPasswordView = view;
    // The debouncing listener drops a tap made before the shared enable flag is reset on the main
    // thread, so a quick double tap triggers one reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PasswordResetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mEtConfirmPassword = null;

    // Detaching the listener drops its captured reference to target.
    tvResetPasswordView.setOnClickListener(null);
    tvResetPasswordView = null;

    super.unbind();
  }
}
