/*
 * Shows the activity_user_privacy layout under the title 用户服务协议 (user service agreement) and loads
 * no data.
 */
package com.tx.txczsy.activity;

import android.os.Bundle;

import com.tx.txczsy.R;

public class UserPrivacyActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_privacy;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        mTvTitle.setText("用户服务协议");
    }
}
