/*
 * Renders one card for a fortune bean passed in the fragment arguments, using a list and adapter
 * managed by BaseHomeFragment. initData reads the bean and passes it to setData. getAdapter's row
 * binding uses mType to pick the day or month section. From that section it fills three scores
 * with their texts, sizes three progress bars from the scores and turns the average score into a
 * RoundView angle. The shared kaiyun fields are shown in both modes.
 */
package com.tx.txczsy.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.dh.commonlibrary.utils.ScreenUtils;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.ShengxiaoyunchengBean;
import com.tx.txczsy.enums.HomeTabEnum;
import com.tx.txczsy.view.RoundView;

public class DayYunchengFragment extends BaseHomeFragment<ShengxiaoyunchengBean> {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_bazipaipan;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// If the bundle or the bean under Constants.KEY.SHENGXIAOYUNCHENG is missing, setData is
		// not called and the base list keeps what it had.
		Bundle bundle = getArguments();
		ShengxiaoyunchengBean shengxiaoyunchengBean;
		if (bundle != null) {
			shengxiaoyunchengBean = (ShengxiaoyunchengBean) bundle.getSerializable(Constants.KEY.SHENGXIAOYUNCHENG);
			if (shengxiaoyunchengBean != null) {
				setData(shengxiaoyunchengBean);
			}
		}
	}

	@Override
	public void initView(View view) {
		super.initView(view);
	}

	@Override
	public CommonRecyclerAdapter getAdapter() {
		// Binds mList from the base class; each row is one bean, and null beans are skipped.
		return new CommonRecyclerAdapter<ShengxiaoyunchengBean>(mContext, R.layout.layout_day_yc_item, mList) {
			@Override
			protected void convert(RecyclerViewHolder holder, ShengxiaoyunchengBean shengxiaoyunchengBean, int i) {
				if (shengxiaoyunchengBean != null) {
					TextView tvCaiyunScore = holder.getView(R.id.tv_caiyun_score);
					TextView tvWorkScore = holder.getView(R.id.tv_work_score);
					TextView tvLoveScore = holder.getView(R.id.tv_love_score);
					TextView tvCaiwei = holder.getView(R.id.tv_caiwei);
					TextView tvTaohuawei = holder.getView(R.id.tv_taohuawei);
					TextView tvXingyunshu = holder.getView(R.id.tv_xingyunshu);
					TextView tvJixiangse = holder.getView(R.id.tv_jixiangse);
					TextView tvCyComment = holder.getView(R.id.tv_caiyun_comment);
					TextView tvShiyeComment = holder.getView(R.id.tv_shiye_comment);
					TextView tvGanqingComment = holder.getView(R.id.tv_ganqing_comment);
					TextView tvTime = holder.getView(R.id.tv_unexpired_time);
					View layout4 = holder.getView(R.id.layout4);
					// These defaults apply when mType is neither tab type. The bars then get zero
					// width, the comments stay empty and the angle is 0, while layout4 and tvTime
					// visibility stay as last set.
					int cai = 0, shi = 0, gan = 0;
					String caiInfo = "", shiInfo = "", ganInfo = "";
					// Day mode shows layout4 and hides the validity time; month mode does the
					// reverse and fills tvTime from getMonth().getMonth().
					if (mType == HomeTabEnum.DAY_YC.getType()) {
						UIViewUtil.visible(layout4);
						UIViewUtil.gone(tvTime);
						cai = shengxiaoyunchengBean.getDay().getCaiyun().getFen();
						shi = shengxiaoyunchengBean.getDay().getShiye().getFen();
						gan = shengxiaoyunchengBean.getDay().getGanqing().getFen();
						caiInfo = shengxiaoyunchengBean.getDay().getCaiyun().getInfo();
						shiInfo = shengxiaoyunchengBean.getDay().getShiye().getInfo();
						ganInfo = shengxiaoyunchengBean.getDay().getGanqing().getInfo();

					} else if (mType == HomeTabEnum.MONTH_YC.getType()) {
						UIViewUtil.visible(tvTime);
						UIViewUtil.gone(layout4);
						cai = shengxiaoyunchengBean.getMonth().getCaiyun().getFen();
						shi = shengxiaoyunchengBean.getMonth().getShiye().getFen();
						gan = shengxiaoyunchengBean.getMonth().getGanqing().getFen();
						caiInfo = shengxiaoyunchengBean.getMonth().getCaiyun().getInfo();
						shiInfo = shengxiaoyunchengBean.getMonth().getShiye().getInfo();
						ganInfo = shengxiaoyunchengBean.getMonth().getGanqing().getInfo();
						tvTime.setText(String.format("有效时间：%1$s", shengxiaoyunchengBean.getMonth().getMonth()));
					}
					ProgressBar progressBarCaiyun = holder.getView(R.id.progressbar_caiyun);
					ConstraintLayout.LayoutParams caiyunParams = (ConstraintLayout.LayoutParams) progressBarCaiyun.getLayoutParams();
					// The bar width in dp equals the score, e.g. a score of 80 gives an 80 dp bar
					// converted to pixels. The caiyun, work and love bars all follow this rule.
					caiyunParams.width = ScreenUtils.dpToPxInt(cai);
					progressBarCaiyun.setLayoutParams(caiyunParams);
					tvCaiyunScore.setText(cai + "分");

					ProgressBar progressBarWork = holder.getView(R.id.progressbar_work);
					ConstraintLayout.LayoutParams workParams = (ConstraintLayout.LayoutParams) progressBarWork.getLayoutParams();
					workParams.width = ScreenUtils.dpToPxInt(shi);
					progressBarWork.setLayoutParams(workParams);
					tvWorkScore.setText(shi + "分");

					ProgressBar progressBarLove = holder.getView(R.id.progressbar_love);
					ConstraintLayout.LayoutParams loveParams = (ConstraintLayout.LayoutParams) progressBarLove.getLayoutParams();
					loveParams.width = ScreenUtils.dpToPxInt(gan);
					progressBarLove.setLayoutParams(loveParams);
					tvLoveScore.setText(gan + "分");

					// These kaiyun values come from outside the day or month section, so they are
					// set the same way in both modes.
					tvCaiwei.setText(shengxiaoyunchengBean.getKaiyun().getFanwei());
					tvTaohuawei.setText(shengxiaoyunchengBean.getKaiyun().getTaohua());
					tvXingyunshu.setText(String.valueOf(shengxiaoyunchengBean.getKaiyun().getLuck().getNumber()));
					tvJixiangse.setText(shengxiaoyunchengBean.getKaiyun().getLuck().getColor());
					tvCyComment.setText(caiInfo);
					tvShiyeComment.setText(shiInfo);
					tvGanqingComment.setText(ganInfo);
					RoundView roundView = holder.getView(R.id.roundView);
					// The average uses integer division before the float step. Example:
					// (80+75+90)/3 = 81, 81*360 = 29160, 29160/100F = 291.6 degrees. A mean of 100
					// gives a full 360.
					roundView.setAngle(((cai + shi + gan) / 3) * 360 / 100F, false);

				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Hides layout, shows layoutCommon and puts the bean's cause text into tvContent.
	 */
	private void showAll(CZSYData.MoreBean czsyData, TextView tvContent, LinearLayout layoutCommon, LinearLayout layout) {
		UIViewUtil.gone(layout);
		UIViewUtil.visible(layoutCommon);
		tvContent.setText(czsyData.getCause());
	}
}
