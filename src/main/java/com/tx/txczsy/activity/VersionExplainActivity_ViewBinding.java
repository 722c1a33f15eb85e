/*
 * Binds VersionExplainActivity's mTvAppVersion to the TextView with id tv_app_version, searching
 * the given root or, from the one-argument constructor, the window's decor view. The base class
 * binds its own fields first. unbind nulls the field and the stored target before the base unbind,
 * and a second call throws IllegalStateException.
 */
package com.tx.txczsy.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.tx.txczsy.R;

public class VersionExplainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VersionExplainActivity target;

  @UiThread
  public VersionExplainActivity_ViewBinding(VersionExplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionExplainActivity_ViewBinding(VersionExplainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    VersionExplainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAppVersion = null;

    super.unbind();
  }
}
