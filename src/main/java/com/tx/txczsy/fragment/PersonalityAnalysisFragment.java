/*
 * Shows a personality-analysis list built on BaseHomeFragment. initData passes the MoreBean stored
 * under the "more" argument to setData, or an empty MoreBean when that entry is missing.
 * getAdapter supplies the row that renders the bean, with a fixed title and the bean's character
 * text.
 */
package com.tx.txczsy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CZSYData;

/**
 * 性格分析
 */
public class PersonalityAnalysisFragment extends BaseHomeFragment<CZSYData.MoreBean> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bazipaipan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        // If there is no arguments bundle at all, setData is not called here.
        if (bundle != null) {
            CZSYData.MoreBean moreBean = (CZSYData.MoreBean) bundle.getSerializable("more");
            if (moreBean != null) {
                setData(moreBean);
            } else {
                setData(new CZSYData.MoreBean());
            }
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public CommonRecyclerAdapter getAdapter() {
        return new CommonRecyclerAdapter<CZSYData.MoreBean>(mContext, R.layout.layout_personality_item, mList) {
            @Override
            protected void convert(RecyclerViewHolder holder, final CZSYData.MoreBean czsyData, int position) {
                // When the item is null, the row's views are left unchanged.
                if (czsyData != null) {
                    TextView tvContent = holder.getView(R.id.tv_content);
                    TextView tvTitle = holder.getView(R.id.tv_title);
                    tvTitle.setText("性格分析");
                    tvContent.setText(czsyData.getCharacter());
                }
            }
        };
    }
}
