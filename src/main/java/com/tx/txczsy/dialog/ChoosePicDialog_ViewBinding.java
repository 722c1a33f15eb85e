/*
 * Binds the picker dialog's two text views and clears them again. The one-argument constructor
 * searches the dialog window's decor view, which is the path taken when the dialog binds itself.
 */
package com.tx.txczsy.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tx.txczsy.R;

public class ChoosePicDialog_ViewBinding implements Unbinder {
  private ChoosePicDialog target;

  @UiThread
  public ChoosePicDialog_ViewBinding(ChoosePicDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePicDialog_ViewBinding(ChoosePicDialog target, View source) {
    this.target = target;

    // Both lookups are required: a layout missing either id, or holding another view type under
    // it, makes the lookup throw instead of leaving a null field.
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tvCamera'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePicDialog target = this.target;
    // A second unbind call throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlbum = null;
    target.tvCamera = null;
  }
}
