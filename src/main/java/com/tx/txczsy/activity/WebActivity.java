/*
 * Hosts a WebViewFragment that loads the URL from the launching intent, with an optional titled
 * header that has a share button. initData copies the intent extras into fields that initView then
 * reads, so initData has to run first. Sharing and page statistics use inherited share state, and
 * the back key steps through the web view's history before leaving the activity.
 */
package com.tx.txczsy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;

import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.dh.commonlibrary.utils.AndroidBug5497Workaround;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.dh.mysharelib.share.SHARE_TYPE;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.fragment.WebViewFragment;

public class WebActivity extends BaseShareActivity {

    private WebViewFragment mWebViewFragment;
    private String jumpUrl;
    /**
     * Both this default and the intent default are false, so the header is only made visible when
     * the caller passes isShowHeader as true.
     */
    private boolean isShowHeader = false;
    private String mHeaderTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        jumpUrl = getIntent().getStringExtra("jumpUrl");
        isShowHeader = getIntent().getBooleanExtra("isShowHeader",false);
        mHeaderTitle = getIntent().getStringExtra("headerTitle");

    }

    @Override
    public void initView() {
        if (isShowHeader) {
            UIViewUtil.visible(mLayoutHeaderOuter);
            mTvTitle.setText(mHeaderTitle);
            mIvRight.setImageResource(R.mipmap.icon_share_black);
        }
        mWebViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jumpUrl", jumpUrl);
        bundle.putBoolean(Constants.KEY_NEED_SHOW_BOTTOM_NAV,true);
        bundle.putString(Constants.SHARE_KEY_SUB_TITLE,mShareSubtitle);
        mWebViewFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, at the cost that the transaction is not kept in that saved state.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layout_webview_container, mWebViewFragment);
        ft.commitAllowingStateLoss();

    }

    @OnClick(R.id.iv_header_right)
    public void onClickRight() {
        // Does nothing until the share handler exists; otherwise it switches to link sharing
        // before opening the dialog.
        if (mShareUIHandler!=null){
            mShareUIHandler.updateBaseShareConfig(SHARE_TYPE.LINK);
            mShareUIHandler.showShareDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, and both use the same mShareSubtitle value as the page
        // key.
        StatService.onPageStart(this, mShareSubtitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, mShareSubtitle);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back is consumed only while the web view has history. After two pages, the first press
        // returns to the earlier page and yields true; once canGoBack is false the key falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebViewFragment != null && mWebViewFragment.getWebView() != null) {
            if (mWebViewFragment.getWebView().canGoBack()) {
                mWebViewFragment.getWebView().goBack();
                flag = true;
            } else {
                flag = super.onKeyDown(keyCode, event);
            }

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
