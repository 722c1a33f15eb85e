/*
 * Wraps LitePal queries for the web whitelist, kept as a single row, and for the saved users.
 * Users are found by id, by order number, or by the triple of gender, username and time, and
 * saveUser uses that triple to choose between insert and update. Each field update is a
 * ContentValues keyed by column name and limited to the row with the given id.
 */
package com.tx.txczsy.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tx.txczsy.bean.User;
import com.tx.txczsy.bean.WebWhiteListData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class SqlUtil {


    /**
     * 保存白名单
     * @param data
     */
    public static void saveWhiteList(WebWhiteListData data){
        // Keeps the whitelist to one row: the first save inserts, later saves take the id of the
        // first row found and overwrite it.
        List<WebWhiteListData> list=DataSupport.findAll(WebWhiteListData.class);
        if(list.size()==0){
            data.save();
        }else{
            WebWhiteListData d=list.get(0);
            data.setId(d.getId());
            data.update(d.getId());
        }
    }

    /**
     * 查询所有WebWhiteList
     * @return
     */
    public static List<WebWhiteListData> queryWhiteList(){
        return DataSupport.findAll(WebWhiteListData.class);
    }



    /**
     * 按创建时间倒序查询所有用户
     * @return
     */
    public static List<User> queryUser(){
        return DataSupport.order("createTime desc").find(User.class);
    }

    /**
     * 查询创建时间最新的一个用户
     * @return
     */
    public static User queryNewestUser(){
        // Loads every user sorted newest first just to take the head; null when the table is
        // empty.
        List<User> users=DataSupport.order("createTime desc").find(User.class);
        if(users.size()>0){
            return users.get(0);
        }else {
            return null;
        }

    }

    /**
     * 根据userid查询用户
     * @param id
     * @return
     */
    public static User queryUser(int id){
        // The id is the primary key, so at most one row can match.
        List<User> users=DataSupport.where("id=?",String.valueOf(id)).find(User.class);
        if(users.size()>0){
            return users.get(0);
        }else {
            return null;
        }
    }

    /**
     * 根据订单号查询用户
     * @param order_sn
     * @return
     */
    public static User queryUser(String order_sn){
        List<User> users=DataSupport.where("order_sn=?",order_sn).find(User.class);
        if(users.size()>0){
            return users.get(0);
        }else {
            return null;
        }
    }

    /**
     * 根据userBean查询用户
     * @param user
     * @return
     */
    public static User queryUser(User user){
        // Gender and time are passed as strings because LitePal's where takes string arguments; if
        // several rows match, the first one found is returned.
        List<User> users=DataSupport.where("gender=? and username=? and time=?",String.valueOf(user.getGender()),user.getUsername(),String.valueOf(user.getTime())).find(User.class);
        if(users.size()==0){
            return null;
        }else {
            return users.get(0);
        }
    }

    /**
     * 根据用户信息 查询用户
     * @param username
     * @param gender
     * @param time
     * @return
     */
    public static User queryUser(String username,int gender,long time){
        List<User> users=DataSupport.where("gender=? and username=? and time=?",String.valueOf(gender),username,String.valueOf(time)).find(User.class);
        if(users.size()==0){
            return null;
        }else {
            return users.get(0);
        }
    }

    /**
     * 将所有用户selected 字段 改为否
     */
    public static void updateAllUserSelectedToDefault(){
        // Users are reset one at a time: setToDefault marks isSelected to be written back as its
        // default, and updateAll applies that to this user's row only.
        List<User> users=queryUser();
        for (User u:users) {
            u.setToDefault("isSelected");
            u.updateAll("id=?",String.valueOf(u.getId()));
        }

    }

    /**
     * 保存用户数据
     * @param user
     * @return 保存成功的user
     */
    public static User saveUser(User user){
        // A match on gender, username and time turns the save into an update instead of adding a
        // second row.
        User u= queryUser(user);
        if(u==null){
            user.save();
        }else{
            user.setId(u.getId());
            // A non-empty stored csData wins over the incoming one, so re-saving a user keeps the
            // data already stored; an empty stored value lets the new one through.
            if(!TextUtils.isEmpty(u.getCsData())){
                user.setCsData(u.getCsData());
            }
            user.updateAll("id=?",String.valueOf(u.getId()));
            // Re-reads the row so the caller gets the stored values, including the kept csData,
            // rather than the object passed in.
            user=queryUser(user);

        }
        return user;
    }

    /**
     * 删除用户
     * @param id 用户id
     * @return
     */
    public static int deleteUser(int id){
        // Returns the number of rows removed: 1 for an existing id, 0 otherwise.
        return DataSupport.deleteAll(User.class,"id=?",String.valueOf(id));
    }


    /**
     * 更新用户状态
     * @param userId
     * @param status
     */
    public static void updateUser(int userId,int status){
        ContentValues values=new ContentValues();
        values.put("status",status);
        DataSupport.updateAll(User.class,values,"id=?",String.valueOf(userId));
    }

    /**
     * 更新订单号字段
     * @param userId
     * @param orderSn
     */
    public static void updateUser(int userId,String orderSn){
        ContentValues values=new ContentValues();
        values.put("order_sn",orderSn);
        DataSupport.updateAll(User.class,values,"id=?",String.valueOf(userId));
    }

    /**
     * 更新selected字段
     * @param userId
     * @param selected
     */
    public static void updateUser(int userId,boolean selected){
        ContentValues values=new ContentValues();
        values.put("isSelected",selected);
        DataSupport.updateAll(User.class,values,"id=?",String.valueOf(userId));
    }

    /**
     * 更新出生数据
     * @param userId
     * @param jsonStr
     */
    public static void updateUserWithCsData(int userId,String jsonStr){
        ContentValues values=new ContentValues();
        values.put("csData",jsonStr);
        DataSupport.updateAll(User.class,values,"id=?",String.valueOf(userId));
    }


    /**
     * Every map entry becomes one column update, so keys must be User column names; all of them
     * are written in a single update for that id.
     */
    public static void updateUserWithMap(int userId,Map<String,String> tables){
        ContentValues values=new ContentValues();
        Iterator<Map.Entry<String,String>> iterator= tables.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,String> entry= iterator.next();
            values.put(entry.getKey(),entry.getValue());
        }

        DataSupport.updateAll(User.class,values,"id=?",String.valueOf(userId));
    }

}
