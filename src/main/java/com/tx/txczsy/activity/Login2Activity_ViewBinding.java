/*
 * Connects Login2Activity's fields and click handling to its layout, on top of what
 * BaseActivity_ViewBinding binds. The constructor looks up the phone and password EditTexts, then
 * gives each click target a debouncing listener that forwards to target.onClick, keeping each such
 * view in a field. unbind reverses this: it nulls the activity's fields, detaches each listener,
 * then lets the base class clear its own part. A binding can be unbound only once; a second call
 * throws.
 */
package com.tx.txczsy.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tx.txczsy.R;

/**
 * Binds Login2Activity's two inputs and its eight click targets.
 * Every click target calls onClick, which tells them apart by view id.
 */
public class Login2Activity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses a null here to detect a second call.
   */
  private Login2Activity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View tvLoginView;
  private View tvForgetPasswordView;
  private View tvVerifyCodeLoginView;
  private View tvUserPrivacyView;
  private View layoutHeaderRightView;
  private View ivWeixinAuthView;
  private View ivWeiboAuthView;
  private View ivQqAuthView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found.
   */
  @UiThread
  public Login2Activity_ViewBinding(Login2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login2Activity_ViewBinding(final Login2Activity target, View source) {
    // Base bindings are made first here and cleared last in unbind, so the two layers nest.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // an EditText, naming the field in the message.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    tvLoginView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on the next main-thread post. A second tap before then, on this or any other bound view, is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify_code_login, "method 'onClick'");
    tvVerifyCodeLoginView = view;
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
    view = Utils.findRequiredView(source, R.id.layout_header_right, "method 'onClick'");
    layoutHeaderRightView = view;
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
    // A local copy lets the activity's fields be cleared after this.target is already null.
    Login2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtPassword = null;

    // Removing each listener drops the view's reference to an anonymous listener that holds
    // target.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    tvVerifyCodeLoginView.setOnClickListener(null);
    tvVerifyCodeLoginView = null;
    tvUserPrivacyView.setOnClickListener(null);
    tvUserPrivacyView = null;
    layoutHeaderRightView.setOnClickListener(null);
    layoutHeaderRightView = null;
    ivWeixinAuthView.setOnClickListener(null);
    ivWeixinAuthView = null;
    ivWeiboAuthView.setOnClickListener(null);
    ivWeiboAuthView = null;
    ivQqAuthView.setOnClickListener(null);
    ivQqAuthView = null;

    super.unbind();
  }
}
