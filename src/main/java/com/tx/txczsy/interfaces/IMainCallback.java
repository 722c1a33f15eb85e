package com.tx.txczsy.interfaces;

import com.tx.txczsy.bean.User;

import java.util.Map;

/**
 * 首页的回调接口
 */
public interface IMainCallback {
    /**
     * 类型一：根据切换到的用户名，得到切换前的姓名
     * <p>
     * 类型二：根据切换到的用户名、性别、生辰，得到切换前的姓名
     *
     * @param beforeUsername
     * @param currentUsername
     * @param currentSex
     * @param currentTime
     * @param type            区分切换的类型
     */
    void switchUser(String beforeUsername, String currentUsername, int currentSex, long currentTime, int type);

    /**
     * 获取切换的八字
     *
     * @return
     */
    Map<String, User> getSwitchUserMap();

    /**
     * 创建用户后更新其他页面的标题
     *
     * @param user
     */
    void createUserUpdateOtherFragmentHeader(User user);
}
