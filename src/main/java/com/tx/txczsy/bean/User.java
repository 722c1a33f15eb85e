/*
 * Defines a person record that LitePal can persist through DataSupport and that Java serialization
 * can also write, holding a name, gender, a time value, order fields such as order_sn, money,
 * status and business_types, selection and default flags, and four String fields for stored text.
 * Apart from plain accessors, generateDefaultUser builds a ready-filled instance with fixed
 * values.
 */
package com.tx.txczsy.bean;

import com.tx.txczsy.Constants;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class User extends DataSupport implements Serializable {

    /**
     * Left at 0 by generateDefaultUser; LitePal treats a field named id as the table's primary
     * key.
     */
    private int id;
    private String username;
    private long time;
    private int gender;
    private long createTime;
    private String order_sn;
    /**
     * A float, so amounts are binary floating-point and may not hold exact decimal values.
     */
    private float money;
    private int status;
    private String relation;
    private int business_types;
    private String order_title;
    private String csData;
    private boolean isSelected;
    private boolean isDefault;
    private String shengxiao2019;
    private String shengxiaoyuncheng;
    private String liunian2019;
    private String shiniandayun;

    /**
     * Static, so it is not part of any instance's saved state; changing it stops instances written
     * earlier with Java serialization from being read back.
     */
    private static final long serialVersionUID = 3588478484722788931L;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setShengxiao2019(String shengxiao2019) {
        this.shengxiao2019 = shengxiao2019;
    }

    public String getShengxiao2019() {
        return shengxiao2019;
    }

    public void setShengxiaoyuncheng(String shengxiaoyuncheng) {
        this.shengxiaoyuncheng = shengxiaoyuncheng;
    }

    public String getShengxiaoyuncheng() {
        return shengxiaoyuncheng;
    }

    public void setLiunian2019(String liunian2019) {
        this.liunian2019 = liunian2019;
    }

    public String getLiunian2019() {
        return liunian2019;
    }

    public void setShiniandayun(String shiniandayun) {
        this.shiniandayun = shiniandayun;
    }

    public String getShiniandayun() {
        return shiniandayun;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getBusiness_types() {
        return business_types;
    }

    public void setBusiness_types(int business_types) {
        this.business_types = business_types;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }


    public void setCsData(String csData) {
        this.csData = csData;
    }

    public String getCsData() {
        return csData;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 生成默认用户信息对象
     */
    public static User generateDefaultUser() {
        // The instance is only built, not saved; callers must save it themselves if it should
        // reach the database.
        User user = new User();
        user.setUsername("王小明");
        // createTime comes from the clock at each call while time below is a fixed literal, so two
        // default users differ only in createTime.
        user.setCreateTime(System.currentTimeMillis());
        user.setTime(467071200000L);
        user.setStatus(1);
        user.setDefault(true);
        // Fields not set here, such as relation, order_sn and the four text fields, stay null, and
        // money and business_types stay 0.
        user.setGender(Constants.GENDER.MALE);
        return user;
    }
}
