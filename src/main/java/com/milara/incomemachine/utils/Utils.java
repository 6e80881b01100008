/*
 * Static helpers shared across the app: regex checks for phone numbers, passwords and order codes,
 * date and relative-time formatting, version lookup, soft keyboard control, device identifiers,
 * process checks and price formatting. They hold no state; each call builds its own Pattern,
 * SimpleDateFormat or Formatter. Several helpers cast their Context to Activity, so they need an
 * Activity.
 */
package com.milara.incomemachine.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milara.incomemachine.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Utils {
    /**
     * 判断手机号格式是否正确
     */
    public static boolean isPhoneNumber(String phone) {
        // Allows 11 characters: a three-character prefix from the listed groups followed by
        // exactly eight digits, e.g. "13812345678" matches through 13[0-9]; in 15[^4,\D] the class
        // excludes 4 and non-digits, so a "154" prefix fails.
        String regExp = "^((13[0-9])|(15[^4,\\D])|(17[0,6,7,8])|(18[0-9])|(14[5,7]))\\d{8}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(phone);
        // With ^ and $ anchors, find() succeeds only when the whole string fits the pattern; a
        // null input throws NullPointerException from matcher.
        return matcher.find();
    }

    /**
     * 判断密码格式
     */
    public static boolean isRightPwd(String pwd) {
        // Accepts 6 to 18 ASCII letters or digits, so "abc123" passes while "abc12" or "abc 123"
        // fails.
        String regExp = "^[0-9A-Za-z]{6,18}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(pwd);
        return matcher.find();
    }

    /**
     * 判断订单号输入格式是否正确
     */
    public static boolean isRightOrderCode(String code) {
        // Exactly twelve digits; the laundry order check below applies the identical rule.
        String regExp = "^[0-9]{12}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(code);
        return matcher.find();
    }

    /**
     * 判断订单号输入格式(后六位)是否正确
     */
    public static boolean isRightOrderCodeTypeTwo(String code) {
        // Exactly six digits, for the trailing six digits of an order number.
        String regExp = "^[0-9]{6}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(code);
        return matcher.find();
    }
    /**
     * 判断洗衣单号输入格式是否正确
     */
    public static boolean isRightLaundryOrderCode(String code) {
        String regExp = "^[0-9]{12}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(code);
        return matcher.find();
    }

    /**
     * 获得格式化时间
     */
    public static String getFormatDate(Date date) {
        // Each call creates a new SimpleDateFormat with the default locale and time zone, giving a
        // zero-padded year-month-day string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String getFormatDateWithTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String getFormatDateWithSeconds(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String getFormatDateOfNewOrder(Date date) {
        // Omits the year: two-digit month and day joined by a slash, then 24-hour hour and minute.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
        return sdf.format(date);
    }

    /**
     * 获取当前的应用版本名称
     */
    public static String getAppVersion(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            // Falls back to the empty string when the package lookup fails.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            // Falls back to 0 when the package lookup fails.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 打开软键盘
     */
    public static void openSoftKeyboard(EditText et) {
        InputMethodManager inputMethodManager = (InputMethodManager) et.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(et, 0);
    }

    /**
     * 关闭软键盘
     */
    public static void closeSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Casts context to Activity, so any other Context throws ClassCastException; nothing
        // happens when no view holds focus.
        if (imm != null && ((Activity) context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 删除字符串中的空格以及回车换行
     */
    public static String deleteSpace(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // The \s* pattern removes every whitespace run, tabs, carriage returns and newlines
        // included, so "a b\n c" becomes "abc"; null or empty input returns "".
        return str.replaceAll("\\s*", "");
    }

    /**
     * 显示toast
     */
    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();

    }

    public static String getMonthCN(String month) {
        // Input other than "1" to "12" (leading zero allowed up to "09") comes back unchanged; a
        // null month throws NullPointerException at the first equals.
        String monthCN = month;
        if (month.equals("01") || month.equals("1")) {
            monthCN = "一月";
        } else if (month.equals("02") || month.equals("2")) {
            monthCN = "二月";
        } else if (month.equals("03") || month.equals("3")) {
            monthCN = "三月";
        } else if (month.equals("04") || month.equals("4")) {
            monthCN = "四月";
        } else if (month.equals("05") || month.equals("5")) {
            monthCN = "五月";
        } else if (month.equals("06") || month.equals("6")) {
            monthCN = "六月";
        } else if (month.equals("07") || month.equals("7")) {
            monthCN = "七月";
        } else if (month.equals("08") || month.equals("8")) {
            monthCN = "八月";
        } else if (month.equals("09") || month.equals("9")) {
            monthCN = "九月";
        } else if (month.equals("10")) {
            monthCN = "十月";
        } else if (month.equals("11")) {
            monthCN = "十一月";
        } else if (month.equals("12")) {
            monthCN = "十二月";
        }
        return monthCN;
    }

    /**
     * @param context
     * @param stampTime 毫秒时间戳
     * @return
     */
    public static String getFormatTimeDuration(Context context, long stampTime) {
        // Elapsed milliseconds since stampTime; a future stamp gives a negative value and lands in
        // the "just now" case.
        long timeStamp = System.currentTimeMillis() - stampTime;
        String str = "";
        // Under three minutes reads as just now; later buckets use truncated minutes, hours, days,
        // 30-day months and 360-day years, e.g. 5,400,000 ms (90 minutes) gives 1 hour.
        if (timeStamp < 3 * 60 * 1000) {
            str = context.getString(R.string.just_now);
        } else if (timeStamp < 60 * 60 * 1000) {
            int min = (int) (timeStamp / (60 * 1000));
            str = min + context.getString(R.string.minute) + context.getString(R.string.before);
        } else if (timeStamp < 24 * 60 * 60 * 1000) {
            int hour = (int) (timeStamp / (60 * 60 * 1000));
            str = hour + context.getString(R.string.hour) + context.getString(R.string.before);
        } else if (timeStamp < 30 * 24 * 60 * 60 * 1000L) {
            int day = (int) (timeStamp / (24 * 60 * 60 * 1000));
            LogUtils.d("-----day---->");
            str = day + context.getString(R.string.day) + context.getString(R.string.before);
        } else if (timeStamp < 12 * 30 * 24 * 60 * 60 * 1000L) {
            int mon = (int) (timeStamp / (30 * 24 * 60 * 60 * 1000L));
            str = mon + context.getString(R.string.month) + context.getString(R.string.before);
        } else if (timeStamp >= 12 * 30 * 24 * 60 * 60 * 1000L) {
            int year = (int) (timeStamp / (12 * 30 * 24 * 60 * 60 * 1000L));
            str = year + context.getString(R.string.year) + context.getString(R.string.before);
        }
        return str;
    }

    /**
     * 当前屏幕高度能容纳的textview的行数
     * @return
     */
    public static int getTextViewLines(Context context, TextView textView) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float width = dm.widthPixels;
        float height = dm.heightPixels;
        int lineHeight = textView.getLineHeight();
        // Screen height in pixels divided by one line's height, truncated, e.g. 1920 / 48 gives
        // 40; the whole display height is used, not the view's own height.
        int lines = (int) (height / lineHeight);
        return lines;
    }

    /**
     * @return String
     * @Description: 获取手机ID
     */
    public static String getDeviceInfo(Context context) {
        String info = null;
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission; a SecurityException or any other
            // failure in this block makes the method return null.
            String deviceId = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            // Fallback order is telephony ID, then Wi-Fi MAC, then ANDROID_ID; the MAC is also
            // stored under "mac" whichever ID is chosen.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", deviceId);
            // A null MAC leaves the "mac" key out, because JSONObject.put with a null value
            // removes the key.
            info = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 判别进程是否运行.
     *
     * @param context
     * @param processName
     * @return
     */
    public static boolean isProcessRunning(Context context, String processName) {
        // Unlike SystemUtils.isAppAlive this keeps scanning after a match and logs nothing, but
        // returns the same result for the same name.
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(processName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    public static String getFormatPrice(double money) {
        Formatter formatter = new Formatter();
        // Rounds to two decimals half-up, e.g. 3.456 gives "3.46"; the decimal separator follows
        // the default locale.
        String price = formatter.format("%.2f", money).toString();
        return price;
    }

}
