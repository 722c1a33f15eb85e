/*
 * Shows one person's fate-reading results on a pager of tabs and handles the order, payment and
 * user-switch flows that lead to them. The screen talks to HomePresenter and receives its answers
 * through the show* callbacks. When a User already carries stored JSON, the callbacks parse it
 * into a CZSYData; otherwise they ask the presenter to fetch it. Each success path stores the
 * result in mCzsyData and mUser, fills the header through updateUserInfo, and pushes the data to
 * the child tabs through updateTabsContent. The pager adapter is built only after the first data
 * has arrived, so its pages can read mCzsyData.
 */
package com.tx.txczsy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.dh.commonlibrary.utils.Utils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.activity.UserCreateActivity;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.OrderInfoPre;
import com.tx.txczsy.bean.PayInfo;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.enums.Gender;
import com.tx.txczsy.enums.HomeTabEnum;
import com.tx.txczsy.interfaces.IHomeCallback;
import com.tx.txczsy.presenter.HomeContract;
import com.tx.txczsy.presenter.HomePresenter;
import com.tx.txczsy.utils.CzsyUtil;
import com.tx.txczsy.utils.DateUtil;
import com.tx.txczsy.utils.SqlUtil;
import com.tx.txczsy.utils.TimePickerViewUtil;
import com.tx.txczsy.utils.UILauncher;
import com.tx.txczsy.view.StickyNestedLayout3;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页测算数据
 */
