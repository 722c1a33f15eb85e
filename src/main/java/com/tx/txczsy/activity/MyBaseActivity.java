/*
 * Base activity that fixes the startup order for its subclasses: clearFragments, then
 * super.onCreate, layout, view binding, registration in the application's activity list, initData
 * and initView. onDestroy undoes the binding and the registration.
 */
package com.tx.txczsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mobstat.IIgnoreAutoTrace;
import com.dh.commonlibrary.BaseApplication;

public abstract class MyBaseActivity extends AppCompatActivity implements IIgnoreAutoTrace {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate, which restores fragments from the bundle; clearing after
        // it would be too late.
        clearFragments(savedInstanceState);
        super.onCreate(savedInstanceState);
        //判断SplashActivity是否已经启动过
        if (this instanceof SplashActivity) {
            // A SplashActivity brought to the front of an existing task finishes at once and skips
            // all setup, so mUnbinder stays null; hence the null check in onDestroy.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
        }
        preSetContentView();
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        // Registered under the simple class name, the same key removeActivity uses in onDestroy.
        BaseApplication.getInstance().addActivity(getClass().getSimpleName(), this);
        initData(savedInstanceState);
        initView();
    }

    public void preSetContentView() {

    }

    public void clearFragments(Bundle savedInstanceState) {

    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        BaseApplication.getInstance().removeActivity(getClass().getSimpleName());
    }
}
