/*
 * ButterKnife binding for HintDialog. The constructor finds the three text views in the given root
 * and stores them in the dialog's fields, and unbind clears them. The one-argument form uses the
 * dialog window's decor view as the root, so the dialog's content must be set before binding.
 */
package com.tx.txczsy.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tx.txczsy.R;

/**
 * BaseDialog binds nothing, so this binding stands alone. Listeners are set by HintDialog itself.
 */
public class HintDialog_ViewBinding implements Unbinder {
  private HintDialog target;

  @UiThread
  public HintDialog_ViewBinding(HintDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HintDialog_ViewBinding(HintDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, and names
    // the field in the message.
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HintDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.tvCancel = null;
    target.tvHint = null;
  }
}
