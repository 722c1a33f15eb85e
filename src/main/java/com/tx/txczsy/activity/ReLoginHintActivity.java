/*
 * Shows a fixed notice that the account signed in on another device, with one button to log in
 * again and one to open the main screen. The back key is swallowed, so the notice closes only
 * through the login button or when a LoginEvent arrives. It registers with the EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.tx.txczsy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.IIgnoreAutoTrace;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReLoginHintActivity extends Activity implements View.OnClickListener, IIgnoreAutoTrace {
    private TextView mTvHint;
    private TextView mTvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_login_hint);
        EventBus.getDefault().register(this);

        getIntent().getStringExtra("msg");
        mTvHint = findViewById(R.id.tv_hint);
        mTvHint.setText("该帐号已在其他设备登录，请重新登录");

        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvConfirm.setText("重新登录");
        mTvConfirm.setOnClickListener(this);
        // Both buttons share this activity's onClick, which switches on the view id.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                Intent intent = new Intent(this, LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added to the login intent, and finish closes this
                // notice once login has been launched.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_cancel:
                Intent mainIntent = new Intent(this, MainActivity.class);
                // Opens the main screen on the home tab; this notice stays open.
                mainIntent.putExtra("currentIndex", Constants.FragmentType.HOME);
                startActivity(mainIntent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent loginEvent) {
        // Any LoginEvent closes the notice, including one posted after the cancel button left it
        // open behind the main screen.
        finish();
    }
}
