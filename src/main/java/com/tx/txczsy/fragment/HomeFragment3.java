/*
 * Runs the home screen, which shows a header with the selected person's name, gender and birth
 * time above a tabbed ViewPager of reading pages, plus a form that creates a paid order. The
 * presenter reports results through the show* callbacks. Each result ends up in mCzsyData, either
 * parsed from the user's cached csData JSON or fetched through getBZZSYData. updateUserInfo then
 * fills the header and creates the pager adapter once. updateTabsContent pushes the same data into
 * every child page that already exists. mUser keeps the order and payment fields that
 * jump2PayActivity later hands to the pay screen.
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
import android.view.ViewGroup;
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
import com.tx.txczsy.view.NRStickyLayout2;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, as the tab listener, and as the callback that the child pages call
 * when a paid section is tapped.
 */
public class HomeFragment3 extends BaseFragment implements OnTabSelectListener, HomeContract.IHomeView, IHomeCallback {
    @BindView(R.id.iv_gender)
    ImageView mIvAvatar;
    @BindView(R.id.tv_item_username)
    TextView mTvUsername;
    @BindView(R.id.tv_item_gender)
    TextView mTvGender;
    @BindView(R.id.tv_item_date)
    TextView mTvDate;
    @BindView(R.id.id_nr_stickylayout_viewpage)
    ViewPager mViewPager;
    @BindView(R.id.id_nr_stickylayout_sticky_view)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.stickNavLayout)
    NRStickyLayout2 mStickyLayout;
    @BindView(R.id.tv_input_time)
    TextView mTvTime;
    @BindView(R.id.iv_male_check)
    ImageView mIvMaleCheck;
    @BindView(R.id.iv_female_check)
    ImageView mIvFemaleCheck;
    @BindView(R.id.et_input_name)
    EditText mEtName;
    @BindView(R.id.layout_user_info)
    View mLayoutUserInfo;
    /**
     * Tab titles from R.array.tabs. Their count sets the page count, and indexes 0, 6 and 8 have
     * their own page types in getItem and updateTabsContent.
     */
    private String[] mTabs;
    private TimePickerView mTimePickerView;
    /**
     * Birth date and time picked for the order form. It stays null until the picker reports a
     * time, and it is reset after an order is created.
     */
    private Calendar mSelectedCalendar;
    private MyPagerAdapter mAdapter;
    private HomePresenter mPresenter;
    /**
     * Parsed reading data for the person currently shown. It is read by the adapter, by
     * updateTabsContent and by onSaveInstanceState.
     */
    private CZSYData mCzsyData;
    /**
     * Gender for the order form, as the Gender type code. It stays male until the female row is
     * tapped.
     */
    private int mGender = Gender.MALE.getType();
    /**
     * Last real user shown. jump2PayActivity needs it, and the default-data path never sets it.
     */
    private User mUser;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home3;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Restores the data saved under the same "czsyData" key in onSaveInstanceState, so
        // recreated pages can be filled before any new request returns.
        if (savedInstanceState != null) {
            mCzsyData = (CZSYData) savedInstanceState.getSerializable("czsyData");
        }
        mTabs = getResources().getStringArray(R.array.tabs);
        // The presenter must be attached here, before initView calls getSelectedUser, because
        // every result comes back through this view.
        mPresenter = new HomePresenter();
        mPresenter.attachView(HomeFragment3.this);
    }

    @Override
    public void initView(View view) {
        UIViewUtil.gone(mLayoutHeaderLeft);
        mTvTitle.setText("终生运");
        mTvRightTitle.setText("管理用户资料");
        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);

        // The picker is seeded with the current time. Its listener only records the choice and
        // echoes it into mTvTime; nothing is validated until the check button is pressed.
        mTimePickerView = TimePickerViewUtil.getTimePickerView(mContext, Calendar.getInstance(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                mSelectedCalendar = calendar;
                // Calendar.MONTH is zero-based, so one is added. A date in March reads 2 and is
                // shown as 3.
                mTvTime.setText(getString(R.string.s_time2, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY)));
            }
        }, null);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change pushes mCzsyData into every existing page again, so a page
                // built earlier does not show data older than the current user.
                updateTabsContent(mCzsyData);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This progress bar stays open until a later callback closes it, which happens once cached
        // data is parsed or a result or failure arrives.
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

    /**
     * One handler for the header link, both gender rows, the time field and the submit button,
     * told apart by view id.
     */
    @OnClick({R.id.layout_header_right, R.id.layout_male, R.id.layout_female, R.id.tv_input_time, R.id.tv_check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_header_right:
                //主页右上角跳转到用户管理
                startActivityForResult(new Intent(mContext, UserCreateActivity.class), Constants.REQUEST_CODE.TO_CREATE_USER);
                break;

            case R.id.layout_male:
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
                // Hides the keyboard from the name field first so that it does not cover the
                // picker.
                Utils.hideSoftKeyBroad(mContext, mEtName);
                if (mTimePickerView != null) {
                    mTimePickerView.show();
                }
                break;

            case R.id.tv_check:
                String name = mEtName.getText().toString();
                // Both checks return before the progress bar is shown, so a rejected submit leaves
                // no loading state behind.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入姓名");
                    return;
                }
                if (mSelectedCalendar == null) {
                    ToastUtils.showToast("请选择出生时辰");
                    return;
                }

                // The birthday goes as a yyyy-MM-dd string and the hour as a separate 0–23 value.
                // A time of 5 PM sends hour "17". The full instant is also passed in milliseconds.
                String birthday = Utils.formatDate2String(mSelectedCalendar.getTime(), "yyyy-MM-dd");
                int hour = mSelectedCalendar.get(Calendar.HOUR_OF_DAY);

                //创建订单
                LoadingUtil.showProgressBar(mContext, "订单创建中", true);
                mPresenter.createOrder(name, String.valueOf(mGender), birthday, String.valueOf(hour), mSelectedCalendar.getTimeInMillis());
                break;
        }
    }

    /**
     * Entry point after getSelectedUser. A null user means nobody is stored yet, so the free
     * default reading is requested. A user with cached csData is parsed and shown at once.
     * Otherwise the reading is fetched, and its result arrives in showBZZSYResult.
     */
    @Override
    public void showUserResult(User user) {
        if (user == null) {
            //第一次默认
            mPresenter.getDefaultData(true);
        } else {
            //检查本地csData是否为空
            mUser = user;
            if (!TextUtils.isEmpty(user.getCsData())) {
                LoadingUtil.closeProgressBar();
                //csData不为空，使用本地数据
                String csDataJson = user.getCsData();
                CZSYData czsyData;
                try {
                    JSONObject jsonObject = new JSONObject(csDataJson);
                    // Builds the reading from the cached JSON plus the user's own name, birth
                    // time, status and gender. The status is set on the result again explicitly.
                    czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                    czsyData.setStatus(user.getStatus());

                    mCzsyData = czsyData;

                    updateUserInfo(user);

                    updateTabsContent(mCzsyData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                //csData为空，请求八字总算接口
                mPresenter.getBZZSYData(user);
            }
        }
    }

    /**
     * The null check makes this run once. Later users reuse the same adapter, and their data
     * reaches the pages through updateTabsContent instead.
     */
    private void initViewpagerAdapter() {
        if (mAdapter == null) {
            mAdapter = new MyPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            mSlidingTabLayout.setViewPager(mViewPager);
            mSlidingTabLayout.setOnTabSelectListener(this);
        }
    }

    /**
     * Handles a user the presenter reports as saved, using the same cache-or-fetch choice as
     * showUserResult.
     */
    @Override
    public void showSaveUserResult(User user) {
        mUser = user;
        if (!TextUtils.isEmpty(user.getCsData())) {
            LoadingUtil.closeProgressBar();
            //csData不为空，使用本地数据
            String csDataJson = user.getCsData();
            CZSYData czsyData;
            try {
                JSONObject jsonObject = new JSONObject(csDataJson);
                czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                czsyData.setStatus(user.getStatus());

                mCzsyData = czsyData;

                updateUserInfo(user);

                updateTabsContent(mCzsyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //本地如果csData没有缓存,获取八字总算数据
            mPresenter.getBZZSYData(user);
        }
    }

    /**
     * Shows the free default reading. The User built here only feeds the header and is not kept in
     * mUser.
     */
    @Override
    public void showDefaultResult(CZSYData czsyData) {
        LoadingUtil.closeProgressBar();
        //默认显示免费的数据
        User user = new User();
        user.setUsername(czsyData.getUsername());
        user.setCreateTime(System.currentTimeMillis());
        // The reading carries its date as a string of seconds, so it is converted to milliseconds.
        // "946684800" becomes 946684800000. A non-numeric string makes Long.valueOf throw
        // NumberFormatException, and the same applies to the sex string below.
        user.setTime(Long.valueOf(czsyData.getDateTime()) * 1000);
        user.setGender(Integer.valueOf(czsyData.getSex()));

        mCzsyData = czsyData;
        updateUserInfo(user);
        updateTabsContent(mCzsyData);
    }

    /**
     * Asks the presenter to store the fetched JSON on the user's record by id, so the next time
     * this user is loaded the cached csData path can skip the request.
     */
    @Override
    public void showBZZSYResult(User user, CZSYData czsyData, String csDataJson) {
        mPresenter.updateUserWithCsData(user.getId(), csDataJson);

        LoadingUtil.closeProgressBar();
        mCzsyData = czsyData;
        updateUserInfo(user);
        updateTabsContent(mCzsyData);
    }

    @Override
    public void showBZZSYFailed(int code, String message) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(message);
    }

    /**
     * Status 1 is the value this class treats as paid. The data already shown is marked paid and
     * the pages are refreshed in place. If there is no data yet, the full reading is fetched.
     */
    @Override
    public void showUpdateUserResult(User user) {
        if (mCzsyData != null) {
            mCzsyData.setStatus(1);
            //更新tabs内容
            updateTabsContent(mCzsyData);
        } else {
            //请求八字总算
            LoadingUtil.showDefaultProgressBar(mContext);
            mPresenter.getBZZSYData(user);
        }
    }

    /**
     * The form is cleared first so that a second tap cannot resubmit the same entry.
     */
    @Override
    public void showCreateOrderResult(OrderInfo orderInfo, String orderInfoJson) {
        //清空
        mEtName.setText("");
        mTvTime.setText("");
        mSelectedCalendar = null;

        User user = new User();
        user.setGender(orderInfo.getOrder_info().getGender());
        user.setUsername(orderInfo.getOrder_info().getUsername());
        user.setCreateTime(System.currentTimeMillis());
        // The order reports the birthday in seconds. The L suffix keeps the multiplication in long
        // arithmetic, so 946684800 becomes 946684800000 instead of wrapping as an int.
        user.setTime(orderInfo.getOrder_info().getBirthday() * 1000L);
        //付费相关的
        user.setRelation(orderInfo.getRelation());
        user.setMoney(orderInfo.getMoney());
        user.setBusiness_types(orderInfo.getBusiness_types());
        user.setOrder_title(orderInfo.getOrder_title());
        user.setOrder_sn(orderInfo.getOrder_sn());
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("订单创建成功");

        mPresenter.saveUser(user);
    }

    @Override
    public void showCreateOrderFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    /**
     * The reported status is written to the local record before branching. A status of 1 is
     * handled as paid and goes through the cache-or-fetch display path. Any other status asks the
     * presenter for payment info on the order number, and the answer arrives in showPayInfoResult.
     */
    @Override
    public void showGetOrderInfoPreResult(OrderInfoPre orderInfoPre, User user) {
        user.setStatus(orderInfoPre.getStatus());
        SqlUtil.updateUser(user.getId(), orderInfoPre.getStatus());
        if (orderInfoPre.getStatus() == 1) {
            // The lookup may return null. The cached csData is copied only when the record has a
            // non-empty one, so an existing cache is never cleared.
            User userLocal = SqlUtil.queryUser(user);
            if (userLocal != null && !TextUtils.isEmpty(userLocal.getCsData())) {
                user.setCsData(userLocal.getCsData());
            }

            //已经付费了
            mUser = user;
            if (!TextUtils.isEmpty(user.getCsData())) {
                LoadingUtil.closeProgressBar();
                //csData不为空，使用本地数据
                String csDataJson = user.getCsData();
                CZSYData czsyData;
                try {
                    JSONObject jsonObject = new JSONObject(csDataJson);
                    czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                    czsyData.setStatus(user.getStatus());

                    mCzsyData = czsyData;

                    updateUserInfo(user);

                    updateTabsContent(mCzsyData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                //本地没有八字总算缓存
                mPresenter.getBZZSYData(user);
            }
        } else {
            //没有付费，获取支付信息
            mPresenter.getPayInfo(orderInfoPre.getOrder_sn(), user);
        }
    }

    @Override
    public void showGetOrderInfoPreResultFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    /**
     * Copies the payment details onto the user so that a later tap on a paid section can start
     * payment, then shows the reading the same way as the other result callbacks. The relation
     * arrives in a different type and is stored as a String.
     */
    @Override
    public void showPayInfoResult(PayInfo payInfo, User user) {
        user.setOrder_title(payInfo.getOrder_title());
        user.setBusiness_types(payInfo.getBusiness_types());
        user.setMoney(payInfo.getMoney());
        user.setRelation(String.valueOf(payInfo.getRelation()));

        // Merges cached csData here too, which lets an unpaid user whose reading is already stored
        // skip the network request.
        User userLocal = SqlUtil.queryUser(user);
        if (userLocal != null && !TextUtils.isEmpty(userLocal.getCsData())) {
            user.setCsData(userLocal.getCsData());
        }
        mUser = user;
        if (!TextUtils.isEmpty(user.getCsData())) {
            LoadingUtil.closeProgressBar();
            //csData不为空，使用本地数据
            String csDataJson = user.getCsData();
            CZSYData czsyData;
            try {
                JSONObject jsonObject = new JSONObject(csDataJson);
                czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                czsyData.setStatus(user.getStatus());

                mCzsyData = czsyData;

                updateUserInfo(user);

                updateTabsContent(mCzsyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mPresenter.getBZZSYData(user);
        }
    }

    @Override
    public void showPayInfoFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showError(String resultCode, String errorMsg) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the startActivityForResult in onClick. A cancelled result or a
        // missing intent leaves the current display unchanged.
        if (requestCode == Constants.REQUEST_CODE.TO_CREATE_USER && resultCode == Activity.RESULT_OK && data != null) {
            User user = (User) data.getSerializableExtra("user");
            mStickyLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);

            // The user returned from the management screen becomes the current one. If it has no
            // cached data, a progress bar is opened here, because nothing is showing one at this
            // point.
            mUser = user;
            //用本地数据先显示
            if (!TextUtils.isEmpty(user.getCsData())) {
                LoadingUtil.closeProgressBar();
                //csData不为空，使用本地数据
                String csDataJson = user.getCsData();
                CZSYData czsyData;
                try {
                    JSONObject jsonObject = new JSONObject(csDataJson);
                    czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user.getStatus(), user.getGender());
                    czsyData.setStatus(user.getStatus());

                    mCzsyData = czsyData;

                    updateUserInfo(user);

                    updateTabsContent(mCzsyData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                //使用八字总算的接口
                LoadingUtil.showDefaultProgressBar(mContext);
                mPresenter.getBZZSYData(user);
            }
        }
    }

    /**
     * Fills the header from the user. Any gender code other than FEMALE is shown as male. The
     * adapter is created last, after the caller has set mCzsyData, so that the first getItem calls
     * can put that data into their arguments.
     */
    private void updateUserInfo(User user) {
        mTvUsername.setText("姓名: " + user.getUsername());
        if (user.getGender() == Gender.FEMALE.getType()) {
            mTvGender.setText("性别: 女");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_female);
        } else {
            mTvGender.setText("性别: 男");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_male);
        }
        Calendar calendar = Calendar.getInstance();
        // user.getTime() is epoch milliseconds. The month is shifted from zero-based, and the hour
        // of day is passed through DateUtil.getHour before formatting.
        calendar.setTimeInMillis(user.getTime());
        mTvDate.setText(getString(R.string.s_time, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), DateUtil.getHour(calendar.get(Calendar.HOUR_OF_DAY))));

        //ViewPager适配器只初始化一次
        initViewpagerAdapter();
    }

    /**
     * Called from outside once payment succeeds. It asks the presenter to update the local user by
     * id, and showUpdateUserResult then marks the reading as paid.
     */
    public void paySuccess(int localUserId) {
        mPresenter.updateUser(localUserId, true);
    }

    /**
     * Called from outside to show another person identified by order number. The order status is
     * checked again first, and the result arrives in showGetOrderInfoPreResult or its failure
     * callback.
     */
    public void switchUser(String order_sn, String username, int gender, long time, int status) {
        LoadingUtil.showDefaultProgressBar(mContext);
        User user = new User();
        user.setUsername(username);
        user.setGender(gender);
        user.setTime(time);
        user.setStatus(status);
        user.setOrder_sn(order_sn);

        // This merges the local record's id and cached csData before the order lookup. The
        // progress bar shown above is closed by one of the later result or failure callbacks.
        User userLocal = SqlUtil.queryUser(user);
        if (userLocal != null) {
            user.setId(userLocal.getId());
        }
        if (userLocal != null && !TextUtils.isEmpty(userLocal.getCsData())) {
            user.setCsData(userLocal.getCsData());
        }
        mPresenter.getOrderInfo(order_sn, user);
    }

    /**
     * The parameter hides the field of the same name. Only pages the FragmentManager already holds
     * are found by tag; pages not created yet get the data from their arguments in getItem
     * instead. The current page is refreshed first, then every other tab index in the same way.
     */
    private void updateTabsContent(CZSYData mCzsyData) {
        if (mCzsyData != null) {
            int currentItem = mViewPager.getCurrentItem();
            Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.id_nr_stickylayout_viewpage, currentItem);
            if (fragment instanceof BaseHomeFragment) {
                BaseHomeFragment baseHomeFragment = (BaseHomeFragment) fragment;
                // resetData receives the same five values that putCommonParams puts into the
                // arguments, so pages built either way start from the same state.
                baseHomeFragment.resetData(mCzsyData.isDefault(), mCzsyData.getStatus(), mCzsyData.getUsername(), mCzsyData.getSex(), mCzsyData.getDateTime());

                // These index checks must match the page types chosen in getItem. Tab 0 takes the
                // bazi part, tab 6 the table, tab 8 the table's detailed part, and all other tabs
                // the "more" part.
                if (currentItem == 0) {
                    baseHomeFragment.setData(mCzsyData.getBazi());
                } else if (currentItem == 6) {
                    baseHomeFragment.setData(mCzsyData.getTable());
                } else if (currentItem == 8) {
                    baseHomeFragment.setData(mCzsyData.getTable().getDetailed());
                } else {
                    baseHomeFragment.setData(mCzsyData.getMore());
                }

                // The callback is set again on each refresh, because a page restored by the
                // FragmentManager does not go through getItem and would otherwise have no link
                // back here.
                baseHomeFragment.setHomeCallback(HomeFragment3.this);

                baseHomeFragment.notifyDataChanged();
            }

            for (int i = 0; i < mTabs.length; i++) {
                if (i != currentItem) {
                    fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.id_nr_stickylayout_viewpage, i);
                    if (fragment instanceof BaseHomeFragment) {
                        BaseHomeFragment baseHomeFragment = (BaseHomeFragment) fragment;
                        baseHomeFragment.resetData(mCzsyData.isDefault(), mCzsyData.getStatus(), mCzsyData.getUsername(), mCzsyData.getSex(), mCzsyData.getDateTime());

                        if (i == 0) {
                            baseHomeFragment.setData(mCzsyData.getBazi());
                        } else if (i == 6) {
                            baseHomeFragment.setData(mCzsyData.getTable());
                        } else if (i == 8) {
                            baseHomeFragment.setData(mCzsyData.getTable().getDetailed());
                        } else {
                            baseHomeFragment.setData(mCzsyData.getMore());
                        }

                        baseHomeFragment.setHomeCallback(HomeFragment3.this);

                        baseHomeFragment.notifyDataChanged();
                    }
                }
            }
        }
    }

    @Override
    public void jump2PayActivity() {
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
     * FragmentPagerAdapter keeps created pages in the child FragmentManager and calls getItem only
     * for positions it does not already hold. That is why updateTabsContent looks pages up by tag.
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
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            setScrollView();
        }

        /**
         * Builds a page for a position. When mCzsyData is null, the arguments hold no data keys;
         * the shared tabs still get their type. Every page gets this fragment as its callback for
         * starting payment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                //八字排盘
                fragment = new BaziPaipanFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    bundle.putInt("type", HomeTabEnum.BAZIPAIPAN.getType());
                    putCommonParams(bundle);
                    bundle.putSerializable("bazi", mCzsyData.getBazi());
                }
                fragment.setArguments(bundle);
                // Only tab 0 passes its scroll view to the sticky layout at creation. For other
                // tabs this happens through setPrimaryItem and onResume.
                View scrollView = ((BaseHomeFragment) fragment).getScrollView();
                mStickyLayout.setCurrentScrollableView(scrollView);
                //点击跳转支付页面
                ((BaseHomeFragment) fragment).setHomeCallback(HomeFragment3.this);
            } else if (position == 6) {
                //百年运势
                fragment = new BainianYunshiFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    bundle.putInt("type", HomeTabEnum.BAINIAN_YS.getType());
                    putCommonParams(bundle);
                    bundle.putSerializable("table", mCzsyData.getTable());
                }
                fragment.setArguments(bundle);
                //点击跳转支付页面
                ((BaseHomeFragment) fragment).setHomeCallback(HomeFragment3.this);
            } else if (position == 8) {
                //五行解释
                fragment = new FiveDetailFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    bundle.putInt("type", HomeTabEnum.FIVE_EXPLAIN.getType());
                    putCommonParams(bundle);
                    bundle.putSerializable("detail", mCzsyData.getTable().getDetailed());
                }
                fragment.setArguments(bundle);
                //点击跳转支付页面
                ((BaseHomeFragment) fragment).setHomeCallback(HomeFragment3.this);
            } else {
                //其余的tab共用一个
                fragment = new WealthAnalysisFragment();
                Bundle bundle = new Bundle();
                // Positions 1 to 5 and 7 share one page class and differ only in the type code.
                // Positions 0, 6 and 8 never reach this switch.
                switch (position) {
                    case 1:
                        bundle.putInt("type", HomeTabEnum.CHARACTER.getType());
                        break;

                    case 2:
                        bundle.putInt("type", HomeTabEnum.CAREER.getType());
                        break;

                    case 3:
                        bundle.putInt("type", HomeTabEnum.FORTUNE.getType());
                        break;

                    case 4:
                        bundle.putInt("type", HomeTabEnum.LOVE.getType());
                        break;

                    case 5:
                        bundle.putInt("type", HomeTabEnum.HEALTH.getType());
                        break;

                    case 7:
                        bundle.putInt("type", HomeTabEnum.YS_TOTAL.getType());
                        break;

                }
                if (mCzsyData != null) {
                    putCommonParams(bundle);
                    bundle.putSerializable("more", mCzsyData.getMore());
                }
                fragment.setArguments(bundle);
                //点击跳转支付页面
                ((BaseHomeFragment) fragment).setHomeCallback(HomeFragment3.this);
            }
            return fragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            int currentItem = mViewPager.getCurrentItem();
            Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.id_nr_stickylayout_viewpage, currentItem);
            if (fragment instanceof BaseHomeFragment) {
                View scrollView = ((BaseHomeFragment) fragment).getScrollView();
                mStickyLayout.setCurrentScrollableView(scrollView);
            }
        }
    }

    /**
     * Requires mCzsyData to be non-null. Each caller checks this first.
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
        if (mCzsyData != null) {
            outState.putSerializable("czsyData", mCzsyData);
        }
    }

    /**
     * Updates the sticky layout only when the current page's scroll view differs from the one it
     * already tracks, because this runs on every setPrimaryItem call.
     */
    private void setScrollView() {
        View currentScrollableView = mStickyLayout.getCurrentScrollableView();
        int currentItem = mViewPager.getCurrentItem();
        Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.id_nr_stickylayout_viewpage, currentItem);
        if (fragment instanceof BaseHomeFragment) {
            View scrollView = ((BaseHomeFragment) fragment).getScrollView();
            if (currentScrollableView != scrollView) {
                mStickyLayout.setCurrentScrollableView(scrollView);
            }
        }
    }
}
