/*
 * Shows a four-page forecast screen for the selected user, or for a default user when none is
 * selected. Pages 0 and 1 share one ShengxiaoyunchengBean, page 2 is a YearYuchengFragment that
 * shows either Shengxiao2019 or Liunian2019 data, and page 3 is a ShinianyunshiFragment. Requests
 * go through YuchengPresenter, and results return through the IYuchengView callbacks, which cache
 * the bean in a field and push it into the child page found by tag. updateCurrentFragment is the
 * central dispatcher: for the page in mCurrentItem it shows cached data first, then requests fresh
 * data. For pages 2 and 3, switching users first runs the order and pay-info round trip before the
 * page is refreshed.
 */
package com.tx.txczsy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.utils.LoadingUtil;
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
import com.tx.txczsy.adapter.YearYuchengAdapter;
import com.tx.txczsy.bean.Liunian2019Bean;
import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.OrderInfoPre;
import com.tx.txczsy.bean.PayInfo;
import com.tx.txczsy.bean.Shengxiao2019Bean;
import com.tx.txczsy.bean.ShengxiaoyunchengBean;
import com.tx.txczsy.bean.ShiniandayunBean;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.enums.Gender;
import com.tx.txczsy.enums.HomeTabEnum;
import com.tx.txczsy.interfaces.IHomeCallback;
import com.tx.txczsy.interfaces.IYearYuchengCallback;
import com.tx.txczsy.presenter.YuchengContract;
import com.tx.txczsy.presenter.YuchengPresenter;
import com.tx.txczsy.utils.CzsyUtil;
import com.tx.txczsy.utils.DateUtil;
import com.tx.txczsy.utils.SqlUtil;
import com.tx.txczsy.utils.UILauncher;
import com.tx.txczsy.view.StickyNestedLayout3;

import java.util.Calendar;

/**
 * 未来运程
 */

public class YuChengFragment extends SaveFragment implements OnTabSelectListener, IHomeCallback, YuchengContract.IYuchengView, IYearYuchengCallback {

