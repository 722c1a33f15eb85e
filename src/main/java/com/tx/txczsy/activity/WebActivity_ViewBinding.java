package com.tx.txczsy.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tx.txczsy.R;

/**
 * BaseShareActivity has no bindings of its own, so this extends the BaseActivity binding and adds
 * the share button, whose handler takes no view.
 */
public class WebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebActivity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View ivRightView;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_right, "method 'onClickRight'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;

    super.unbind();
  }
}
