/*
 * Shows the selected user's profile header, a four-column grid of items, and a tab bar linked to a
 * ViewPager of JieYiSubFragment pages. initData builds one tab entry per string in a resource
 * array and attaches the presenter. initView then takes a user handed over through the main
 * callback, or else asks the presenter for one. It also wires the grid and the pager, shows a
 * progress bar and requests the grid data. The presenter answers through the view callbacks below,
 * which fill the grid list or the header. The tab bar and the pager keep each other's selection in
 * step. Picking a page makes that page's fragment reload its list.
 */
package com.tx.txczsy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.MultiItemTypeAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.dh.commonlibrary.decoration.CommonDecoration;
import com.dh.commonlibrary.utils.ImageUtil;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ScreenUtils;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.Utils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.activity.Login2Activity;
import com.tx.txczsy.activity.MyInfoActivity;
import com.tx.txczsy.activity.UserCreateActivity;
import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.TabEntity;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.enums.Gender;
import com.tx.txczsy.presenter.JieYiContract;
import com.tx.txczsy.presenter.JieYiPresenter;
import com.tx.txczsy.utils.DateUtil;
import com.tx.txczsy.utils.UILauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JieYiFragment extends SaveFragment implements JieYiContract.IJieYiView{
    @BindView(R.id.recyclerView)
    RecyclerView mRv;

    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.iv_gender)
    ImageView mIvAvatar;

    @BindView(R.id.tv_item_username)
    TextView mTvUsername;

    @BindView(R.id.tv_item_gender)
    TextView mTvGender;

    @BindView(R.id.tv_item_date)
    TextView mTvDate;

    /**
     * MyPagerAdapter.getCount returns this size, so the pager has exactly one page per tab entry.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private JieYiPresenter mPresenter;

    /**
     * The grid adapter is built on this same list object. Results replace its contents in place
     * rather than swapping the list, so the adapter sees them.
     */
    private List<BaseCSItem> mCSItemList = new ArrayList();

    private CommonRecyclerAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jieyi;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String[] tabs = getResources().getStringArray(R.array.jieyi_tabs);
        for (String tab : tabs) {
            mTabEntities.add(new TabEntity(tab, 0, 0));
        }

        // The presenter is attached here because initView calls it straight away.
        mPresenter = new JieYiPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initView(View view) {
        mIvClose.setImageResource(R.mipmap.icon_a);
        mTvRightTitle.setText("管理用户资料");

        if (mMainCallback != null) {
            // The entry is removed as it is read, so a handed-over user is shown once. After that
            // the presenter supplies the selected user.
            User user = mMainCallback.getSwitchUserMap().remove(Constants.MAP_KEY_JIEYI);
            if (user != null) {
                showNewestUserResult(user);
            } else {
                mPresenter.getSelectedUser();
            }
        } else {
            mPresenter.getSelectedUser();
        }

        // The grid lays out four items per row.
        mRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Spacing values are written in dp and converted to pixels, so the gaps look the same on
        // any screen density.
        CommonDecoration decoration = new CommonDecoration(ScreenUtils.dpToPxInt(20), ScreenUtils.dpToPxInt(22), ScreenUtils.dpToPxInt(20), ScreenUtils.dpToPxInt(16), ScreenUtils.dpToPxInt(16), 0);
        mRv.addItemDecoration(decoration);
        // Nested scrolling is turned off so the grid does not run its own scroll inside the
        // scrolling page.
        mRv.setNestedScrollingEnabled(false);

        mAdapter = new CommonRecyclerAdapter<BaseCSItem>(mContext, R.layout.item_cs_nav, mCSItemList) {
            @Override
            protected void convert(RecyclerViewHolder holder, BaseCSItem baseCSItem, int position) {
                ImageView iv = holder.getView(R.id.iv_nav_image);
                TextView tv = holder.getView(R.id.tv_nav_name);
                tv.setText(baseCSItem.getTitle());
                ImageUtil.displayImage(mContext, baseCSItem.getImage(), iv);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes mCSItemList directly, which is the same list the adapter is
                // showing.
                UILauncher.startWebActivity(mContext, mCSItemList.get(position), "测算");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRv.setAdapter(mAdapter);

        // Pages are created through the child fragment manager, so they belong to this fragment
        // and not to the activity.
        MyPagerAdapter recordFragmentAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(recordFragmentAdapter);
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
                // This runs on every selection, so going back to a tab fetches its list again.
                // Page 0 is not loaded here on first show; it loads itself through its isFirstLoad
                // argument.
                Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, position);
                if(fragment != null && fragment instanceof JieYiSubFragment){
                    JieYiSubFragment jieYiSubFragment = (JieYiSubFragment) fragment;
                    jieYiSubFragment.getData(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        LoadingUtil.showDefaultProgressBar(mContext);

        // Fetches the grid items. Results arrive in showCsDataResult or showCsDataFailed, which
        // close the progress bar.
        mPresenter.getCsData("116", "8");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here stops the presenter from calling back into a fragment that is being
        // destroyed.
        mPresenter.detachView();
    }

    @Override
    public void showError(String resultCode, String errorMsg) {
    }

    @Override
    public void complete() {

    }

    @Override
    public void showCsDataResult(List<BaseCSItem> list) {
        // The progress bar is closed first on both the success and failure paths, so it never
        // stays on screen after a reply.
        LoadingUtil.closeProgressBar();
        mCSItemList.clear();
        mCSItemList.addAll(list);
        // A result that arrives before initView has built the adapter stays in the list and shows
        // once the adapter is created with it.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCsDataFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showNewestUserResult(User user) {
        // When no selected user exists, the default data is requested, and the header is filled
        // later from showDefaultResult.
        if (user == null) {
            //发起默认命盘请求
            mPresenter.getDefaultData(true);
        } else {
            updateUserInfo(user);
        }
    }

    @Override
    public void updateUserInfo(User user) {
        mTvUsername.setText("姓名: " + user.getUsername());
        // Any gender value other than the FEMALE type is shown as male.
        if (user.getGender() == Gender.FEMALE.getType()) {
            mTvGender.setText("性别: 女");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_female);
        } else {
            mTvGender.setText("性别: 男");
            mIvAvatar.setImageResource(R.mipmap.icon_default_avatar_male);
        }


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(user.getTime());
        // Calendar months start at zero, so 1 is added. For example, a time in March gives MONTH 2
        // and shows 3. The hour is passed in its 0–23 form.
        mTvDate.setText(getString(R.string.s_time, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), DateUtil.getHour(calendar.get(Calendar.HOUR_OF_DAY))));
    }

    @Override
    public void showDefaultResult(CZSYData czsyData) {
        LoadingUtil.closeProgressBar();

        // A throwaway User is built from the default data so the header can reuse updateUserInfo.
        User user = new User();
        user.setUsername(czsyData.getUsername());
        user.setCreateTime(System.currentTimeMillis());
        // The date-time string is in seconds and is turned into milliseconds; for example,
        // "1500000000" becomes 1500000000000. A non-numeric string throws NumberFormatException.
        user.setTime(Long.valueOf(czsyData.getDateTime()) * 1000);
        user.setGender(Integer.valueOf(czsyData.getSex()));
        updateUserInfo(user);
    }

    /**
     * Creates one JieYiSubFragment per tab entry, telling each one its index through arguments.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are left empty because the tab text comes from mTabEntities through
            // mTabLayout.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            JieYiSubFragment jieYiSubFragment = new JieYiSubFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            // Only page 0 is told to load its own data when its view is built. The other pages
            // wait for onPageSelected.
            bundle.putBoolean("isFirstLoad", position == 0);
            jieYiSubFragment.setArguments(bundle);
            return jieYiSubFragment;
        }
    }

    @OnClick({R.id.iv_header_left, R.id.layout_header_right, R.id.layout_user_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                // A logged-in user goes straight to their info screen. Otherwise the login screen
                // opens, with an extra telling it to continue on to the info screen.
                if (LoginManager.getInstance().isLogin()) {
                    startActivity(new Intent(mContext, MyInfoActivity.class));
                } else {
                    Intent intent = new Intent(mContext, Login2Activity.class);
                    intent.putExtra("from", Constants.LOGIN_SUCCESS_TO_MY_INFO);
                    startActivityForResult(intent, Constants.REQUEST_CODE.TO_LOGIN);
                }
                break;
            case R.id.layout_header_right://切换用户资料
            case R.id.layout_user_info://切换用户资料
                ((Activity) mContext).startActivityForResult(new Intent(mContext, UserCreateActivity.class), Constants.REQUEST_CODE.TO_CREATE_USER);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
