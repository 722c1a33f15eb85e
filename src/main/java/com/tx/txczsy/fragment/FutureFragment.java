/*
 * Lists web-page entries in a RecyclerView and opens the tapped one in a web activity. A
 * FuturePresenter is attached in initData and fetches the entries. It calls back showCSData or
 * showCSDataFailed, and both close the loading indicator and stop the pull-to-refresh spinner.
 * getData starts the first load only once, and later loads come from pull-to-refresh. The
 * presenter is detached in onDestroy.
 */
package com.tx.txczsy.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.MultiItemTypeAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.dh.commonlibrary.utils.ImageUtil;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.presenter.FutureContract;
import com.tx.txczsy.presenter.FuturePresenter;
import com.tx.txczsy.utils.UILauncher;
import com.tx.txczsy.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FutureFragment extends BaseFragment implements FutureContract.IFutureView
{
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRv;
    private CommonRecyclerAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so showCSData changes its contents in place
     * and never replaces the reference.
     */
    private List<BaseCSItem> mList = new ArrayList<>();
    /**
     * Guards getData so the first-load request and its progress bar happen at most once per
     * fragment instance.
     */
    private boolean isFirst = true;
    private FuturePresenter mPresenter;


    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_future;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        mPresenter = new FuturePresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initView(View view)
    {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.c_red_btn,R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                // A refresh sends the same request as the first load, and its result arrives
                // through showCSData or showCSDataFailed.
                mPresenter.getMultiCSBidData("106", "4");
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CommonRecyclerAdapter<BaseCSItem>(mContext,R.layout.item_future_fragment,mList)
        {
            @Override
            protected void convert(RecyclerViewHolder holder, BaseCSItem baseCSItem, int position)
            {
                View view = holder.getView(R.id.view);
                ImageView imageView = holder.getView(R.id.iv);
                ImageUtil.displayImage(mContext,baseCSItem.getImage(),imageView);
                // Only the first row shows the extra view, so it appears once, above the top item.
                if(position == 0)
                {
                    UIViewUtil.visible(view);
                }
                else
                {
                    UIViewUtil.gone(view);
                }
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Uses the shared list by position, which is valid because the adapter renders
                // that same list.
                UILauncher.startWebActivity(mContext,mList.get(position),"测算");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRv.setAdapter(mAdapter);
    }

    /**
     * Needs initData to have run first, since it uses mPresenter. Calls after the first are
     * ignored.
     */
    public void getData() {
        if(isFirst)
        {
            isFirst = false;
            LoadingUtil.showDefaultProgressBar(mContext);
            mPresenter.getMultiCSBidData("106", "4");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void showCSData(List<BaseCSItem> list)
    {
        LoadingUtil.closeProgressBar();
        mSwipeRefreshLayout.setRefreshing(false);
        mList.clear();
        mList.addAll(list);
        // The list is updated even if the view has not been built yet. The adapter is notified
        // only once initView has created it.
        if(mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCSDataFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        // On failure the current list is kept and only the message is shown.
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.showToast(msg);
    }

    @Override
    public void showError(String resultCode, String errorMsg) {

    }

    @Override
    public void complete() {

    }
}
