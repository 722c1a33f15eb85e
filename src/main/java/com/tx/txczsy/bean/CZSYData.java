/*
 * Serializable model of a bazi reading. bazi holds the chart (ten gods, lunar stems and branches,
 * per-pillar lists, terrain, fate timing), table holds the luck periods with their detailed texts,
 * and more holds free-text sections. Only the top-level user fields, isDefault, DetailedBean's
 * list and show, and ContentBean's key and value have setters; everything else is read-only once
 * filled. Each nested class is Serializable too, because Java serialization of the whole object
 * fails on any non-null member that is not.
 */
package com.tx.txczsy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The bazi reading. username, status, dateTime (birth time in seconds) and sex (numeric)
 * are set from the local user after parsing; isDefault marks the bundled sample data.
 */
public class CZSYData implements Serializable {

    /**
     * An explicit id stops Java serialization from computing one from the class shape, so adding a
     * field does not by itself make older serialized copies unreadable.
     */
    private static final long serialVersionUID = 8281388538911101846L;
    private String username;
    /**
     * 0 until setStatus is called.
     */
    private int status;
    private String dateTime;
    private String sex;
    /**
     * A primitive, so it is false until setDefault(true) is called.
     */
    private boolean isDefault;
    /**
     * bazi, table and more are each null when their section is missing, and the getters return
     * them unchecked.
     */
    private BaziBean bazi;
    private TableBeanX table;
    private MoreBean more;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public BaziBean getBazi() {
        return bazi;
    }

    public TableBeanX getTable() {
        return table;
    }

    public MoreBean getMore() {
        return more;
    }

    public static class BaziBean implements Serializable {

        private static final long serialVersionUID = -2232978990440098802L;
        private FourPillarsBean god;
        private LunarBean lunar;
        /**
         * Covers the same four pillars as god, but each pillar is a PillarBean holding two lists
         * and not a single text.
         */
        private _godBean _god;
        /**
         * Reuses FourPillarsBean, so terrain also has one String per pillar.
         */
        private FourPillarsBean terrain;
        private String like_god;
        private List<String> wxxqs;
        private String fetus;
        /**
         * A list of strings and not a single text; it may be null or empty.
         */
        private List<String> day_empty;
        /**
         * age holds a year/month pair; eight holds separate lists of ages and years.
         */
        private FateBean fate;

        public FourPillarsBean getGod() {
            return god;
        }

        public LunarBean getLunar() {
            return lunar;
        }

        public _godBean get_god() {
            return _god;
        }

        public FourPillarsBean getTerrain() {
            return terrain;
        }

        public String getLike_god() {
            return like_god;
        }

        public List<String> getWxxqs() {
            return wxxqs;
        }

        public String getFetus() {
            return fetus;
        }

        public List<String> getDay_empty() {
            return day_empty;
        }

        public FateBean getFate() {
            return fate;
        }

        /**
         * The four pillars' texts, year to hour: the stems' ten gods ("god") and the terrain.
         */
        public static class FourPillarsBean implements Serializable {

            /**
             * Each pillar is one String; a pillar that is absent stays null.
             */
            private static final long serialVersionUID = -6320189307720328637L;
            private String year;
            private String month;
            private String day;
            private String hour;

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getDay() {
                return day;
            }

            public String getHour() {
                return hour;
            }
        }

        public static class LunarBean implements Serializable {

            private static final long serialVersionUID = -7011604967044199072L;
            /**
             * Only jinian is mapped from the lunar section.
             */
            private JinianBean jinian;

            public JinianBean getJinian() {
                return jinian;
            }

            /**
             * Stem and branch of each pillar, e.g. y = ["甲", "子"].
             */
            public static class JinianBean implements Serializable {

                private static final long serialVersionUID = 106669155472929719L;
                /**
                 * Nothing here fixes the list length, so a reader must check the size before
                 * taking index 0 or 1.
                 */
                private List<String> y;
                private List<String> m;
                private List<String> d;
                private List<String> h;

                public List<String> getY() {
                    return y;
                }

                public List<String> getM() {
                    return m;
                }

                public List<String> getD() {
                    return d;
                }

                public List<String> getH() {
                    return h;
                }
            }
        }

        public static class _godBean implements Serializable {

            private static final long serialVersionUID = -3008760551560321864L;
            private PillarBean year;
            private PillarBean month;
            private PillarBean day;
            private PillarBean hour;

            public PillarBean getYear() {
                return year;
            }

            public PillarBean getMonth() {
                return month;
            }

            public PillarBean getDay() {
                return day;
            }

            public PillarBean getHour() {
                return hour;
            }

            /**
             * One pillar of "_god": the branch's ten gods and its hidden stems.
             */
            public static class PillarBean implements Serializable {

