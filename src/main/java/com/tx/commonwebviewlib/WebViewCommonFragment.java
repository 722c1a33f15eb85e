/*
 * Hosts a web page in a bridge-enabled WebView and answers the page's native calls for login
 * state, access token, user info, toasts, dialogs, loading indicators, navigation and logout.
 * Loading starts either in onCreateView or later through startLoadUrl, and depends on subclass
 * hooks. The first start configures the WebView, registers the bridge handlers and asks the
 * presenter for a host whitelist. The presenter's result or failure then loads the target URL.
 * Only whitelisted hosts get an access-token request header and token or user-info replies. A
 * timer, a main-thread Handler and a JavaScript interface work together to probe loaded HTML and
 * to swap the error page for the WebView.
 */
package com.tx.commonwebviewlib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dh.commonlibrary.net.HttpUtil;
import com.dh.commonlibrary.utils.ELog;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.dh.commonlibrary.utils.Utils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.IWebViewClientCallback;
import com.google.gson.Gson;
import com.tx.commonwebviewlib.bean.JSUserBean;
import com.tx.commonwebviewlib.presenter.WebContract;
import com.tx.commonwebviewlib.presenter.WebPresenter;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.manager.LoginManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的webView
 */
public abstract class WebViewCommonFragment extends Fragment implements WebContract.IWebView, View.OnClickListener {

