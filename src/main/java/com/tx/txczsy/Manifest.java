/*
 * Holds the app's MiPush receive permission name as a string constant.
 */
package com.tx.txczsy;

/**
 * 权限
 */
public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.tx.txczsy.permission.MIPUSH_RECEIVE";
  }
}
