package com.lcodecore.tkrefreshlayout;

/**
 * Stand-in replacement for TwinklingRefreshLayout's RefreshListenerAdapter, written for this
 * project from its callers: override what you need.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
