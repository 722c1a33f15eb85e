package com.tx.txczsy.bean;

/**
 * A reading item or pay type from a data block. isshow "1" = shown; versioncode is the
 * lowest app version code it needs. selected is the on-screen choice of a pay type.
 */
public class BaseCSItem {

    private String title;
    private String subtitle;
    private String image;
    private String url;
    private String good;
    private String test;
    private String isshow;
    private String versioncode;
    private String paytype;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getGood() {
        return good;
    }

    public String getTest() {
        return test;
    }

    public String getIsshow() {
        return isshow;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public String getPaytype() {
        return paytype;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
