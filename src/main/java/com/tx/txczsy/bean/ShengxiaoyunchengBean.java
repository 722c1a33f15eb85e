/*
 * Holds a tree of plain data objects: the top-level bean keeps references to a month, day,
 * tomorrow, week and kaiyun section, and each section in turn holds String or int values plus
 * small shared int-and-String objects. All nested types are static, so they can be built without
 * an outer instance, and every type implements Serializable, so the whole tree can be written with
 * Java serialization in one pass. There is no logic anywhere: getters return the stored reference
 * and setters replace it without checks.
 */
package com.tx.txczsy.bean;

import java.io.Serializable;

/**
 * Holds no data besides the five section references, so a fresh instance has every section null.
 */
public class ShengxiaoyunchengBean implements Serializable {

    /**
     * A fixed value lets a stream written by this class still be read after compatible field
     * changes; changing the number makes earlier streams fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1957128432222979255L;
    /**
     * Any of these sections may be null until its setter runs, so callers must check before
     * walking into nested getters.
     */
    private MonthBean month;
    private DayBean day;
    private TomorrowBean tomorrow;
    private WeekBean week;
    private KaiyunBean kaiyun;

    public MonthBean getMonth() {
        return month;
    }

    public void setMonth(MonthBean month) {
        this.month = month;
    }

    public DayBean getDay() {
        return day;
    }

    public void setDay(DayBean day) {
        this.day = day;
    }

    public TomorrowBean getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(TomorrowBean tomorrow) {
        this.tomorrow = tomorrow;
    }

    public WeekBean getWeek() {
        return week;
    }

    public void setWeek(WeekBean week) {
        this.week = week;
    }

    public KaiyunBean getKaiyun() {
        return kaiyun;
    }

    public void setKaiyun(KaiyunBean kaiyun) {
        this.kaiyun = kaiyun;
    }

    /**
     * Unlike the day-type sections it has no risha or god text and keeps its period as one month
     * String, but it reuses the same GanqingBean, CaiyunBean and ShiyeBean types.
     */
    public static class MonthBean implements Serializable {

        private static final long serialVersionUID = 6938494411632513047L;
        /**
         * Stored as plain text, so no date parsing or range check happens here.
         */
        private String month;
        private GanqingBean ganqing;
        private CaiyunBean caiyun;
        private ShiyeBean shiye;

        /**
         * Returns the stored object itself rather than a copy, so edits made through it change
         * this bean; the same holds for every object-typed getter in the file.
         */
        public ShiyeBean getShiye() {
            return shiye;
        }

        public void setShiye(ShiyeBean shiye) {
            this.shiye = shiye;
        }

        public CaiyunBean getCaiyun() {
            return caiyun;
        }

        public void setCaiyun(CaiyunBean caiyun) {
            this.caiyun = caiyun;
        }

        public GanqingBean getGanqing() {
            return ganqing;
        }

        public void setGanqing(GanqingBean ganqing) {
            this.ganqing = ganqing;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }

    /**
     * Has exactly the same six fields as TomorrowBean, but the two are separate types, so one
     * cannot be assigned to the other and code handling both has to treat each on its own.
     */
    public static class DayBean implements Serializable {

        private static final long serialVersionUID = 1393520769716124197L;
        private String day;
        private String risha;
        private String god;
        private ShiyeBean shiye;
        private CaiyunBean caiyun;
        private GanqingBean ganqing;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getRisha() {
            return risha;
        }

        public void setRisha(String risha) {
            this.risha = risha;
        }

        public String getGod() {
            return god;
        }

        public void setGod(String god) {
            this.god = god;
        }

        public ShiyeBean getShiye() {
            return shiye;
        }

        public void setShiye(ShiyeBean shiye) {
            this.shiye = shiye;
        }

        public CaiyunBean getCaiyun() {
            return caiyun;
        }

        public void setCaiyun(CaiyunBean caiyun) {
            this.caiyun = caiyun;
        }

        public GanqingBean getGanqing() {
            return ganqing;
        }

        public void setGanqing(GanqingBean ganqing) {
            this.ganqing = ganqing;
        }
    }

    /**
     * Kept field-for-field in step with DayBean by hand; a field added to one does not appear in
     * the other.
     */
    public static class TomorrowBean implements Serializable {

        private static final long serialVersionUID = 2461014936463840283L;
        private String day;
        private String risha;
        private String god;
        private ShiyeBean shiye;
        private CaiyunBean caiyun;
        private GanqingBean ganqing;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getRisha() {
            return risha;
        }

        public void setRisha(String risha) {
            this.risha = risha;
        }

        public String getGod() {
            return god;
        }

