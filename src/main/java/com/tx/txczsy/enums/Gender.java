package com.tx.txczsy.enums;

/**
 * Gender codes as stored on users and sent to the server (same values as Constants.GENDER).
 */
public enum Gender {
    MALE(1),
    FEMALE(2);

    private int type;

    Gender(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
