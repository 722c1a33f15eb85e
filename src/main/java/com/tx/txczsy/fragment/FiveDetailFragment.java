/*
 * Shows a list of age-range detail entries, each with a collapsible key/value table, or a locked
 * background when the content is not available. initData fills mList from the "detail" list
 * argument, and the adapter from getAdapter binds each entry. Whether an entry shows its content
 * or the locked background depends on the inherited isDefault and status flags, and the same check
 * appears in both initData and convert. Tapping an entry's header flips that bean's show flag and
 * rebinds the list, so the expanded state lives in the data beans, not in the views.
 */
package com.tx.txczsy.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.dh.commonlibrary.utils.ScreenUtils;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CZSYData;

import java.util.ArrayList;

public class FiveDetailFragment extends BaseHomeFragment<CZSYData.TableBeanX.DetailedBean> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bazipaipan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The unchecked cast assumes the caller stored an ArrayList of DetailedBean under
            // "detail". If arguments is null, mList is left as it was.
            ArrayList<CZSYData.TableBeanX.DetailedBean> detailedList = (ArrayList<CZSYData.TableBeanX.DetailedBean>) arguments.getSerializable("detail");
            // Content is used only when the fragment is in default mode or status is 1, and only
            // if the list argument exists. Any other status, or a missing list, falls through to
            // the single-item branch below.
            if ((isDefault || status == 1) && detailedList != null) {
                mList.clear();
                mList.addAll(detailedList);
            } else {
                // a single placeholder item so the locked background gets shown
                mList.clear();
                mList.add(null);
            }
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public CommonRecyclerAdapter getAdapter() {
        // The typeface is loaded from assets once per adapter, and every bound row reuses it
        // through the final local.
        final Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/JDFMAOKAI.TTF");
        return new CommonRecyclerAdapter<CZSYData.TableBeanX.DetailedBean>(
                mContext,
                R.layout.item_five_detail,
                mList) {

            @Override
            public void onViewHolderCreated(RecyclerViewHolder holder, View itemView) {
                // This runs once per created holder, not once per bind, so each inner ListView
                // gets exactly one 0.5dp divider header however often the row is recycled.
                ListView listView = holder.getView(R.id.noScrollListView);
                View view = new View(mContext);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(0.5f));
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(Color.parseColor("#f6ca9b"));
                listView.addHeaderView(view);
            }

            @Override
            protected void convert(RecyclerViewHolder holder, final CZSYData.TableBeanX.DetailedBean detailedBean, int position) {

                View layoutFiveDetail = holder.getView(R.id.layout_five_detail);
                View layoutBg = holder.getView(R.id.layout_bg);
                final TextView tvSeeAll = holder.getView(R.id.tv_content);
                TextView tvAnalysis = holder.getView(R.id.tv_to_analysis);
                tvAnalysis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHomeCallback != null) {
                            mHomeCallback.jump2PayActivity();
                        }
                    }
                });
                TextView tvTitle1 = holder.getView(R.id.tv_title1);
                TextView tvTitle2 = holder.getView(R.id.tv_title2);
                tvTitle1.setTypeface(typeFace);
                tvTitle2.setTypeface(typeFace);

                TextView tvAge = holder.getView(R.id.tv_age);
                TextView tvGodName = holder.getView(R.id.tv_god_name);
                TextView tvQianyun = holder.getView(R.id.tv_qianyun);
                TextView tvSanjiao = holder.getView(R.id.tv_sanjiao);
                View layout = holder.getView(R.id.layout);
                // The bean is stored as the view's tag so the click listener reads the bean
                // currently bound to this recycled row, not the one captured when the listener was
                // first set.
                layout.setTag(detailedBean);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CZSYData.TableBeanX.DetailedBean bean = (CZSYData.TableBeanX.DetailedBean) view.getTag();
                        bean.setShow(!bean.isShow());
                        // Rebinding every row makes updateUI run again for the toggled bean, which
                        // switches visibility and the arrow glyph.
                        notifyDataSetChanged();
                    }
                });
                ListView listView = holder.getView(R.id.noScrollListView);
                // Default mode and status 1 both show the full content. Every other status hides
                // the detail layout behind the locked background, and updateUI is skipped.
                if (isDefault) {
                    UIViewUtil.gone(layoutBg);
                    UIViewUtil.visible(layoutFiveDetail);
                    updateUI(detailedBean, tvAge, tvGodName, tvQianyun, tvSanjiao, listView);
                } else {
                    if (status == 1) {
                        UIViewUtil.gone(layoutBg);
                        UIViewUtil.visible(layoutFiveDetail);
                        updateUI(detailedBean, tvAge, tvGodName, tvQianyun, tvSanjiao, listView);
                    } else {
                        UIViewUtil.visible(layoutBg);
                        UIViewUtil.gone(layoutFiveDetail);
                    }
                }
            }
        };
    }

    private void updateUI(CZSYData.TableBeanX.DetailedBean detailedBean, TextView tvAge, TextView tvGodName, TextView tvQianyun, TextView tvSanjiao, ListView listView) {
        // For example, age 10 and end 19 give "10-19岁".
        tvAge.setText(String.format("%1$d-%2$d岁", detailedBean.getAge(), detailedBean.getEnd()));

        tvGodName.setText(String.format("十神运名: %1$s运", detailedBean.getGodname()));

        // Only a god value of 1 gives the positive label. Every other value, including 0, gives
        // the conservative one.
        if (detailedBean.getGod() == 1) {
            tvQianyun.setText("签运: 积极签");
        } else {
            tvQianyun.setText("签运: 保守签");
        }

        // A new inner adapter is built on every bind, so the key/value rows always match the bean
        // just bound to this recycled holder.
        CommonAdapter contentAdapter = new CommonAdapter<CZSYData.TableBeanX.DetailedBean.ContentBean>(mContext, detailedBean.getList(), R.layout.item_detail_content) {
            @Override
            public void convert(ViewHolder holder, CZSYData.TableBeanX.DetailedBean.ContentBean contentBean, int position) {
                TextView key = holder.getView(R.id.tv_key);
                TextView value = holder.getView(R.id.tv_value);
                key.setText(contentBean.getKey());
                value.setText(contentBean.getValue());
            }
        };
        listView.setAdapter(contentAdapter);

        // When collapsed, the god name, fortune line and key/value table are all hidden and only
        // the age line and the ▼ arrow stay visible.
        if (detailedBean.isShow()) {
            UIViewUtil.visible(tvGodName, tvQianyun, listView);
            tvSanjiao.setText("▲");
        } else {
            UIViewUtil.gone(tvGodName, tvQianyun, listView);
            tvSanjiao.setText("▼");
        }
    }
}
