/*
 * Serializable model of the ten-year fortune reading. fate.eight holds two year lists, and
 * year10.content holds one ContentBean per entry of text. EightBean and ContentBean also implement
 * IEmptyCallback but define no methods for it, so the interface asks for none; it only lets them
 * be passed where that type is expected.
 */
package com.tx.txczsy.bean;

import com.tx.txczsy.interfaces.IEmptyCallback;

import java.io.Serializable;
import java.util.List;

/**
 * The ten-year fortune reading. status (1 = paid) and isDefault are set by the app.
 */
public class ShiniandayunBean implements Serializable {

    private static final long serialVersionUID = 8188997142920656354L;
    /**
     * 0 until setStatus is called; isDefault stays false until setDefault(true).
     */
    private int status;
    private boolean isDefault;
    private FateBean fate;
    private Year10Bean year10;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public FateBean getFate() {
        return fate;
    }

    public Year10Bean getYear10() {
        return year10;
    }

    public static class FateBean implements Serializable {

        private static final long serialVersionUID = -5002338675227937371L;
        private EightBean eight;

        public EightBean getEight() {
            return eight;
        }

        public static class EightBean implements IEmptyCallback, Serializable {

            private static final long serialVersionUID = -1453769262591798191L;
            /**
             * year holds integers while chronlogy_year holds strings; nothing here ties their
             * lengths together.
             */
            private List<Integer> year;
            private List<String> chronlogy_year;

            public List<Integer> getYear() {
                return year;
            }

            public List<String> getChronlogy_year() {
                return chronlogy_year;
            }
        }
    }

    public static class Year10Bean implements Serializable {

        private static final long serialVersionUID = -4645458708330929942L;
        /**
         * null when the reading has no content, and getContent returns it unchecked.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean implements IEmptyCallback, Serializable {

            private static final long serialVersionUID = 635558592022960034L;
            /**
             * A list of strings here, not integers as in EightBean.
             */
            private List<String> year;
            private String title;
            private String keyword;
            private String luck;
            private String bad;

            public List<String> getYear() {
                return year;
            }

            public String getTitle() {
                return title;
            }

            public String getKeyword() {
                return keyword;
            }

            public String getLuck() {
                return luck;
            }

            public String getBad() {
                return bad;
            }
        }
    }
}
