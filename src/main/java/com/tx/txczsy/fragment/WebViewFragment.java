/*
 * Adapts WebViewCommonFragment to this app. It opens the login or register screen for the matching
 * local method name, posts a logout event and closes the host activity, and reports events through
 * Baidu StatService. The other overrides return false or do nothing.
 */
package com.tx.txczsy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.tx.commonwebviewlib.WebViewCommonFragment;
import com.tx.txczsy.Constants;
import com.tx.txczsy.activity.LoginActivity;
import com.tx.txczsy.activity.RegisterActivity;
import com.tx.txczsy.bean.CommonBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 打开网页视图
 */
public class WebViewFragment extends WebViewCommonFragment {

    @Override
    public boolean isNotInitAndGetData(String type, int index) {
        return false;
    }

    @Override
    public void initView(String from, WebView web_wv) {

    }

    @Override
    public boolean isArticleActivity(String from, WebView web_wv) {
        return false;
    }

    @Override
    public void jumpActivity(String localMethod) {
        // Any other method name is ignored.
        if ("login".equals(localMethod)) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else if ("register".equals(localMethod)) {
            startActivity(new Intent(mContext, RegisterActivity.class));
        }
    }

    @Override
    public void logoutSuccess() {
        // The LOGOUT type on the default EventBus is what subscribers receive as the logout notice.
        // mContext must be an Activity for the finish call that follows.
        CommonBean commonBean = new CommonBean();
        commonBean.setType(Constants.EVENT_TYPE.LOGOUT);
        EventBus.getDefault().post(commonBean);
        ((Activity) mContext).finish();
    }

    @Override
    public void sendStatEvent(String page, String textTitle) {
        // page is sent as the only attribute, with "payment" as the event id, textTitle as the
        // label and a count of 1.
        Map<String, String> map = new HashMap<>();
        map.put("支付类型", page);
        StatService.onEvent(mContext, "payment", textTitle, 1, map);
    }
}