public class HomeFragment2 extends BaseFragment implements OnTabSelectListener, HomeContract.IHomeView, IHomeCallback {
    @BindView(R.id.tv_item_gender)
    TextView mTvGender;
    @BindView(R.id.iv_male_check)
    ImageView mIvMaleCheck;
    @BindView(R.id.iv_female_check)
    ImageView mIvFemaleCheck;
    @BindView(R.id.tv_item_username)
    TextView mTvUsername;
    @BindView(R.id.tv_item_date)
    TextView mTvDate;
    @BindView(R.id.et_input_name)
    EditText mEtName;
    @BindView(R.id.tv_input_time)
    TextView mTvTime;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.layout_user_info)
    View mLayoutUserInfo;
    @BindView(R.id.stickNavLayout)
    StickyNestedLayout3 mStickyNestedLayout;
    @BindView(R.id.iv_gender)
    ImageView mIvAvatar;

    /**
     * Created once, in initViewpagerAdapter. Later data changes reach the existing pages through
     * updateTabsContent rather than through a new adapter.
     */
    private MyPagerAdapter mAdapter;
    /**
     * Tab titles from resources. Their count is the page count, and the indices 0, 6 and 8 pick
     * the special tab types in both getItem and updateTabsContent.
     */
    private String[] mTabs;
    /**
     * Birth time picked in the picker. It stays null until the user picks one, is checked before
     * an order is created, and is reset to null after a successful order.
     */
    private Calendar mSelectedCalendar;
    private TimePickerView mTimePickerView;
    /**
     * Created and attached in initData, and detached in onDestroy. Every presenter call below
     * depends on it having been created first.
     */
    private HomePresenter mPresenter;
    /**
     * Gender type sent with a new order as a string. It starts as male, matching no explicit
     * choice, and is changed only by the two gender rows.
     */
    private int mGender = Gender.MALE.getType();
    /**
     * Data currently shown. It is null until the first result arrives or is restored from saved
     * state, and the pager's getItem and putCommonParams read it. showUpdateUserResult uses null
     * to decide whether to fetch.
     */
    private CZSYData mCzsyData;
    /**
     * Last user whose data was loaded. jump2PayActivity builds its order from this user and does
     * nothing while it is null.
     */
    private User mUser;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // After recreation, the saved data is restored so that pages the pager rebuilds get their
        // arguments from getItem.
        if (savedInstanceState != null) {
            CZSYData czsyData = (CZSYData) savedInstanceState.getSerializable("czsyData");
            mCzsyData = czsyData;
        }

        mTabs = getResources().getStringArray(R.array.tabs);
        // The presenter must be created here, before initView calls getSelectedUser on it.
        mPresenter = new HomePresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initView(View view) {
        UIViewUtil.gone(mLayoutHeaderLeft);
        mTvTitle.setText("终生运");
        mTvRightTitle.setText("管理用户资料");
        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);

        //初始化日期选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        mTimePickerView = TimePickerViewUtil.getTimePickerView(mContext, selectedDate, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                mSelectedCalendar = calendar;
                mTvTime.setText(getString(R.string.s_time2, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.HOUR_OF_DAY)));
            }
        }, null);

        // Each page change pushes the current data again to every tab fragment that already
        // exists. This covers pages that were created before the latest data arrived.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabsContent(mCzsyData);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This progress bar is closed by whichever result callback ends the load, or by the
        // failure callbacks.
        LoadingUtil.showDefaultProgressBar(mContext);
        mPresenter.getSelectedUser();
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @OnClick({R.id.layout_header_right, R.id.layout_male, R.id.layout_female, R.id.tv_input_time, R.id.tv_check})
    public void onClick(View view) {
        switch (view.getId()) {
            // The result comes back in onActivityResult, which applies the user returned under the
            // "user" extra.
            case R.id.layout_header_right://管理用户资料
                // The request code must match the check in onActivityResult.
                startActivityForResult(new Intent(mContext, UserCreateActivity.class), Constants.REQUEST_CODE.TO_CREATE_USER);
                break;
            case R.id.layout_male:
                // The check icons act as a pair of radio buttons. Exactly one icon is checked, and
                // mGender follows the row that was tapped.
                mIvMaleCheck.setImageResource(R.mipmap.icon_check);
                mIvFemaleCheck.setImageResource(R.mipmap.icon_uncheck);
                mGender = Gender.MALE.getType();
                break;
            case R.id.layout_female:
                mIvMaleCheck.setImageResource(R.mipmap.icon_uncheck);
                mIvFemaleCheck.setImageResource(R.mipmap.icon_check);
                mGender = Gender.FEMALE.getType();
                break;
            case R.id.tv_input_time:
                // Hides the keyboard from the name field before the picker is shown.
                Utils.hideSoftKeyBroad(mContext, mEtName);
                if (mTimePickerView != null) {
                    mTimePickerView.show();
                }
                break;
            case R.id.tv_check:
                // Validation order: first a non-empty name, then a chosen birth time. Either
                // failure shows a toast and returns before any progress bar opens.
                String username = mEtName.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showToast("请输入姓名");
                    return;
                }
                if (mSelectedCalendar == null) {
                    ToastUtils.showToast("请选择出生时辰");
                    return;
                }
                // The date goes as yyyy-MM-dd and the hour separately as 0–23; the full time in
                // milliseconds is passed as well. For example, 1990-05-03 at 14:00 sends
                // "1990-05-03" and "14".
                String birthdayString = Utils.formatDate2String(mSelectedCalendar.getTime(), "yyyy-MM-dd");
                int hour = mSelectedCalendar.get(Calendar.HOUR_OF_DAY);
                // Closed by showCreateOrderResult or showCreateOrderFailed.
                LoadingUtil.showProgressBar(mContext, "订单创建中", true);
                mPresenter.createOrder(username, String.valueOf(mGender), birthdayString, String.valueOf(hour), mSelectedCalendar.getTimeInMillis());
                break;
            default:
                break;
        }
    }

    @Override
    public void showUserResult(User user) {
        if (user == null) {
            mPresenter.getDefaultData(true);
        } else {
            mUser = user;
            if (!TextUtils.isEmpty(user.getCsData())) {//如果已经有测算数据
                LoadingUtil.closeProgressBar();
                String csDataJson = user.getCsData();
                // If the JSON fails to parse, only the stack trace is printed. mUser is already
                // replaced, but mCzsyData and the tabs keep their previous content.
                try {
                    JSONObject dataJson = new JSONObject(csDataJson);
                    CZSYData czsyData = CzsyUtil.formatCzsyData(dataJson, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                    // The status is set from the user again after formatting, so the paid state
                    // shown on the tabs is the user's.
                    czsyData.setStatus(user.getStatus());
                    mCzsyData = czsyData;
                    updateUserInfo(user);
                    updateTabsContent(mCzsyData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {//没有测算数据，去拉取测算数据
                mPresenter.getBZZSYData(user);
            }
        }
    }

    /**
     * The null check makes this run once. Because it is called from updateUserInfo after mCzsyData
     * is set, the first pages are created with their data arguments.
     */
    private void initViewpagerAdapter() {
        if (mAdapter == null) {
            mAdapter = new MyPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            mSlidingTabLayout.setViewPager(mViewPager);
            mSlidingTabLayout.setOnTabSelectListener(this);
        }
    }

    @Override
    public void showSaveUserResult(User user) {
        // Scrolls the sticky layout to the user-info block before loading. After that, the
        // handling matches the non-null branch of showUserResult.
        mStickyNestedLayout.scrollToCurrentY(mLayoutUserInfo.getY());
        mUser = user;
        if (!TextUtils.isEmpty(user.getCsData())) {//如果已经有测算数据
            LoadingUtil.closeProgressBar();
            String csDataJson = user.getCsData();
            try {
                JSONObject dataJson = new JSONObject(csDataJson);
                CZSYData czsyData = CzsyUtil.formatCzsyData(dataJson, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                czsyData.setStatus(user.getStatus());
                mCzsyData = czsyData;
                updateUserInfo(user);
                updateTabsContent(mCzsyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {//没有测算数据，去拉取测算数据
            mPresenter.getBZZSYData(user);
        }
    }

    @Override
    public void showDefaultResult(CZSYData czsyData) {
        LoadingUtil.closeProgressBar();
        User user = new User();
        user.setUsername(czsyData.getUsername());
        user.setCreateTime(System.currentTimeMillis());
        // The dateTime in the data is in seconds, so it is multiplied by 1000 for milliseconds.
        // For example, "1000" becomes 1000000 ms.
        user.setTime(Long.valueOf(czsyData.getDateTime()) * 1000);
        user.setGender(Integer.valueOf(czsyData.getSex()));
        mCzsyData = czsyData;
        updateUserInfo(user);
        updateTabsContent(mCzsyData);
    }

    @Override
    public void showBZZSYResult(User user, CZSYData czsyData, String csDataJson) {
        // The fetched JSON is saved against the user's id, so the next load of this user can parse
        // it locally instead of fetching.
        mPresenter.updateUserWithCsData(user.getId(), csDataJson);
        LoadingUtil.closeProgressBar();
        mCzsyData = czsyData;
        updateUserInfo(user);
        updateTabsContent(mCzsyData);
    }

    @Override
    public void showBZZSYFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showUpdateUserResult(User user) {
        // With no data loaded yet, this fetches the data for the user. Otherwise it only marks the
        // shown data as status 1 (paid) and refreshes the tabs.
        if (mCzsyData == null) {
            LoadingUtil.showDefaultProgressBar(mContext);
            mPresenter.getBZZSYData(user);
        } else {
            mCzsyData.setStatus(1);
            updateTabsContent(mCzsyData);
        }
    }

    @Override
    public void showCreateOrderResult(OrderInfo orderInfo, String orderInfoJson) {
        // Clears the form and the chosen time, so a new order has to be entered again before
        // tv_check passes validation.
        mEtName.setText("");
        mTvTime.setText("");
        mSelectedCalendar = null;

        User user = new User();
        user.setGender(orderInfo.getOrder_info().getGender());
        user.setUsername(orderInfo.getOrder_info().getUsername());
        user.setCreateTime(System.currentTimeMillis());
        // The 1000L makes the multiplication long. A seconds value such as 700000000 therefore
        // becomes 700000000000 ms instead of wrapping around as an int.
        user.setTime(orderInfo.getOrder_info().getBirthday() * 1000L);
        user.setRelation(orderInfo.getRelation());
        user.setMoney(orderInfo.getMoney());
        user.setBusiness_types(orderInfo.getBusiness_types());
        user.setOrder_title(orderInfo.getOrder_title());
        user.setOrder_sn(orderInfo.getOrder_sn());
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("订单创建成功");
        // The new user, which carries the order fields needed later by jump2PayActivity, is handed
        // to the presenter to be saved.
        mPresenter.saveUser(user);
    }

    @Override
    public void showCreateOrderFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showGetOrderInfoPreResult(OrderInfoPre orderInfoPre, User user) {
        // The order status is written both to the in-memory user and to the local table by id,
        // before branching on it.
        user.setStatus(orderInfoPre.getStatus());
        SqlUtil.updateUser(user.getId(), orderInfoPre.getStatus());
        // Status 1 counts as paid. Any other status goes to the payment-info request, which
        // continues in showPayInfoResult.
        if (orderInfoPre.getStatus() == 1) {//查询已经支付，直接获取数据
            // A JSON cached in the local table for this user takes priority. Without one, the data
            // is fetched.
            User localUser = SqlUtil.queryUser(user);
            if (localUser != null && !TextUtils.isEmpty(localUser.getCsData())) {
                user.setCsData(localUser.getCsData());
            }
            mUser = user;
            if (!TextUtils.isEmpty(user.getCsData())) {//如果已经有测算数据
                LoadingUtil.closeProgressBar();
                String csDataJson = user.getCsData();
                try {
                    JSONObject dataJson = new JSONObject(csDataJson);
                    CZSYData czsyData = CzsyUtil.formatCzsyData(dataJson, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                    czsyData.setStatus(user.getStatus());
                    mCzsyData = czsyData;
                    updateUserInfo(user);
                    updateTabsContent(mCzsyData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {//没有测算数据，去拉取测算数据
                mPresenter.getBZZSYData(user);
            }
        } else {//未支付，获取订单支付信息
            mPresenter.getPayInfo(orderInfoPre.getOrder_sn(), user);
        }
    }

    @Override
    public void showGetOrderInfoPreResultFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showPayInfoResult(PayInfo payInfo, User user) {
        // Copies the payment fields onto the user, so that once it becomes mUser, jump2PayActivity
        // can rebuild the order from it. The relation is stored as a string.
        user.setOrder_title(payInfo.getOrder_title());
        user.setBusiness_types(payInfo.getBusiness_types());
        user.setMoney(payInfo.getMoney());
        user.setRelation(String.valueOf(payInfo.getRelation()));

        // Same cache-or-fetch rule as the paid branch of showGetOrderInfoPreResult. The difference
        // is that the user keeps the status from the order lookup.
        User localUser = SqlUtil.queryUser(user);
        if (localUser != null && !TextUtils.isEmpty(localUser.getCsData())) {
            user.setCsData(localUser.getCsData());
        }
        mUser = user;
        if (!TextUtils.isEmpty(user.getCsData())) {//如果已经有测算数据
            LoadingUtil.closeProgressBar();
            String csDataJson = user.getCsData();
            try {
                JSONObject dataJson = new JSONObject(csDataJson);
                CZSYData czsyData = CzsyUtil.formatCzsyData(dataJson, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                czsyData.setStatus(user.getStatus());
                mCzsyData = czsyData;
                updateUserInfo(user);
                updateTabsContent(mCzsyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {//没有测算数据，去拉取测算数据
            mPresenter.getBZZSYData(user);
        }
    }

    @Override
    public void showPayInfoFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showError(String resultCode, String errorMessage) {

    }

    @Override
    public void complete() {

    }

    /**
     * 创建用户数据成功
     *
     * @param user
     */
    public void createUserSuccess(User user) {
        // Uses the same path as a user returned from UserCreateActivity.
        updateUIByUser(user);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold: the matching request code, RESULT_OK, and a non-null
        // Intent. A cancelled screen changes nothing.
        if (requestCode == Constants.REQUEST_CODE.TO_CREATE_USER && resultCode == Activity.RESULT_OK && data != null) {
            // The switched user comes back under the "user" extra.
            User user = (User) data.getSerializableExtra("user");
            updateUIByUser(user);
        }
    }

    private void updateUIByUser(User user) {
        // The scroll to the user-info block runs 500 ms later, not immediately as it does in
        // showSaveUserResult and switchUser.
        mStickyNestedLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStickyNestedLayout.scrollToCurrentY(mLayoutUserInfo.getY());
            }
        }, 500);

        mUser = user;
        if (!TextUtils.isEmpty(user.getCsData())) {//如果已经有测算数据
            LoadingUtil.closeProgressBar();
            String csDataJson = user.getCsData();
            try {
                JSONObject dataJson = new JSONObject(csDataJson);
                CZSYData czsyData = CzsyUtil.formatCzsyData(dataJson, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                czsyData.setStatus(user.getStatus());
                mCzsyData = czsyData;
                updateUserInfo(user);
                updateTabsContent(mCzsyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {//没有测算数据，去拉取测算数据
            // Unlike the other fetch paths, this one opens its own progress bar, because no load
            // is in progress when a user is applied from outside.
            LoadingUtil.showDefaultProgressBar(mContext);
            mPresenter.getBZZSYData(user);
        }
    }

    private void updateUserInfo(User user) {
        mTvUsername.setText("姓名: "+user.getUsername());
        // Only the female type shows as female. Every other gender value falls through to the male
        // label and avatar.
        if (user.getGender() == Gender.FEMALE.getType()) {
            mTvGender.setText("性别: 女");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_female);
        } else {
            mTvGender.setText("性别: 男");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_male);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(user.getTime());
        // The month is shifted from zero-based, and the hour is passed through DateUtil.getHour
        // rather than shown as a number.
        mTvDate.setText(getString(R.string.s_time, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                DateUtil.getHour(calendar.get(Calendar.HOUR_OF_DAY))));

        // Placed last, so the first creation of the adapter happens after mCzsyData has been set
        // by every caller.
        initViewpagerAdapter();
    }

    /**
     * 支付成功
     *
     * @param localUserId
     */
    public void paySuccess(int localUserId) {
        // The local row is updated by id. The result arrives in showUpdateUserResult, which marks
        // the shown data as paid.
        mPresenter.updateUser(localUserId, true);
    }

    /**
     * 切换用户
     */
    public void switchUser(String order_sn, String username, int gender, long time, int status) {
        // Builds a user from the given fields, takes the local id and cached JSON from a matching
        // stored record, then looks up the order. The order lookup decides between paid data and
        // payment info.
        LoadingUtil.showDefaultProgressBar(mContext);
        User user = new User();
        user.setUsername(username);
        user.setGender(gender);
        user.setTime(time);
        user.setStatus(status);
        user.setOrder_sn(order_sn);
        // The local record is matched against a user built only from these fields. Its id and
        // JSON, if found, are carried into the order lookup.
        User localUser = SqlUtil.queryUser(user);
        if (localUser != null) {
            // Without a stored match, the user keeps its default id, and SqlUtil.updateUser in
            // showGetOrderInfoPreResult uses that id.
            user.setId(localUser.getId());
        }
        if (localUser != null && !TextUtils.isEmpty(localUser.getCsData())) {
            user.setCsData(localUser.getCsData());
        }
        mStickyNestedLayout.scrollToCurrentY(mLayoutUserInfo.getY());
        mPresenter.getOrderInfo(order_sn, user);
    }

    /**
     * The parameter shadows the field. Null data leaves every tab unchanged.
     */
    private void updateTabsContent(CZSYData mCzsyData) {
        if (mCzsyData != null) {
            // The visible page is updated first, then every other tab index. Only fragments the
            // pager has already created are found by tag, and missing ones are skipped.
            int position = mViewPager.getCurrentItem();
            Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, position);
            if (fragment instanceof BaseHomeFragment) {
                BaseHomeFragment frag = (BaseHomeFragment) fragment;
                frag.resetData(mCzsyData.isDefault(), mCzsyData.getStatus(), mCzsyData.getUsername(), mCzsyData.getSex(), mCzsyData.getDateTime());
                // The index-to-data mapping matches getItem: 0 gets the bazi, 6 the table, 8 the
                // table's detailed part, and every other index, for example 3, gets the "more"
                // data.
                if (position == 0) {
                    frag.setData(mCzsyData.getBazi());
                } else if (position == 6) {
                    frag.setData(mCzsyData.getTable());
                } else if (position == 8) {
                    frag.setData(mCzsyData.getTable().getDetailed());
                } else {
                    frag.setData(mCzsyData.getMore());
                }
                // The callback is set again on each refresh, so pages restored by the fragment
                // manager also point back to this fragment.
                frag.setHomeCallback(this);
                frag.notifyDataChanged();
            }
            for (int i = 0; i < mTabs.length; i++) {
                if (i != position) {
                    fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, i);
                    if (fragment instanceof BaseHomeFragment) {
                        BaseHomeFragment frag = (BaseHomeFragment) fragment;
                        frag.resetData(mCzsyData.isDefault(), mCzsyData.getStatus(), mCzsyData.getUsername(), mCzsyData.getSex(), mCzsyData.getDateTime());
                        if (i == 0) {
                            frag.setData(mCzsyData.getBazi());
                        } else if (i == 6) {
                            frag.setData(mCzsyData.getTable());
                        } else if (i == 8) {
                            frag.setData(mCzsyData.getTable().getDetailed());
                        } else {
                            frag.setData(mCzsyData.getMore());
                        }
                        frag.setHomeCallback(this);
                        frag.notifyDataChanged();
                    }
                }
            }
        }
    }

    @Override
    public void jump2PayActivity() {
        // Rebuilds an order from the fields copied onto mUser by showCreateOrderResult or
        // showPayInfoResult. The gender is passed as a string.
        if (mUser != null) {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setOrder_sn(mUser.getOrder_sn());
            orderInfo.setOrder_title(mUser.getOrder_title());
            orderInfo.setBusiness_types(mUser.getBusiness_types());
            orderInfo.setMoney(mUser.getMoney());
            orderInfo.setRelation(mUser.getRelation());
            UILauncher.jumpToPayActivity(mContext, mUser.getTime(), mUser.getUsername(), String.valueOf(mUser.getGender()), mUser.getId(), orderInfo);
        }
    }

    /**
     * One page per tab title. Each page is a new fragment whose arguments are taken from mCzsyData
     * at creation time. Later changes reach it only through updateTabsContent.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                BaseHomeFragment<CZSYData.BaziBean> baziPaipanFragment = new BaziPaipanFragment();
                Bundle bundle = new Bundle();
                // With no data yet, the bundle stays empty for indices 0, 6 and 8. The pages still
                // get the callback.
                if (mCzsyData != null) {
                    bundle.putInt("type", HomeTabEnum.BAZIPAIPAN.getType());
                    putCommonParams(bundle);
                    bundle.putSerializable("bazi", mCzsyData.getBazi());
                }
                baziPaipanFragment.setArguments(bundle);
                baziPaipanFragment.setHomeCallback(HomeFragment2.this);
                fragment = baziPaipanFragment;
            } else if (position == 6) {
                BaseHomeFragment<CZSYData.TableBeanX> bainianYunshiFragment = new BainianYunshiFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    bundle.putInt("type", HomeTabEnum.BAINIAN_YS.getType());
                    putCommonParams(bundle);
                    bundle.putSerializable("table", mCzsyData.getTable());
                }
                bainianYunshiFragment.setArguments(bundle);
                bainianYunshiFragment.setHomeCallback(HomeFragment2.this);
                fragment = bainianYunshiFragment;
            } else if (position == 8) {
                BaseHomeFragment<CZSYData.TableBeanX.DetailedBean> fiveDetailFragment = new FiveDetailFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    bundle.putInt("type", HomeTabEnum.FIVE_EXPLAIN.getType());
                    putCommonParams(bundle);
                    bundle.putSerializable("detail", mCzsyData.getTable().getDetailed());
                }
                fiveDetailFragment.setArguments(bundle);
                fiveDetailFragment.setHomeCallback(HomeFragment2.this);
                fragment = fiveDetailFragment;
            } else {
                BaseHomeFragment<CZSYData.MoreBean> wealthAnalysisFragment = new WealthAnalysisFragment();
                Bundle bundle = new Bundle();
                // Indices 1–5 and 7 each map to their own tab type. Any other index reaching this
                // branch gets a bundle without a type.
                switch (position) {
                    case 1://性格分析
                        bundle.putInt("type", HomeTabEnum.CHARACTER.getType());
                        break;
                    case 2://事业分析
                        bundle.putInt("type", HomeTabEnum.CAREER.getType());
                        break;
                    case 3://财富分析
                        bundle.putInt("type", HomeTabEnum.FORTUNE.getType());
                        break;
                    case 4://爱情分析
                        bundle.putInt("type", HomeTabEnum.LOVE.getType());
                        break;
                    case 5://健康分析
                        bundle.putInt("type", HomeTabEnum.HEALTH.getType());
                        break;
                    case 7://运势分析
                        bundle.putInt("type", HomeTabEnum.YS_TOTAL.getType());
                        break;
                    default:
                        break;
                }
                if (mCzsyData != null) {
                    putCommonParams(bundle);
                    bundle.putSerializable("more", mCzsyData.getMore());
                }
                wealthAnalysisFragment.setArguments(bundle);
                wealthAnalysisFragment.setHomeCallback(HomeFragment2.this);
                fragment = wealthAnalysisFragment;
            }

            return fragment;
        }
    }

    /**
     * Requires mCzsyData to be non-null. Each caller checks this before calling.
     */
    private void putCommonParams(Bundle bundle) {
        bundle.putBoolean("isDefault", mCzsyData.isDefault());
        bundle.putInt("status", mCzsyData.getStatus());
        bundle.putString("username", mCzsyData.getUsername());
        bundle.putString("gender", mCzsyData.getSex());
        bundle.putString("datetime", mCzsyData.getDateTime());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when present. initData reads it back under the same "czsyData" key.
        if (mCzsyData != null) {
            outState.putSerializable("czsyData", mCzsyData);
        }
    }
}
