package com.tx.txczsy.bean;

/**
 * The user's extended profile; the app reads none of its fields.
 */
public class ExtendUserInfo {

}