                private static final long serialVersionUID = 4017274107449282252L;
                /**
                 * Either list may be null or of any length; nothing here ties their sizes
                 * together.
                 */
                private List<String> god;
                private List<String> hide;

                public List<String> getGod() {
                    return god;
                }

                public List<String> getHide() {
                    return hide;
                }
            }
        }

        public static class FateBean implements Serializable {

            private static final long serialVersionUID = -1004069775450619742L;
            private AgeBean age;
            private EightBean eight;

            public AgeBean getAge() {
                return age;
            }

            public EightBean getEight() {
                return eight;
            }

            public static class AgeBean implements Serializable {

                private static final long serialVersionUID = -4163825005477207346L;
                /**
                 * Plain ints, so a value that is absent reads as 0, and an age of 0 years 0 months
                 * cannot be told apart from missing data.
                 */
                private int year;
                private int month;

                public int getYear() {
                    return year;
                }

                public int getMonth() {
                    return month;
                }
            }

            public static class EightBean implements Serializable {

                private static final long serialVersionUID = 308827339218829782L;
                /**
                 * Both lists hold Integer objects; their lengths are not checked against each
                 * other here.
                 */
                private List<Integer> age;
                private List<Integer> year;

                public List<Integer> getAge() {
                    return age;
                }

                public List<Integer> getYear() {
                    return year;
                }
            }
        }
    }

    public static class MoreBean implements Serializable {

        private static final long serialVersionUID = -1777688972164610556L;
        /**
         * Each section is one String; a section that is missing is null.
         */
        private String character;
        private String wealth;
        private String marriage;
        private String cause;
        private String health;
        private String fateinfo;

        public String getCharacter() {
            return character;
        }

        public String getWealth() {
            return wealth;
        }

        public String getMarriage() {
            return marriage;
        }

        public String getCause() {
            return cause;
        }

        public String getHealth() {
            return health;
        }

        public String getFateinfo() {
            return fateinfo;
        }
    }

    public static class TableBeanX implements Serializable {

        private static final long serialVersionUID = -278875651509030973L;
        /**
         * Typed as the concrete ArrayList, unlike table and the other lists here, so callers get a
         * list they know is mutable and Serializable.
         */
        private ArrayList<DetailedBean> detailed;
        /**
         * Rows of stage data, each with a stage number, two month texts, two ints and two wrapped
         * counts.
         */
        private List<TableBean> table;

        public ArrayList<DetailedBean> getDetailed() {
            return detailed;
        }

        public List<TableBean> getTable() {
            return table;
        }

        public static class TableBean implements Serializable {

            private static final long serialVersionUID = -4489955695333113869L;
            private int stage;
            private String montht;
            /**
             * sttype and entype each wrap one int in an object, so a missing object gives null and
             * not 0, and callers must check before calling getNum.
             */
            private SttypeBean sttype;
            private int enage;
            private String monthd;
            private EntypeBean entype;

            public int getStage() {
                return stage;
            }

            public String getMontht() {
                return montht;
            }

            public SttypeBean getSttype() {
                return sttype;
            }

            public int getEnage() {
                return enage;
            }

            public String getMonthd() {
                return monthd;
            }

            public EntypeBean getEntype() {
                return entype;
            }

            public static class SttypeBean implements Serializable {

                private static final long serialVersionUID = 2052595360626513255L;
                /**
                 * 0 when the value is absent.
                 */
                private int num;

                public int getNum() {
                    return num;
                }
            }

            public static class EntypeBean implements Serializable {

                private static final long serialVersionUID = -4027947925460430379L;
                private int num;

                public int getNum() {
                    return num;
                }
            }
        }

        /**
         * "content" is an object with arbitrary keys, which Gson cannot map; it is turned into
         * list by hand after parsing. show is the card's expanded state on screen.
         */
        public static class DetailedBean implements Serializable {

            private static final long serialVersionUID = 7736117467232692430L;
            /**
             * age and end are ints, so a value that is absent reads as 0.
             */
            private int age;
            private int end;
            private String godname;
            private int god;
            /**
             * Stays null until setList is called, so any reader that runs before that step sees
             * null.
             */
            private List<ContentBean> list;
            /**
             * false by default, so every card starts collapsed.
             */
            private boolean show;

            public int getAge() {
                return age;
            }

            public int getEnd() {
                return end;
            }

            public String getGodname() {
                return godname;
            }

            public int getGod() {
                return god;
            }

            public List<ContentBean> getList() {
                return list;
            }

            public void setList(List<ContentBean> list) {
                this.list = list;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }

            /**
             * One key/value pair of a period's "content" object.
             */
            public static class ContentBean implements Serializable {

                private static final long serialVersionUID = 6030708279384906409L;
                /**
                 * Both fields start null and are filled through the setters when the content
                 * object is turned into a list.
                 */
                private String key;
                private String value;

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
