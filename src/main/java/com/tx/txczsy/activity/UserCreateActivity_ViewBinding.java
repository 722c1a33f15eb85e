/*
 * Binds UserCreateActivity's mLv field to the ListView with id listView, found in the given root
 * or, from the one-argument constructor, in the window's decor view. The base class binds its own
 * fields first. unbind clears the field before delegating to the base class and throws if it is
 * called a second time.
 */
package com.tx.txczsy.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.tx.txczsy.R;

public class UserCreateActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserCreateActivity target;

  @UiThread
  public UserCreateActivity_ViewBinding(UserCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCreateActivity_ViewBinding(UserCreateActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLv = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mLv'", ListView.class);
  }

  @Override
  public void unbind() {
    UserCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;

    super.unbind();
  }
}
