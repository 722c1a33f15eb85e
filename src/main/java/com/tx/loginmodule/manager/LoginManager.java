/*
 * Keeps the signed-in user in a lazily created singleton that caches one UserData in memory and
 * mirrors changes to the local database through UserSqlUtil. The readers isLogin, getAccessToken,
 * getExpiresIn and getUserData return the cached object when present. Otherwise they load the
 * first stored row and cache it for later calls. Most writers update the cached object when one
 * exists and then write the same field to the database. updateAvatar writes only when a record is
 * cached. logout clears both the cache and the stored rows.
 */
package com.tx.loginmodule.manager;

import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.utils.Const;
import com.tx.loginmodule.utils.UserSqlUtil;

public class LoginManager {
    /**
     * Shared instance, built on the first getInstance call. It is checked again inside the class
     * lock, so two threads racing on that first call construct it only once.
     */
    private static LoginManager instance;
    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * In-memory copy of the stored user. Null means either nobody is stored or the database has
     * not been read yet, so readers query before answering.
     */
    private UserData mUserData;

    /**
     * 当前用户是否登录
     *
     * @return true表示已登录，false表示未登录
     */
    public boolean isLogin() {
        // A null cache is not read as logged out. The database is checked first, so a user saved
        // by an earlier process still counts as logged in.
        if (mUserData == null) {
            UserData userData = UserSqlUtil.queryAllUserData();
            if (userData != null) {
                mUserData = userData;
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 保存用户数据
     *
     * @param userData 要保存的用户数据
     */
    public void saveUserData(UserData userData) {
        // The token and expiry on the argument are replaced by the ones already held, from the
        // cache or the stored row, so this overload keeps the existing credentials and persists
        // the other fields. With no stored user they become null and 0.
        userData.setToken(getAccessToken());
        userData.setExpires_in(getExpiresIn());
        UserSqlUtil.saveUserData(userData);
        mUserData = userData;
    }

    /**
     * Builds a fresh record carrying only uid, token and expiry. UserSqlUtil.saveUserData then
     * updates the stored row when its uid matches, or wipes the table and inserts when it differs.
     */
    public void saveUserData(int uid, String access_token, long expire_in) {
        UserData userData = new UserData();
        userData.setUid(uid);
        userData.setToken(access_token);
        userData.setExpires_in(expire_in);
        UserSqlUtil.saveUserData(userData);
        mUserData = userData;
    }

    /**
     * uid is left unset here, and whatever getUid returns decides whether the stored row is
     * updated or replaced.
     */
    public void saveUserData(String access_token, long expire_in) {
        UserData userData = new UserData();
        userData.setToken(access_token);
        userData.setExpires_in(expire_in);
        UserSqlUtil.saveUserData(userData);
        mUserData = userData;
    }

    /**
     * thirdType is matched case-sensitively against the Const values. For example "QQ" takes the
     * first branch, but "qq" matches none and the call changes nothing.
     */
    public void saveThirdOpenId(String thirdType, String openId) {
        if (Const.THIRD_TYPE_QQ.equals(thirdType)) {
            if (mUserData != null) {
                mUserData.setQqOpenId(openId);
            }
            UserSqlUtil.updateQQOpenId(openId);
        } else if (Const.THIRD_TYPE_WEIBO.equals(thirdType)) {
            if (mUserData != null) {
                mUserData.setWeiboOpenId(openId);
            }
            UserSqlUtil.updateWeiboOpenId(openId);
        } else if (Const.THIRD_TYPE_WEIXIN.equals(thirdType)) {
            if (mUserData != null) {
                mUserData.setWeixinOpenId(openId);
            }
            UserSqlUtil.updateWeixinOpenId(openId);
        }
    }

    /**
     * An unrecognised type changes neither the cache nor the database.
     */
    public void deleteThirdOpenId(String thirdType) {
        if (Const.THIRD_TYPE_QQ.equals(thirdType)) {
            if (mUserData != null) {
                mUserData.setQqOpenId(null);
            }
            UserSqlUtil.updateQQOpenId("");
        } else if (Const.THIRD_TYPE_WEIBO.equals(thirdType)) {
            if (mUserData != null) {
                mUserData.setWeiboOpenId(null);
            }
            UserSqlUtil.updateWeiboOpenId("");
        } else if (Const.THIRD_TYPE_WEIXIN.equals(thirdType)) {
            if (mUserData != null) {
                mUserData.setWeixinOpenId(null);
            }
            UserSqlUtil.updateWeixinOpenId("");
        }
    }

    public void saveUsername(String username) {
        if (mUserData != null) {
            mUserData.setUsername(username);
        }
        UserSqlUtil.updateUsername(username);
    }

    public void updateNickname(String nickname) {
        if (mUserData != null) {
            mUserData.setNickname(nickname);
        }
        UserSqlUtil.updateNickname(nickname);
    }

    /**
     * The int is turned into text by string concatenation, so 2 becomes "2", and written to the
     * column named "gender".
     */
    public void updateGender(int gender) {
        if (mUserData != null) {
            mUserData.setGender(gender);
        }
        UserSqlUtil.updateKeyValue("gender", "" + gender);
    }

    public void updateBirthday(long birthday) {
        if (mUserData != null) {
            mUserData.setBirthday(birthday);
        }
        UserSqlUtil.updateKeyValue("birthday", "" + birthday);
    }

    /**
     * The cache is updated whatever its uid, but the database write is filtered by the given uid
     * and is skipped when no stored row carries it.
     */
    public void updateAccessToken(int uid, String access_token, long expire_in) {
        if (mUserData != null) {
            mUserData.setToken(access_token);
            mUserData.setExpires_in(expire_in);
        }
        UserSqlUtil.updateUserDataWithAccessToken(uid, access_token, expire_in);
    }

    /**
     * The row is chosen by the cached uid, so nothing is persisted while no user is cached.
     */
    public void updateAvatar(String uploadUrl) {
        if (mUserData != null) {
            mUserData.setAvatar(uploadUrl);
            UserSqlUtil.updateAvatar(mUserData.getUid(), uploadUrl);
        }
    }

    /**
     * 获取用户的accessToken
     */
    public String getAccessToken() {
        if (mUserData != null) {
            return mUserData.getToken();
        }
        // On a cache miss the first stored row is loaded and kept, so later reads skip the query.
        // The result is null when the table is empty.
        UserData userData = UserSqlUtil.queryAllUserData();
        if (userData != null) {
            mUserData = userData;
            return userData.getToken();
        }
        return null;
    }

    public long getExpiresIn() {
        if (mUserData != null) {
            return mUserData.getExpires_in();
        }
        UserData userData = UserSqlUtil.queryAllUserData();
        if (userData != null) {
            mUserData = userData;
            return userData.getExpires_in();
        }
        // With no stored user the expiry reads as 0.
        return 0;
    }

    /**
     * 获取当前用户数据
     *
     * @return 数据
     */
    public UserData getUserData() {
        if (mUserData != null) {
            return mUserData;
        }
        UserData userData = UserSqlUtil.queryAllUserData();
        if (userData != null) {
            mUserData = userData;
        }
        return mUserData;
    }


    /**
     * 登出，删除所有用户数据
     */
    public void logout() {
        // The cache is cleared along with the rows, so a later read falls through to an empty
        // table and reports no user.
        mUserData = null;
        UserSqlUtil.deleteUserData();
    }

}