    /**
     * These views are injected by ButterKnife from fragment_yucheng, so they can only be used once
     * binding has run.
     */
    @BindView(R.id.layout_user_info)
    View mLayoutUserInfo;
    @BindView(R.id.iv_gender)
    ImageView mIvAvatar;
    @BindView(R.id.tv_item_username)
    TextView mTvUsername;
    @BindView(R.id.tv_item_gender)
    TextView mTvGender;
    @BindView(R.id.tv_item_date)
    TextView mTvDate;
    @BindView(R.id.tv_unlock)
    TextView mTvUnlock;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.stickNavLayout)
    StickyNestedLayout3 mStickyNestedLayout;

    /**
     * Index of the selected pager page, set in onPageSelected and starting at 0. Every dispatch
     * decision reads this field, except updateTabsWithShengxiaoyuncheng, which asks the ViewPager
     * directly.
     */
    private int mCurrentItem;
    /**
     * Tab titles from a resource array; their count is the page count, but getItem builds pages
     * only for positions 0 to 3.
     */
    private String[] mTabs;
    /**
     * Created once, lazily, by initViewpagerAdapter; while it is null the pager has no pages, so
     * every findFragmentByTag lookup fails.
     */
    private MyPagerAdapter mAdapter;

    /**
     * The user whose data is shown; null means default-user mode, which getDefaultData handles.
     */
    private User mUser;
    /**
     * The cached beans below belong to mUser. They survive tab changes, so a revisited page shows
     * data at once, and initBean clears them when the user switches.
     */
    private ShengxiaoyunchengBean mShengxiaoyunchengBean;
    private Shengxiao2019Bean mShengxiao2019Bean;
    private ShiniandayunBean mShiniandayunBean;
    private Liunian2019Bean mLiunian2019Bean;
    /**
     * Every request method calls through this presenter, and onDestroy detaches it.
     */
    private YuchengPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yucheng;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getCount and getPageTitle read this array, so it must be loaded before the adapter is
        // created.
        mTabs = getResources().getStringArray(R.array.yuncheng_tabs);

        mPresenter = new YuchengPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initView(View view) {
        // Makes a click on a tab jump straight to that page.
        mSlidingTabLayout.setSnapOnTabClick(true);
        mIvClose.setImageResource(R.mipmap.icon_a);
        mTvRightTitle.setText("管理用户资料");

        // Page changes are handled here rather than in onTabSelect, so swipes and tab clicks both
        // update mCurrentItem and refresh the new page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                updateCurrentFragment(mUser);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The spinner stays up until a result or failure callback closes it.
        LoadingUtil.showDefaultProgressBar(mContext);
        if (mMainCallback != null) {
            // remove() consumes a user handed over under MAP_KEY_YUNCHENG, so it is applied only
            // once; without one, the presenter is asked for the selected user instead.
            User user = mMainCallback.getSwitchUserMap().remove(Constants.MAP_KEY_YUNCHENG);
            if (user != null) {
                showNewestUserResult(user);
            } else {
                mPresenter.getSelectedUser();
            }
        } else {
            mPresenter.getSelectedUser();
        }
    }

    /**
     * 根据状态和当前选择的选项卡决定是否显示解锁按钮
     *
     * @param status
     */
    private void showOrHideUnlockBtn(int status) {
        // 如果已经支付，不管是哪个界面都不显示
        if (status == 1) {
            UIViewUtil.gone(mTvUnlock);
        } else {
            // 根据当前选择的分类决定是否显示解锁按钮
            switch (mCurrentItem) {
                // An index outside 0 to 3 matches no case and leaves the button's visibility as it
                // was.
                case 0: // 日运程
                case 1: // 月运程
                    UIViewUtil.gone(mTvUnlock);
                    break;
                case 2: // 年运程
                case 3: // 十年运势
                    UIViewUtil.visible(mTvUnlock);
                    break;
            }
        }
    }

    /**
     * 向服务器请求生肖运程数据
     *
     * @param user
     */
    public void getShengxiaoyuncheng(User user) {
        // The four request methods share one pattern: show the spinner, then ask the presenter.
        // The matching show...Result or show...Failed callback closes the spinner again.
        LoadingUtil.showDefaultProgressBar(mContext);
        mPresenter.getShengxiaoyuncheng(user);
    }

    public void getShiniandayun(User user) {
        LoadingUtil.showDefaultProgressBar(mContext);
        mPresenter.getShiniandayun(user);
    }

    public void getLiunian2019(User user) {
        LoadingUtil.showDefaultProgressBar(mContext);
        mPresenter.getLiunian2019(user);
    }

    public void getShengxiao2019(User user) {
        LoadingUtil.showDefaultProgressBar(mContext);
        mPresenter.getShengxiao2019(user);
    }

    /**
     * Left empty because the ViewPager's page listener set in initView already reacts to tab
     * changes.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops late presenter results from reaching this destroyed fragment.
        mPresenter.detachView();
    }

    @OnClick({R.id.layout_header_right, R.id.tv_unlock, R.id.iv_header_left, R.id.layout_user_info})
    public void onClick(View v) {
        switch (v.getId()) {
            // Both entries start UserCreateActivity through the host Activity, so the
            // TO_CREATE_USER result arrives in the Activity's onActivityResult, not this
            // fragment's.
            case R.id.layout_header_right:  // 新建用户
            case R.id.layout_user_info:
                ((Activity)mContext).startActivityForResult(new Intent(mContext, UserCreateActivity.class), Constants.REQUEST_CODE.TO_CREATE_USER);
                break;
            case R.id.tv_unlock:  // 解锁
                // Does nothing when mUser is null, since jump2PayActivity checks for it.
                jump2PayActivity();
                break;
            case R.id.iv_header_left:   // 个人信息
                // Logged-in users go straight to MyInfoActivity; others go to Login2Activity with
                // a "from" extra naming MyInfo as the target after login.
                if (LoginManager.getInstance().isLogin()) {
                    startActivity(new Intent(mContext, MyInfoActivity.class));
                } else {
                    Intent intent = new Intent(mContext, Login2Activity.class);
                    intent.putExtra("from", Constants.LOGIN_SUCCESS_TO_MY_INFO);
                    // Started from the fragment, so request code TO_LOGIN comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, Constants.REQUEST_CODE.TO_LOGIN);
                }
                break;
        }
    }

    /**
     * 显示当前已选择用户的数据
     * 如果有緩存，先显示緩存的数据
     *
     * @param user
     */
    @Override
    public void showNewestUserResult(User user) {
        if (user == null) {
            // 无选择用户或者无用户
            showOrHideUnlockBtn(1);
            // Passing 1 hides the unlock button, because default-user data has nothing to buy.
            getDefaultData();
        } else {
            // mUser must be stored before dispatching, because later page changes and onTabChange
            // re-dispatch with this field.
            mUser = user;
            updateUserInfo(user);
            updateCurrentFragment(user);
        }
    }

    /**
     * 无用户时，根据当前选项卡用默认用户获取数据
     */
    private void getDefaultData() {
        // Each case shows any cached bean first and then requests again with
        // User.generateDefaultUser(). The show calls pass mUser, and while it is null they keep
        // the bean's own status.
        switch (mCurrentItem) {
            case 0:
            case 1:
                if (mShengxiaoyunchengBean != null) {
                    updateTabsWithShengxiaoyuncheng(mShengxiaoyunchengBean);
                }
                getShengxiaoyuncheng(User.generateDefaultUser());
                break;
            case 2:
                // 根据年运程子页面的类型决定请求生肖2019还是流年2019
                Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, mCurrentItem);
                if (fragment instanceof YearYuchengFragment) {
                    YearYuchengFragment yearYuchengFragment = (YearYuchengFragment) fragment;
                    if (yearYuchengFragment.getType() == YearYuchengAdapter.TYPE_SHENGXIAO2019) {
                        if (mShengxiao2019Bean != null) {
                            showShengxiao2019Result(mUser, mShengxiao2019Bean);
                        }
                        getShengxiao2019(User.generateDefaultUser());
                    } else if (yearYuchengFragment.getType() == YearYuchengAdapter.TYPE_LIUNIAN2019) {
                        if (mLiunian2019Bean != null) {
                            showLiunian2019Result(mUser, mLiunian2019Bean);
                        }
                        getLiunian2019(User.generateDefaultUser());
                    }
                }
                break;
            case 3:
                if (mShiniandayunBean != null) {
                    showShiniandayunResult(mUser, mShiniandayunBean);
                }
                getShiniandayun(User.generateDefaultUser());
                break;
        }
    }

    private void initViewpagerAdapter() {
        // Runs at most once. It is reached only from updateUserInfo, so no child pages exist until
        // the header has been filled the first time.
        if (mAdapter == null) {
            mAdapter = new MyPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            mSlidingTabLayout.setViewPager(mViewPager);
            mSlidingTabLayout.setOnTabSelectListener(this);
        }
    }

    /**
     * 用户有选择改变的时候先清空緩存
     */
    private void initBean() {
        // Without this, the previous user's beans would be shown for the new user before fresh
        // data arrives.
        mShengxiaoyunchengBean = null;
        mShengxiao2019Bean = null;
        mShiniandayunBean = null;
        mLiunian2019Bean = null;
    }

    /**
     * 更新用户后，同时需要更新另外fragment的头部
     *
     * @param user
     */
    @Override
    public void showUpdateUserResult(User user) {
        mUser = user;
        // The page is refreshed for the edited user, and the host is asked to update the headers
        // of its other fragments as well.
        updateCurrentFragment(user);
        if (mMainCallback != null) {
            mMainCallback.createUserUpdateOtherFragmentHeader(user);
        }
    }

    /**
     * 更新生肖运程（日运程和月运程）
     *
     * @param user
     * @param result
     */
    @Override
    public void showShengxiaoyunchengResult(User user, ShengxiaoyunchengBean result) {
        LoadingUtil.closeProgressBar();
        // Caches the bean before pushing it, so a later return to page 0 or 1 can show it without
        // waiting.
        mShengxiaoyunchengBean = result;
        updateUserInfo(user);
        updateTabsWithShengxiaoyuncheng(result);
    }

    @Override
    public void showShengxiaoyunchengFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showShiniandayunResult(User user, ShiniandayunBean result) {
        LoadingUtil.closeProgressBar();
        // Copies the user's payment status into the bean so the page shows the user's current
        // status; with a null user, the bean keeps the server's status.
        if (user != null) {
            result.setStatus(user.getStatus());
        }
        mShiniandayunBean = result;
        updateShiniandayunFragment(result);
    }

    @Override
    public void showShiniandayunFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showLiunian2019Result(User user, Liunian2019Bean result) {
        LoadingUtil.closeProgressBar();
        // Same status override as for the Shiniandayun result; with a null user, the bean's status
        // is left unchanged.
        if (user != null) {
            result.setStatus(user.getStatus());
        }
        mLiunian2019Bean = result;
        updateLiunian2019Fragment(result);
    }

    @Override
    public void showLiunian2019Failed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showShengxiao2019Result(User user, Shengxiao2019Bean result) {
        LoadingUtil.closeProgressBar();
        if (user != null) {
            result.setStatus(user.getStatus());
        }
        mShengxiao2019Bean = result;
        updateShengxiao2019Fragment(result);
    }

    @Override
    public void showShengxiao2019Failed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Deprecated
    @Override
    public void showDefaultShengxiaoyunchengResult(ShengxiaoyunchengBean result) {
        LoadingUtil.closeProgressBar();
        // Header values come from the generated default user, not from any selected user.
        User user = User.generateDefaultUser();
        mShengxiaoyunchengBean = result;
        updateUserInfo(user);
        updateTabsWithShengxiaoyuncheng(result);
    }

    @Override
    public void showDefaultShengxiao2019Result(Shengxiao2019Bean result) {
        LoadingUtil.closeProgressBar();
        mShengxiao2019Bean = result;
        updateShengxiao2019Fragment(result);
    }

    /**
     * 更新年运程 - 生肖2019
     *
     * @param result
     */
    private void updateShengxiao2019Fragment(Shengxiao2019Bean result) {
        // Page 2 is looked up by tag. Setting the type here is what the getType checks in
        // updateCurrentFragment and getDefaultData read later to choose between the two year
        // requests.
        Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, 2);
        if (fragment instanceof YearYuchengFragment) {
            YearYuchengFragment yearYuchengFragment = (YearYuchengFragment) fragment;
            yearYuchengFragment.setType(YearYuchengAdapter.TYPE_SHENGXIAO2019);
            yearYuchengFragment.setShengxiao2019Bean(result);
        }
    }

    @Override
    public void showDefaultLiunian2019Result(Liunian2019Bean result) {
        LoadingUtil.closeProgressBar();
        mLiunian2019Bean = result;
        updateLiunian2019Fragment(result);
    }

    /**
     * 更新年运程 - 流年2019
     *
     * @param result
     */
    private void updateLiunian2019Fragment(Liunian2019Bean result) {
        // Same lookup as for Shengxiao2019, but it marks page 2 as TYPE_LIUNIAN2019, so later
        // refreshes of that page request Liunian2019.
        Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, 2);
        if (fragment instanceof YearYuchengFragment) {
            YearYuchengFragment yearYuchengFragment = (YearYuchengFragment) fragment;
            yearYuchengFragment.setType(YearYuchengAdapter.TYPE_LIUNIAN2019);
            yearYuchengFragment.setLiunian2019Bean(result);
        }
    }

    @Override
    public void showDefaultShiniandayunResult(ShiniandayunBean result) {
        LoadingUtil.closeProgressBar();
        mShiniandayunBean = result;
        updateShiniandayunFragment(result);
    }

    private void updateShiniandayunFragment(ShiniandayunBean result) {
        // Page 3 is filled only when it already exists as a ShinianyunshiFragment; otherwise the
        // bean is just kept in mShiniandayunBean.
        Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, 3);
        if (fragment instanceof ShinianyunshiFragment) {
            ShinianyunshiFragment shiniandayunFragment = (ShinianyunshiFragment) fragment;
            shiniandayunFragment.setData(result);
        }
    }

    /**
     * 获取订单信息
     * 1.更新user的支付状态并更新数据库
     * 2.如果已支付，显示后续界面
     * 3.没有支付，请求支付订单信息
     *
     * @param result
     * @param user
     */
    @Override
    public void showGetOrderInfoPreResult(OrderInfoPre result, User user) {
        // The status is written to both the in-memory user and the local database row. Status 1
        // refreshes the page at once; any other status requests pay info for the order's order_sn,
        // and showPayInfoResult then does the refresh.
        user.setStatus(result.getStatus());
        SqlUtil.updateUser(user.getId(), result.getStatus());

        if (result.getStatus() == 1) {
            mUser = user;
            updateCurrentFragment(user);
        } else {
            mPresenter.getPayInfo(result.getOrder_sn(), user);
        }
    }

    /**
     * For an existing user, each page shows the cached bean, or else parses the string cached on
     * the User, then requests fresh data. For example, on page 2 with type TYPE_LIUNIAN2019, a
     * null mLiunian2019Bean and a non-empty getLiunian2019(), the string is parsed by
     * formatLiunian2019 and shown, and getLiunian2019(user) then refreshes it.
     */
    private void updateCurrentFragment(User user) {
        if (user == null) {
            // 无用户
            showOrHideUnlockBtn(1);
            getDefaultData();
        } else {
            showOrHideUnlockBtn(user.getStatus());
            // This lookup is used only for pages 2 and 3; for pages 0 and 1,
            // updateTabsWithShengxiaoyuncheng looks up both pages itself.
            Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, mCurrentItem);
            if (mCurrentItem == 0 || mCurrentItem == 1) {
                if (mShengxiaoyunchengBean != null) {
                    updateTabsWithShengxiaoyuncheng(mShengxiaoyunchengBean);
                } else if (!TextUtils.isEmpty(user.getShengxiaoyuncheng())) {
                    // Cached content is already on screen here, so the spinner is closed; the
                    // request below shows it again.
                    LoadingUtil.closeProgressBar();
                    mShengxiaoyunchengBean = CzsyUtil.formatShengxiaoyuncheng(user.getShengxiaoyuncheng());
                    updateTabsWithShengxiaoyuncheng(mShengxiaoyunchengBean);
                }
                getShengxiaoyuncheng(user);
            } else if (mCurrentItem == 2) {
                if (fragment instanceof YearYuchengFragment) {
                    YearYuchengFragment yearYuchengFragment = (YearYuchengFragment) fragment;
                    if (yearYuchengFragment.getType() == YearYuchengAdapter.TYPE_SHENGXIAO2019) {
                        if (mShengxiao2019Bean != null) {
                            showShengxiao2019Result(user, mShengxiao2019Bean);
                        } else if (!TextUtils.isEmpty(user.getShengxiao2019())) {
                            LoadingUtil.closeProgressBar();
                            mShengxiao2019Bean = CzsyUtil.formatShengxiao2019(user.getShengxiao2019());
                            showShengxiao2019Result(user, mShengxiao2019Bean);
                        }
                        getShengxiao2019(user);
                    } else if (yearYuchengFragment.getType() == YearYuchengAdapter.TYPE_LIUNIAN2019) {
                        if (mLiunian2019Bean != null) {
                            showLiunian2019Result(user, mLiunian2019Bean);
                        } else if (!TextUtils.isEmpty(user.getLiunian2019())) {
                            LoadingUtil.closeProgressBar();
                            mLiunian2019Bean = CzsyUtil.formatLiunian2019(user.getLiunian2019());
                            showLiunian2019Result(user, mLiunian2019Bean);
                        }
                        getLiunian2019(user);
                    }
                }
            } else if (mCurrentItem == 3) {
                // Page 3 issues no request until its fragment has been created by the adapter.
                if (fragment instanceof ShinianyunshiFragment) {
                    if (mShiniandayunBean != null) {
                        showShiniandayunResult(user, mShiniandayunBean);
                    } else if (!TextUtils.isEmpty(user.getShiniandayun())) {
                        LoadingUtil.closeProgressBar();
                        mShiniandayunBean = CzsyUtil.formatShiniandayun(user.getShiniandayun());
                        showShiniandayunResult(user, mShiniandayunBean);
                    }

                    getShiniandayun(user);
                }
            }
        }
    }

    @Override
    public void showGetOrderInfoPreResultFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    /**
     * 获取支付信息
     * 将支付信息保存到user，再刷新界面
     *
     * @param result
     * @param user
     */
    @Override
    public void showPayInfoResult(PayInfo result, User user) {
        // These order fields are stored on the user so that jump2PayActivity can later build its
        // OrderInfo from mUser; relation is kept as a String.
        user.setOrder_title(result.getOrder_title());
        user.setBusiness_types(result.getBusiness_types());
        user.setMoney(result.getMoney());
        user.setRelation(String.valueOf(result.getRelation()));

        mUser = user;
        updateCurrentFragment(user);
    }

    @Override
    public void showPayInfoFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showError(String errorCode, String errorMsg) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super, so the TO_LOGIN result from the login screen is handled entirely
        // by the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据传入用户数据（已编辑完成）显示主界面内容
     *
     * @param user
     */
    public void updateUIByUser(User user) {
        // Same path as a successful user update, but without notifying the other fragments'
        // headers.
        mUser = user;
        updateCurrentFragment(user);
    }

    /**
     * 更新顶部用户资料显示
     *
     * @param user
     */
    @Override
    public void updateUserInfo(User user) {
        // Any gender value other than Gender.FEMALE's type is shown as male.
        mTvUsername.setText("姓名: " + user.getUsername());
        if (user.getGender() == Gender.FEMALE.getType()) {
            mTvGender.setText("性别: 女");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_female);
        } else {
            mTvGender.setText("性别: 男");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_male);
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so a time in March gives 2, which is shown as 3. The hour
        // goes through DateUtil.getHour before formatting with R.string.s_time.
        calendar.setTimeInMillis(user.getTime());
        mTvDate.setText(
                getString(R.string.s_time, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DATE),
                        DateUtil.getHour(calendar.get(Calendar.HOUR_OF_DAY)))
        );
        // Filling the header is the trigger that creates the pager adapter, so the first
        // successful result with a user brings the pages into existence.
        initViewpagerAdapter();
    }

    /**
     * 成功支付后，更新该user的status
     */
    public void paySuccess(int localUserId) {
        // The presenter is told the payment succeeded for the local user id; any refresh
        // afterwards depends on its callbacks.
        mPresenter.updateUser(localUserId, true);
    }

    /**
     * 用户切换后需要查数据库user
     * 根据user切换，更新最新的选择信息
     *
     * @param user
     */
    @Override
    public void switchUser(boolean isHandleNext, User user) {
        // The new user replaces mUser and all cached beans are cleared before anything is shown.
        this.mUser = user;
        // 需要更新tab的数据源
        initBean();

        if (!isHandleNext) {
            // Without isHandleNext, the normal dispatch runs at once; otherwise, strings stored in
            // the local database are copied onto the user first.
            updateCurrentFragment(user);
        } else {
            LoadingUtil.showDefaultProgressBar(mContext);
            showOrHideUnlockBtn(user.getStatus());
            // 从数据库查询该用户
            User userLocal = SqlUtil.queryUser(user);
            if (mCurrentItem == 0 || mCurrentItem == 1) {
                if (userLocal != null && !TextUtils.isEmpty(userLocal.getShengxiaoyuncheng())) {
                    user.setShengxiaoyuncheng(userLocal.getShengxiaoyuncheng());
                }
                // The bean parsed here is only shown and not stored; the field is filled when
                // showShengxiaoyunchengResult arrives.
                if (!TextUtils.isEmpty(user.getShengxiaoyuncheng())) {
                    ShengxiaoyunchengBean data = CzsyUtil.formatShengxiaoyuncheng(user.getShengxiaoyuncheng());
                    updateTabsWithShengxiaoyuncheng(data);
                }
                getShengxiaoyuncheng(user);
            } else if (mCurrentItem == 2) {
                if (userLocal != null && !TextUtils.isEmpty(userLocal.getShengxiao2019())) {
                    user.setShengxiao2019(userLocal.getShengxiao2019());
                }
                if (userLocal != null && !TextUtils.isEmpty(userLocal.getLiunian2019())) {
                    user.setLiunian2019(userLocal.getLiunian2019());
                }
                LoadingUtil.showDefaultProgressBar(mContext);
                // Pages 2 and 3 are not shown yet: the order status is fetched first, and
                // showGetOrderInfoPreResult or showPayInfoResult then dispatches using the strings
                // copied above.
                mPresenter.getOrderInfo(user.getOrder_sn(), user);
            } else if (mCurrentItem == 3) {
                if (userLocal != null && !TextUtils.isEmpty(userLocal.getShiniandayun())) {
                    user.setShiniandayun(userLocal.getShiniandayun());
                }
                LoadingUtil.showDefaultProgressBar(mContext);
                mPresenter.getOrderInfo(user.getOrder_sn(), user);
            }
        }
    }

    /**
     * 更新日运程和月运程
     *
     * @param result
     */
    private void updateTabsWithShengxiaoyuncheng(ShengxiaoyunchengBean result) {
        if (result != null) {
            // Uses the pager's own current item, so when page 2 or 3 is showing, no page is
            // updated and the bean is only cached.
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem == 0 || currentItem == 1) { // 当前tab为日运程或月运程
                // Both pages get the same bean, each has the callback set again, and each is told
                // to redraw.
                for (int i = 0; i < 2; i++) {   // 同时更新日运程和月运程两个tab
                    Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, i);
                    if (fragment instanceof BaseHomeFragment) {
                        BaseHomeFragment homeFragment = (BaseHomeFragment) fragment;
                        homeFragment.setData(result);
                        homeFragment.setHomeCallback(this);
                        homeFragment.notifyDataChanged();
                    }
                }
            }
        }
    }

    /**
     * 跳转到支付界面
     */
    @Override
    public void jump2PayActivity() {
        if (mUser != null) {
            // The order fields come from those stored by showPayInfoResult, so they are empty
            // unless that callback ran for this user.
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setOrder_sn(mUser.getOrder_sn());
            orderInfo.setOrder_title(mUser.getOrder_title());
            orderInfo.setBusiness_types(mUser.getBusiness_types());
            orderInfo.setMoney(mUser.getMoney());
            orderInfo.setRelation(mUser.getRelation());

            UILauncher.jumpToPayActivity(mContext,
                    mUser.getTime(), mUser.getUsername(),
                    String.valueOf(mUser.getGender()), mUser.getId(),
                    13,
                    orderInfo);
        }
    }

    @Override
    public void onTabChange(int position) {
        // A child page asking for a refresh re-runs the dispatch for the current user and page.
        updateCurrentFragment(mUser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * FragmentPagerAdapter keeps the pages it creates in the child FragmentManager, so other
     * methods reach them by tag with the pager id and position rather than holding references.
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

        /**
         * Positions 0 and 1 build the same class and differ only in the HomeTabEnum type argument.
         * The bean is put into the arguments only if it was cached when the page was created.
         * Position 2 gets the year callback, and any position above 3 returns null.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            if (position == 0) {
                fragment = new DayYunchengFragment();
                BaseHomeFragment dayFragment = (DayYunchengFragment) fragment;
                Bundle bundle = new Bundle();
                if (mShengxiaoyunchengBean != null) {
                    bundle.putSerializable(Constants.KEY.SHENGXIAOYUNCHENG, mShengxiaoyunchengBean);
                }
                bundle.putInt("type", HomeTabEnum.DAY_YC.getType());
                dayFragment.setArguments(bundle);
                dayFragment.setHomeCallback(YuChengFragment.this);
            } else if (position == 1) {
                fragment = new DayYunchengFragment();
                BaseHomeFragment dayFragment = (DayYunchengFragment) fragment;
                Bundle bundle = new Bundle();
                if (mShengxiaoyunchengBean != null) {
                    bundle.putSerializable(Constants.KEY.SHENGXIAOYUNCHENG, mShengxiaoyunchengBean);
                }
                bundle.putInt("type", HomeTabEnum.MONTH_YC.getType());
                dayFragment.setArguments(bundle);
                dayFragment.setHomeCallback(YuChengFragment.this);
            } else if (position == 2) {
                fragment = new YearYuchengFragment();
                YearYuchengFragment yearFragment = (YearYuchengFragment) fragment;
                yearFragment.setYearYuchengCallback(YuChengFragment.this);
            } else if (position == 3) {
                fragment = new ShinianyunshiFragment();
            }

            return fragment;
        }
    }

}
