/*
 * Shows a single health-advice card, or a locked background when the content is not available.
 * initData always hands setData one MoreBean, taken from the "more" argument or newly made if that
 * argument is missing. The adapter then decides per bind, from the inherited isDefault and status
 * flags, whether to fill the card's text or show the locked layout.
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

public class HealthFragment extends BaseHomeFragment<CZSYData.MoreBean>{
    @Override
    public int getLayoutId() {
        return R.layout.fragment_bazipaipan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            CZSYData.MoreBean healthBean = (CZSYData.MoreBean) arguments.getSerializable("more");
            if (healthBean != null){
                // When the argument is missing, an empty MoreBean is passed instead, so setData
                // always receives a bean.
                setData(healthBean);
            }else {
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
        // The typeface is loaded once per adapter and shared by every bind through the final
        // local.
        final Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/JDFMAOKAI.TTF");
        return new CommonRecyclerAdapter<CZSYData.MoreBean>(
                mContext,
                R.layout.layout_health_item,
                mList) {
            @Override
            protected void convert(RecyclerViewHolder holder, CZSYData.MoreBean czsyData, int position) {
                // Null entries in mList are skipped entirely and keep whatever the recycled view
                // last showed.
                if (czsyData != null){

                    TextView tvTitle1 = holder.getView(R.id.tv_title1);
                    TextView tvTitle2 = holder.getView(R.id.tv_title2);
                    tvTitle1.setTypeface(typeFace);
                    tvTitle2.setTypeface(typeFace);

                    LinearLayout layout_bg =  holder.getView(R.id.layout_bg);
                    LinearLayout layout_common =  holder.getView(R.id.layout_common);
                    TextView tv_content =  holder.getView(R.id.tv_content);
                    TextView tv_title =  holder.getView(R.id.tv_title);
                    TextView tvAnalysis = holder.getView(R.id.tv_to_analysis);
                    tvAnalysis.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mHomeCallback != null) {
                                mHomeCallback.jump2PayActivity();
                            }
                        }
                    });
                    tv_title.setText("健康养生");
                    // Default mode and status 1 both reveal the text. Any other status hides the
                    // common layout and shows the locked background.
                    if(isDefault){
                        showAll(czsyData, tv_content, layout_common, layout_bg);
                    }else{
                        if (status == 1) {
                            showAll(czsyData, tv_content, layout_common, layout_bg);
                        } else {
                            UIViewUtil.gone(layout_common);
                            UIViewUtil.visible(layout_bg);
                        }
                    }

                }
            }
        };
    }

    /**
     * Swaps the locked background for the content layout and fills it with the bean's health text.
     */
    private void showAll(CZSYData.MoreBean czsyData, TextView tv_content, LinearLayout layout_common, LinearLayout layout_bg) {
        UIViewUtil.gone(layout_bg);
        UIViewUtil.visible(layout_common);
        tv_content.setText(czsyData.getHealth());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
