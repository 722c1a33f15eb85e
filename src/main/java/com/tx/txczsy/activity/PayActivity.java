/*
 * Shows an order's payer details, its price and a two-hour countdown, lets the user pick a payment
 * method, then runs the payment through Alipay or WeChat and polls the order status afterwards.
 * Order data comes in as intent extras. initView renders it and asks the presenter for fresh order
 * details, and that callback either loads the payment methods or, after a pay tap, launches
 * payment with the server's amount. Alipay reports through a callback and WeChat through a
 * CommonBean posted on the EventBus. Both success paths start the status poll, which writes each
 * status to the local store and ends the screen with RESULT_OK once paid. The presenter, timer,
 * WeChat helper and EventBus registration are released in onDestroy.
 */
package com.tx.txczsy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.utils.ImageUtil;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.Utils;
import com.dh.mysharelib.utils.WXPayApiUtil;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.bean.CommonBean;
import com.tx.txczsy.bean.LoginEvent;
import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.OrderInfoPre;
import com.tx.txczsy.bean.WxPayBean;
import com.tx.txczsy.presenter.PayContract;
import com.tx.txczsy.presenter.PayPresenter;
import com.tx.txczsy.utils.DateUtil;
import com.tx.txczsy.utils.SqlUtil;
import com.tx.txczsy.utils.alipay.AlipayCallback;
import com.tx.txczsy.utils.alipay.AlipayUtil;
import com.tx.txczsy.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity implements PayContract.IPayView {
    @BindView(R.id.tv_username)
    TextView mTvUsername;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_xinli)
    TextView mTvXinli;
    @BindView(R.id.tv_lunar)
    TextView mTvLunar;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_order_number)
    TextView mTvOrderNum;
    @BindView(R.id.tv_time_down)
    TextView mTvTimeDown;
    @BindView(R.id.listView)
    NoScrollListView mLv;
    /**
     * Epoch-millisecond time from the intent, shown as solar and lunar dates in initView; it is 0
     * if the extra is absent.
     */
    private long mTime;
    private String mUsername;
    private String mGender;
    /**
     * Sent back to the caller and used to update the local record's payment status; it is 0 if the
     * extra is missing.
     */
    private int mLocalUserId;
    /**
     * Must be present in the intent, because initView dereferences it. Its money is overwritten by
     * each fresh order detail.
     */
    private OrderInfo mOrderInfo;
    private PayPresenter mPresenter;
    private String mPayType = "";//当前选中的支付方式
    private CommonAdapter mAdapter;
    /**
     * Shared with the adapter. It is changed in place and followed by notifyDataSetChanged.
     */
    private List<BaseCSItem> mPayTypeList = new ArrayList<>();
    /**
     * Created on each WeChat launch and cleared in onDestroy.
     */
    private WXPayApiUtil mWxPayApiUtil;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUsername = getIntent().getStringExtra("username");
        mGender = getIntent().getStringExtra("gender");
        mLocalUserId = getIntent().getIntExtra("localUserId", 0);
        mTime = getIntent().getLongExtra("time", 0L);
        mOrderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        mPresenter = new PayPresenter();
        mPresenter.attachView(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        mLayoutHeader.setBackgroundColor(Color.parseColor("#bb8c5e"));
        mTvUsername.setText("命主姓名: " + mUsername);
        // Only "2" (Gender.FEMALE) shows female; any other value, null included, shows male.
        if ("2".equals(mGender)) {
            mTvGender.setText("命主性别: 女");
        } else {
            mTvGender.setText("命主性别: 男");
        }
        // Shows the intent's price until showOrderInfoPre replaces it with the server value.
        mTvPrice.setText(String.valueOf(mOrderInfo.getMoney()));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mTime);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March comes back as 2 and is shown as 3, which the
        // format pads to "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // HOUR_OF_DAY gives 0–23, and the same value is passed to DateUtil.getHour for the lunar
        // line.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String xinli = String.format("新历: %1$d年%2$02d月%3$02d日 %4$d时", year, month, day, hour);
        mTvXinli.setText(xinli);

        // The first two entries go after the lunar year in the format below.
        String[] lunarDay = DateUtil.getLunarMonthDayString(year, month, day);
        String lunar = String.format("农历: %1$s年%2$s%3$s %4$s时", DateUtil.getLunarYearString(year, month, day), lunarDay[0], lunarDay[1], DateUtil.getHour(hour));
        mTvLunar.setText(lunar);
        mTvOrderNum.setText(mOrderInfo.getOrder_sn());

        // Each row binds a title, an image and a check mark. Tapping the check mark makes that row
        // the only selected one.
        mAdapter = new CommonAdapter<BaseCSItem>(this, mPayTypeList, R.layout.item_paytype) {
            @Override
            public void convert(ViewHolder holder, BaseCSItem baseCSItem, int position) {
                ImageView iv = holder.getView(R.id.iv);
                ImageView iv_check_alipay = holder.getView(R.id.iv_check_alipay);
                TextView tv_paytype = holder.getView(R.id.tv_paytype);
                tv_paytype.setText(baseCSItem.getTitle());
                ImageUtil.displayImage(PayActivity.this, baseCSItem.getImage(), iv);
                if (baseCSItem.isSelected()) {
                    iv_check_alipay.setImageResource(R.mipmap.icon_pay_check);
                } else {
                    iv_check_alipay.setImageResource(R.drawable.shape_pay_uncheck);
                }
                // The listener reads the row position back from this tag to find the tapped item.
                iv_check_alipay.setTag(position);
                iv_check_alipay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        BaseCSItem baseCSItem = mPayTypeList.get(index);
                        // Tapping the row that is already selected does nothing, so once any
                        // method is chosen one always stays selected.
                        if (!baseCSItem.isSelected()) {
                            baseCSItem.setSelected(true);
                            // mPayType follows the selection; the pay button checks it and
                            // launchPay sends it.
                            mPayType = baseCSItem.getPaytype();

                            for (int i = 0; i < mPayTypeList.size(); i++) {
                                if (i == index) continue;
                                BaseCSItem item = mPayTypeList.get(i);
                                item.setSelected(false);
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        mLv.setAdapter(mAdapter);
        // Ticks every second for 2 h (7,200,000 ms) and is cancelled in onDestroy.
        countDownTimer.start();

        //1.获取订单详情
        LoadingUtil.showDefaultProgressBar(this);
        // false means the result only refreshes the price and loads the payment methods. The
        // pay-type callbacks or the failure callback close the progress bar.
        mPresenter.getOrderInfoPre(mOrderInfo.getOrder_sn(), false);
    }

    @OnClick({R.id.tv_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                // Stays empty until showPayTypeResult preselects the first method or the user
                // picks one.
                if (TextUtils.isEmpty(mPayType)) {
                    ToastUtils.showToast("请选择支付方式");
                    break;
                } else {
                    //1.获取订单详情
                    LoadingUtil.showDefaultProgressBar(this);
                    // Fetches the order again before paying so launchPay uses the current server
                    // amount.
                    mPresenter.getOrderInfoPre(mOrderInfo.getOrder_sn(), true);
                }
                break;
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError(String resultCode, String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        countDownTimer.cancel();
        if (mWxPayApiUtil != null) {
            mWxPayApiUtil.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent loginEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(CommonBean event) {
        // Only types 15, 16 and 17 are handled. 15 starts the status poll at attempt 1, 16 and 17
        // only show the failed or cancelled toast, and any other type is ignored.
        switch (event.getType()) {
            case 15:
                LoadingUtil.showProgressBar(this, "订单支付状态确认中", true);
                mPresenter.getOrderStatusAfterPay(mOrderInfo.getOrder_sn(), 1);
                break;
            case 16:
                ToastUtils.showToast(R.string.s_pay_failed);
                break;
            case 17:
                ToastUtils.showToast(R.string.s_pay_cancel);
                break;
        }
    }

    /**
     * Built as a field initialiser, so it already exists when initView starts it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(2 * 60 * 60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // Skips updates once the activity is finishing.
            if (!isFinishing()) {
                // l is the remaining time in milliseconds; for example, 7,199,000 becomes 7199
                // seconds before formatting.
                String time = Utils.convertSecondsToTime(l / 1000);
                mTvTimeDown.setText("优惠倒计时: " + time);
            }
        }

        @Override
        public void onFinish() {
            mTvTimeDown.setText("优惠倒计时: " + "00:00:00");
        }
    };

    @Override
    public void showLaunchAlipayPayResult(String payInfo) {
        LoadingUtil.closeProgressBar();
        // A new AlipayUtil is made for each launch. Success starts the same status poll as the
        // WeChat path, and failure only shows a toast.
        AlipayUtil alipayUtil = new AlipayUtil();
        alipayUtil.startPay(this, payInfo, new AlipayCallback() {
            @Override
            public void onSuccess(String resultStatus, Map<String, String> resultMap, String payMsg) {
                LoadingUtil.showProgressBar(PayActivity.this, "订单支付状态确认中", true);
                mPresenter.getOrderStatusAfterPay(mOrderInfo.getOrder_sn(), 1);
            }

            @Override
            public void onFailed(String resultStatus) {
                ToastUtils.showToast("支付失败");
            }
        });
    }

    @Override
    public void showLaunchWxPayResult(WxPayBean wxPayBean) {
        LoadingUtil.closeProgressBar();
        // Kept in a field so onDestroy can clear it; the outcome arrives later as a CommonBean
        // event handled by wxPayResult.
        mWxPayApiUtil = new WXPayApiUtil(this, wxPayBean.getAppid());
        PayReq payReq = new PayReq();
        payReq.appId = wxPayBean.getAppid();
        payReq.partnerId = wxPayBean.getPartnerid();
        payReq.prepayId = wxPayBean.getPrepayid();
        payReq.packageValue = wxPayBean.getPackageX();
        payReq.nonceStr = wxPayBean.getNoncestr();
        // PayReq holds the timestamp as a string, hence the conversion.
        payReq.timeStamp = String.valueOf(wxPayBean.getTimestamp());
        payReq.sign = wxPayBean.getSign();
        mWxPayApiUtil.sendPayReq(payReq);
    }

    @Override
    public void showLaunchPayFailed(int errorCode, String message) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(message);
    }

    @Override
    public void showOrderInfoPre(OrderInfoPre orderInfoPre, boolean isLaunchPay) {
        // The displayed price and mOrderInfo both take the server amount, so later launches use it
        // too.
        mTvPrice.setText(String.valueOf(orderInfoPre.getMoney()));
        mOrderInfo.setMoney(orderInfoPre.getMoney());
        //2.发起支付
        if (isLaunchPay) {
            // The last argument is the s_url resource formatted with "ysmyxp" and the order
            // number.
            mPresenter.launchPay(mOrderInfo.getOrder_title(), mPayType, mOrderInfo.getBusiness_types(), mOrderInfo.getRelation(), orderInfoPre.getMoney(), getString(R.string.s_url, "ysmyxp", mOrderInfo.getOrder_sn()));
        } else {
            // The progress bar stays open here; showPayTypeResult or showPayTypeFailed closes it.
            mPresenter.getPayType("108", "10");
        }
    }

    @Override
    public void showOrderInfoAfterPay(final OrderInfoPre orderInfoPre, final int requestTimes) {
        //更新本地订单支付状态
        SqlUtil.updateUser(mLocalUserId, orderInfoPre.getStatus());

        if (orderInfoPre.getStatus() == 1) { //已完成
            LoadingUtil.closeProgressBar();
            Intent intent = new Intent();
            intent.putExtra("localUserId", mLocalUserId);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Attempts run from 1 to 6. An unpaid result at attempt 5 schedules attempt 6, and an
            // unpaid result at 6 ends the poll with a failure toast.
            if (requestTimes < 6) {
                //每0.5秒查询一次订单状态，最多查询6次
                mTvUsername.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getOrderStatusAfterPay(orderInfoPre.getOrder_sn(), requestTimes + 1);
                    }
                }, 500);
            } else {
                LoadingUtil.closeProgressBar();
                ToastUtils.showToast("订单支付状态确认失败");
            }
        }
    }

    @Override
    public void showOrderInfoPreFailed(int errorCode, String message) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(message);
    }

    @Override
    public void showPayTypeResult(ArrayList<BaseCSItem> payType) {
        LoadingUtil.closeProgressBar();
        mPayTypeList.clear();
        //只保留可显示且当前版本支持的支付方式
        int versionCode = Utils.getVersionCode(this);
        // The index advances only when an item is kept, because remove shifts later items down.
        // For example, with versionCode 20 an item with isshow "1" and versioncode "25" is
        // removed. getVersioncode must parse as an integer.
        for (int i = 0; i < payType.size(); ) {
            BaseCSItem payTypeBean = payType.get(i);
            if ("1".equals(payTypeBean.getIsshow()) && versionCode >= Integer.valueOf(payTypeBean.getVersioncode())) {
                i++;
                continue;
            }
            payType.remove(i);
        }
        mPayTypeList.addAll(payType);
        // The first remaining method is preselected; if none is left, mPayType keeps its previous
        // value.
        if (mPayTypeList.size() > 0) {
            BaseCSItem bean = mPayTypeList.get(0);
            bean.setSelected(true);
            mPayType = bean.getPaytype();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPayTypeFailed(int errorCode, String message) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(message);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
