/*
 * Unit tests of the app's rules, run on the AppTestBase setup: parsing a reading with CzsyUtil,
 * lunar texts from DateUtil, Utils.checkPassword, and the user table through SqlUtil. The user
 * test is one sequence in which each step depends on the rows the earlier steps left.
 */
package com.tx.txczsy.utils;

import com.dh.commonlibrary.utils.Utils;
import com.tx.txczsy.AppTestBase;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.User;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the screens rest on: how a reading is turned into CZSYData, the Chinese calendar texts
 * shown next to a birth time, the password format, and how the local users are keyed and selected.
 */
public class RulesTest extends AppTestBase {

    @Test
    public void formatCzsyDataTakesTheUserFromTheCallerAndTurnsContentObjectsIntoLists() throws Exception {
        JSONObject reading = new JSONObject("{\"username\":\"服务器\",\"status\":0,\"bazi\":{\"like_god\":\"水、木\"},"
                + "\"table\":{\"detailed\":[{\"age\":5,\"godname\":\"正官\",\"content\":{\"大运\":\"甲子\",\"分数\":3}},{\"age\":15}]}}");
        // The reading's own username and status are not used. The name, the time as a decimal
        // string, the status 1 and the sex "2" all come from the arguments.
        CZSYData data = CzsyUtil.formatCzsyData(reading, "张三", 466999200000L, 1, 2);

        assertEquals("张三", data.getUsername());
        assertEquals(1, data.getStatus());
        assertEquals("466999200000", data.getDateTime());
        assertEquals("2", data.getSex());
        assertEquals("水、木", data.getBazi().getLike_god());
        CZSYData.TableBeanX.DetailedBean first = data.getTable().getDetailed().get(0);
        assertEquals("正官", first.getGodname());
        // The content object becomes key/value pairs in its JSON order, with the number 3 turned
        // into the string "3".
        assertEquals(2, first.getList().size());
        assertEquals("大运", first.getList().get(0).getKey());
        assertEquals("甲子", first.getList().get(0).getValue());
        assertEquals("分数", first.getList().get(1).getKey());
        assertEquals("3", first.getList().get(1).getValue());
        // An entry without content gets a null list rather than an empty one.
        assertNull(data.getTable().getDetailed().get(1).getList());
    }

    @Test
    public void lunarTextsOfSolarDates() {
        assertEquals("甲子", DateUtil.getLunarYearString(1984));
        // Sexagenary cycle: 2020 is 36 years after 甲子 1984. 36 % 10 = 6 gives the stem 庚, and 36 %
        // 12 = 0 gives the branch 子.
        assertEquals("庚子", DateUtil.getLunarYearString(2020));
        assertArrayEquals(new String[]{"九月", "廿六"}, DateUtil.getLunarMonthDayString(1984, 10, 20));
        // Early January still falls in the previous lunar year, here in its eleventh month.
        assertArrayEquals(new String[]{"冬月", "廿五"}, DateUtil.getLunarMonthDayString(2000, 1, 1));
        // around the lunar new year, and a leap month
        assertArrayEquals(new String[]{"腊月", "三十"}, DateUtil.getLunarMonthDayString(2020, 1, 24));
        assertArrayEquals(new String[]{"正月", "初一"}, DateUtil.getLunarMonthDayString(2020, 1, 25));
        assertArrayEquals(new String[]{"闰四月", "初一"}, DateUtil.getLunarMonthDayString(2020, 5, 23));
        assertArrayEquals(new String[]{"五月", "初十"}, DateUtil.getLunarMonthDayString(2020, 6, 30));
        // 30 June is 五月初十, so 10 July, ten days on, is 二十 of the same month.
        assertArrayEquals(new String[]{"五月", "二十"}, DateUtil.getLunarMonthDayString(2020, 7, 10));

        // 时辰: 23-0 子, 1-2 丑, ..., 11-12 午, 21-22 亥
        assertEquals("子", DateUtil.getHour(23));
        assertEquals("子", DateUtil.getHour(0));
        assertEquals("丑", DateUtil.getHour(1));
        assertEquals("丑", DateUtil.getHour(2));
        assertEquals("午", DateUtil.getHour(12));
        // Branches begin at odd hours, so 12 still gives 午 and 13 starts 未.
        assertEquals("未", DateUtil.getHour(13));
        assertEquals("亥", DateUtil.getHour(22));
    }

    @Test
    public void passwordFormat() {
        // the app's own generated passwords must pass
        assertTrue(Utils.checkPassword(StringUtils.getRandomCharAndNumr(6)));
        // Underscore is allowed, and the length bounds are 6 and 16. This 16-character case
        // passes, while the 17- and 5-character cases below fail.
        assertTrue(Utils.checkPassword("abc_123456789012"));
        assertFalse(Utils.checkPassword("abc12"));
        assertFalse(Utils.checkPassword("abc_1234567890123"));
        assertFalse(Utils.checkPassword("abc 123"));
        assertFalse(Utils.checkPassword("密码123456"));
        assertFalse(Utils.checkPassword(""));
        // Empty and null give false instead of throwing.
        assertFalse(Utils.checkPassword(null));
    }

    @Test
    public void usersAreKeyedOnGenderNameAndTimeAndOneIsSelected() {
        long t = 466999200000L;
        User first = SqlUtil.saveUser(user("张三", 1, t, 1000));
        SqlUtil.updateUserWithCsData(first.getId(), "{\"bazi\":{}}");
        // the same person again: same row, the stored reading kept, the new fields written
        User again = SqlUtil.saveUser(user("张三", 1, t, 3000));
        assertEquals(first.getId(), again.getId());
        assertEquals("{\"bazi\":{}}", again.getCsData());
        // another gender or another time is another person
        User woman = SqlUtil.saveUser(user("张三", 2, t, 2000));
        User later = SqlUtil.saveUser(user("张三", 1, t + 3600000L, 500));
        List<User> all = SqlUtil.queryUser();
        // Name alone does not key a row: the other gender and the time one hour later add two
        // rows.
        assertEquals(3, all.size());
        // newest first
        assertEquals(first.getId(), all.get(0).getId());
        // Order follows createTime descending: 3000, then 2000, then later's 500.
        assertEquals(woman.getId(), all.get(1).getId());

        SqlUtil.updateAllUserSelectedToDefault();
        // Clearing every flag and then setting one keeps a single selection; the size checks below
        // confirm that exactly one row is flagged.
        SqlUtil.updateUser(woman.getId(), true);
        assertEquals(woman.getId(), selectedIds().get(0).intValue());
        assertEquals(1, selectedIds().size());
        SqlUtil.updateAllUserSelectedToDefault();
        SqlUtil.updateUser(later.getId(), true);
        assertEquals(later.getId(), selectedIds().get(0).intValue());
        assertEquals(1, selectedIds().size());
    }

    private static User user(String name, int gender, long time, long createTime) {
        User u = new User();
        u.setUsername(name);
        u.setGender(gender);
        u.setTime(time);
        u.setCreateTime(createTime);
        return u;
    }

    /**
     * Ids of the flagged rows, in queryUser order.
     */
    private static List<Integer> selectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (User u : SqlUtil.queryUser()) {
            if (u.isSelected()) {
                ids.add(u.getId());
            }
        }
        return ids;
    }
}
