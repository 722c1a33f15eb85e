/*
 * Wraps LitePal's DataSupport to store the signed-in user as UserData rows. saveUserData keeps
 * that to one user: it inserts into an empty table, updates the existing row in place when the uid
 * matches, and otherwise deletes everything before inserting. Most field updaters first confirm
 * through queryAllUserData that a row exists, then call updateAll with no condition, which writes
 * every row. The token and avatar updaters instead count and filter rows by uid.
 */
package com.tx.loginmodule.utils;

import android.content.ContentValues;

import com.tx.loginmodule.bean.UserData;

import java.util.List;

import org.litepal.crud.DataSupport;

public class UserSqlUtil {

    /**
     * 查询用户数据
     */
    public static UserData queryAllUserData(){
        // findAll returns every stored row. Only the first is used, and an empty list yields null.
        List<UserData> userDataList = DataSupport.findAll(UserData.class);
        if (userDataList.size() > 0){
            return userDataList.get(0);
        }
        return null;
    }

    /**
     * 删除用户数据
     */
    public static void deleteUserData(){
        DataSupport.deleteAll(UserData.class);
    }

    /**
     * 更新token失效时间等
     */
    public static void updateUserDataWithAccessToken(int uid, String access_token,long expire_in){
        // Counting first means the update runs only when a row with this uid exists. The uid is
        // passed as a string for the "uid=?" placeholder.
        int count = DataSupport.where("uid=?",String.valueOf(uid)).count(UserData.class);
        if (count > 0){
            ContentValues values = new ContentValues();
            values.put("token",access_token);
            values.put("expires_in",expire_in);
            DataSupport.updateAll(UserData.class,values,"uid=?",String.valueOf(uid));
        }

    }
    /**
     * 更新头像
     */
    public static void updateAvatar(int uid, String uploadUrl){
        // Same uid-count guard as the token update, here for the avatar column only.
        int count = DataSupport.where("uid=?",String.valueOf(uid)).count(UserData.class);
        if (count > 0){
            ContentValues values = new ContentValues();
            values.put("avatar",uploadUrl);
            DataSupport.updateAll(UserData.class,values,"uid=?",String.valueOf(uid));
        }

    }

    /**
     * 保存用户登录信息
     */
    public static void saveUserData(UserData userData){
        // Example: with stored uid 5, an incoming uid 5 overwrites that row by its id. An incoming
        // uid 7 deletes all rows and then inserts the new record, so this path leaves a single
        // user in the table.
        UserData storedUserData = queryAllUserData();
        if (storedUserData == null){
            userData.save();
        }else {
            if (storedUserData.getUid() == userData.getUid()){
                // Writes this object's fields into the row identified by the stored record's id.
                userData.update(storedUserData.getId());
            }else {
                deleteUserData();
                userData.save();
            }
        }
    }

    /**
     * 更新username
     */
    public static void updateUsername(String username){
        UserData userData = queryAllUserData();
        if (userData != null){
            ContentValues values = new ContentValues();
            values.put("username", username);
            // There is no where clause, so every row gets the new username. This relies on
            // saveUserData keeping a single row.
            DataSupport.updateAll(UserData.class, values);
        }
    }

    /**
     * 更新昵称
     */
    public static void updateNickname(String nickname){
        UserData userData = queryAllUserData();
        if (userData != null){
            ContentValues values = new ContentValues();
            values.put("nickname", nickname);
            DataSupport.updateAll(UserData.class, values);
        }
    }
    /**
     * 更新
     */
    public static void updateKeyValue(String key,String value){
        // key is used directly as the column name, so it must name a UserData column, such as the
        // "gender" and "birthday" that LoginManager passes. The value is put as a String.
        UserData userData = queryAllUserData();
        if (userData != null){
            ContentValues values = new ContentValues();
            values.put(key, value);
            DataSupport.updateAll(UserData.class, values);
        }
    }

    /**
     * 更新qq openid
     */
    public static void updateQQOpenId(String openId){
        UserData userData = queryAllUserData();
        if (userData != null){
            ContentValues values = new ContentValues();
            values.put("qqOpenId", openId);
            DataSupport.updateAll(UserData.class, values);
        }
    }

    /**
     * 更新微信openId
     */
    public static void updateWeixinOpenId(String openId){
        UserData userData = queryAllUserData();
        if (userData != null){
            ContentValues values = new ContentValues();
            values.put("weixinOpenId", openId);
            DataSupport.updateAll(UserData.class, values);
        }
    }

    /**
     * 更新微博openId
     */
    public static void updateWeiboOpenId(String openId){
        UserData userData = queryAllUserData();
        if (userData != null){
            ContentValues values = new ContentValues();
            values.put("weiboOpenId", openId);
            DataSupport.updateAll(UserData.class, values);
        }
    }
}
