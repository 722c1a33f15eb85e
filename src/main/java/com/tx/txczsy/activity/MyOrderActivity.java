/*
 * Lists the user's orders in pages of ten, with pull-to-refresh and load-more. Each page needs two
 * requests: getCsRecord returns the orders, then getServersInfo fetches provider details for their
 * servers_id values. Only the second result fills each row's name, picture and URL before the rows
 * are shown. The refresh listener and the result callbacks share mPage and isLoadMore, which
 * decide whether a page replaces or extends mList and which indicator to stop. Tapping a row
 * either hands the order back to the caller for a new reading or opens its web page.
 */
package com.tx.txczsy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ScreenUtils;
import com.dh.commonlibrary.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CsRecordBean;
import com.tx.txczsy.bean.CsRecordServerInfo;
import com.tx.txczsy.presenter.MyOrderContract;
import com.tx.txczsy.presenter.MyOrderPresenter;
import com.tx.txczsy.utils.UILauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseActivity implements MyOrderContract.IMyOrderView {
    @BindView(R.id.listView)
    ListView mLv;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    private MyOrderPresenter mPresenter;
    /**
     * One-based page number. It is incremented before a load-more request and rolled back when
     * that page comes back empty or fails.
     */
    private int mPage = 1;
    /**
     * Set by a load-more, whose results are appended; a pull-down refresh sets it back to false, so
     * that page 1 replaces the list.
     */
    private boolean isLoadMore = false;
    private CommonAdapter mAdapter;
    /**
     * Backing list of the adapter; it is changed in place and then notifyDataSetChanged is called.
     */
    private List<CsRecordBean.ListBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new MyOrderPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initView() {
        // 设置样式
        mLayoutHeader.setBackgroundColor(Color.WHITE);
        mIvClose.setImageResource(R.mipmap.icon_back2);
        mTvTitle.setText("我的订单");
        mTvTitle.setTextColor(getResources().getColor(R.color.c_order_title_color));
        mTvTitle.setTextSize(17);

        // 刷新布局
        ProgressLayout headerView = new ProgressLayout(this);
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and its result replaces the list.
                isLoadMore = false;
                mPage = 1;
                getCsRecord();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more sends a request only when a user is logged in.
                if (LoginManager.getInstance().isLogin()) {
                    isLoadMore = true;
                    mPage++;
                    getCsRecord();
                } else {
                    // When logged out no request is made, so the indicator is finished here.
                    mRefreshLayout.finishLoadmore();
                }
            }
        });

        // ListView
        View headerSpacer = new View(this);
        // Adds a 5dp spacer as a list header; it shifts adapter positions by one, which
        // onItemClick corrects for.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(5));
        headerSpacer.setLayoutParams(params);
        mLv.addHeaderView(headerSpacer);

        mAdapter = new CommonAdapter<CsRecordBean.ListBean>(this, mList, R.layout.item_order) {
            @Override
            public void convert(ViewHolder holder, CsRecordBean.ListBean csRecordBean, int position) {
                TextView tvName = holder.getView(R.id.tv_cs_name);
                TextView tvStatus = holder.getView(R.id.tv_cs_status);
                TextView tvOrderNo = holder.getView(R.id.tv_cs_orderno);

                // Status 1 is shown as done (已完成) in the common colour; any other value is shown
                // as not done in red.
                if (csRecordBean.getStatus() == 1) {
                    tvStatus.setText("已完成");
                    tvStatus.setTextColor(getResources().getColor(R.color.c_common));
                } else {
                    tvStatus.setText("未完成");
                    tvStatus.setTextColor(getResources().getColor(R.color.c_ff3333));
                }

                tvName.setText(csRecordBean.getCs_name());
                tvOrderNo.setText(csRecordBean.getOrder_sn());
            }
        };
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header views, so taps on the spacer are ignored; for example,
                // position 1 maps to mList index 0.
                if (position - mLv.getHeaderViewsCount() < 0)
                    return;

                CsRecordBean.ListBean listBean = mList.get(position - mLv.getHeaderViewsCount());
                // Orders whose URL contains Constants.LETTER or "bzzsy" go back with RESULT_OK to
                // the caller; MyInfoActivity, which starts this screen with TO_ORDER, posts such
                // an order on EventBus. Any other order opens as a web page.
                if (listBean.getUrl().contains(Constants.LETTER) || listBean.getUrl().contains("bzzsy")) {
                    // 重新开始预测
                    Intent intent = new Intent();
                    intent.putExtra("orderItem", listBean);
                    setResult(Activity.RESULT_OK, intent);
                    MyOrderActivity.this.finish();
                } else {
                    // 打开测算网页
                    UILauncher.startWebActivity(MyOrderActivity.this, getString(R.string.s_url2, listBean.getUrl(), listBean.getOrder_sn()),
                            listBean.getCs_pic(), listBean.getCs_name(), true, "测算");
                }
            }
        });

        // The first load shows a full-screen progress bar; later loads rely on the refresh
        // layout's indicators.
        LoadingUtil.showDefaultProgressBar(this);
        getCsRecord();
    }

    private void getCsRecord() {
        // Page size is fixed at 10, and mPage is one-based.
        mPresenter.getCsRecord(10, mPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    /**
     * Stops the indicator that matches the kind of request in flight.
     */
    private void completeRefresh() {
        if (isLoadMore) {
            mRefreshLayout.finishLoadmore();
        } else {
            mRefreshLayout.finishRefreshing();
        }
    }

    @Override
    public void showError(String errorCode, String msg) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void showCsRecordResult(CsRecordBean csRecordBean) {
        StringBuilder stringBuilder = new StringBuilder();
        List<CsRecordBean.ListBean> list = csRecordBean.getList();
        // For a non-empty page, the servers_id values are joined with commas plus a trailing 0, so
        // ids 5 and 8 give "5,8,0". The rows are passed along so that showServersInfoResult can
        // fill them in.
        if (list.size() > 0) {
            // 获取服务商商息
            for (int i = 0; i < list.size(); i++) {
                CsRecordBean.ListBean listBean = list.get(i);
                stringBuilder.append(listBean.getServers_id()).append(",");
            }
            stringBuilder.append("0");
            mPresenter.getServersInfo(list, stringBuilder.toString());
        } else {
            LoadingUtil.closeProgressBar();
            completeRefresh();
            if (isLoadMore) {
                // An empty load-more page means no more data: mPage steps back, so the next
                // load-more asks for the same page again.
                mPage--;
                mList.addAll(csRecordBean.getList());
            } else {
                // An empty refresh clears the list.
                mList.clear();
                mList.addAll(csRecordBean.getList());
            }
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCsResultFailed(int resultCode, String errorMsg) {
        LoadingUtil.closeProgressBar();
        completeRefresh();
        // A failed load-more rolls the page back, so a retry asks for the same page.
        if (isLoadMore)
            mPage--;
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void showServersInfoResult(Map<String, CsRecordServerInfo> csRecordServerInfoMap, List<CsRecordBean.ListBean> list) {
        LoadingUtil.closeProgressBar();
        completeRefresh();
        for (CsRecordBean.ListBean bean : list) {
            // Provider info is keyed by servers_id as a string.
            CsRecordServerInfo csRecordServerInfo = csRecordServerInfoMap.get(String.valueOf(bean.getServers_id()));
            bean.setCs_name(csRecordServerInfo.getName());
            bean.setCs_pic(csRecordServerInfo.getPic());
            bean.setUrl(csRecordServerInfo.getUrl());
        }
        // Rows are appended on load-more and replace the list on refresh.
        if (isLoadMore) {
            mList.addAll(list);
        } else {
            mList.clear();
            mList.addAll(list);
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showServersInfoFailed(int resultCode, String errorMsg) {
        LoadingUtil.closeProgressBar();
        completeRefresh();
        // As with a failed order request, a failed load-more rolls mPage back by one.
        if (isLoadMore)
            mPage--;
        ToastUtils.showToast(errorMsg);
    }
}
