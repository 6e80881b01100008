/*
 * Reports whether a process with the given name appears in the ActivityManager's list of running
 * app processes, logging the outcome either way.
 */
package com.milara.incomemachine.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /**
     * 判断APP是否启动
     * @param context
     * @param packageName 包名
     * @return true or false
     */
    public static boolean isAppAlive(Context context, String packageName){
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        for(int i = 0; i < processInfos.size(); i++){
            // Compares the exact process name with packageName and returns at the first match;
            // true only when a name is identical.
            if(processInfos.get(i).processName.equals(packageName)){
                LogUtils.d(String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        LogUtils.d(String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }

}
