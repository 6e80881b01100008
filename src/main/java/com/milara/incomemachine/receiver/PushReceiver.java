/*
 * Handles JPush broadcasts and an app-defined online broadcast, choosing the branch in onReceive
 * by intent action. A received notification adds one to a post-message counter kept in
 * SharedPreferences, then broadcasts so a listener can show a badge. An opened notification reads
 * an inid from the JSON extras and opens the post-message screen, either over the home screen or
 * by relaunching the app. Going online hands the access token to mHandler, which calls
 * JPushInterface.setAlias with aliasContext. mAliasCallback clears that context on success, or
 * re-posts the same message a minute later on code 6002.
 */
package com.milara.incomemachine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.HomeActivity;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.common.SharePreferenceConstants;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.ui.activity.third.PostMessageActivity;
import com.milara.incomemachine.utils.LogUtils;
import com.milara.incomemachine.utils.SystemUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义推送接收器
 */

public class PushReceiver extends BroadcastReceiver {
    /**
     * Message codes for mHandler; only MSG_SET_ALIAS has a case there.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Context passed to setAlias from mHandler, set in onOnline and kept for delayed retries until
     * the callback reports code 0, when it is cleared.
     */
    private Context aliasContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        String intentAction = intent.getAction();
        // Actions are matched case-insensitively; the listed actions with empty bodies are
        // accepted quietly instead of falling through to the unhandled-intent warning.
        if (JPushInterface.ACTION_REGISTRATION_ID.equalsIgnoreCase(intentAction)) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equalsIgnoreCase(intentAction)) {
            LogUtils.d("-----ACTION_MESSAGE_RECEIVED----->");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equalsIgnoreCase(intentAction)) {
            LogUtils.d("--------ACTION_NOTIFICATION_RECEIVED------->");

            writePostMessageAmount(context); //向SharedPreferences写入论坛消息提醒个数

            // The counter is committed before this broadcast, so a listener that reads it on
            // receipt sees the new value.
            context.sendBroadcast(new Intent(Constants.ACTION_ADD_RED_CIRCLE_FOR_POST_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equalsIgnoreCase(intentAction)) {
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.d("-------ACTION_NOTIFICATION_OPENED------->" + extras);

            //打开 自定义推送通知栏
            onNotificationPostReply(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equalsIgnoreCase(intentAction)) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equalsIgnoreCase(intentAction)) {

        } else if (Constants.ACTION_USER_ONLINE.equalsIgnoreCase(intentAction)) {
            onOnline(context);

        } else {
            LogUtils.w("[PushReceiver] Unhandled intent - " + intentAction);
        }
    }

    /* 用户上线时，用access token绑定推送别名 (alias) */
    private void onOnline(Context context) {
        AppUser appUser = BaseApplication.appUser;
        String accessToken = appUser.getAccessToken();
        // A non-empty token is logged only as "***"; a null or empty one is logged as it is.
        LogUtils.d("--------token----->" + (accessToken != null && accessToken.length() > 0 ? "***" : accessToken));
        // With a null or empty token no alias is set and nothing is scheduled.
        if (accessToken != null && accessToken.length() > 0) {
            aliasContext = context;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, accessToken));
        }
    }

    private void onNotificationPostReply(Context context, Bundle bundle) {
        // If the extra is missing it defaults to "{}", so getString throws JSONException, which is
        // caught; inid stays empty and the screen still opens.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
        String inid = "";
        try {
            JSONObject json = new JSONObject(extras);
            inid = json.getString("inid");
        } catch (JSONException ex) {
            ex.printStackTrace();
            LogUtils.e(ex.getMessage());
        }

        // With the process alive, both activities start as one stack, HomeActivity below
        // PostMessageActivity, so Back from the message screen lands on home; inid is not passed
        // on this path.
        if (SystemUtils.isAppAlive(context, "com.milara.incomemachine")) {
            LogUtils.d("------The app process is alive----->");

            Intent homeIntent = new Intent(context, HomeActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent postMessageIntent = new Intent(context, PostMessageActivity.class);
            postMessageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent[] intents = {homeIntent, postMessageIntent};
            context.startActivities(intents);
        } else {
            LogUtils.d("------The app process is dead----->");

            // With the process gone, the app's launcher intent is used, carrying inid inside a
            // nested Bundle under the key "launchBundle" for the launched activity to read.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.milara.incomemachine");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Bundle launchBundle = new Bundle();
            launchBundle.putString("inid", inid);
            launchIntent.putExtra("launchBundle", launchBundle);

            context.startActivity(launchIntent);
        }
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // The SDK reports its result here; code 0 ends the flow, 6002 schedules a retry, and
            // any other code is only logged.
            switch (code) {
                case 0:
                    LogUtils.d("[PushReceiver] 设置别名成功");
                    aliasContext = null;
                    break;

                case 6002:
                    LogUtils.w("[PushReceiver] 设置别名超时,60秒后重试");
                    // The retry sends the alias the SDK reported back, after 60 000 ms;
                    // aliasContext is still set because only code 0 clears it.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    LogUtils.w("[PushReceiver] 设置别名失败: " + code);
            }
        }
    };

    /**
     * The no-argument constructor ties this handler to the Looper of the thread that constructs
     * the receiver, and setAlias is called from here both for the first attempt and for retries.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAlias(aliasContext, (String) msg.obj, mAliasCallback);
            }
        }
    };

    private int readPostMessageAmount(Context context) {
        SharedPreferences spPost = context.getSharedPreferences(SharePreferenceConstants.POST_MESSAGE_DATA, Context.MODE_PRIVATE);
        return spPost.getInt("postMsgAmount", 0);
    }

    /**
     * Read, add one, write: a stored 3 becomes 4, and with no stored value the default 0 gives 1;
     * commit writes synchronously before the method returns.
     */
    private void writePostMessageAmount(Context context) {
        int postMsgAmount = readPostMessageAmount(context);
        SharedPreferences spPost = context.getSharedPreferences(SharePreferenceConstants.POST_MESSAGE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditorPost = spPost.edit();
        spEditorPost.putInt("postMsgAmount", postMsgAmount + 1);//向SharedPreferences写入論坛消息提醒个数
        spEditorPost.commit();
    }

}
