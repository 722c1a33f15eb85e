package com.tx.txczsy.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese calendar texts: the 时辰 of an hour, the lunar month and day of a solar date, and the
 * 干支 name of a year. The lunar conversion uses the common compact table of lunar years
 * 1900-2100.
 */
public class DateUtil {

    /**
     * One entry per lunar year from 1900. Bits 0-3: the leap month (0 = none); bits 4-15: months
     * 12 down to 1, a set bit is a 30-day month, otherwise 29; bit 16: the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = MIN_YEAR + LUNAR_INFO.length - 1;

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * The 时辰 of an hour of the day (0-23), e.g. 23 and 0 give "子", 1 and 2 give "丑", 11 and 12
     * give "午".
     */
    public static String getHour(int hour) {
        return ZHI[((hour + 1) / 2) % 12];
    }

    /**
     * The lunar month and day of a solar date (month 1-12), e.g. {"九月", "廿六"}; a leap month
     * reads "闰四月". The lunar year of the result may be the year before the solar one, for dates
     * before the lunar new year. Dates outside the table give {"", ""}.
     */
    public static String[] getLunarMonthDayString(int year, int month, int day) {
        int[] lunar = solarToLunar(year, month, day);
        if (lunar == null) {
            return new String[]{"", ""};
        }
        String monthName = (lunar[3] == 1 ? "闰" : "") + MONTH_NAMES[lunar[1] - 1] + "月";
        return new String[]{monthName, getDayName(lunar[2])};
    }

    /**
     * The 干支 name of a year, e.g. 1984 gives "甲子".
     */
    public static String getLunarYearString(int year) {
        int offset = ((year - 4) % 60 + 60) % 60;
        return GAN[offset % 10] + ZHI[offset % 12];
    }

    /**
     * The 干支 name of the lunar year that a solar date (month 1-12) lies in, e.g. 1990-01-20 gives
     * "己巳", as it comes before the lunar new year of 1990. Dates outside the table give the name of
     * the solar year.
     */
    public static String getLunarYearString(int year, int month, int day) {
        int[] lunar = solarToLunar(year, month, day);
        return getLunarYearString(lunar == null ? year : lunar[0]);
    }

    private static String getDayName(int day) {
        switch (day) {
            case 10:
                return "初十";
            case 20:
                return "二十";
            case 30:
                return "三十";
            default:
                return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
        }
    }

    /**
     * @return {lunar year, lunar month 1-12, lunar day 1-30, 1 if the month is a leap month else
     * 0}, or null when the date is outside the table.
     */
    private static int[] solarToLunar(int year, int month, int day) {
        // Day count from 1900-01-31, which is lunar 1900, month 1, day 1. UTC avoids daylight
        // saving shifts in the day count.
        Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        base.clear();
        base.set(1900, Calendar.JANUARY, 31);
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        target.clear();
        target.set(year, month - 1, day);
        long offset = (target.getTimeInMillis() - base.getTimeInMillis()) / 86400000L;
        if (offset < 0) {
            return null;
        }

        int lunarYear = MIN_YEAR;
        int daysOfYear = yearDays(lunarYear);
        while (offset >= daysOfYear) {
            offset -= daysOfYear;
            lunarYear++;
            if (lunarYear > MAX_YEAR) {
                return null;
            }
            daysOfYear = yearDays(lunarYear);
        }

        int leapMonth = leapMonth(lunarYear);
        boolean isLeap = false;
        int lunarMonth = 1;
        while (true) {
            int daysOfMonth = isLeap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
            if (offset < daysOfMonth) {
                break;
            }
            offset -= daysOfMonth;
            if (!isLeap && lunarMonth == leapMonth) {
                // The leap month follows the month of the same number.
                isLeap = true;
            } else {
                isLeap = false;
                lunarMonth++;
            }
        }
        return new int[]{lunarYear, lunarMonth, (int) offset + 1, isLeap ? 1 : 0};
    }

    private static int yearDays(int lunarYear) {
        int sum = 348;
        int info = LUNAR_INFO[lunarYear - MIN_YEAR];
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((info & bit) != 0) {
                sum++;
            }
        }
        return sum + leapDays(lunarYear);
    }

    private static int leapMonth(int lunarYear) {
        return LUNAR_INFO[lunarYear - MIN_YEAR] & 0xf;
    }

    private static int leapDays(int lunarYear) {
        if (leapMonth(lunarYear) == 0) {
            return 0;
        }
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int lunarYear, int lunarMonth) {
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & (0x10000 >> lunarMonth)) != 0 ? 30 : 29;
    }
}
