// A small stand-in for Umeng analytics' AnalyticsConfig, which can't be had here. Analytics is a host service
// that does not run here: the app key and channel are kept.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
    private static String appkey;
    private static String channel;

    public static void setAppkey(Context context, String key) {
        // Stored only; nothing is reported.
        appkey = key;
    }

    public static void setChannel(String channelName) {
        channel = channelName;
    }
}
