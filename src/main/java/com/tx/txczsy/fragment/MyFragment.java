/*
 * Shows the user's profile header above a paged list of past calculation records, and MyPresenter
 * reports back through the MyContract view methods. Records load in two steps: getCsRecord asks
 * for a page of 10, then showCsRecordResult requests server info for those records, and
 * showServersInfoResult copies names, pictures and URLs into them before replacing or extending
 * mList. The refresh listener and the record callbacks share isLoadMore and mPage. isLoadMore
 * decides whether results replace or extend the list and which pull indicator to finish, and mPage
 * is stepped back after an empty or failed load-more. LoginManager supplies the login state, and a
 * LoginEvent from EventBus or a user-info reply restarts loading at page 1.
 */
package com.tx.txczsy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dh.commonlibrary.utils.DrawablePosition;
import com.dh.commonlibrary.utils.ImageUtil;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ScreenUtils;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.activity.LoginActivity;
import com.tx.txczsy.bean.CsRecordBean;
import com.tx.txczsy.bean.CsRecordServerInfo;
import com.tx.txczsy.bean.LoginEvent;
import com.tx.txczsy.interfaces.IMainCallback;
import com.tx.txczsy.presenter.MyContract;
import com.tx.txczsy.presenter.MyPresenter;
import com.tx.txczsy.utils.UILauncher;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment implements View.OnClickListener, MyContract.IMyView {
    private TextView mTvPhone;
    private TextView mTvLogout;
    private ImageView mIvAvatar;
    private MyPresenter mPresenter;
    private CommonAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is only cleared and appended in place, then the
     * adapter is notified.
     */
    private List<CsRecordBean.ListBean> mList = new ArrayList<>();
    /**
     * Page numbers start at 1. Reset to 1 after user info is refreshed or a login, and stepped
     * back when a load-more page comes back empty or fails.
     */
    private int mPage = 1;
    /**
     * True while the pending record request came from a pull-up load-more, false for a pull-down
     * refresh or a fresh page-1 load.
     */
    private boolean isLoadMore = false;
    /**
     * Set in onAttach only when the host activity implements IMainCallback; while it is null,
     * tapping a record whose URL contains Constants.LETTER does nothing.
     */
    private IMainCallback mMainCallback;

    @BindView(R.id.listView)
    ListView mLv;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // onDestroy detaches the presenter and unregisters from EventBus, undoing both steps here.
        mPresenter = new MyPresenter();
        mPresenter.attachView(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view) {
        int color = Color.parseColor("#bb8c5e");
        mLayoutHeader.setBackgroundColor(color);
        mViewStatusBarPlace.setBackgroundColor(color);
        UIViewUtil.gone(mLayoutHeaderLeft);
        mTvTitle.setText("我的测算");
        mTvTitle.setTextColor(Color.WHITE);

        ProgressLayout headerView = new ProgressLayout(mContext);
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // When logged in, a refresh re-fetches user info first; showUserInfoResult then
                // reloads page 1 and the record callbacks finish the refresh indicator.
                if (LoginManager.getInstance().isLogin()) {
                    isLoadMore = false;
                    mPresenter.getUserInfo(LoginManager.getInstance().getAccessToken());
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request; it is stepped back if that page is
                // empty or the request fails.
                if (LoginManager.getInstance().isLogin()) {
                    isLoadMore = true;
                    mPage++;
                    getCsRecord();
                }
            }
        });

        // updateInfo must run after mIvAvatar, mTvLogout and mTvPhone are assigned from this
        // header, because it writes to all three.
        View head = getLayoutInflater().inflate(R.layout.layout_my_info_header, null);
        mIvAvatar = head.findViewById(R.id.iv_avatar);
        mTvLogout = head.findViewById(R.id.tv_logout);
        mTvLogout.setOnClickListener(this);
        head.findViewById(R.id.layout_my_info_header).setOnClickListener(this);
        mTvPhone = head.findViewById(R.id.tv_phone);
        updateInfo();
        mLv.addHeaderView(head);

        // A 5dp spacer added as a second list header. Together with the profile header it is
        // counted by getHeaderViewsCount in the item click handler.
        View headerSpacer = new View(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(5));
        headerSpacer.setLayoutParams(params);
        mLv.addHeaderView(headerSpacer);
        mAdapter = new CommonAdapter<CsRecordBean.ListBean>(mContext, mList, R.layout.item_cs_record) {
            @Override
            public void convert(ViewHolder viewHolder, CsRecordBean.ListBean item, int i) {

                TextView tvAmount = viewHolder.getView(R.id.tv_cs_amount);
                TextView tvUsername = viewHolder.getView(R.id.tv_cs_user);
                TextView tvName = viewHolder.getView(R.id.tv_cs_name);
                TextView tvStatus = viewHolder.getView(R.id.tv_cs_status);
                ImageView ivCs = viewHolder.getView(R.id.iv_cs_icon);

                tvAmount.setText("测算金额: " + item.getMoney());
                tvUsername.setText("测算人: " + item.getUsername());
                // Status 1 is shown as completed; every other value is shown as not completed.
                if (item.getStatus() == 1) {
                    tvStatus.setText("已完成");
                    UIViewUtil.setTextViewDrawable(mContext, tvStatus, R.mipmap.icon_cs_complete, DrawablePosition.TOP);
                } else {

                    tvStatus.setText("未完成");
                    UIViewUtil.setTextViewDrawable(mContext, tvStatus, R.mipmap.icon_cs_uncomplete, DrawablePosition.TOP);
                }
                tvName.setText("测算项目: " + item.getCs_name());
                ImageUtil.displayImage(mContext, item.getCs_pic(), ivCs);
            }
        };
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header positions are skipped. With two headers, position 2 maps to mList index
                // 0, and positions 0 and 1 are ignored.
                if (position - mLv.getHeaderViewsCount() >= 0) {
                    CsRecordBean.ListBean listBean = mList.get(position - mLv.getHeaderViewsCount());
                    // URLs without Constants.LETTER open a web page built from s_url2 with the
                    // record's url and order_sn. Other records are passed to the host activity
                    // through switchUser, with birthday multiplied by 1000 (1500 becomes 1500000).
                    // Widening to long before multiplying keeps a value like 3,000,000 from
                    // overflowing int (3,000,000,000 is above 2,147,483,647).
                    if (!listBean.getUrl().contains(Constants.LETTER)) {
                        UILauncher.startWebActivity(mContext, getString(R.string.s_url2, listBean.getUrl(), listBean.getOrder_sn()),
                                listBean.getCs_pic(), listBean.getCs_name(), true, "测算");
                    } else {
                        if (mMainCallback != null) {
                            mMainCallback.switchUser(listBean.getOrder_sn(), listBean.getUsername(),
                                    listBean.getGender(), ((long) listBean.getBirthday()) * 1000, listBean.getStatus());
                        }
                    }
                }
            }
        });
        // The progress bar shown here is closed by whichever record or server-info callback ends
        // this load.
        if (LoginManager.getInstance().isLogin()) {
            LoadingUtil.showDefaultProgressBar(mContext);
            getCsRecord();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement IMainCallback throws ClassCastException here,
        // which is swallowed and leaves mMainCallback null.
        try {
            mMainCallback = (IMainCallback) activity;
        } catch (Exception e) {
            //ignore
        }
    }

    private void getCsRecord() {
        // Always asks for 10 records per page at the current mPage.
        mPresenter.getCsRecord(10, mPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_my_info_header:
                // Tapping the header only opens login while logged out; a logged-in user's tap
                // does nothing.
                if (!LoginManager.getInstance().isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.tv_logout:
                // showLogout or showLogoutFailed closes this progress bar.
                LoadingUtil.showDefaultProgressBar(mContext);
                mPresenter.logout(LoginManager.getInstance().getAccessToken());
                break;
            default:
                break;
        }
    }

    @Override
    public void showLogout() {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("退出成功");
        // The push alias is removed with the uid read before LoginManager.logout() is called.
        // updateInfo then shows the logged-out header and disables both pull gestures, and the
        // list is emptied.
        MiPushClient.unsetAlias(mContext, "" + LoginManager.getInstance().getUserData().getUid(), null);
        LoginManager.getInstance().logout();
        updateInfo();
        mList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void updateInfo() {
        // Logged in, it shows the mobile number and logout button, enables refresh and load-more,
        // and picks an avatar by gender. Male and unknown use the male default, female uses the
        // female default, and a gender outside these three leaves the avatar unchanged. An empty
        // avatar URL sets the default resource directly; otherwise the URL is loaded
        // circle-cropped with that default passed along. The (Activity) cast requires mContext to
        // be an Activity.
        if (LoginManager.getInstance().isLogin()) {
            UserData userData = LoginManager.getInstance().getUserData();
            mTvPhone.setText(userData.getMobile());
            UIViewUtil.visible(mTvLogout);
            mRefreshLayout.setEnableLoadmore(true);
            mRefreshLayout.setEnableRefresh(true);
            int gender = userData.getGender();
            if (gender == Constants.GENDER.MALE) {
                if (TextUtils.isEmpty(userData.getAvatar())) {
                    mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_male);
                } else {
                    ImageUtil.displayImageCircleCenterCrop((Activity) mContext, userData.getAvatar(), mIvAvatar, R.mipmap.icon_default_avatar_male);
                }
            } else if (gender == Constants.GENDER.FEMALE) {
                if (TextUtils.isEmpty(userData.getAvatar())) {
                    mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_female);
                } else {
                    ImageUtil.displayImageCircleCenterCrop((Activity) mContext, userData.getAvatar(), mIvAvatar, R.mipmap.icon_default_avatar_female);
                }
            } else if (gender == Constants.GENDER.UNKNOWN) {
                if (TextUtils.isEmpty(userData.getAvatar())) {
                    mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_male);
                } else {
                    ImageUtil.displayImageCircleCenterCrop((Activity) mContext, userData.getAvatar(), mIvAvatar, R.mipmap.icon_default_avatar_male);
                }
            }
        } else {
            mTvPhone.setText(getString(R.string.s_un_login_hint));
            UIViewUtil.gone(mTvLogout);
            mRefreshLayout.setEnableLoadmore(false);
            mRefreshLayout.setEnableRefresh(false);
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_male);
        }
    }

    @Override
    public void showLogoutFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("注销失败");
    }

    @Override
    public void showUserInfoResult(UserData userData) {
        // No completeRefresh here: isLoadMore is set to false below, so the record callbacks that
        // follow finish the refresh indicator.
        LoginManager.getInstance().saveUserData(userData);
        updateInfo();

        isLoadMore = false;
        mPage = 1;
        getCsRecord();
    }

    @Override
    public void showUserInfoFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        completeRefresh();
        ToastUtils.showToast(msg);
    }

    private void completeRefresh() {
        // Finishes the indicator matching the request kind, using isLoadMore as set when the
        // request started.
        if (isLoadMore) {
            mRefreshLayout.finishLoadmore();
        } else {
            mRefreshLayout.finishRefreshing();
        }
    }

    @Override
    public void showCsRecordResult(CsRecordBean csRecordBean) {
        // Builds a comma-separated list of each record's servers_id with "0" appended; ids 3 and 7
        // give "3,7,0". The progress bar and indicator stay up until a server-info callback.
        StringBuilder builder = new StringBuilder();
        List<CsRecordBean.ListBean> list = csRecordBean.getList();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CsRecordBean.ListBean listBean = list.get(i);
                builder.append(listBean.getServers_id()).append(",");
            }
            builder.append("0");
            mPresenter.getServersInfo(list, builder.toString());
        } else {
            LoadingUtil.closeProgressBar();
            completeRefresh();
            if (isLoadMore) {
                // An empty load-more page steps mPage back, so if page 3 comes back empty mPage
                // returns to 2 and the next pull asks for page 3 again. The addAll calls add
                // nothing, but on refresh the clear empties the list.
                mPage--;
                mList.addAll(csRecordBean.getList());
            } else {
                mList.clear();
                mList.addAll(csRecordBean.getList());
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showCsResultFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        completeRefresh();
        // A failed load-more steps mPage back so the same page is requested next time; a failed
        // refresh keeps the current list.
        if (isLoadMore) {
            mPage--;
        }
        ToastUtils.showToast(msg);
    }

    @Override
    public void showServersInfoResult(Map<String, CsRecordServerInfo> map, List<CsRecordBean.ListBean> list) {
        LoadingUtil.closeProgressBar();
        completeRefresh();
        for (CsRecordBean.ListBean listBean : list) {
            // The map is keyed by servers_id as a string, so each record's id is converted before
            // lookup.
            CsRecordServerInfo csRecordServerInfo = map.get(String.valueOf(listBean.getServers_id()));
            listBean.setCs_name(csRecordServerInfo.getName());
            listBean.setCs_pic(csRecordServerInfo.getPic());
            listBean.setUrl(csRecordServerInfo.getUrl());
        }
        // A load-more appends the page, and a refresh or page-1 load replaces the whole list.
        if (isLoadMore) {
            mList.addAll(list);
        } else {
            mList.clear();
            mList.addAll(list);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showServersInfoFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        completeRefresh();
        // The fetched record page is dropped, and on load-more mPage is stepped back as it is for
        // a failed record request.
        if (isLoadMore) {
            mPage--;
        }
        ToastUtils.showToast(msg);
    }

    @Override
    public void showError(String resultCode, String errorMsg) {

    }

    @Override
    public void complete() {

    }

    /**
     * If user info is already loaded, update the header and fetch page 1 of the records. Otherwise
     * fetch user info first; showUserInfoResult then loads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent loginEvent) {
        if (loginEvent.isGetUserInfoSuccess()) {
            updateInfo();
            isLoadMore = false;
            mPage = 1;
            LoadingUtil.showDefaultProgressBar(mContext);
            getCsRecord();
        } else {
            // This progress bar is closed later by showUserInfoFailed or by the record callbacks
            // that follow showUserInfoResult.
            LoadingUtil.showDefaultProgressBar(mContext);
            mPresenter.getUserInfo(LoginManager.getInstance().getAccessToken());
        }
    }
}
