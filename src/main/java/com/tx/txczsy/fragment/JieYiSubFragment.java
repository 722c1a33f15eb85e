/*
 * Shows one tab's list of items in a vertical list; tapping a row opens it in the web screen.
 * initData attaches the presenter and reads the page's position and isFirstLoad arguments.
 * initView builds the adapter and, for the first page only, loads data right away. getData maps
 * the page position to a request code, shows a progress bar and asks the presenter. The result
 * callbacks close the progress bar and then refill the list or show the error message. The parent
 * fragment also calls getData whenever this page is selected.
 */
package com.tx.txczsy.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.MultiItemTypeAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.dh.commonlibrary.utils.ImageUtil;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.presenter.JieYiSubContract;
import com.tx.txczsy.presenter.JieYiSubPresenter;
import com.tx.txczsy.utils.UILauncher;

import java.util.ArrayList;
import java.util.List;

public class JieYiSubFragment extends BaseFragment implements JieYiSubContract.IJieYiSubView {
    @BindView(R.id.listView_zx)
    RecyclerView mRv;

    private JieYiSubPresenter mPresenter;
    /**
     * While this stays false, each result clears the list before adding, so every response
     * replaces what was shown.
     */
    private boolean isLoadMore = false;//是否是加载更多
    private int mPageNo = 1;
    private boolean isFirstLoad;
    private int mPosition;
    private CommonRecyclerAdapter mAdapter;

    private List<BaseCSItem> mList = new ArrayList();

    public JieYiSubFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jieyi_sub;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new JieYiSubPresenter();
        mPresenter.attachView(this);

        Bundle bundle = getArguments();
        // With no arguments, isFirstLoad stays false and the position stays 0, so the page waits
        // for the parent to call getData.
        if (bundle != null) {
            isFirstLoad = bundle.getBoolean("isFirstLoad");
            mPosition = bundle.getInt("position");
        }
    }

    @Override
    public void initView(View view) {
        mRv.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter=new CommonRecyclerAdapter<BaseCSItem>(mContext,R.layout.layout_jieyi_sub_item,mList){
            @Override
            protected void convert(RecyclerViewHolder holder, BaseCSItem baseCSItem, int position) {
                ImageView iv = holder.getView(R.id.iv);
                TextView tvTitle = holder.getView(R.id.tv_title);
                TextView tvTest = holder.getView(R.id.tv_test);

                tvTitle.setText(baseCSItem.getTitle());
                tvTest.setText(baseCSItem.getTest() + "已观看");
                ImageUtil.displayImage(mContext, baseCSItem.getImage(), iv);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes mList, which is the same list the adapter displays.
                UILauncher.startWebActivity(mContext, mList.get(position),"测算");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRv.setAdapter(mAdapter);

        // Only the first page loads here, and only while the list is still empty.
        if (isFirstLoad && mList.size() == 0) {
            getData(mPosition);
        }
    }

    public void getData(int position) {
        // The progress bar is closed by showCsDataResult or by showCsDataFailed.
        LoadingUtil.showDefaultProgressBar(mContext);

        // The default means any position other than 1 or 2 uses the same code as position 0; for
        // example, position 3 sends "118".
        String bid="118";
        switch (position) {
            case 0:
                bid="118";
                break;
            case 1:
                bid="117";
                break;
            case 2:
                bid="119";
                break;
        }

        mPresenter.getCsData(bid, "20");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void showError(String resultCode, String errorMsg) {
    }

    @Override
    public void complete() {

    }

    @Override
    public void showCsDataResult(List<BaseCSItem> list) {
        LoadingUtil.closeProgressBar();

        if (!isLoadMore) {
            mList.clear();
        }

        mList.addAll(list);

        // A reply that comes before initView has built the adapter is still kept in mList and
        // shows once the adapter exists.
        if(mAdapter!=null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCsDataFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }
}
