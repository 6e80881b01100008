/*
 * Reads the channel value stored as application meta-data under UMENG_CHANNEL.
 */
package com.milara.incomemachine.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * 读取清单中 application 的 UMENG_CHANNEL 渠道号，没有时返回 ""
     */
    public static String getChannel(Context context) {
        try {
            // Without GET_META_DATA, metaData stays null; toString also covers values that Android
            // stores as numbers.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_KEY);
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing key, no meta-data or an unknown package all end here with an empty string.
        return "";
    }
}
