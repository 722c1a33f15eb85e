package com.dh.mysharelib.config;

/**
 * 微博分享配置，字段与BaseShareConfig相同
 */
public class WeiboShareConfig extends BaseShareConfig {
}
