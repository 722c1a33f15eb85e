/*
 * Shows the version screen. It restyles the inherited header with a white background, a back icon
 * and a recoloured 17-unit title, then fills mTvAppVersion with V followed by the installed
 * version name.
 */
package com.tx.txczsy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dh.commonlibrary.utils.Utils;
import com.tx.txczsy.R;

public class VersionExplainActivity extends BaseActivity {

    @BindView(R.id.tv_app_version)
    TextView mTvAppVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_version_explain;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        mLayoutHeader.setBackgroundColor(Color.WHITE);
        mIvClose.setImageResource(R.mipmap.icon_back2);
        mTvTitle.setText("版本说明");
        mTvTitle.setTextColor(getResources().getColor(R.color.c_order_title_color));
        // setTextSize given a bare number reads it as sp, so the title is 17sp.
        mTvTitle.setTextSize(17);
        mTvAppVersion.setText("V" + Utils.getVerName(this));
    }
}
