/*
 * Listens for the session-expired broadcast and opens the re-login hint screen, passing along the
 * broadcast's "msg" extra; any other action is ignored.
 */
package com.tx.txczsy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tx.txczsy.activity.ReLoginHintActivity;

public class CommonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.tx.txczsy.session_expire".equals(action)) {
            String msg = intent.getStringExtra("msg");
            Intent i = new Intent(context, ReLoginHintActivity.class);
            // NEW_TASK is needed because a receiver's context is not an Activity and cannot start
            // one into an existing task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("msg", msg);
            context.startActivity(i);

        }
    }
}
