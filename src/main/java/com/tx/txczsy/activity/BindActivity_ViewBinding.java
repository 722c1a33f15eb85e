/*
 * Wires BindActivity's views into its fields after the base binding runs, and routes clicks on the
 * get-code and bind views to the activity's onClick through debouncing listeners. unbind undoes
 * this in order: it clears the target, nulls the fields, detaches both listeners, then lets the
 * base class unbind. A second unbind throws IllegalStateException.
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
 * Binds BindActivity's views and its two click targets. mTvTitle here is BindActivity's own
 * field (tv_title), not the header title bound by the base class.
 */
public class BindActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BindActivity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View tvGetVerifyCodeView;
  private View tvBindView;

  @UiThread
  public BindActivity_ViewBinding(BindActivity target) {
    // The one-argument form looks views up in the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindActivity_ViewBinding(final BindActivity target, View source) {
    // The base binding runs first, so its fields are set before this class's own.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired call throws, naming the quoted field, if the id is missing from the layout
    // or the view has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetCode'", TextView.class);
    tvGetVerifyCodeView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after a click, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTv1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'mTvBind' and method 'onClick'");
    target.mTvBind = Utils.castView(view, R.id.tv_bind, "field 'mTvBind'", TextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above instead of nulling
    // fields twice.
    this.target = null;

    target.mTvTitle = null;
    target.mTvHint = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mTv1 = null;
    target.mTvBind = null;

    tvGetVerifyCodeView.setOnClickListener(null);
    tvGetVerifyCodeView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;

    // The base class's fields are cleared last, after this class's own.
    super.unbind();
  }
}
