/*
 * Holds a title, key and value and has no setters or constructor, so only reflective
 * deserialization can fill it.
 */
package com.tx.txczsy.bean;

/**
 * One extended profile entry.
 */
public class ExtendItem {

    private String title;
    private String key;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