        public void setGod(String god) {
            this.god = god;
        }

        public ShiyeBean getShiye() {
            return shiye;
        }

        public void setShiye(ShiyeBean shiye) {
            this.shiye = shiye;
        }

        public CaiyunBean getCaiyun() {
            return caiyun;
        }

        public void setCaiyun(CaiyunBean caiyun) {
            this.caiyun = caiyun;
        }

        public GanqingBean getGanqing() {
            return ganqing;
        }

        public void setGanqing(GanqingBean ganqing) {
            this.ganqing = ganqing;
        }
    }

    /**
     * The only section carrying an AllBean, and it marks its span with start and end Strings
     * instead of a single value.
     */
    public static class WeekBean implements Serializable {

        private static final long serialVersionUID = 7885488350452209163L;
        /**
         * Both bounds are free text; nothing checks that either is set or that start comes before
         * end.
         */
        private String start;
        private String end;
        private AllBean all;
        private ShiyeBean shiye;
        private CaiyunBean caiyun;
        private GanqingBean ganqing;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public AllBean getAll() {
            return all;
        }

        public void setAll(AllBean all) {
            this.all = all;
        }

        public ShiyeBean getShiye() {
            return shiye;
        }

        public void setShiye(ShiyeBean shiye) {
            this.shiye = shiye;
        }

        public CaiyunBean getCaiyun() {
            return caiyun;
        }

        public void setCaiyun(CaiyunBean caiyun) {
            this.caiyun = caiyun;
        }

        public GanqingBean getGanqing() {
            return ganqing;
        }

        public void setGanqing(GanqingBean ganqing) {
            this.ganqing = ganqing;
        }

        /**
         * Same int-plus-String shape as GanqingBean, CaiyunBean and ShiyeBean, yet declared inside
         * WeekBean, so outside code names it WeekBean.AllBean.
         */
        public static class AllBean implements Serializable {

            private static final long serialVersionUID = 5749609849542721404L;
            /**
             * A primitive int, so an unset value reads as 0 and cannot be told apart from a real
             * 0.
             */
            private int fen;
            private String info;

            public int getFen() {
                return fen;
            }

            public void setFen(int fen) {
                this.fen = fen;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }
        }
    }

    /**
     * Holds two Strings and a LuckBean instead of the int-and-String trio the other sections
     * share.
     */
    public static class KaiyunBean implements Serializable {

        private static final long serialVersionUID = 1266232120740588624L;
        private String fanwei;
        private String taohua;
        private LuckBean luck;

        public String getFanwei() {
            return fanwei;
        }

        public void setFanwei(String fanwei) {
            this.fanwei = fanwei;
        }

        public String getTaohua() {
            return taohua;
        }

        public void setTaohua(String taohua) {
            this.taohua = taohua;
        }

        public LuckBean getLuck() {
            return luck;
        }

        public void setLuck(LuckBean luck) {
            this.luck = luck;
        }

        /**
         * Must stay Serializable like every other nested type, because any non-serializable object
         * in a field would make writing the whole tree throw NotSerializableException.
         */
        public static class LuckBean implements Serializable {

            private static final long serialVersionUID = 3286427552906337348L;
            /**
             * Defaults to 0 when never set.
             */
            private int number;
            private String info;
            private String color;
            /**
             * The getter and setter keep the underscore, so bean-property tools see a property
             * named color_info.
             */
            private String color_info;

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getColor_info() {
                return color_info;
            }

            public void setColor_info(String color_info) {
                this.color_info = color_info;
            }
        }
    }

    /**
     * Shared by MonthBean, DayBean, TomorrowBean and WeekBean, so a change to its fields alters
     * all four sections.
     */
    public static class GanqingBean implements Serializable {

        private static final long serialVersionUID = 496005768721442389L;
        private int fen;
        private String info;

        public int getFen() {
            return fen;
        }

        public void setFen(int fen) {
            this.fen = fen;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * Used by the same four sections as GanqingBean.
     */
    public static class CaiyunBean implements Serializable {

        private static final long serialVersionUID = 5902400582013427410L;
        private int fen;
        private String info;

        public int getFen() {
            return fen;
        }

        public void setFen(int fen) {
            this.fen = fen;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * Field-for-field identical to GanqingBean and CaiyunBean, yet a distinct type with its own
     * serialVersionUID, so values of one cannot be passed where another is expected.
     */
    public static class ShiyeBean implements Serializable {

        private static final long serialVersionUID = 4518715757208205079L;
        private int fen;
        private String info;

        public int getFen() {
            return fen;
        }

        public void setFen(int fen) {
            this.fen = fen;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
