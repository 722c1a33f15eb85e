/*
 * Home tab whose list holds the TableBeanX entry read from the "table" argument. A default or
 * bought entry is drawn by a custom chart view. Otherwise the row shows fixed text, and its lock
 * views ask the home callback to open payment. The isDefault and status flags come from
 * BaseHomeFragment, which reads the arguments before the adapter is created.
 */
package com.tx.txczsy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.view.BainianYunshiView;

public class BainianYunshiFragment extends BaseHomeFragment<CZSYData.TableBeanX> {

    @Override
    public CommonRecyclerAdapter getAdapter() {
        return new CommonRecyclerAdapter<CZSYData.TableBeanX>(mContext, R.layout.layout_bainianyunshi_item, mList) {

            @Override
            protected void convert(RecyclerViewHolder holder, CZSYData.TableBeanX tableBean, int position) {
                View layoutBainian = holder.getView(R.id.layout_bainian);
                View layoutBg = holder.getView(R.id.layout_bg);
                TextView tvContent = holder.getView(R.id.tv_content);
                ImageView ivLock = holder.getView(R.id.iv_lock);
                TextView tvLock = holder.getView(R.id.tv_lock);
                // Both lock views get the same handler; if no home callback is set, tapping them
                // does nothing.
                ivLock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHomeCallback != null) {
                            mHomeCallback.jump2PayActivity();
                        }
                    }
                });
                tvLock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHomeCallback != null) {
                            mHomeCallback.jump2PayActivity();
                        }
                    }
                });
                // A default row or a bought row (status 1) hides the background block and shows
                // the chart. Any other status, for example 0, shows the text block instead.
                if (isDefault) {
                    UIViewUtil.gone(layoutBg);
                    UIViewUtil.visible(layoutBainian);
                    BainianYunshiView bainianYunshiView = holder.getView(R.id.bainianyunshiView);
                    bainianYunshiView.setData(tableBean);
                } else if (status == 1) {
                    UIViewUtil.gone(layoutBg);
                    UIViewUtil.visible(layoutBainian);
                    BainianYunshiView bainianYunshiView = holder.getView(R.id.bainianyunshiView);
                    bainianYunshiView.setData(tableBean);
                } else {
                    UIViewUtil.visible(layoutBg);
                    UIViewUtil.gone(layoutBainian);
                    // The string resource is shown as it stands; the entry's own data is not used
                    // in this branch.
                    String content = getString(R.string.s_default_analysis_bainian);
                    tvContent.setText(content);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bazipaipan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        // This runs from onCreateView before initView, so the entry is already in mList when the
        // adapter is built. Without arguments, the list stays empty.
        if (bundle != null) {
            CZSYData.TableBeanX tableBeanX = (CZSYData.TableBeanX) bundle.getSerializable("table");
            setData(tableBeanX);
        }
    }

    @Override
    public void initView(View mView) {
        super.initView(mView);
    }
}
