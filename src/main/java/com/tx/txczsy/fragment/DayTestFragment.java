/*
 * Shows a page of content from one presenter request and binds each returned section to a banner
 * pager, a horizontal image row or a vertical list. The presenter is created and attached in
 * initData, asked for data on first load and on pull-to-refresh, and detached in onDestroy. Each
 * successful response stops the old banner timer, resets the page index and starts a new
 * java.util.Timer. That timer runs on its own thread, so it only posts messages to mHandler, which
 * changes the page on the handler's thread. The lifecycle callbacks flip isNeedSwitch so the timer
 * posts nothing while the page is paused or hidden.
 */
package com.tx.txczsy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.MultiItemTypeAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.dh.commonlibrary.utils.ImageUtil;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.adapter.BannerAdapter;
import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.bean.CSData;
import com.tx.txczsy.presenter.DayTestContract;
import com.tx.txczsy.presenter.DayTestPresenter;
import com.tx.txczsy.utils.UILauncher;
import com.tx.txczsy.view.MySwipeRefreshLayout;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Loads three sections in one presenter request: bid 103 fills the banner pager, 104 the
 * horizontal image row and 105 the vertical list. While the page is visible, the banner advances
 * every UPDATE_PERIOD ms.
 */
public class DayTestFragment extends BaseFragment implements DayTestContract.IDayTestView{