    /**
     * Handler message that runs JavaScript passing the page's HTML back to
     * InJavaScriptLocalObj.showSource.
     */
    protected final int WHAT_SHOW_SOURCE = 1;
    /**
     * Handler message that hides the error page and shows the WebView.
     */
    protected final int WHAT_VISIBLE_WEBVIEW = 2;
    ProgressBar mProgressBarLoading;//网页加载进度条
    BridgeWebView mWebView;
    ImageView mIvWebBack, mIvWebForward;
    View mViewLine, mLayoutNav, mLayoutWebRefresh, mLayoutErrorPage;
    /**
     * Created by the retry button to poll page source once a second; judgeHtml and onDestroy
     * cancel it and set it to null.
     */
    protected Timer mTimer;
    private WebPresenter mPresenter;
    /**
     * Target URL from the fragment arguments; every load, reload and retry goes through addHeader
     * with this value.
     */
    private String jumpUrl;//要跳转的url
    private boolean isNeedShowBottomNav;//是否需要显示底部的按钮
    private boolean isNeedShowBottomRefresh;//是否需要显示刷新按钮
    private String mFrom;//判断从哪个页面跳转到这里的
    /**
     * Host patterns from the presenter, replaced as a whole in showWhiteListResult; while it is
     * empty, no host matches and no token is sent.
     */
    private List<String> mWhiteList = new ArrayList<>();
    private String mShareSubtitle;
    private int mPosition = -1;
    /**
     * Stays true while loading is deferred, so startLoadUrl starts loading at most once unless
     * setFirst re-arms it.
     */
    private boolean isFirst = true;//是否需要初始化网页并加载网页
    /**
     * Set once the settings and bridge handlers are installed; later starts only reload instead of
     * registering the handlers again.
     */
    private boolean isInitView = false;//是否初始化了网页
    /**
     * Cleared when an article page navigates away from the local base URL and set again when that
     * URL finishes loading; onClick reads it to decide whether back steps through web history.
     */
    private boolean canFinishActivity = true;//文章页中为false时，返回按钮回退网页
    /**
     * Kept so showSource can load the article again if the rendered document comes back empty.
     */
    private String mHtmlContent = "";//默认加载的本地的网页的内容，文章
    public Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_webview, null);
        // Later code casts this to Activity to finish it, so the fragment must be attached to an
        // Activity here.
        mContext = getActivity();
        mWebView = view.findViewById(R.id.webView);
        mLayoutErrorPage = view.findViewById(R.id.layout_error_page);
        mProgressBarLoading = view.findViewById(R.id.progressbar_loading);
        mLayoutNav = view.findViewById(R.id.layout_web_nav);
        mViewLine = view.findViewById(R.id.view_line);
        mIvWebBack = view.findViewById(R.id.iv_web_back);
        View layoutBack = view.findViewById(R.id.layout_web_back);
        View layoutForward = view.findViewById(R.id.layout_web_forward);
        mIvWebForward = view.findViewById(R.id.iv_web_forward);
        mLayoutWebRefresh = view.findViewById(R.id.layout_web_refresh);

        layoutBack.setOnClickListener(this);
        layoutForward.setOnClickListener(this);
        view.findViewById(R.id.tv_retry).setOnClickListener(this);
        mLayoutWebRefresh.setOnClickListener(this);
        mPresenter = new WebPresenter();
        mPresenter.attachView(this);
        // Arguments are required; a fragment created without a Bundle fails on the next line.
        Bundle bundle = getArguments();
        jumpUrl = bundle.getString("jumpUrl");
        mShareSubtitle = bundle.getString("shareSubtitle");
        isNeedShowBottomNav = bundle.getBoolean("isNeedShowBottomNav");
        mFrom = bundle.getString("from");
        mPosition = bundle.getInt("position");
        isNeedShowBottomRefresh = bundle.getBoolean("isNeedShowBottomRefreshBtn");

        // When the subclass says loading can start now, isFirst is cleared so a later startLoadUrl
        // does nothing.
        if (!isNotInitAndGetData(mFrom, mPosition)) {//判断是否需要第一次初始化网页并加载网页
            isFirst = false;
            initDataAndGetData();
        }
        return view;
    }

    /**
     * For fragments that deferred loading in onCreateView; the first call starts loading and later
     * calls are ignored until setFirst(true).
     */
    public void startLoadUrl() {//开始加载网页
        if (isFirst) {
            isFirst = false;
            initDataAndGetData();
        }
    }

    /**
     * Passing true lets the next startLoadUrl run initDataAndGetData again; with the view already
     * set up, that call only reloads.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * On the first call this configures the view and sends the whitelist request, and the page
     * loads only when that request answers. On later calls it reloads right away, with the token
     * header when the host is whitelisted.
     */
    private void initDataAndGetData() {
        if (isInitView) {
            // addHeader returns false for an empty, unparsable or non-whitelisted URL, and then a
            // plain reload of the current page is used.
            if (!addHeader(jumpUrl, mWebView, true)) {
                mWebView.reload();
            }
        } else {

            // The refresh button becomes invisible rather than gone, so it keeps its space in the
            // nav bar.
            if (isNeedShowBottomNav) {
                UIViewUtil.visible(mViewLine);
                UIViewUtil.visible(mLayoutNav);
                if (isNeedShowBottomRefresh) {
                    UIViewUtil.visible(mLayoutWebRefresh);
                } else {
                    UIViewUtil.invisible(mLayoutWebRefresh);
                }
            } else {
                UIViewUtil.gone(mViewLine);
                UIViewUtil.gone(mLayoutNav);
            }
            // Both arrows start greyed out; onPageFinished clears the tint once history allows
            // that direction.
            mIvWebBack.setColorFilter(Color.parseColor("#a0a0a0"));
            mIvWebForward.setColorFilter(Color.parseColor("#a0a0a0"));
            WebSettings settings = mWebView.getSettings();
            //设置User-Agent
            String oldUA = settings.getUserAgentString();
            // The default user agent is kept and a suffix is appended.
            settings.setUserAgentString(oldUA + " Siteapp/1.0");
            settings.setJavaScriptEnabled(true);
            // Wide viewport and overview mode are skipped for article pages, whose local HTML is
            // sized by imageReset instead.
            if (!isArticleActivity(mFrom, mWebView)) {
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
            }
            // https网页中的http请求不加载，以免明文加载的脚本调用到本地的凭证接口
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//webView加载缓存中的资源
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            // The subclass hook runs after the base settings, so it can override them before the
            // clients and handlers are attached.
            initView(mFrom, mWebView);
            // Exposes showSource to page JavaScript as window.local_obj; the WHAT_SHOW_SOURCE
            // script and onPageFinished both call through this name.
            mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
            mWebView.setWebViewClient(new BridgeWebViewClient(mWebView, new WebViewClientCallback()));
            mWebView.setWebChromeClient(new MyWebChromeClient());
            // Replies "0" at once when logged out. Otherwise the reply waits for the presenter's
            // user-info request and comes from showUserInfoResult or showUserInfoFailed.
            mWebView.registerHandler("isLogin", new BridgeHandler() {//h5页面调用本地的是否登录的方法
                @Override
                public void handler(String data, CallBackFunction function) {
                    if (function != null) {
                        if (LoginManager.getInstance().isLogin()) {
                            getUserInfo(function, "isLogin");
                        } else {
                            function.onCallBack("0");
                        }
                    }
                }
            });
            // The token is released only when logged in and the WebView's current URL host passes
            // the whitelist; otherwise the reply is null.
            mWebView.registerHandler("getCurrentAccessToken", new BridgeHandler() {//h5页面调用本地的获取凭证的方法
                @Override
                public void handler(String data, CallBackFunction function) {
                    if (function != null) {
                        if (LoginManager.getInstance().isLogin() && isWhitePage()) {
                            getUserInfo(function, "getCurrentAccessToken");
                        } else {
                            function.onCallBack(null);
                        }
                    }
                }
            });
            // The user id is read for the push alias before logout is called, then the page gets
            // its reply and the subclass hook runs.
            mWebView.registerHandler("syncLogout", new BridgeHandler() {//h5页面调用本地的退出方法
                @Override
                public void handler(String data, CallBackFunction function) {
                    if (function != null) {
                        ToastUtils.showToast("退出成功");
                        MiPushClient.unsetAlias(getActivity(), LoginManager.getInstance().getUserData().getUid() + "", null);
                        LoginManager.getInstance().logout();
                        function.onCallBack("退出成功");
                        //退出登录后跳转页面
                        logoutSuccess();
                    }
                }
            });
            // Same gate as getCurrentAccessToken; on success showUserInfoResult replies with a
            // JSON user object.
            mWebView.registerHandler("getCurrentUserInfo", new BridgeHandler() {//h5页面获取当前登录的用户的信息的方法
                @Override
                public void handler(String data, CallBackFunction function) {
                    if (function != null) {
                        if (LoginManager.getInstance().isLogin() && isWhitePage()) {
                            getUserInfo(function, "getCurrentUserInfo");
                        } else {
                            function.onCallBack(null);
                        }
                    }
                }
            });
            // Expects JSON with a "content" string. Bad JSON or a missing key throws JSONException
            // and the reply is "0".
            mWebView.registerHandler("showMsg", new BridgeHandler() {//h5页面调用本地的Toast
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String content = jsonObject.getString("content");
                        ToastUtils.showToast(content);
                        if (function != null) {
                            function.onCallBack("1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (function != null) {
                            function.onCallBack("0");
                        }
                    }

                }
            });
            // Needs content, showCancel, cancelText and confirmText; a missing key replies "0" and
            // no dialog opens. The page's reply comes later, when a button is pressed.
            mWebView.registerHandler("showConfirm", new BridgeHandler() {//h5页面调用本地的弹框
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String content = jsonObject.getString("content");
                        boolean showCancel = jsonObject.getBoolean("showCancel");
                        String cancelText = jsonObject.getString("cancelText");
                        String confirmText = jsonObject.getString("confirmText");
                        AlertDialog dialog;
                        // With showCancel the dialog has two buttons: confirm replies "1" and
                        // cancel replies "0". Without it, only confirm replies.
                        if (showCancel) {
                            dialog = new AlertDialog.Builder(getActivity())
                                    .setMessage(content)
                                    .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (function != null) {
                                                function.onCallBack("1");
                                            }
                                        }
                                    })
                                    .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (function != null) {
                                                function.onCallBack("0");
                                            }
                                        }
                                    })
                                    .create();
                        } else {
                            dialog = new AlertDialog.Builder(getActivity())
                                    .setMessage(content)
                                    .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (function != null) {
                                                function.onCallBack("1");
                                            }
                                        }
                                    }).create();
                        }
                        dialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (function != null) {
                            function.onCallBack("0");
                        }
                    }

                }
            });
            // Expects JSON with "content" and a boolean "mask"; a parse failure replies "0" and no
            // loader appears.
            mWebView.registerHandler("showLoading", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String content = jsonObject.getString("content");
                        boolean mask = jsonObject.getBoolean("mask");
                        LoadingUtil.showProgressBar(getActivity(), content, mask);
                        if (function != null) {
                            function.onCallBack("1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (function != null) {
                            function.onCallBack("0");
                        }
                    }

                }
            });
            mWebView.registerHandler("hideLoading", new BridgeHandler() {//h5页面调用本地的隐藏Loading方法
                @Override
                public void handler(String data, CallBackFunction function) {
                    LoadingUtil.closeProgressBar();
                    if (function != null) {
                        function.onCallBack("1");
                    }
                }
            });
            // Both keys are optional. If "page" is present, the subclass navigates; if "close" is
            // true, the host Activity finishes. An empty object still replies "1".
            mWebView.registerHandler("navigateTo", new BridgeHandler() {//h5调用本地的跳转到指定页面的方法
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has("page")) {
                            String page = jsonObject.getString("page");
                            jumpActivity(page);
                        }
                        if (jsonObject.has("close")) {
                            boolean close = jsonObject.getBoolean("close");
                            if (close) {
                                ((Activity) mContext).finish();
                            }
                        }
                        if (function != null) {
                            function.onCallBack("1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (function != null) {
                            function.onCallBack("0");
                        }
                    }

                }
            });
            // Finishes the host Activity before replying, so the page may be gone when the reply
            // arrives.
            mWebView.registerHandler("navigateBack", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    ((Activity) mContext).finish();
                    if (function != null) {
                        function.onCallBack("1");
                    }
                }
            });
            // Set before the whitelist request, so a second start during that request reloads
            // instead of registering everything again.
            isInitView = true;
            LoadingUtil.showDefaultProgressBar(mContext);
            // The page loads only when this request completes, in showWhiteListResult or
            // showWhiteListFailed, so the first load can carry the token header.
            mPresenter.getWhiteList();//请求获取域名地址，然后web拼接上请求头
        }
    }

    /**
     * Shows a loader and refreshes user data with the stored token. The presenter hands the
     * callback and command name back, so the reply can be matched to the bridge call.
     */
    private void getUserInfo(CallBackFunction function, String jsCommand) {
        LoadingUtil.showDefaultProgressBar(mContext);
        mPresenter.getUserInfo(LoginManager.getInstance().getAccessToken(), function, jsCommand);
    }

    /**
     * Uses the fixed base URL that onPageStarted, onPageFinished and showSource compare against to
     * tell the local article apart from real navigation.
     */
    public void setHtmlContent(String htmlContent) {//加载后台返回的网页内容
        this.mHtmlContent = htmlContent;
        mWebView.loadDataWithBaseURL("http://www.site.example/", mHtmlContent, "text/html", "utf-8", null);
    }

    /**
     * Called from the JavaScript interface thread, so it is synchronized around the timer field
     * that the retry button also sets on the main thread.
     */
    private synchronized void judgeHtml(String html) {
        // Any page without the not-found title counts as loaded. The polling timer stops, and one
        // second later the WebView replaces the error page.
        if (!html.contains("<title>找不到网页</title>")) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mHandler.sendEmptyMessageDelayed(WHAT_VISIBLE_WEBVIEW, 1000);
        }
    }

    /**
     * Created on the thread that builds the fragment, so its messages, timer ticks included, run
     * where the WebView can be touched.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SHOW_SOURCE:
                    // Reads the whole html element and hands it to showSource, which decides
                    // between judgeHtml and article refill.
                    mWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    break;
                case WHAT_VISIBLE_WEBVIEW:
                    UIViewUtil.gone(mLayoutErrorPage);
                    UIViewUtil.visible(mWebView);
                    break;
            }
        }
    };

    /**
     * The WebView becomes invisible rather than gone, keeping its layout while the error page
     * covers it.
     */
    protected void showErrorPage() {
        LoadingUtil.closeProgressBar();
        UIViewUtil.visible(mLayoutErrorPage);
        UIViewUtil.invisible(mWebView);
    }

    /**
     * Timer and pending messages are stopped first, so no queued tick or delayed show reaches the
     * WebView after destroy.
     */
    @Override
    public void onDestroy() {
        ELog.d("dh", "onDestroy");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mHandler.removeMessages(WHAT_SHOW_SOURCE);
        mHandler.removeMessages(WHAT_VISIBLE_WEBVIEW);
        if (mWebView != null) {
            mWebView.clearAnimation();
            mWebView.freeMemory();
            mWebView.destroyDrawingCache();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
        }
        System.gc();
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Back and forward only act when the WebView has history in that direction; otherwise the tap
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_web_back) {
            // On an article page that may finish, back does nothing here. Everywhere else it steps
            // back through web history.
            if (!isArticleActivity(mFrom, mWebView) || !isCanFinishActivity()) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        } else if (view.getId() == R.id.layout_web_forward) {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        } else if (view.getId() == R.id.tv_retry) {
            // Offline, the retry only shows a toast and the error page stays.
            if (!Utils.isNetworkAvailable(mContext)) {
                ToastUtils.showToast(R.string.s_load_failed);
            } else {
                // Reloads with the header when possible. A timer then asks for the page source
                // every second, starting after one second, until judgeHtml sees a page other than
                // the not-found page.
                if (!addHeader(jumpUrl, mWebView, true)) {
                    mWebView.reload();
                }
                if (mTimer != null) {
                    // Any earlier poller is cancelled before the field is replaced, so only one
                    // timer posts WHAT_SHOW_SOURCE.
                    mTimer.cancel();
                }
                mTimer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(WHAT_SHOW_SOURCE);
                    }
                };
                mTimer.schedule(timerTask, 1000, 1000);
            }
        } else if (view.getId() == R.id.layout_web_refresh) {
            // Refresh uses the same header-or-plain reload as a later start, and clears the cache
            // when the host is whitelisted.
            if (!addHeader(jumpUrl, mWebView, true)) {
                mWebView.reload();
            }
        }
    }

    /**
     * Presenter success for getUserInfo: the fresh data is saved first, so the token and fields
     * read below come from the new record.
     */
    @Override
    public void showUserInfoResult(UserData newUserData, final CallBackFunction function, String jsCommand) {
        LoadingUtil.closeProgressBar();
        LoginManager.getInstance().saveUserData(newUserData);
        if ("isLogin".equals(jsCommand)) {
            function.onCallBack("1");
        } else if ("getCurrentAccessToken".equals(jsCommand)) {
            function.onCallBack(LoginManager.getInstance().getAccessToken());
        } else if ("getCurrentUserInfo".equals(jsCommand)) {
            // Only these fields are copied into the bean, so Gson serialises a reduced user object
            // for the page.
            UserData userData = LoginManager.getInstance().getUserData();
            JSUserBean jsUserBean = new JSUserBean();
            jsUserBean.setAvatar(userData.getAvatar());
            jsUserBean.setBirthday(userData.getBirthday());
            jsUserBean.setCurrent_login_ip(userData.getCurrent_login_ip());
            jsUserBean.setCurrent_login_time(userData.getCurrent_login_time());
            jsUserBean.setGender(userData.getGender());
            jsUserBean.setNickname(userData.getNickname());
            jsUserBean.setUid(userData.getUid());
            jsUserBean.setUsername(userData.getUsername());
            String userJson = new Gson().toJson(jsUserBean);
            function.onCallBack(userJson);
        }
    }

    @Override
    public void showUserInfoFailed(int code, String msg, final CallBackFunction function, String jsCommand) {
        LoadingUtil.closeProgressBar();
        if (code == -2 || code == HttpUtil.CODE_REQUEST_FAILED) {//服务器拒绝或请求失败，都按未登录回复网页
            if ("isLogin".equals(jsCommand)) {
                function.onCallBack("0");
            } else if ("getCurrentAccessToken".equals(jsCommand)) {
                function.onCallBack(null);
            } else if ("getCurrentUserInfo".equals(jsCommand)) {
                function.onCallBack(null);
            }
        }
    }

    @Override
    public void showError(String resultCode, String errorMsg) {
    }

    /**
     * The whitelist is replaced wholesale and the first load of jumpUrl happens here. With an
     * empty jumpUrl nothing loads.
     */
    @Override
    public void showWhiteListResult(List<String> whiteList) {
        LoadingUtil.closeProgressBar();
        mWhiteList.clear();
        mWhiteList.addAll(whiteList);
        if (!TextUtils.isEmpty(jumpUrl)) {
            // Whitelisted hosts load with the token header; other hosts get a plain loadUrl.
            if (!addHeader(jumpUrl, mWebView, false)) {
                mWebView.loadUrl(jumpUrl);
            }
        }
    }

    /**
     * Returns true only after loading the URL itself with the header, so callers use the false
     * result as "load it some other way". With isReload the cache is cleared first, so a refresh
     * cannot serve a copy fetched without the header.
     */
    private boolean addHeader(String url, WebView webView, boolean isReload) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            HttpUrl tempUrl = HttpUrl.parse(url);
            if (tempUrl != null) {
                String host = tempUrl.host();
                boolean hasResult = isWhiteHost(host);
                if (hasResult) {
                    if (isReload) {
                        webView.clearCache(true);
                    }
                    Map<String, String> map = new HashMap<>();
                    // The header is always sent to whitelisted hosts, with an empty value when
                    // logged out.
                    map.put("access-token", LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getAccessToken() : "");
                    webView.loadUrl(url, map);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * An entry matches if it equals the host exactly. A "*" entry drops up to its first dot and is
     * compared with the host after its first label. Example: "*.a.com" becomes "a.com"; host
     * "m.a.com" becomes "a.com" and matches, while "a.com" becomes "com" and "x.m.a.com" becomes
     * "m.a.com", so neither matches.
     */
    private boolean isWhiteHost(String host) {//域名是否在白名单中
        String substring;
        boolean hasResult = false;
        for (String whiteUrl : mWhiteList) {
            if (whiteUrl.equals(host)) {
                hasResult = true;
                break;
            } else if (whiteUrl.startsWith("*")) {
                int i = whiteUrl.indexOf(".");
                whiteUrl = whiteUrl.substring(i + 1);
                substring = host.substring(host.indexOf(".") + 1);
                if (whiteUrl.equals(substring)) {
                    hasResult = true;
                    break;
                }
            }
        }
        return hasResult;
    }

    /**
     * Checks the page currently shown, not jumpUrl, so a page reached by navigation must pass on
     * its own; a null or unparsable URL counts as not whitelisted.
     */
    private boolean isWhitePage() {//当前网页的域名在白名单中，才能拿到凭证和用户信息
        String url = mWebView.getUrl();
        HttpUrl pageUrl = url == null ? null : HttpUrl.parse(url);
        return pageUrl != null && isWhiteHost(pageUrl.host());
    }

    /**
     * A failed whitelist request leaves the list as it was, so on the first load the target URL
     * still loads but gets no token header.
     */
    @Override
    public void showWhiteListFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        if (!TextUtils.isEmpty(jumpUrl)) {
            if (!addHeader(jumpUrl, mWebView, false)) {
                mWebView.loadUrl(jumpUrl);
            }
        }
    }

    @Override
    public void complete() {

    }

    /**
     * Drives the top progress bar and routes file-input requests from the page to pickFile.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBarLoading != null) {
                mProgressBarLoading.setProgress(newProgress);
            }
        }

        /**
         * These one-argument-callback overloads are not overrides; they are found by name, and all
         * of them funnel into the single-Uri path.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            pickFile();
        }

        /**
         * Stores the multi-Uri callback and returns true, which tells the WebView the result will
         * come through that callback.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            pickFile();
            return true;
        }
    }

    /**
     * A true result means the WebView must not load the URL itself. Payment schemes, tel: and the
     * media/chat branch are handed to other apps. The last branch returns true only when addHeader
     * has already loaded the URL.
     */
    private boolean judgeUrl(String url, WebView webView) {
        boolean shouldOverrideUrlLoading = true;
        // A failed launch is only logged. The stat event is still sent and the WebView still does
        // not load the URL.
        if (url.contains("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendEvent("微信支付");
        } else if (url.contains("mqqapi://forward/url")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendEvent("QQ支付");
        } else if (url.contains("alipays://platformapi/startApp?")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendEvent("支付宝支付");
        } else if (url.contains("www.paypal.com")) {
            sendEvent("paypal");
            shouldOverrideUrlLoading = false;
        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
        } else if (url.startsWith("mqqwpa:") || url.endsWith(".MP3") || url.endsWith(".MP4")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            // Whitelisted links are loaded again with the header and consumed. Other links return
            // false and load normally.
            shouldOverrideUrlLoading = addHeader(url, webView, false);
        }
        return shouldOverrideUrlLoading;
    }

    /**
     * Adapter handed to BridgeWebViewClient, which forwards WebView client events here.
     */
    public class WebViewClientCallback implements IWebViewClientCallback {

        @Override
        public boolean onShouldOverrideUrlLoading(WebView view, String url) {
            return judgeUrl(url, view);
        }

        @Override
        public boolean onShouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both branches pass the request URL string to judgeUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return judgeUrl(request.getUrl().toString(), view);
            } else {
                return judgeUrl(request.getUrl().toString(), view);
            }
        }

        /**
         * For article pages, any start other than the local base URL marks navigation away, which
         * turns the back button into history navigation.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (isArticleActivity(mFrom, mWebView) && !"http://www.site.example/".equals(url)) {
                canFinishActivity = false;
            }
            UIViewUtil.visible(mProgressBarLoading);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // When the local article finishes, the page source is probed for an empty document and
            // images are fitted to the screen width.
            if (isArticleActivity(mFrom, mWebView) && "http://www.site.example/".equals(url)) {
                canFinishActivity = true;
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                imageReset();
            }
            LoadingUtil.closeProgressBar();
            UIViewUtil.gone(mProgressBarLoading);
            // Arrow tints follow history after every load; null removes the grey filter.
            if (mWebView != null) {
                if (mWebView.canGoBack()) {
                    mIvWebBack.setColorFilter(null);
                } else {
                    mIvWebBack.setColorFilter(Color.parseColor("#a0a0a0"));
                }
                if (mWebView.canGoForward()) {
                    mIvWebForward.setColorFilter(null);
                } else {
                    mIvWebForward.setColorFilter(Color.parseColor("#a0a0a0"));
                }
            }
        }

        /**
         * Only this error callback shows the error page; the request-based variant below is empty.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            ELog.d("dh", "onReceivedError description:" + description);
            UIViewUtil.gone(mProgressBarLoading);
            if (!isArticleActivity(mFrom, mWebView)) {//如果是新闻详情这个页面，就不显示错误页面
                showErrorPage();
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            ELog.d("dh", "onReceivedHttpError-----");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            ELog.d("dh", "onReceivedSslError-----");
        }
    }

    /**
     * Exposed to page JavaScript as local_obj; its method runs on a WebView background thread, not
     * the main thread.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            if (isArticleActivity(mFrom, mWebView)) {//如果是新闻详情这个页面，需要重新给WebView填充数据资料
                // The exact string is what the probe script builds for an empty document. In that
                // case the stored article is loaded again, provided one was set.
                if (html.equals("<head><head></head><body></body></head>") && !TextUtils.isEmpty(mHtmlContent)) {
                    // Posted to the main-thread handler because WebView calls may not come from
                    // the JavaScript thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadDataWithBaseURL("http://www.site.example/", mHtmlContent, "text/html", "utf-8", null);
                        }
                    });
                }
            } else {
                // On non-article pages the source decides whether the error page can be hidden.
                judgeHtml(html);
            }
        }
    }

    /**
     * Caps every image at full width with automatic height, so local article images do not
     * overflow the screen.
     */
    private void imageReset() {
        mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];    img.style.maxWidth = '100%';img.style.height='auto';}})()");
    }

    /**
     * Lets the host decide whether back should finish the screen or be left to the page history.
     */
    public boolean isCanFinishActivity() {
        return canFinishActivity;
    }

    /**
     * Exposes the bridge WebView to subclasses and hosts, for example to call registerHandler or
     * inspect history.
     */
    public BridgeWebView getWebView() {
        return mWebView;
    }

    /**
     * 以下是需要重写的方法
     */
    //判断是否需要第一次初始化网页并加载网页
    public abstract boolean isNotInitAndGetData(String from, int position);

    //跳转到某个界面
    public abstract void jumpActivity(String page);

    //初始化界面
    public abstract void initView(String from, WebView webView);

    //判断是否是资讯详情，是否重新填充了数据
    public abstract boolean isArticleActivity(String from, WebView webView);

    //发送统计数据
    public abstract void sendStatEvent(String eventName, String mShareSubtitle);

    /**
     * Runs after the page's syncLogout call has been handled.
     */
    public abstract void logoutSuccess();

    //统计数据
    private void sendEvent(String eventName) {
        // Every stat event carries the share subtitle read from the arguments.
        sendStatEvent(eventName, mShareSubtitle);
    }

    /**
     * 以下是文件选择的方法
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Only one of these callbacks is expected to be set per chooser request. Each is cleared after
     * its answer, so a repeated result cannot reach a used callback.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Request code 0 must match the check in onActivityResult. Only image types are offered.
     */
    public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        this.startActivityForResult(chooserIntent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result with no pending callback is dropped.
        if (requestCode == 0) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // A cancelled or empty result becomes null, which tells the page no file was chosen.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // The multi-Uri callback is checked first, so if both are set only it receives the
            // result and the single-Uri one stays pending.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Builds the answer for onShowFileChooser. A non-OK result or a null intent sends null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Each clip item becomes one Uri. Example: 3 picked images give an array of 3.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces any clip array with a single Uri, so it takes
                // priority when both are present.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is always answered, even with null, and then released so the WebView can
        // open the chooser again.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }
}
