/*
 * Shows the career text of a single MoreBean in a RecyclerView list under the fixed title "事业发展".
 * initData reads the serialized "more" argument, or makes an empty MoreBean when that argument is
 * missing, and passes it to the inherited setData. getAdapter builds the row binder over the
 * inherited mList. Each row gets an asset font on both title views, and then the inherited
 * isDefault and status fields choose between showing the content block and showing the message
 * block.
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
import com.tx.txczsy.bean.CZSYData.MoreBean;

public class WorkFragment extends BaseHomeFragment<MoreBean> {

    /**
     * @return 获取布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_bazipaipan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // If there is no arguments Bundle at all, setData is never called. Only a Bundle that
        // lacks "more" falls back to an empty MoreBean.
        Bundle bundle = getArguments();
        if (bundle != null) {
            MoreBean data = (MoreBean) bundle.getSerializable("more");
            if (data != null) {
                setData(data);
            } else {
                setData(new MoreBean());
            }
        }
    }

    @Override
    public void initView(View v) {
        super.initView(v);
    }

    @Override
    public CommonRecyclerAdapter getAdapter() {
        // The font is loaded once per getAdapter call and captured by the anonymous adapter, so
        // every bound row reuses the same Typeface instead of reading the asset again.
        Typeface typeFace = Typeface
                .createFromAsset(mContext.getAssets(), "fonts/JDFMAOKAI.TTF");
        return new CommonRecyclerAdapter<MoreBean>(mContext, R.layout.layout_work_item, mList) {
            @Override
            protected void convert(RecyclerViewHolder holder, MoreBean data, int position) {
                if (data != null) {
                    TextView tvTitle1 = holder.getView(R.id.tv_title1);
                    TextView tvTitle2 = holder.getView(R.id.tv_title2);
                    tvTitle1.setTypeface(typeFace);
                    tvTitle2.setTypeface(typeFace);

                    LinearLayout msgContainer = holder.getView(R.id.layout_bg);
                    LinearLayout contentContainer = holder.getView(R.id.layout_common);
                    TextView tvContent = holder.getView(R.id.tv_content);

                    TextView tvTitle = holder.getView(R.id.tv_title);
                    tvTitle.setText("事业发展");

                    // The content shows when isDefault is true, or when it is false and status
                    // equals 1. Any other status hides layout_common and shows layout_bg, and
                    // tv_content is left unchanged.
                    if (isDefault) {
                        showAll(data, tvContent, contentContainer, msgContainer);
                    } else {
                        if (status == 1) {
                            showAll(data, tvContent, contentContainer, msgContainer);
                            return;
                        }
                        UIViewUtil.gone(contentContainer);
                        UIViewUtil.visible(msgContainer);
                    }
                }
            }
        };
    }

    /**
     * The message block is hidden before the content block is shown, so a recycled row never shows
     * both. tv_content is then filled from getCause.
     */
    private void showAll(MoreBean data, TextView tvContent, LinearLayout contentContainer, LinearLayout msgContainer) {
        UIViewUtil.gone(msgContainer);
        UIViewUtil.visible(contentContainer);

        tvContent.setText(data.getCause());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