	@BindView(R.id.swipeRefreshLayout)
	MySwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.layout_placeholder)
	View mView;
	@BindView(R.id.viewpager)
	ViewPager mViewpager;
	@BindView(R.id.circlePageIndicator)
	CirclePageIndicator mIndicator;
	@BindView(R.id.recyclerView_horizontal)
	RecyclerView mRecyclerView;
	@BindView(R.id.recyclerView_cs_more)
	RecyclerView mRvMore;

	/**
	 * Null whenever no auto-advance is scheduled; showCSData cancels it and creates a new one, and
	 * onDestroy cancels it for good.
	 */
	private Timer mTimer;
	/**
	 * Message.what code shared by the timer task that posts the message and mHandler that handles
	 * it.
	 */
	private final int UPDATE_VIEWPAGER = 1;
	private final int UPDATE_PERIOD = 5000;
	/**
	 * Index of the banner page on screen. The page listener writes it on the UI thread, and the
	 * timer thread reads it and may set it to -1 to wrap around.
	 */
	private int mCurrentItem;
	/**
	 * Only stops the timer task from posting; the Timer itself keeps running while the page is
	 * paused or hidden.
	 */
	private boolean isNeedSwitch = true;
	/**
	 * Both lists are handed to their adapters by reference, so showCSData clears and refills them
	 * in place rather than replacing them.
	 */
	private List<BaseCSItem> mNavList = new ArrayList<>();
	private List<BaseCSItem> mMoreCsList = new ArrayList<>();
	private DayTestPresenter mPresenter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_day_test;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// initView uses mPresenter for the first request and the refresh listener, so it must
		// already exist and be attached by then.
		mPresenter = new DayTestPresenter();
		mPresenter.attachView(this);
	}

	@Override
	public void initView(View view) {
		//刷新
		mSwipeRefreshLayout.setColorSchemeResources(R.color.c_red_btn, R.color.colorPrimary);
		// Sends the same request strings as the first load below; if the sections change, both
		// calls must change together.
		mSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.getMultiCSBidData("103,104,105", "5,8,20"));
		mRecyclerView.setNestedScrollingEnabled(false);
		mRvMore.setNestedScrollingEnabled(false);

		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps mCurrentItem in step with manual swipes, so the next automatic step starts
				// from the page the user chose.
				mCurrentItem = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Either showCSData or showCSDataFailed closes this progress bar.
		LoadingUtil.showDefaultProgressBar(mContext);
		mPresenter.getMultiCSBidData("103,104,105","5,8,20");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops the banner switching and ends the page-time statistic that onResume
		// starts.
		isNeedSwitch = false;
		// 页面时长统计
		StatService.onPageEnd(mContext, "测算页面");
	}

	@Override
	public void onResume() {
		super.onResume();
		isNeedSwitch = true;
		// 页面时长统计
		StatService.onPageStart(mContext, "测算页面");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding or showing the fragment does not pause or resume it, so the switch flag and page
		// statistic are handled here as well.
		isNeedSwitch = !hidden;
		if (hidden) {
			// 页面时长统计
			StatService.onPageEnd(mContext, "测算页面");
		} else {
			// 页面时长统计
			StatService.onPageStart(mContext, "测算页面");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching, cancelling the timer and then removing queued messages means no banner switch
		// already sent by the timer runs after destroy.
		mPresenter.detachView();

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		mHandler.removeMessages(UPDATE_VIEWPAGER);
	}

	/**
	 * Calls from the timer thread cannot touch views, so page changes are posted here to run on
	 * the thread that created this handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_VIEWPAGER:
					// arg1 0 means the timer wrapped from the last page to the first. The jump
					// skips animation so the pager does not scroll back across every page; any
					// other target scrolls smoothly.
					if (msg.arg1 != 0) {
						mViewpager.setCurrentItem(msg.arg1);
					} else {
						mViewpager.setCurrentItem(msg.arg1, false);
					}
					break;
			}
		}
	};

	@Override
	public void showCSData(CSData csData) {
		LoadingUtil.closeProgressBar();
		if (mSwipeRefreshLayout!= null) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		// The new banner adapter starts at page 0, so the index is reset before the timer is
		// scheduled again.
		mCurrentItem = 0;
		// Cancelling the old timer keeps reloads from stacking timers. Removing queued messages
		// drops any switch aimed at the previous banner list.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mHandler.removeMessages(UPDATE_VIEWPAGER);
		List<CSData.DataBean> data = csData.getData();
		// Sorts the response's own list in place by comparing bid strings, e.g. "103" before "104"
		// before "105". A null bid would throw here.
		Collections.sort(data, new Comparator<CSData.DataBean>() {
			@Override
			public int compare(CSData.DataBean o1, CSData.DataBean o2) {
				return o1.getBid().compareTo(o2.getBid());
			}
		});

		for (CSData.DataBean dataBean : data) {
			String bid = dataBean.getBid();
			final List<BaseCSItem> list = dataBean.getDetail();
			// The bid string is compared with the constant's decimal text.
			if (bid.equals(String.valueOf(Constants.BID.BID_BANNER))) {
				BannerAdapter adapter = new BannerAdapter(mContext, list);
				mViewpager.setAdapter(adapter);
				mIndicator.setViewPager(mViewpager);
				// mTimer was cleared above, so the first banner section in a response always
				// schedules. A second one would swap the adapter but keep the first timer and the
				// list it captured.
				if (mTimer == null) {
					mTimer = new Timer();
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Both the first delay and the period are UPDATE_PERIOD. Example with
							// 3 pages: at index 1 arg1 becomes 2; at index 2 mCurrentItem becomes
							// -1, so arg1 is 0 and the handler jumps back without animation.
							if (isNeedSwitch) {
								Message message = new Message();
								message.what = UPDATE_VIEWPAGER;
								if (mCurrentItem == list.size() - 1) {
									mCurrentItem = -1;
								}
								message.arg1 = mCurrentItem + 1;
								mHandler.sendMessage(message);
							}
						}
					}, UPDATE_PERIOD, UPDATE_PERIOD);
				}
			} else if (bid.equals(String.valueOf(Constants.BID.BID_NAV))) {
				// The nav adapter built on first load holds mNavList, so later loads only refill
				// it and call notifyDataSetChanged.
				mNavList.clear();
				mNavList.addAll(list);
				// The layout manager, adapter and click listener are created once; later responses
				// only refresh the data.
				if (mRecyclerView.getAdapter() == null) {
					mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
					CommonRecyclerAdapter<BaseCSItem> adapter = new CommonRecyclerAdapter<BaseCSItem>(mContext, R.layout.item_image, mNavList) {
						@Override
						protected void convert(RecyclerViewHolder holder, BaseCSItem baseCSItem, int i) {
							ImageView ivImage = holder.getView(R.id.iv);
							ImageUtil.displayImage(mContext,baseCSItem.getImage(),ivImage);
						}
					};
					adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener(){

						@Override
						public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
							// Reads the item by position from the current mNavList, so clicks
							// follow refreshed content.
							UILauncher.startWebActivity(mContext,mNavList.get(i),"测算");
						}

						@Override
						public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
							return false;
						}
					});
					mRecyclerView.setAdapter(adapter);
				} else {
					mRecyclerView.getAdapter().notifyDataSetChanged();
				}
			} else if (bid.equals(String.valueOf(Constants.BID.BID_CS_MORE))) {
				// Same create-once, refill-in-place pattern as the nav row, backed by mMoreCsList.
				mMoreCsList.clear();
				mMoreCsList.addAll(list);
				if (mRvMore.getAdapter() == null) {
					mRvMore.setLayoutManager(new LinearLayoutManager(mContext));
					CommonRecyclerAdapter<BaseCSItem> adapter = new CommonRecyclerAdapter<BaseCSItem>(mContext, R.layout.item_cs_jingpin, mMoreCsList) {
						@Override
						protected void convert(RecyclerViewHolder holder, BaseCSItem csItem, int i) {
							ImageView ivImage = holder.getView(R.id.iv);
							TextView tvTitle = holder.getView(R.id.tv_title);
							TextView tvSubtitle = holder.getView(R.id.tv_subtitle);
							TextView tvEditNum = holder.getView(R.id.tv_edit_num);
							TextView tvZan = holder.getView(R.id.tv_zan);
							ImageUtil.displayImage(mContext,csItem.getImage(),ivImage);
							tvTitle.setText(csItem.getTitle());
							tvSubtitle.setText(csItem.getSubtitle());
							tvEditNum.setText(csItem.getTest());
							tvZan.setText(csItem.getGood());
						}
					};
					adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener(){

						@Override
						public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
							// Clicks resolve against the current mMoreCsList contents.
							UILauncher.startWebActivity(mContext,mMoreCsList.get(i),"测算");
						}

						@Override
						public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
							return false;
						}
					});
					mRvMore.setAdapter(adapter);
				}else {
					mRvMore.getAdapter().notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void showError(String resultCode, String errorMsg) {

	}

	@Override
	public void complete() {

	}

	@Override
	public void showCSDataFailed(int code, String msg) {
		// Clears the same loading indicators as the success path, then shows the message; the
		// banner, lists and timer stay as they were.
		LoadingUtil.closeProgressBar();
		if (mSwipeRefreshLayout!= null) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		ToastUtils.showToast(msg);
	}
}
