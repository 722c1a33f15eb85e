/*
 * Shows the splash layout and, once the view is built, hands control to the generated permission
 * dispatcher. The dispatcher calls back into the methods below, and both the denied and never-ask
 * paths end in startWelcomeGuideActivity, so the screen always moves on.
 */
package com.tx.txczsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tx.txczsy.R;
import com.tx.txczsy.dispatcher.SplashActivityPermissionsDispatcher;

import permissions.dispatcher.PermissionRequest;

/**
 * Launcher screen: asks for the permissions the dispatcher lists, then opens MainActivity. The app
 * works without them, so a refusal also goes on to MainActivity.
 */
public class SplashActivity extends MyBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // The check starts from initView and not from initData, so the layout is already set when
        // the dispatcher may show the system prompt.
        SplashActivityPermissionsDispatcher.startWelcomeGuideActivityWithCheck(this);
    }

    public void startWelcomeGuideActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish drops the splash from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    public void showRationaleForCamera(PermissionRequest request) {
        // Goes straight on to the system prompt and shows no explanation of its own.
        request.proceed();
    }

    public void showDeniedForCamera() {
        startWelcomeGuideActivity();
    }

    public void showNeverAskForCamera() {
        startWelcomeGuideActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the answer on so the dispatcher can choose the granted, denied or never-ask
        // callback; without this the dispatcher never learns the result.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
