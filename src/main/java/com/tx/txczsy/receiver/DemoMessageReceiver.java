/*
 * Handles callbacks from the Xiaomi push SDK. A tapped notification whose extras carry type "1"
 * and a non-empty url opens the main screen with the web page on top of it. Any other tap
 * relaunches the app through its launcher activity. A successful register command stores the
 * returned registration id in shared preferences under "mipush_regid". The arrival and
 * register-result callbacks only log.
 */
package com.tx.txczsy.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dh.commonlibrary.utils.ELog;
import com.dh.commonlibrary.utils.SharedPreferencesUtil;
import com.tx.txczsy.activity.MainActivity;
import com.tx.txczsy.activity.WebActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DemoMessageReceiver extends PushMessageReceiver {


    private static final String TAG = "DemoMessageReceiver";

    /**
     * Set from the first argument of a successful register command, then written to shared
     * preferences.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        ELog.d(TAG,"onNotificationMessageClicked:" + message.toString());
        Map<String,String> extra=message.getExtra();
        // All three conditions must hold; a missing or empty url falls through to the plain app
        // launch even when type is "1".
        if(extra.containsKey("type")&&"1".equals(extra.get("type"))&&!TextUtils.isEmpty(extra.get("url"))){
            Intent mainIntent=new Intent();
            mainIntent.setClass(context, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Intent intent=new Intent(context, WebActivity.class);
            intent.putExtra("jumpUrl",extra.get("url"));
            // Starting both intents together places MainActivity under WebActivity, so pressing
            // back from the web page returns to the main screen instead of leaving the app.
            Intent[] intents={mainIntent,intent};


            context.startActivities(intents);
        }else{
            // The app's own launcher intent; with NEW_TASK and RESET_TASK_IF_NEEDED an existing
            // task is brought forward rather than stacked again.
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }


    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        ELog.d(TAG,"onNotificationMessageArrived:" + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        ELog.d(TAG,"onCommandResult:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments may be null or shorter than two; missing positions become null instead of
        // throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a zero result code stores the id; any other code leaves the stored value as it
            // was.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                SharedPreferencesUtil.getInstance().putString("mipush_regid",mRegId);

            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        ELog.d(TAG,"onReceiveRegisterResult:" + message.toString());
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // Formats the current time as month-day and 12-hour clock time, e.g. 03-07 01:05:09, with
        // no year and no AM/PM marker.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }
}
