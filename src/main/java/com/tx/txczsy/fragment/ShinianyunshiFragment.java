/*
 * Shows ShiniandayunBean data in a vertical RecyclerView through ShiniandayunAdapter. The bean can
 * come from the arguments in initData, or later from setData. initView builds the adapter from
 * whatever bean is held at that moment.
 */
package com.tx.txczsy.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.adapter.ShiniandayunAdapter;
import com.tx.txczsy.bean.ShiniandayunBean;

/**
 * 十年大运流年
 */
public class ShinianyunshiFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView mRv;
    private ShiniandayunAdapter mAdapter;
    private ShiniandayunBean mShiniandayunBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bazipaipan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without this entry stores null, replacing any bean that was held before.
            mShiniandayunBean = (ShiniandayunBean) bundle.getSerializable(Constants.KEY.SHINIANDAYUN);
        }
    }

    /**
     * Before initView has built the adapter, only the field is stored, and initView later hands it
     * to the new adapter. After that, the adapter gets the bean directly and redraws.
     */
    public void setData(ShiniandayunBean shiniandayunBean) {
        mShiniandayunBean = shiniandayunBean;
        if (mAdapter != null) {
            mAdapter.setData(mShiniandayunBean);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView(View view) {
        mRv.setNestedScrollingEnabled(true);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ShiniandayunAdapter(mContext, mShiniandayunBean);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
