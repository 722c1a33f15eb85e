/*
 * Shows one marriage-advice card per item in the inherited adapter list. Each card shows either
 * the item's full marriage text or a background layout with a fixed placeholder text chosen by tab
 * type. The data arrives as a serializable MoreBean under the "more" argument and is passed to the
 * base class's setData, and getAdapter builds the row adapter over the inherited mList. Which
 * layout a row shows depends on the inherited isDefault and status fields. Each of the three
 * analysis buttons calls jump2PayActivity on the inherited mHomeCallback.
 */
package com.tx.txczsy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.enums.HomeTabEnum;

public class MarriageFragment extends BaseHomeFragment<CZSYData.MoreBean> {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bazipaipan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing or null "more" entry is replaced by an empty MoreBean, so setData always
            // receives a non-null bean when arguments exist. If the fragment has no arguments
            // bundle at all, setData is not called here.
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
        return new CommonRecyclerAdapter<CZSYData.MoreBean>(mContext, R.layout.layout_marriage_item, mList) {

            @Override
            protected void convert(final RecyclerViewHolder holder, CZSYData.MoreBean czsyData, int position) {

                // A null item returns without touching the row, so a recycled row keeps whatever
                // the previous item bound into it.
                if (czsyData != null) {
                    LinearLayout layout_bg = holder.getView(R.id.layout_bg);
                    LinearLayout layout_common = holder.getView(R.id.layout_common);
                    TextView tvContent = holder.getView(R.id.tv_content);

                    TextView tvTitle = holder.getView(R.id.tv_title);
                    TextView tv_to_analysis = holder.getView(R.id.tv_to_analysis);
                    TextView tv_to_analysis1 = holder.getView(R.id.tv_to_analysis1);
                    TextView tv_to_analysis2 = holder.getView(R.id.tv_to_analysis2);
                    // All three buttons share the same action, and a click while mHomeCallback is
                    // null does nothing.
                    tv_to_analysis.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mHomeCallback != null) {
                                mHomeCallback.jump2PayActivity();
                            }
                        }
                    });
                    tv_to_analysis1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mHomeCallback != null) {
                                mHomeCallback.jump2PayActivity();
                            }
                        }
                    });
                    tv_to_analysis2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mHomeCallback != null) {
                                mHomeCallback.jump2PayActivity();
                            }
                        }
                    });
                    tvTitle.setText("婚恋建议");
                    // isDefault takes priority over status. Only when isDefault is false does
                    // status decide: 1 shows the full text, and any other value hides
                    // layout_common, shows layout_bg and a placeholder.
                    if (isDefault){
                        showAll(czsyData, tvContent, layout_common, layout_bg);
                    }else {
                        if (status == 1) {
                            showAll(czsyData, tvContent, layout_common, layout_bg);
                        } else {
                            UIViewUtil.gone(layout_common);
                            UIViewUtil.visible(layout_bg);
                            String content = "";
                            // The placeholder string follows the inherited mType. If mType matches
                            // none of the six HomeTabEnum types checked here, content keeps its
                            // initial empty value.
                            if (mType == HomeTabEnum.CHARACTER.getType()) {
                                content = getString(R.string.s_default_analysis_character);
                            } else if (mType == HomeTabEnum.CAREER.getType()) {
                                content = getString(R.string.s_default_analysis_work);
                            } else if (mType == HomeTabEnum.FORTUNE.getType()) {
                                content = getString(R.string.s_default_analysis_fortune);
                            } else if (mType == HomeTabEnum.LOVE.getType()) {
                                content = getString(R.string.s_default_analysis_love);
                            } else if (mType == HomeTabEnum.HEALTH.getType()) {
                                content = getString(R.string.s_default_analysis_health);
                            } else if (mType == HomeTabEnum.YS_TOTAL.getType()) {
                                content = getString(R.string.s_default_analysis_total);
                            }

                            tvContent.setText(content);
                        }
                    }
                }
            }
        };
    }

    /**
     * Shared by the isDefault path and the status 1 path. It swaps layout_bg out for layout_common
     * and fills the text from the bean's marriage field.
     */
    private void showAll(CZSYData.MoreBean czsyData, TextView tvContent, LinearLayout layout_common, LinearLayout layout_bg) {
        UIViewUtil.gone(layout_bg);
        UIViewUtil.visible(layout_common);
        tvContent.setText(czsyData.getMarriage());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
