/*
 * Hosts a bottom bar of four radio buttons that select one of four fragments shown in a single
 * container. Each fragment is created on its first visit, kept in fragmentArray at its tab index,
 * and after that only hidden or shown, never replaced. mCurrentIndex holds the requested tab and
 * mOldIndex the tab on screen, and switchTab reads both, so callers set mCurrentIndex before
 * calling it. mSwitchUserMap holds, per tab key, the user that tab should pick up; it is filled by
 * switchUser, createUserUpdateOtherFragmentHeader and the create-user result. Both indices survive
 * recreation, and EventBus record events start a user switch.
 */
package com.tx.txczsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.listener.RxCallback;
import com.dh.commonlibrary.utils.RxUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.mysharelib.utils.SinaLoginUtil;
import com.tx.appversionmanagerlib.AppVersionManager;
import com.tx.appversionmanagerlib.listener.OnAppVersionListener;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CsRecordBean;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.fragment.BaseFragment;
import com.tx.txczsy.fragment.HomeFragment;
import com.tx.txczsy.fragment.JieYiFragment;
import com.tx.txczsy.fragment.PersonalFragment;
import com.tx.txczsy.fragment.SaveFragment;
import com.tx.txczsy.fragment.YuChengFragment;
import com.tx.txczsy.interfaces.IMainCallback;
import com.tx.txczsy.utils.SqlUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements IMainCallback {

    @BindView(R.id.guide_home)
    RadioButton mGuideHome;
    @BindView(R.id.guide_jieyi)
    RadioButton mGuideJY;
    @BindView(R.id.guide_yunchen)
    RadioButton mGuideYC;
    @BindView(R.id.guide_my)
    RadioButton mGuideMy;
    @BindView(R.id.view)
    View mLine;
    @BindView(R.id.layout_container)
    FrameLayout mFrameLayout;

    /**
     * Indexed by the Constants.FragmentType values, so those values must fall within 0 to 3. A
     * null slot means that tab has not been created in this activity instance. onActivityResult
     * reads slot 0 as a HomeFragment and slot 2 as a YuChengFragment, and checks instanceof before
     * casting.
     */
    private BaseFragment[] fragmentArray = new BaseFragment[]{null, null, null, null};
    private int mCurrentIndex = Constants.FragmentType.HOME;
    /**
     * Always the tab whose fragment was last shown; hideFragment uses it to find what to hide.
     */
    private int mOldIndex = Constants.FragmentType.HOME;

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
     * toast.
     */
    private long mExitTime;
    public Map<String, User> mSwitchUserMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Restores both indices so the switchTab call in initView shows the tab that was visible
        // before recreation. fragmentArray starts empty again, which matches clearFragments having
        // dropped the saved fragments.
        if (savedInstanceState != null) {
            mOldIndex = savedInstanceState.getInt("oldIndex");
            mCurrentIndex = savedInstanceState.getInt("currentIndex");
        }

        SinaLoginUtil.initWbSdk(this, "YOUR_WEIBO_APP_KEY");
        // Only onKillProcess acts here, ending the process through killProcess; the other two
        // callbacks do nothing.
        AppVersionManager.getVersionData(MainActivity.this,
                109, String.valueOf(22),
                Constants.FILE_PROVIDER, new OnAppVersionListener() {
                    @Override
                    public void onHasNewVersion(boolean hasNewVersion) {

                    }

                    @Override
                    public void onError(String errorCode) {

                    }

                    @Override
                    public void onKillProcess() {
                        killProcess();
                    }
                });
        // Needed for fromMyInfo to receive events; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void killProcess() {
        final int pid = android.os.Process.myPid();
        if (pid != 0) {
            android.os.Process.killProcess(pid);
        }
    }

    @Override
    public void initView() {

        // The base onCreate calls initView after initData, so any restored indices are already in
        // place here.
        switchTab();
    }

    /**
     * The base onCreate calls this before super.onCreate. Clearing the saved fragment state stops
     * the FragmentManager from re-adding old fragments that fragmentArray would not reference and
     * so could never hide.
     */
    @Override
    public void clearFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // 移除保存的Fragment的状态
            savedInstanceState.putParcelable(Constants.FRAGMENTS_TAG, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra falls back to HOME. The radio buttons are set by hand because this
        // change did not come from a click. An index equal to the shown tab does nothing.
        mCurrentIndex = intent.getIntExtra("currentIndex", Constants.FragmentType.HOME);
        if (mOldIndex != mCurrentIndex) {
            if (mCurrentIndex == Constants.FragmentType.HOME) {
                mGuideHome.setChecked(true);
                mGuideJY.setChecked(false);
                mGuideYC.setChecked(false);
                mGuideMy.setChecked(false);
            } else if (mCurrentIndex == Constants.FragmentType.JIEYI) {
                mGuideHome.setChecked(false);
                mGuideJY.setChecked(true);
                mGuideYC.setChecked(false);
                mGuideMy.setChecked(false);
            } else if (mCurrentIndex == Constants.FragmentType.YUNCHEN) {
                mGuideHome.setChecked(false);
                mGuideJY.setChecked(false);
                mGuideYC.setChecked(true);
                mGuideMy.setChecked(false);
            } else if (mCurrentIndex == Constants.FragmentType.PERSONAL) {
                mGuideHome.setChecked(false);
                mGuideJY.setChecked(false);
                mGuideYC.setChecked(false);
                mGuideMy.setChecked(true);
            }

            switchTab();
        }
    }

    @OnClick({R.id.guide_home, R.id.guide_jieyi, R.id.guide_yunchen, R.id.guide_my})
    public void onClick(View view) {

        // Each case switches only when the tapped tab differs from the one shown, so tapping the
        // current tab does not run a transaction again.
        switch (view.getId()) {
            case R.id.guide_home:
                mCurrentIndex = Constants.FragmentType.HOME;
                if (mOldIndex != mCurrentIndex) {
                    switchTab();
                }
                break;
            case R.id.guide_jieyi:
                mCurrentIndex = Constants.FragmentType.JIEYI;
                if (mOldIndex != mCurrentIndex) {
                    switchTab();
                }

                break;
            case R.id.guide_yunchen:
                mCurrentIndex = Constants.FragmentType.YUNCHEN;
                if (mOldIndex != mCurrentIndex) {
                    switchTab();
                }
                break;
            case R.id.guide_my:
                mCurrentIndex = Constants.FragmentType.PERSONAL;
                if (mOldIndex != mCurrentIndex) {
                    switchTab();
                }
                break;
        }
    }

    /**
     * Every branch applies the same immersive colour, and an index outside the four tabs leaves
     * the status bar unchanged.
     */
    public void onChange(int index) {
        if (index == Constants.FragmentType.HOME) {
            int color = getResources().getColor(R.color.c_title_bar);
            setImmersiveStatusBar(true, color);
        } else if (index == Constants.FragmentType.JIEYI) {
            int color = getResources().getColor(R.color.c_title_bar);
            setImmersiveStatusBar(true, color);
        } else if (index == Constants.FragmentType.YUNCHEN) {
            int color = getResources().getColor(R.color.c_title_bar);
            setImmersiveStatusBar(true, color);
        } else if (index == Constants.FragmentType.PERSONAL) {
            int color = getResources().getColor(R.color.c_title_bar);
            setImmersiveStatusBar(true, color);
        }
    }

    private void switchTab() {
        // A null date with type "-1" means a plain tab switch; showFragment passes no date to the
        // fragment.
        switchTab(null, "-1", null);
    }

    private void switchTab(Date date, String type) {
        switchTab(date, type, null);
    }

    /**
     * Order matters: hideFragment hides fragmentArray[mOldIndex], so it must run before mOldIndex
     * is overwritten with mCurrentIndex. commitAllowingStateLoss lets this run after
     * onSaveInstanceState, as it can from onActivityResult, without throwing; a transaction
     * committed then can be lost if the state is later restored.
     */
    private void switchTab(Date date, String type, String any) {
        //修改状态栏颜色
        onChange(mCurrentIndex);
        //开启事务
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //隐藏
        hideFragment(ft);
        //赋值
        mOldIndex = mCurrentIndex;

        //显示 如果之前没有添加则进行添加
        showFragment(ft, mCurrentIndex, date, type, any);
        //提交事务
        ft.commitAllowingStateLoss();
    }

    /**
     * On the first call from initView both indices are equal and the slot is still null, so
     * nothing is hidden.
     */
    private void hideFragment(FragmentTransaction ft) {
        //如果不为空，就先隐藏起来
        if (fragmentArray[mOldIndex] != null && fragmentArray[mOldIndex].isAdded()) {
            ft.hide(fragmentArray[mOldIndex]);
        }
    }

    /**
     * 显示Fragment
     */
    private void showFragment(FragmentTransaction ft, int index, Date date, String type, String any) {
        //如果已经被添加过了，则显示
        if (fragmentArray[index] != null && fragmentArray[index].isAdded()) {
            // The fragment already exists, so a date is passed by method call. The type picks
            // which method: TYPE_SWITCH_TAB calls setDate, and the three page types call their
            // jump methods, with only the yi-ji filter also getting any. An unknown type ignores
            // the date.
            ft.show(fragmentArray[index]);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                if (Constants.TYPE_SWITCH_TAB.equals(type)) {
                    fragmentArray[index].setDate(calendar);
                } else if (Constants.TYPE_ALMANAC_EXPLAIN_PAGE.equals(type)) {
                    fragmentArray[index].jumpAlmanacExplain(calendar);
                } else if (Constants.TYPE_SHICHEN_YJ_PAGE.equals(type)) {
                    fragmentArray[index].jumpShichenYJ(calendar);
                } else if (Constants.TYPE_YIJI_PAGE.equals(type)) {
                    fragmentArray[index].jumpYiJiFilter(calendar, any);
                }
            }
        } else {
            // Only the four known indices create a fragment.
            if (index == Constants.FragmentType.HOME) {
                fragmentArray[index] = new HomeFragment();
            } else if (index == Constants.FragmentType.JIEYI) {
                fragmentArray[index] = new JieYiFragment();
            } else if (index == Constants.FragmentType.YUNCHEN) {
                fragmentArray[index] = new YuChengFragment();
            } else if (index == Constants.FragmentType.PERSONAL) {
                fragmentArray[index] = new PersonalFragment();
            }
            // A fragment not yet added gets the date, type and any (under the key "title") as
            // arguments. setArguments must come before ft.add.
            if (date != null) {
                //通过bundle传递
                Bundle bundle = new Bundle();
                bundle.putString("title", any);
                bundle.putSerializable("date", date);
                bundle.putString("type", type);
                fragmentArray[index].setArguments(bundle);
            }
            // The caller commits ft; nothing is attached until switchTab commits.
            ft.add(R.id.layout_container, fragmentArray[index]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: mExitTime is 5000 and a press comes at 6500; 1500 is not above 2000, so the
            // key goes to super, which handles back. A press at 8000 gives 3000, so the toast
            // shows again and the press is consumed. Other keys always go to super.
            long currentTime = System.currentTimeMillis();
            if ((currentTime - mExitTime) > 2000) {
                ToastUtils.showToast(getString(R.string.s_exit_process));
                mExitTime = currentTime;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initData when the activity is recreated.
        outState.putInt("oldIndex", mOldIndex);
        outState.putInt("currentIndex", mCurrentIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 12 and 13 hand the returned localUserId, 0 if the extra is missing, to the
        // home and yu-cheng fragments. This happens only if those fragments were already created.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            if ((fragmentArray[0] != null) && (fragmentArray[0] instanceof HomeFragment)) {
                HomeFragment homeFragment = (HomeFragment) fragmentArray[0];
                int localUserId = data.getIntExtra("localUserId", 0);
                homeFragment.paySuccess(localUserId);
            }
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            if ((fragmentArray[2] != null) && (fragmentArray[2] instanceof YuChengFragment)) {
                YuChengFragment yuChengFragment = (YuChengFragment) fragmentArray[2];
                int localUserId = data.getIntExtra("localUserId", 0);
                yuChengFragment.paySuccess(localUserId);
            }
        } else if (requestCode == Constants.REQUEST_CODE.TO_CREATE_USER && resultCode == RESULT_OK) {
            if (data != null) {

                final User selectedUser = (User) data.getSerializableExtra("user");
                if (selectedUser != null) {
                    // Database writes run on a worker thread through RxUtil; tab and map changes
                    // run in onMainThreadExecute on the main thread.
                    RxUtil.execute(new RxCallback<User, Integer>() {
                        @Override
                        public User onSubThreadExecute(Integer i) {
                            // Resetting every user's selection before marking this one leaves this
                            // user as the selected one after the reset.
                            SqlUtil.updateAllUserSelectedToDefault();
                            selectedUser.setSelected(true);
                            SqlUtil.updateUser(selectedUser.getId(), true);
                            return selectedUser;
                        }

                        @Override
                        public void onMainThreadExecute(User user) {
                            // Forces the home tab and fills all four map keys, including HOME.
                            // switchTab is called even if home is already shown, hiding and
                            // showing the same fragment.
                            mCurrentIndex = Constants.FragmentType.HOME;
                            mGuideHome.setChecked(true);
                            mGuideYC.setChecked(false);
                            mGuideJY.setChecked(false);
                            mGuideMy.setChecked(false);

                            mSwitchUserMap.put(Constants.MAP_KEY_HOME, user);
                            mSwitchUserMap.put(Constants.MAP_KEY_JIEYI, user);
                            mSwitchUserMap.put(Constants.MAP_KEY_YUNCHENG, user);
                            mSwitchUserMap.put(Constants.MAP_KEY_PERSONAL, user);
                            //显示首页
                            switchTab();

                            // The loop skips the home slot because mCurrentIndex is HOME here. Of
                            // the other created SaveFragments, only a YuChengFragment gets
                            // isHandleNext cleared.
                            for (int i = 0; i < fragmentArray.length; i++) {
                                if (mCurrentIndex != i) {
                                    if ((fragmentArray[i] != null) && (fragmentArray[i] instanceof SaveFragment)) {
                                        SaveFragment fragment = (SaveFragment) fragmentArray[i];
                                        if (fragment instanceof YuChengFragment) {
                                            fragment.isHandleNext = false;
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void switchUser(String order_sn, String nickname, int gender, long time, int points) {
        mCurrentIndex = Constants.FragmentType.HOME;
        mGuideHome.setChecked(true);
        mGuideYC.setChecked(false);
        mGuideJY.setChecked(false);
        mGuideMy.setChecked(false);
        switchTab();
        if ((fragmentArray[mCurrentIndex] != null) && (fragmentArray[mCurrentIndex] instanceof HomeFragment)) {
            HomeFragment homeFragment = (HomeFragment) fragmentArray[mCurrentIndex];
            homeFragment.switchUser(order_sn, nickname, gender, time, points);
        }

        User user = new User();
        user.setUsername(nickname);
        user.setGender(gender);
        user.setTime(time);
        user.setStatus(points);
        user.setOrder_sn(order_sn);
        // The other tabs update and pay for the stored record of this person, so it takes its id.
        User userLocal = SqlUtil.queryUser(user);
        // With no stored match, the user keeps its default id.
        if (userLocal != null) {
            user.setId(userLocal.getId());
        }

        mSwitchUserMap.put(Constants.MAP_KEY_JIEYI, user);
        mSwitchUserMap.put(Constants.MAP_KEY_YUNCHENG, user);
        mSwitchUserMap.put(Constants.MAP_KEY_PERSONAL, user);
    }

    /**
     * 创建一个新的用户的时候 ， 更新全部头部
     */
    @Override
    public void createUserUpdateOtherFragmentHeader(User user) {
        // The current tab's key is skipped only when it is HOME or YUNCHEN; the JIEYI and PERSONAL
        // keys are set even when that tab is current.
        if (mCurrentIndex != Constants.FragmentType.HOME) {
            mSwitchUserMap.put(Constants.MAP_KEY_HOME, user);
        }
        mSwitchUserMap.put(Constants.MAP_KEY_JIEYI, user);
        if (mCurrentIndex != Constants.FragmentType.YUNCHEN) {
            mSwitchUserMap.put(Constants.MAP_KEY_YUNCHENG, user);
        }
        mSwitchUserMap.put(Constants.MAP_KEY_PERSONAL, user);

        // Same rule as in the create-user result: of the non-current created fragments, only a
        // YuChengFragment has isHandleNext cleared.
        for (int i = 0; i < fragmentArray.length; i++) {
            if (mCurrentIndex != i) {
                if ((fragmentArray[i] != null) && (fragmentArray[i] instanceof SaveFragment)) {
                    SaveFragment fragment = (SaveFragment) fragmentArray[i];
                    if (fragment instanceof YuChengFragment) {
                        fragment.isHandleNext = false;
                    }
                }
            }
        }
    }

    /**
     * 各页面待更新的用户
     */
    @Override
    public Map<String, User> getSwitchUserMap() {
        // Returns the live map, so changes callers make are seen here and by every tab.
        return mSwitchUserMap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void fromMyInfo(CsRecordBean.ListBean listBean) {
        // The birthday is multiplied by 1000L to turn seconds into milliseconds. The long literal
        // keeps the product in long arithmetic even for an int birthday: 946684800 becomes
        // 946684800000 without overflowing int.
        switchUser(listBean.getOrder_sn(), listBean.getUsername(), listBean.getGender(), listBean.getBirthday() * 1000L, listBean.getStatus());
    }
}
