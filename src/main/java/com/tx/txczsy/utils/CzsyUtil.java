/*
 * Turns server data into the app's beans. convertDateTime2Calendar reads either a yyyy-MM-dd date
 * or a timestamp in seconds. Each format helper hands one JSON string straight to Gson for one
 * bean type. formatCzsyData parses the whole reading with Gson, stamps it with the caller's user
 * details, then walks the raw JSON again to attach a key/value list to each detailed entry.
 */
package com.tx.txczsy.utils;

import android.text.TextUtils;

import com.dh.commonlibrary.utils.Utils;
import com.google.gson.Gson;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.Liunian2019Bean;
import com.tx.txczsy.bean.Shengxiao2019Bean;
import com.tx.txczsy.bean.ShengxiaoyunchengBean;
import com.tx.txczsy.bean.ShiniandayunBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CzsyUtil {

    public static Calendar convertDateTime2Calendar(String dateTime){
        // Null or empty input keeps 0, so the result is the epoch start (1 Jan 1970 UTC) rather
        // than null.
        long timeInMillis=0;
        if(!TextUtils.isEmpty(dateTime)){
            Calendar calendar= Calendar.getInstance();
            // A dash marks a date such as 2019-05-20; anything else is read as seconds, e.g.
            // "1558310400" becomes 1558310400000 ms. A non-numeric string without a dash makes
            // Long.valueOf throw NumberFormatException.
            if(dateTime.contains("-")){
                Date date= Utils.formatTimeToDate(dateTime,"yyyy-MM-dd");
                calendar.setTime(date);

            }else{
                calendar.setTimeInMillis(Long.valueOf(dateTime)*1000);

            }
            timeInMillis=calendar.getTimeInMillis();

        }
        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        return c;
    }

    /**
     * Each format method builds a new Gson and parses into its bean; a null or empty string makes
     * Gson return null.
     */
    public static ShengxiaoyunchengBean formatShengxiaoyuncheng(String shengxiaoyuncheng){
        return new Gson().fromJson(shengxiaoyuncheng,ShengxiaoyunchengBean.class);
    }
    public static Shengxiao2019Bean formatShengxiao2019(String shengxiao2019){
        return new Gson().fromJson(shengxiao2019,Shengxiao2019Bean.class);
    }
    public static Liunian2019Bean formatLiunian2019(String liunian2019){
        return new Gson().fromJson(liunian2019,Liunian2019Bean.class);
    }
    public static ShiniandayunBean formatShiniandayun(String shiniandayun){
        return new Gson().fromJson(shiniandayun,ShiniandayunBean.class);
    }
    public static CZSYData formatCzsyData(JSONObject csData,String username,long time,int status,int gender){
        // Gson fills every field it can map; the caller's values then override username, status,
        // date time (the long as text) and sex (the gender int as text).
        CZSYData czsyData = new Gson().fromJson(csData.toString(), CZSYData.class);
        czsyData.setUsername(username);
        czsyData.setStatus(status);
        czsyData.setDateTime(String.valueOf(time));
        czsyData.setSex(String.valueOf(gender));
        try {
            if(csData.has("table")){
                JSONObject table = csData.getJSONObject("table");
                if(table.has("detailed")){
                    JSONArray detailedArray = table.getJSONArray("detailed");
                    // Index i pairs each raw JSON entry with the Gson-built entry at the same
                    // position, which relies on both lists coming from the same csData in the same
                    // order.
                    for(int i = 0 ; i<  detailedArray.length(); i++){
                        JSONObject detailedJson = detailedArray.getJSONObject(i);

                        // "content" is an object with arbitrary keys, so it is turned into a
                        // key/value list by hand, in the order keys() yields them. A content that
                        // is not an object leaves that entry without a list.
                        if (detailedJson.optJSONObject("content") != null) {
                            List<CZSYData.TableBeanX.DetailedBean.ContentBean> list = new ArrayList<>();
                            JSONObject contentJson = detailedJson.getJSONObject("content");
                            Iterator<String> it = contentJson.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                // getString turns non-string values into text, e.g. a number 5 is
                                // stored as "5".
                                String value = contentJson.getString(key);
                                CZSYData.TableBeanX.DetailedBean.ContentBean content = new CZSYData.TableBeanX.DetailedBean.ContentBean();
                                content.setKey(key);
                                content.setValue(value);
                                list.add(content);
                            }
                            CZSYData.TableBeanX.DetailedBean detailedItem = czsyData.getTable().getDetailed().get(i);
                            detailedItem.setList(list);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return czsyData;
    }
}
