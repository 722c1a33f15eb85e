/*
 * Home screen fragment that shows one person's chart across the tabs of a ViewPager, offers a form
 * (name, gender, birth hour) that creates a paid order for a new person, and shows unlock buttons
 * according to payment status. initView asks the presenter for the selected user, and the
 * presenter answers through the IHomeView callbacks below. Each callback either parses the user's
 * cached csData JSON or asks the presenter to fetch the chart. Whatever is parsed is kept in
 * mCzsyData and pushed into the tab fragments by updateTabsContent. A new order follows
 * createOrder, then showCreateOrderResult, saveUser, showSaveUserResult, getBZZSYData and
 * showBZZSYResult, which stores the fetched JSON on the user's record. mUser, mCzsyData and
 * mCurrentItem are the state that all of these callbacks share.
 */
package com.tx.txczsy.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dh.commonlibrary.utils.ELog;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.SharedPreferencesUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.dh.commonlibrary.utils.Utils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.activity.Login2Activity;
import com.tx.txczsy.activity.MyInfoActivity;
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
 * Acts as the presenter's view, as the tab strip's listener, and as the IHomeCallback handed to
 * every tab fragment, so the tabs can call back into this class.
 */
public class HomeFragment extends SaveFragment implements OnTabSelectListener, HomeContract.IHomeView,
        IHomeCallback {
    @BindView(R.id.stickNavLayout)
    StickyNestedLayout3   mStickyNestedLayout;
    @BindView(R.id.iv_gender)
    ImageView             mIvAvatar;
    @BindView(R.id.tv_item_date)
    TextView              mTvDate;
    @BindView(R.id.tv_item_gender)
    TextView              mTvGender;
    @BindView(R.id.tv_item_username)
    TextView              mTvUsername;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout      mSlidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager             mViewPager;
    @BindView(R.id.layout_input_info)
    View                  mLayoutInputInfo;
    @BindView(R.id.layout_user_info)
    View                  mLayoutUserInfo;
    @BindView(R.id.iv_male_check)
    ImageView             mIvMaleCheck;
    @BindView(R.id.iv_female_check)
    ImageView             mIvFemaleCheck;
    @BindView(R.id.tv_input_time)
    TextView              mTvTime;
    @BindView(R.id.et_input_name)
    EditText              mEtName;
    @BindView(R.id.tv_unlock)
    TextView              mTvUnlock;
    @BindView(R.id.layout_unlock)
    View                  mLayoutUnlock;

    private TimePickerView         mTimePickerView;
    /**
     * Set only by the time picker. It stays null until a time is picked and is cleared again after
     * an order is created, and the check button refuses to create an order while it is null.
     */
    private Calendar               mSelectedCalendar;
    /**
     * Switched by the male and female rows in onClick, and sent to createOrder as a string.
     */
    private int                    mGender        = Gender.MALE.getType(); // 性别 ,默认男
    /**
     * Loaded in initData. Its length is the adapter's page count and the loop bound in
     * updateTabsContent, and index 6 is treated as the detail tab everywhere.
     */
    private String[]               mTabs;
    /**
     * The collapse animation of the input form. It is cancelled before a new one starts and in
     * onDestroy.
     */
    private ValueAnimator          mAnimator;
    /**
     * The last page reported by onPageSelected. It starts at 0, so before any swipe
     * showOrHideUnlockBtn lays out the buttons as for the first tab.
     */
    private int                    mCurrentItem;
    /**
     * Parsed chart of the person on screen, or null until the first result arrives. It is kept
     * across recreation through onSaveInstanceState and initData.
     */
    private CZSYData               mCzsyData;
    private HomePresenter          mPresenter;
    /**
     * Built only once, by initViewpagerAdapter.
     */
    private MyPagerAdapter         mAdapter;
    /**
     * The person on screen. jump2PayActivity reads the order fields from it, and onPageSelected
     * reads its status.
     */
    private User                   mUser;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCzsyData = (CZSYData) savedInstanceState.getSerializable("czsyData");
        }
        mTabs = getResources().getStringArray(R.array.tabs);

        mPresenter = new HomePresenter();
        mPresenter.attachView(this);
    }

    /**
     * Entry point for callers outside this class after a payment: it passes the local record id to
     * the presenter's updateUser with true.
     */
    public void paySuccess(int localUserId) {
        mPresenter.updateUser(localUserId, true);
    }

    @Override
    public void initView(View view) {
        // mIvClose, mTvRightTitle and mContext come from SaveFragment.
        mIvClose.setImageResource(R.mipmap.icon_a);
        mTvRightTitle.setText("管理用户资料");
        // The picker starts at the current time. On confirm it keeps the chosen moment and shows
        // year, month, day and hour. Calendar months are zero based, so a March date has MONTH 2
        // and is shown as 3.
        mTimePickerView = TimePickerViewUtil.getTimePickerView(mContext, Calendar.getInstance(), new
                OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                mSelectedCalendar = calendar;
                mTvTime.setText(getString(R.string.s_time2, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)
                        + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY)));
            }
        }, null);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                if (mCzsyData != null && mCzsyData.isDefault()) {
                    showOrHideUnlockBtn(1);
                } else {
                    if (mUser == null) {
                        showOrHideUnlockBtn(0);
                    } else {
                        showOrHideUnlockBtn(mUser.getStatus());
                    }
                }
                updateTabsContent(mCzsyData);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The flag is written by resetUserInputLayout once a person has been saved. After that,
        // the form is hidden at once on every start, with no animation.
        boolean isHideInputLayout = SharedPreferencesUtil.getInstance().getBoolean("isHideInputLayout");
        if (isHideInputLayout) {
            resetUserInputLayout(false);
        }

        // This progress bar is closed by whichever result callback the presenter fires, or stays
        // open while further requests are chained.
        LoadingUtil.showDefaultProgressBar(mContext);
        mPresenter.getSelectedUser();

    }

    /**
     * Runs each time updateUserInfo runs, but builds the adapter only the first time. Building it
     * only after the first user is shown means getItem can already read mCzsyData.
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
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * FragmentPagerAdapter keeps the fragment it creates for each position and calls getItem again
     * only when that fragment is missing. Later data therefore reaches existing pages through
     * updateTabsContent, not through these arguments.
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
            BaseHomeFragment baseHomeFragment = null;
            if (position == 0) {
                baseHomeFragment = new PersonalityAnalysisFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    putCommonParams(bundle);
                    bundle.putSerializable("more", mCzsyData.getMore());
                }
                baseHomeFragment.setArguments(bundle);
                baseHomeFragment.setHomeCallback(HomeFragment.this);
            } else if (position == 1) {
                baseHomeFragment = new WealthAnalysisFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    putCommonParams(bundle);
                    bundle.putSerializable("more", mCzsyData.getMore());
                }
                baseHomeFragment.setArguments(bundle);
                baseHomeFragment.setHomeCallback(HomeFragment.this);
            } else if (position == 2) {
                baseHomeFragment = new MarriageFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    putCommonParams(bundle);
                    bundle.putSerializable("more", mCzsyData.getMore());
                }
                baseHomeFragment.setArguments(bundle);
                baseHomeFragment.setHomeCallback(HomeFragment.this);
            } else if (position == 3) {
                baseHomeFragment = new WorkFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    putCommonParams(bundle);
                    bundle.putSerializable("more", mCzsyData.getMore());
                }
                baseHomeFragment.setArguments(bundle);
                baseHomeFragment.setHomeCallback(HomeFragment.this);
            } else if (position == 4) {
                baseHomeFragment = new HealthFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    putCommonParams(bundle);
                    bundle.putSerializable("more", mCzsyData.getMore());
                }
                baseHomeFragment.setArguments(bundle);
                baseHomeFragment.setHomeCallback(HomeFragment.this);
            } else if (position == 5) {
                baseHomeFragment = new FadeinfoFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    putCommonParams(bundle);
                    bundle.putSerializable("more", mCzsyData.getMore());
                }
                baseHomeFragment.setArguments(bundle);
                baseHomeFragment.setHomeCallback(HomeFragment.this);
            } else if (position == 6) {
                baseHomeFragment = new FiveDetailFragment();
                Bundle bundle = new Bundle();
                if (mCzsyData != null) {
                    // Only the detail tab receives a type key, taken from
                    // HomeTabEnum.FIVE_EXPLAIN.
                    bundle.putInt("type", HomeTabEnum.FIVE_EXPLAIN.getType());
                    putCommonParams(bundle);
                    bundle.putSerializable("detail", mCzsyData.getTable().getDetailed());
                }
                baseHomeFragment.setArguments(bundle);
                baseHomeFragment.setHomeCallback(HomeFragment.this);
            }
            return baseHomeFragment;
        }
    }

    @OnClick({R.id.iv_header_left, R.id.layout_male, R.id.layout_female, R.id.layout_user_info, R.id
            .layout_header_right, R.id.tv_input_time, R.id.tv_check, R.id.tv_unlock, R.id.layout_unlock})
    public void onClick(View view) {
        // Each case handles one bound view. The two header ids, the user info row and the unlock
        // views each share a branch with a related id.
        switch (view.getId()) {
            case R.id.iv_header_left:
                if (LoginManager.getInstance().isLogin()) {
                    startActivity(new Intent(mContext, MyInfoActivity.class));
                } else {
                    // Started from the fragment with TO_LOGIN so the result comes back here; "from"
                    // LOGIN_SUCCESS_TO_MY_INFO marks this entry point.
                    Intent intent = new Intent(mContext, Login2Activity.class);
                    intent.putExtra("from", Constants.LOGIN_SUCCESS_TO_MY_INFO);
                    startActivityForResult(intent, Constants.REQUEST_CODE.TO_LOGIN);
                }
                break;
            case R.id.layout_male:
                // The check icons are swapped by hand, so exactly one of male or female shows as
                // checked, matching mGender.
                mIvMaleCheck.setImageResource(R.mipmap.icon_check);
                mIvFemaleCheck.setImageResource(R.mipmap.icon_uncheck);
                mGender = Gender.MALE.getType();
                break;
            case R.id.layout_female:
                mIvMaleCheck.setImageResource(R.mipmap.icon_uncheck);
                mIvFemaleCheck.setImageResource(R.mipmap.icon_check);
                mGender = Gender.FEMALE.getType();
                break;
            case R.id.layout_user_info:
            // Launched from the host Activity with TO_CREATE_USER, so the result goes to the Activity,
            // not to this fragment's onActivityResult.
            case R.id.layout_header_right:
                ((Activity) mContext).startActivityForResult(new Intent(mContext, UserCreateActivity.class), Constants.REQUEST_CODE.TO_CREATE_USER);
                break;
            case R.id.tv_input_time:
                // The keyboard is closed first so that it does not cover the picker.
                Utils.hideSoftKeyBroad(mContext, mEtName);
                if (mTimePickerView != null) {
                    mTimePickerView.show();
                }
                break;
            case R.id.tv_check:
                String name = mEtName.getText().toString();
                // An order needs both a name and a picked time. When both are missing, only the
                // name toast is shown because that branch is tested first.
                if (!TextUtils.isEmpty(name) && mSelectedCalendar != null) {
                    // The birthday is sent as yyyy-MM-dd and the hour separately. For example, a
                    // pick of 1990-03-05 at 14:00 sends "1990-03-05" and "14", plus the raw
                    // milliseconds.
                    String birthday = Utils.formatDate2String(mSelectedCalendar.getTime(), "yyyy-MM-dd");
                    int hour = mSelectedCalendar.get(Calendar.HOUR_OF_DAY);
                    LoadingUtil.showProgressBar(mContext, "订单创建中", true);
                    mPresenter.createOrder(name, String.valueOf(mGender), birthday, String.valueOf(hour),
                            mSelectedCalendar.getTimeInMillis());
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入姓名");
                } else if (mSelectedCalendar == null) {
                    ToastUtils.showToast("请选择出生时辰");
                }
                break;
            case R.id.tv_unlock:
            case R.id.layout_unlock:
                jump2PayActivity();
                break;
        }
    }

    @Override
    public void showUserResult(User user) {
        // With no selected user, default sample data is requested and the unlock buttons are
        // hidden as if paid.
        if (user == null) {
            showOrHideUnlockBtn(1);
            mPresenter.getDefaultData(true);
        } else {
            mUser = user;
            // Cached csData is parsed locally and needs no request. Without it the chart is
            // fetched, and the progress bar stays open until showBZZSYResult or showBZZSYFailed.
            // On a JSONException only the stack trace is printed, and the old chart stays on
            // screen.
            if (!TextUtils.isEmpty(user.getCsData())) {
                LoadingUtil.closeProgressBar();
                String csData = user.getCsData();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(csData);
                    CZSYData czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user
                            .getStatus(), user.getGender());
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
    }

    // 重置输入用户信息布局
    @Override
    public void showSaveUserResult(User user) {
        // Called after saveUser for a newly ordered person. The unlock buttons follow the new
        // status, and the form collapses with animation.
        mUser = user;

        showOrHideUnlockBtn(user.getStatus());

        resetUserInputLayout(true);

        if (!TextUtils.isEmpty(user.getCsData())) {
            LoadingUtil.closeProgressBar();
            String csData = user.getCsData();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(csData);
                CZSYData czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user
                        .getStatus(), user.getGender());
                czsyData.setStatus(user.getStatus());
                mCzsyData = czsyData;

                updateUserInfo(user);

                updateTabsContent(mCzsyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            updateUserInfo(user);
            mPresenter.getBZZSYData(user);
            if (mMainCallback != null) {
                mMainCallback.createUserUpdateOtherFragmentHeader(user);
            }
        }
    }

    /**
     * With animation, the form's height is animated from its measured height to 0 over 300 ms. The
     * form is then set to gone, and the user info margins are zeroed. Without animation, the end
     * state is applied directly. An already gone form returns early, before the flag is written.
     */
    private void resetUserInputLayout(boolean isNeedAnimator) {
        if (isNeedAnimator) {
            // A running collapse is cancelled so that two animators never fight over the same
            // LayoutParams.
            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.cancel();
                mAnimator = null;
            }
            if (UIViewUtil.isGone(mLayoutInputInfo)) {
                return;
            }
            ELog.d("dh", "getMeasuredHeight:" + mLayoutInputInfo.getMeasuredHeight());
            mAnimator = ValueAnimator.ofInt(mLayoutInputInfo.getMeasuredHeight(), 0);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated Integer is turned into a string and parsed back, and is then
                    // applied as the height in pixels on every frame.
                    String animatorValue = animation.getAnimatedValue() + "";
                    Integer value = Integer.valueOf(animatorValue);
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutInputInfo
                            .getLayoutParams();
                    layoutParams.height = value; // px
                    mLayoutInputInfo.setLayoutParams(layoutParams);
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    UIViewUtil.gone(mLayoutInputInfo);
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutUserInfo
                            .getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    mLayoutUserInfo.setLayoutParams(params);
                }
            });
            mAnimator.setTarget(mLayoutInputInfo);
            mAnimator.setDuration(300).start();
        } else {
            UIViewUtil.gone(mLayoutInputInfo);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutUserInfo.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mLayoutUserInfo.setLayoutParams(params);
        }
        // Persisting this makes initView and switchUser hide the form immediately on later runs.
        SharedPreferencesUtil.getInstance().putBoolean("isHideInputLayout", true);
    }

    @Override
    public void showDefaultResult(CZSYData czsyData) {
        LoadingUtil.closeProgressBar();
        mUser = new User();
        mUser.setUsername(czsyData.getUsername());
        mUser.setCreateTime(System.currentTimeMillis());
        mUser.setTime(Long.valueOf(czsyData.getDateTime()) * 1000L);
        mUser.setGender(Integer.valueOf(czsyData.getSex()));
        mUser.setDefault(true);
        mUser.setStatus(1);
        mUser.setSelected(true);

        mCzsyData = czsyData;

        updateUserInfo(mUser);

        updateTabsContent(mCzsyData);
    }

    @Override
    public void showBZZSYResult(User user, CZSYData czsyData, String csDataJson) {
        // Writes the fetched JSON to the user's stored record by id. On the next load,
        // showUserResult or updateUIByUser can then parse it without a request.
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

    @Override
    public void showUpdateUserResult(User user) {
        mUser = user;
        showOrHideUnlockBtn(user.getStatus());
        if (mCzsyData != null) {
            mCzsyData.setStatus(1);
            updateTabsContent(mCzsyData);
        } else {
            LoadingUtil.showDefaultProgressBar(mContext);
            mPresenter.getBZZSYData(user);
        }

        if (mMainCallback != null) {
            mMainCallback.createUserUpdateOtherFragmentHeader(user);
        }
    }

    @Override
    public void showCreateOrderResult(OrderInfo orderInfo, String orderInfoJson) {
        // The form is cleared before anything else, so a second tap of check cannot resend the
        // same input.
        mEtName.setText("");
        mTvTime.setText("");
        mSelectedCalendar = null;
        User user = new User();
        user.setGender(orderInfo.getOrder_info().getGender());
        user.setUsername(orderInfo.getOrder_info().getUsername());
        user.setCreateTime(System.currentTimeMillis());
        // The order carries the birthday in seconds, and User.time is kept in milliseconds.
        user.setTime(orderInfo.getOrder_info().getBirthday() * 1000L);
        user.setRelation(orderInfo.getRelation());
        user.setMoney(orderInfo.getMoney());
        user.setBusiness_types(orderInfo.getBusiness_types());
        user.setOrder_title(orderInfo.getOrder_title());
        user.setOrder_sn(orderInfo.getOrder_sn());

        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("订单创建成功");

        // The chain continues in showSaveUserResult once the presenter has stored this user.
        mPresenter.saveUser(user);
    }

    @Override
    public void showCreateOrderFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showGetOrderInfoPreResult(OrderInfoPre orderInfoPre, User user) {
        // 1.已支付，直接获取八字
        // 2.未支付，获取支付信息
        user.setStatus(orderInfoPre.getStatus());
        SqlUtil.updateUser(user.getId(), orderInfoPre.getStatus());

        showOrHideUnlockBtn(orderInfoPre.getStatus());

        if (orderInfoPre.getStatus() == 1) {
            User userLocal = SqlUtil.queryUser(user);
            if (userLocal != null && !TextUtils.isEmpty(userLocal.getCsData())) {
                user.setCsData(userLocal.getCsData());
            }
            mUser = user;

            if (!TextUtils.isEmpty(user.getCsData())) {
                LoadingUtil.closeProgressBar();
                String csData = user.getCsData();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(csData);
                    CZSYData czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user
                            .getStatus(), user.getGender());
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
        } else {
            mPresenter.getPayInfo(orderInfoPre.getOrder_sn(), user);
        }
    }

    @Override
    public void showGetOrderInfoPreResultFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showError(String resultCode, String errorMsg) {

    }

    @Override
    public void complete() {

    }

    // 显示或隐藏解锁按钮
    private void showOrHideUnlockBtn(int status) {
        // 已支付：隐藏所有解锁按钮
        if (status == 1) {
            UIViewUtil.gone(mTvUnlock, mLayoutUnlock);
        } else {
            switch (mCurrentItem) {
                case 0:
                    UIViewUtil.gone(mTvUnlock, mLayoutUnlock);
                    break;
                case 1:
                    UIViewUtil.gone(mLayoutUnlock);
                    UIViewUtil.visible(mTvUnlock);
                    break;
                case 2:
                    UIViewUtil.gone(mLayoutUnlock);
                    UIViewUtil.visible(mTvUnlock);
                    break;
                case 3:
                    UIViewUtil.gone(mLayoutUnlock);
                    UIViewUtil.visible(mTvUnlock);
                    break;

                case 4:
                    UIViewUtil.visible(mLayoutUnlock);
                    UIViewUtil.gone(mTvUnlock);
                    break;
                case 5:
                    UIViewUtil.visible(mLayoutUnlock);
                    UIViewUtil.gone(mTvUnlock);
                    break;
                case 6:
                    UIViewUtil.visible(mLayoutUnlock);
                    UIViewUtil.gone(mTvUnlock);
                    break;
            }
        }
    }

    @Override
    public void showPayInfoResult(PayInfo payInfo, User user) {
        user.setOrder_title(payInfo.getOrder_title());
        user.setBusiness_types(payInfo.getBusiness_types());
        user.setMoney(payInfo.getMoney());
        user.setRelation(String.valueOf(payInfo.getRelation()));

        // The stored csData is reused when there is one, so an unpaid person who already has a
        // chart needs no request.
        User userLocal = SqlUtil.queryUser(user);
        if (userLocal != null && !TextUtils.isEmpty(userLocal.getCsData())) {
            user.setCsData(userLocal.getCsData());
        }
        mUser = user;
        if (!TextUtils.isEmpty(user.getCsData())) {
            LoadingUtil.closeProgressBar();
            String csData = user.getCsData();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(csData);
                CZSYData czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user
                        .getStatus(), user.getGender());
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
    public void switchUser(boolean isHandleNext, User user) {
        boolean isHideInputLayout = SharedPreferencesUtil.getInstance().getBoolean("isHideInputLayout");
        if (isHideInputLayout) {
            resetUserInputLayout(false);
        }

        showOrHideUnlockBtn(user.getStatus());

        updateUIByUser(user);
    }

    /**
     * Shared parse-or-fetch path: cached csData is parsed and shown at once. Otherwise a progress
     * bar is shown and the chart is requested, with the answer arriving in showBZZSYResult or
     * showBZZSYFailed.
     */
    private void updateUIByUser(User user) {
        mUser = user;
        if (!TextUtils.isEmpty(user.getCsData())) {
            LoadingUtil.closeProgressBar();
            String csData = user.getCsData();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(csData);
                CZSYData czsyData = CzsyUtil.formatCzsyData(jsonObject, user.getUsername(), user.getTime(), user
                        .getStatus(), user.getGender());
                czsyData.setStatus(user.getStatus());
                mCzsyData = czsyData;

                updateUserInfo(user);

                updateTabsContent(mCzsyData);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            LoadingUtil.showDefaultProgressBar(mContext);
            mPresenter.getBZZSYData(user);
        }
    }

    @Override
    public void updateUserInfo(User user) {
        mTvUsername.setText("姓名: " + user.getUsername());
        if (user.getGender() == Gender.FEMALE.getType()) {
            mTvGender.setText("性别: 女");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_female);
        } else {
            mTvGender.setText("性别: 男");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_male);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(user.getTime());
        mTvDate.setText(getString(R.string.s_time, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), DateUtil.getHour(calendar.get(Calendar.HOUR_OF_DAY))));
        initViewpagerAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the list's status at once; getOrderInfo then asks the server, which may change it.
     * The stored record's id and csData are attached first, so status, chart and payment reach that
     * record and a paid user needs no chart request.
     */
    public void switchUser(String order_sn, String username, int gender, long time, int status) {
        LoadingUtil.showDefaultProgressBar(mContext);

        User user = new User();
        user.setUsername(username);
        user.setGender(gender);
        user.setTime(time);
        user.setStatus(status);
        user.setOrder_sn(order_sn);

        // Only a stored record matched by queryUser provides the id and the csData. A user with no
        // match keeps no id and is shown from the server's data alone.
        User userLocal = SqlUtil.queryUser(user);
        if (userLocal != null) {
            user.setId(userLocal.getId());
        }
        if (userLocal != null && !TextUtils.isEmpty(userLocal.getCsData())) {
            user.setCsData(userLocal.getCsData());
        }
        showOrHideUnlockBtn(status);
        mPresenter.getOrderInfo(order_sn, user);
    }

    private void updateTabsContent(CZSYData mCzsyData) {
        // The parameter shadows the field of the same name, so both are the same object here. A
        // null chart changes nothing.
        if (mCzsyData == null) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        // Pages the pager has already created are looked up by their fragment tag. Pages not
        // created yet are skipped and get their data later from getItem's arguments.
        Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, currentItem);
        BaseHomeFragment baseHomeFragment;
        if (fragment instanceof BaseHomeFragment) {
            baseHomeFragment = ((BaseHomeFragment) fragment);
            baseHomeFragment.resetData(mCzsyData.isDefault(), mCzsyData.getStatus(), mCzsyData.getUsername(),
                    mCzsyData.getSex(), mCzsyData.getDateTime());
            // Tab 6 shows the table's detailed section, and every other tab shows the "more"
            // section, matching getItem.
            if (currentItem == 6) {
                baseHomeFragment.setData(mCzsyData.getTable().getDetailed());
            } else {
                baseHomeFragment.setData(mCzsyData.getMore());
            }
            baseHomeFragment.setHomeCallback(this);
            baseHomeFragment.notifyDataChanged();
        }

        // 重置状态
        for (int i = 0; i < mTabs.length; i++) {
            if (i == currentItem) {
                continue;
            }
            fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, i);
            if (fragment instanceof BaseHomeFragment) {
                baseHomeFragment = ((BaseHomeFragment) fragment);
                baseHomeFragment.resetData(mCzsyData.isDefault(), mCzsyData.getStatus(), mCzsyData.getUsername(),
                        mCzsyData.getSex(), mCzsyData.getDateTime());
                if (i == 6) {
                    baseHomeFragment.setData(mCzsyData.getTable().getDetailed());
                } else {
                    baseHomeFragment.setData(mCzsyData.getMore());
                }
                baseHomeFragment.setHomeCallback(this);
                baseHomeFragment.notifyDataChanged();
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

            UILauncher.jumpToPayActivity(mContext, mUser.getTime(), mUser.getUsername(), String.valueOf(mUser
                    .getGender()), mUser.getId(), orderInfo);
        }
    }

    /**
     * Writes the keys the tab fragments read for the person and status. Callers check first that
     * mCzsyData is not null.
     */
    private void putCommonParams(Bundle bundle) {
        bundle.putBoolean("isDefault", mCzsyData.isDefault());
        bundle.putInt("status", mCzsyData.getStatus());
        bundle.putString("username", mCzsyData.getUsername());
        bundle.putString("gender", mCzsyData.getSex());
        bundle.putString("datetime", mCzsyData.getDateTime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops later presenter results from reaching views that are being destroyed.
        // The collapse animator is cancelled for the same reason.
        mPresenter.detachView();
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a loaded chart is saved. After recreation, initData reads it back under the same
        // key.
        if (mCzsyData != null) {
            outState.putSerializable("czsyData", mCzsyData);
        }
    }
}
