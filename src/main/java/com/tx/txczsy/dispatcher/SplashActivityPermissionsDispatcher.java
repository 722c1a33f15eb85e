/*
 * Gates the start of the welcome guide behind four runtime permissions. The activity calls
 * startWelcomeGuideActivityWithCheck, which does one of three things: proceeds at once, asks the
 * activity to show a rationale, or sends the system request. The activity must then forward its
 * permission result to onRequestPermissionsResult. That method chooses between proceeding, showing
 * a denied message and showing a never-ask message.
 */
package com.tx.txczsy.dispatcher;

import android.support.v4.app.ActivityCompat;

import com.tx.txczsy.activity.SplashActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class SplashActivityPermissionsDispatcher {

  /**
   * Request code that ties the system result back to this flow; onRequestPermissionsResult ignores
   * any other code.
   */
  private static final int REQUEST_STARTWELCOMEGUIDEACTIVITY = 2;

  public static final String[] PERMISSION_STARTWELCOMEGUIDEACTIVITY = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

  private SplashActivityPermissionsDispatcher() {
  }

  public static void startWelcomeGuideActivityWithCheck(SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTWELCOMEGUIDEACTIVITY)) {
      target.startWelcomeGuideActivity();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTWELCOMEGUIDEACTIVITY)) {
        target.showRationaleForCamera(new StartWelcomeGuideActivityPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTWELCOMEGUIDEACTIVITY, REQUEST_STARTWELCOMEGUIDEACTIVITY);
      }
    }
  }

  public static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTWELCOMEGUIDEACTIVITY:
      // When the app targets an SDK below 23, a permission that is still missing is reported as
      // denied straight away, before grantResults is looked at.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTWELCOMEGUIDEACTIVITY)) {
        target.showDeniedForCamera();
      } else {
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startWelcomeGuideActivity();
        } else {
          // If no rationale is due after a denial, the user has chosen not to be asked again, so
          // the never-ask handler runs instead of the plain denied one.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTWELCOMEGUIDEACTIVITY)) {
            target.showNeverAskForCamera();
          } else {
            target.showDeniedForCamera();
          }
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class StartWelcomeGuideActivityPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale does not keep a finished activity alive. Both
     * actions do nothing once the activity is gone.
     */
    private final WeakReference<SplashActivity> weakTarget;

    private StartWelcomeGuideActivityPermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<SplashActivity>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if (target != null) {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTWELCOMEGUIDEACTIVITY, REQUEST_STARTWELCOMEGUIDEACTIVITY);
      }
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target != null) {
        target.showDeniedForCamera();
      }
    }
  }
}
