/*
 * Shows one fate-info card whose bean comes from the arguments under "more" and is passed to
 * BaseHomeFragment through setData. getAdapter builds a row binder that gives two titles an asset
 * typeface. isDefault or status == 1 shows the fateinfo text. Otherwise it hides that text and
 * shows layout_bg, whose analysis button asks mHomeCallback to open the pay activity.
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

public class FadeinfoFragment extends BaseHomeFragment<CZSYData.MoreBean> {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_bazipaipan;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle bundle = getArguments();
		CZSYData.MoreBean moreBean;
		if (bundle != null) {
			moreBean = (CZSYData.MoreBean) bundle.getSerializable("more");
			// An empty MoreBean is used when the key is missing, so any bundle yields one row.
			// With no bundle at all, setData is not called.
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
		// The typeface is loaded once per adapter and shared by every bound row through the
		// closure, not reloaded per row.
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/JDFMAOKAI.TTF");
		return new CommonRecyclerAdapter<CZSYData.MoreBean>(mContext, R.layout.layout_fateinfo_item, mList) {
			@Override
			protected void convert(RecyclerViewHolder holder, CZSYData.MoreBean czsyData, int i) {
				if (czsyData != null) {
					TextView tvTitle1 = holder.getView(R.id.tv_title1);
					TextView tvTitle2 = holder.getView(R.id.tv_title2);
					tvTitle1.setTypeface(typeFace);
					tvTitle2.setTypeface(typeFace);
					LinearLayout layout = holder.getView(R.id.layout_bg);
					LinearLayout layoutCommon = holder.getView(R.id.layout_common);
					TextView tvContent = holder.getView(R.id.tv_content);
					TextView tvTitle = holder.getView(R.id.tv_title);
					TextView tvAnalysis = holder.getView(R.id.tv_to_analysis);
					tvAnalysis.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// mHomeCallback may be unset, so the tap does nothing then; the
							// listener is reattached on every bind.
							if (mHomeCallback != null) {
								mHomeCallback.jump2PayActivity();
							}
						}
					});
					tvTitle.setText("运势总评");
					// isDefault shows the full text regardless of status. Otherwise only status 1
					// shows it, and any other status shows layout_bg instead of layoutCommon.
					if (isDefault) {
						showAll(czsyData, tvContent, layoutCommon, layout);
					} else {
						if (status == 1) {
							showAll(czsyData, tvContent, layoutCommon, layout);
						} else {
							UIViewUtil.gone(layoutCommon);
							UIViewUtil.visible(layout);
						}
					}

				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The fateinfo text goes into tvContent only in this path; the other path leaves tvContent
	 * untouched.
	 */
	private void showAll(CZSYData.MoreBean czsyData, TextView tvContent, LinearLayout layoutCommon, LinearLayout layout) {
		UIViewUtil.gone(layout);
		UIViewUtil.visible(layoutCommon);
		tvContent.setText(czsyData.getFateinfo());
	}
}
