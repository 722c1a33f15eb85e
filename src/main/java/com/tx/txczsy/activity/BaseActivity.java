/*
 * Sets up the shared header and status-bar handling for the app's screens: it sizes a status-bar
 * placeholder view, picks a status-bar style from the concrete screen class, and finishes the
 * screen when the header's left icon is tapped. Every header field is @Nullable, so a layout may
 * leave any of them out, and each use checks for null. onCreate resizes the placeholder only if it
 * is already bound when super.onCreate returns, then calls setImmersiveStatusBar. That method
 * calls setTranslucentStatus and then setStatusBarPlaceColor.
 */
package com.tx.txczsy.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dh.commonlibrary.utils.SystemBarUtil;
import com.tx.txczsy.R;

public abstract class BaseActivity extends MyBaseActivity {

    @Nullable
    @BindView(R.id.tv_header_left)
    TextView mTvLeftTitle;
    @Nullable
    @BindView(R.id.tv_header_mid)
    TextView mTvTitle;
    @Nullable
    @BindView(R.id.tv_header_right)
    TextView mTvRightTitle;

    @Nullable
    @BindView(R.id.iv_header_left)
    ImageView mIvClose;
    @Nullable
    @BindView(R.id.iv_header_mid)
    ImageView mIvMid;
    @Nullable
    @BindView(R.id.iv_header_right)
    ImageView mIvRight;

    @Nullable
    @BindView(R.id.layout_header_left)
    RelativeLayout mLayoutHeaderLeft;
    @Nullable
    @BindView(R.id.layout_header_right)
    RelativeLayout mLayoutHeaderRight;
    @Nullable
    @BindView(R.id.layout_header_container)
    RelativeLayout mLayoutHeader;
    @Nullable
    @BindView(R.id.layout_header)
    LinearLayout mLayoutHeaderOuter;
    @Nullable
    @BindView(R.id.view_status_bar_place)
    View mViewStatusBarPlace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置顶部站位处的高度
        if (this.mViewStatusBarPlace != null) {
            ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            mViewStatusBarPlace.setLayoutParams(layoutParams);
        }
        //需要深色状态栏图标的界面
        if (this instanceof MainActivity || this instanceof LoginActivity || this instanceof RegisterActivity
                || this instanceof BindActivity || this instanceof UserPrivacyActivity
                || this instanceof UserCreateActivity || this instanceof WebActivity || this instanceof LoginWithCodeActivity
                || this instanceof Login2Activity || this instanceof PasswordResetActivity) {
            int titleColor = getResources().getColor(R.color.c_title_bar);//标题栏颜色
            setImmersiveStatusBar(true, titleColor);
        } else if (this instanceof MyInfoActivity || this instanceof MyOrderActivity || this instanceof ImageCropActivity
        || this instanceof VersionExplainActivity) {
            int whiteColor = getResources().getColor(R.color.c_white);//白色状态栏颜色
            setImmersiveStatusBar(true, whiteColor);
        } else if (this instanceof PayActivity) {
            setImmersiveStatusBar(false, Color.parseColor("#bb8c5e"));
        }
    }

    @Optional
    @OnClick(R.id.iv_header_left)
    public void back(View view) {
        finish();
    }

    /**
     * 设置沉浸式状态栏，顶部有站位头部的界面使用
     * @param statusBarIconDark 是否状态栏中图标文字暗色系，true：setStatusBarPlaceColor中的颜色-->若白色系则使用浅灰色
     */
    protected void setImmersiveStatusBar(boolean statusBarIconDark, int setStatusBarPlaceColor) {
        //设置透明状态栏
        setTranslucentStatus();
        if (statusBarIconDark) {//设置状态栏黑色文字图标，
            // The MIUI helper is tried first and the Flyme helper second; the SDK check below runs
            // only when both return false.
            if (!SystemBarUtil.MIUISetStatusBarLightMode(this, true)
                    && !SystemBarUtil.FlymeSetStatusBarLightMode(getWindow(), true)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // setSystemUiVisibility replaces the flags set in setTranslucentStatus, so
                    // LAYOUT_FULLSCREEN is kept here and LAYOUT_STABLE is dropped.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    //6.0以下置白时的颜色改为浅灰色
                    if (setStatusBarPlaceColor == Color.WHITE) {
                        // Below API 23 the icons stay light, and a white placeholder would hide
                        // them; for example, a colour equal to Color.WHITE is drawn as
                        // Color.LTGRAY.
                        setStatusBarPlaceColor = Color.LTGRAY;
                    }
                }
            }
        }
        //设置状态栏站位处颜色
        setStatusBarPlaceColor(setStatusBarPlaceColor);
    }

    /**
     * Does nothing when the layout has no placeholder view, so a screen without one keeps the
     * system bar colour set by setTranslucentStatus.
     */
    public void setStatusBarPlaceColor(int color) {
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(color);
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own dimen resource by name. If the lookup returns 0, the method
        // returns 0 and the placeholder collapses to zero height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 将透明状态栏代入 window 所表示的窗口里头.
     */
    private void setTranslucentStatus() {
        // On API 21 and up the bar becomes fully transparent and content is laid out behind it. On
        // API 19–20 only the translucent flag is set. Below API 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0 全透明实现
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置透明
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4 半透明实现
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
