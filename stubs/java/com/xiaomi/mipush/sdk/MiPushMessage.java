package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for Xiaomi push's MiPushMessage (the push service is not rebuilt), written for
 * this project from its callers: a pushed message's extra fields.
 */
public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = new HashMap<>(extra);
    }

    @Override
    public String toString() {
        return "MiPushMessage{extra=" + extra + "}";
    }
}
