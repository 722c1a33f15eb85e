/*
 * Hosts a list driven by YearYuchengAdapter, feeding it Liunian2019Bean and Shengxiao2019Bean data
 * and a display type. Tab changes from the adapter are relayed to an outside IYearYuchengCallback.
 * mType holds the type before the adapter exists, and initView creates the adapter and applies
 * that type, so setType may be called before or after initView. The two data setters only take
 * effect after initView.
 */
package com.tx.txczsy.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.tx.txczsy.R;
import com.tx.txczsy.adapter.YearYuchengAdapter;
import com.tx.txczsy.bean.Liunian2019Bean;
import com.tx.txczsy.bean.Shengxiao2019Bean;
import com.tx.txczsy.interfaces.IYearYuchengCallback;

/**
 * @description 2019年运程Fragment
 */
public class YearYuchengFragment extends BaseFragment implements IYearYuchengCallback {

    @BindView(R.id.recyclerView)
    public RecyclerView mRv;

    private YearYuchengAdapter mAdapter;

    private IYearYuchengCallback mYearYuchengCallback;

    /**
     * Starts as TYPE_SHENGXIAO2019 and is applied to the adapter that initView creates.
     */
    private int mType = YearYuchengAdapter.TYPE_SHENGXIAO2019;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bazipaipan;
    }

    public void setYearYuchengCallback(IYearYuchengCallback yearYuchengCallback) {
        mYearYuchengCallback = yearYuchengCallback;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Before initView, mAdapter is null and the bean is dropped, not stored. After initView, the
     * list is refreshed with notifyDataSetChanged.
     */
    public void setLiunian2019Bean(Liunian2019Bean liunian2019Bean) {
        if (mAdapter != null) {
            mAdapter.setLiunian2019Bean(liunian2019Bean);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setShengxiao2019Bean(Shengxiao2019Bean shengxiao2019Bean) {
        if (mAdapter != null) {
            mAdapter.setShengxiao2019Bean(shengxiao2019Bean);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike the data setters, this passes the type on without calling notifyDataSetChanged.
     */
    public void setType(int type) {
        mType = type;
        if (mAdapter != null) {
            mAdapter.setType(type);
        }
    }

    public int getType() {
        return mType;
    }

    /**
     * 初始化
     *
     * @param v
     */
    @Override
    public void initView(View v) {
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The fragment passes itself as the adapter's tab callback, so tab changes in the list
        // reach onTabChange below. A new adapter takes the type kept in mType.
        mAdapter = new YearYuchengAdapter(mContext, YearYuchengFragment.this);
        mAdapter.setType(mType);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onTabChange(int type) {
        // mType is updated first, so getType reports the new tab even when no outside callback has
        // been set.
        mType = type;
        if (mYearYuchengCallback != null) {
            mYearYuchengCallback.onTabChange(type);
        }
    }

}
