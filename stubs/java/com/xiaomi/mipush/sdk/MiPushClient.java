package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Plain stand-in for Xiaomi push's MiPushClient (the push service is not rebuilt; this lets the
 * code run), written for this project from its callers. Registration and aliases are kept locally
 * in the SharedPreferences file "mipush_stand_in" ("regId": a generated registration id kept across
 * launches; "alias": the set aliases). Each command's result (code 0) is broadcast to the app's own
 * PushMessageReceiver (action com.xiaomi.mipush.RECEIVE_MESSAGE, limited to the app's package).
 */
public class MiPushClient {

    static final String COMMAND_REGISTER = "register";
    static final String COMMAND_SET_ALIAS = "set-alias";
    static final String COMMAND_UNSET_ALIAS = "unset-alias";

    private static final String PREFS = "mipush_stand_in";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", regId).apply();
        }
        sendResult(context, COMMAND_REGISTER, regId);
    }

    public static void setAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("alias", Collections.<String>emptySet()));
        aliases.add(alias);
        prefs(context).edit().putStringSet("alias", aliases).apply();
        sendResult(context, COMMAND_SET_ALIAS, alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("alias", Collections.<String>emptySet()));
        aliases.remove(alias);
        prefs(context).edit().putStringSet("alias", aliases).apply();
        sendResult(context, COMMAND_UNSET_ALIAS, alias);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void sendResult(Context context, String command, String argument) {
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_COMMAND_RESULT);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushCommandMessage(command, Collections.singletonList(argument), 0));
        context.sendBroadcast(intent);
    }
}
