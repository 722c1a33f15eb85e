/*
 * Base class for fragments that apply a user switch queued by the hosting activity. onAttach takes
 * the activity as IMainCallback. Later, on resume or when the fragment becomes visible, it removes
 * its own entry from the callback's switch-user map, with the key chosen by its concrete type. If
 * an entry was present, the user is passed to updateUserInfo and then to switchUser. Because the
 * entry is removed, each queued user is applied once, by whichever of the two hooks runs first.
 */
package com.tx.txczsy.fragment;

import android.app.Activity;

import com.tx.txczsy.Constants;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.interfaces.IMainCallback;

import java.util.Map;

public abstract class SaveFragment extends BaseFragment {
    /**
     * Stays null if the activity is not an IMainCallback, and in that case both hooks do nothing.
     */
    public IMainCallback mMainCallback;
    /**
     * Passed to switchUser and reset to true after each applied switch, so a false value affects
     * only the next switch.
     */
    public boolean isHandleNext = true;

    @Override
    public void onResume() {
        super.onResume();
        if (mMainCallback != null) {
            User user = null;
            Map<String, User> map = mMainCallback.getSwitchUserMap();
            // Only these four subclasses have a map key; any other subclass gets a null user and
            // skips the update.
            if (this instanceof HomeFragment) {
                user = map.remove(Constants.MAP_KEY_HOME);
            } else if (this instanceof JieYiFragment) {
                user = map.remove(Constants.MAP_KEY_JIEYI);
            } else if (this instanceof YuChengFragment) {
                user = map.remove(Constants.MAP_KEY_YUNCHENG);
            } else if (this instanceof PersonalFragment) {
                user = map.remove(Constants.MAP_KEY_PERSONAL);
            }
            if (user != null) {
                updateUserInfo(user);
                switchUser(isHandleNext, user);
                isHandleNext = true;
            }
        }
    }

    /**
     * 更新user信息
     *
     * @param user
     */
    public abstract void updateUserInfo(User user);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes shown; hiding it does nothing.
        if (!hidden && mMainCallback != null) {
            User user = null;
            Map<String, User> map = mMainCallback.getSwitchUserMap();
            if (this instanceof HomeFragment) {
                user = map.remove(Constants.MAP_KEY_HOME);
            } else if (this instanceof JieYiFragment) {
                user = map.remove(Constants.MAP_KEY_JIEYI);
            } else if (this instanceof YuChengFragment) {
                user = map.remove(Constants.MAP_KEY_YUNCHENG);
            } else if (this instanceof PersonalFragment) {
                user = map.remove(Constants.MAP_KEY_PERSONAL);
            }
            if (user != null) {
                updateUserInfo(user);
                switchUser(isHandleNext, user);
                isHandleNext = true;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is caught and ignored, which leaves mMainCallback null.
        try {
            mMainCallback = (IMainCallback) activity;
        } catch (Exception e) {
        }
    }

    /**
     * 切换用户
     *
     * @param isHandleNext
     * @param user
     */
    public void switchUser(boolean isHandleNext, User user) {

    }
}
