/*
 * Binds MainActivity's four tab RadioButtons, the divider view and the fragment FrameLayout, on
 * top of the base bindings. Each tab button is stored in an activity field and also gets a
 * debouncing listener that forwards to target.onClick, with the view kept here for unbind. unbind
 * nulls the six activity fields, detaches the four listeners and then clears the base part. It
 * throws when called twice.
 */
package com.tx.txczsy.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tx.txczsy.R;

/**
 * Binds MainActivity's four tab buttons, the line above them and the fragment container; the
 * tab buttons are also its click targets.
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind.
   */
  private MainActivity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View guideHomeView;
  private View guideJieyiView;
  private View guideYunchenView;
  private View guideMyView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Falls back to the decor view as root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each tab is looked up once. castView checks that it is a RadioButton before storing it, then
    // the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.guide_home, "field 'mGuideHome' and method 'onClick'");
    target.mGuideHome = Utils.castView(view, R.id.guide_home, "field 'mGuideHome'", RadioButton.class);
    guideHomeView = view;
    // Taps are debounced across all bound views: one arriving before the shared flag is reset on
    // the main thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_jieyi, "field 'mGuideJY' and method 'onClick'");
    target.mGuideJY = Utils.castView(view, R.id.guide_jieyi, "field 'mGuideJY'", RadioButton.class);
    guideJieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_yunchen, "field 'mGuideYC' and method 'onClick'");
    target.mGuideYC = Utils.castView(view, R.id.guide_yunchen, "field 'mGuideYC'", RadioButton.class);
    guideYunchenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_my, "field 'mGuideMy' and method 'onClick'");
    target.mGuideMy = Utils.castView(view, R.id.guide_my, "field 'mGuideMy'", RadioButton.class);
    guideMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only found, not cast, because the field holds a plain View; findRequiredView still throws
    // when the id is absent.
    target.mLine = Utils.findRequiredView(source, R.id.view, "field 'mLine'");
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideHome = null;
    target.mGuideJY = null;
    target.mGuideYC = null;
    target.mGuideMy = null;
    target.mLine = null;
    target.mFrameLayout = null;

    // Detaching the tab listeners releases their captured reference to target.
    guideHomeView.setOnClickListener(null);
    guideHomeView = null;
    guideJieyiView.setOnClickListener(null);
    guideJieyiView = null;
    guideYunchenView.setOnClickListener(null);
    guideYunchenView = null;
    guideMyView.setOnClickListener(null);
    guideMyView = null;

    super.unbind();
  }
}
