package com.tx.txczsy.bean;

/**
 * Name, picture and page of a reading, keyed by servers_id.
 */
public class CsRecordServerInfo {

    private String name;
    private String pic;
    private String url;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
