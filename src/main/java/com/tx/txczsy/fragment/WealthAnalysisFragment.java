/*
 * Shows a wealth-analysis row built on BaseHomeFragment, with its MoreBean taken from the "more"
 * argument or an empty MoreBean when that entry is missing. Each row shows either the bean's
 * wealth text or a block with two buttons that ask mHomeCallback to open the payment screen. Which
 * one appears depends on the inherited isDefault and status values at the moment the row is bound.
 */
package com.tx.txczsy.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CZSYData;

/**
 * 财运分析
 */
public class WealthAnalysisFragment extends BaseHomeFragment<CZSYData.MoreBean> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bazipaipan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        // If there is no arguments bundle, setData is not called here.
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
        // Loaded from assets once per adapter and shared by every row, instead of being read again
        // on each bind.
        final Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/JDFMAOKAI.TTF");
        return new CommonRecyclerAdapter<CZSYData.MoreBean>(mContext, R.layout.layout_caiyun_item, mList) {
            @Override
            protected void convert(RecyclerViewHolder holder, final CZSYData.MoreBean czsyData, int position) {
                if (czsyData != null) {
                    TextView tvTitle1 = holder.getView(R.id.tv_title1);
                    TextView tvTitle2 = holder.getView(R.id.tv_title2);
                    tvTitle1.setTypeface(typeFace);
                    tvTitle2.setTypeface(typeFace);
                    final LinearLayout layoutBg = holder.getView(R.id.layout_bg);
                    final LinearLayout layoutCommon = holder.getView(R.id.layout_common);
                    final TextView tvContent = holder.getView(R.id.tv_content);
                    TextView tvTitle = holder.getView(R.id.tv_title);
                    TextView tvAnalysis = holder.getView(R.id.tv_to_analysis);
                    TextView tvAnalysis1 = holder.getView(R.id.tv_to_analysis1);
                    // Listeners are set on every bind, replacing those left from the row's
                    // previous use. Both buttons do the same thing, and a click does nothing while
                    // mHomeCallback is null.
                    tvAnalysis.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mHomeCallback != null) {
                                mHomeCallback.jump2PayActivity();
                            }
                        }
                    });
                    tvAnalysis1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mHomeCallback != null) {
                                mHomeCallback.jump2PayActivity();
                            }
                        }
                    });
                    tvTitle.setText("财运分析");
                    // The full text shows when isDefault is true or status is 1. For example,
                    // isDefault false with status 0 hides layoutCommon and shows layoutBg instead.
                    if (isDefault) {
                        showAll(czsyData, tvContent, layoutCommon, layoutBg);
                    } else if (status == 1) {
                        showAll(czsyData, tvContent, layoutCommon, layoutBg);
                    } else {
                        UIViewUtil.gone(layoutCommon);
                        UIViewUtil.visible(layoutBg);
                    }
                }
            }
        };
    }

    /**
     * Hides layoutBg and shows layoutCommon, the opposite of the else branch, so each bind leaves
     * exactly one of the two blocks visible.
     */
    private void showAll(CZSYData.MoreBean czsyData, TextView tvContent, LinearLayout layoutCommon, LinearLayout layoutBg) {
        UIViewUtil.gone(layoutBg);
        UIViewUtil.visible(layoutCommon);
        tvContent.setText(czsyData.getWealth());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
