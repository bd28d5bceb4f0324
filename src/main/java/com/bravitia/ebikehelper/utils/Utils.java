/*
 * Miscellaneous helpers: a device-plus-time identifier, the app's version name, stepping a
 * three-digit numeric suffix up or down with wraparound, and matching a string against a
 * licence-plate pattern.
 */
package com.bravitia.ebikehelper.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Builds "<androidId>_<millis>_<number>". nextInt(899999)+100000 lies in 100000..999998, so
     * the number always has six digits and the %05d padding never adds zeros.
     */
    public static String getUniqueId(Context context) {
        String tag_1 = getAndroidID(context);

        long time = System.currentTimeMillis();
        String tag_2 = String.format("%d",time);
        int number = new Random().nextInt(899999) + 100000;
        String tag_3 = String.format("%05d",number);
        return tag_1 + "_" + tag_2 + "_" + tag_3;
    }

    /*
     * 获取 AndroidID
     */
    public static String getAndroidID(Context context) {
        return Settings.System.getString(context.getContentResolver(), "android_id");
    }

    /**
     * 车位号加1 返回String
     *
     * @param str 格式化输入 例如："A001" 输出为："A002"
     */
    public static String berthAdd(String str) {

        // Only the last three characters count as the number. Non-digits there are stripped, and
        // unless three digits remain the result is "". Examples: "A001" returns "A002", "A999"
        // wraps to "A000", and "AB1" returns "".
        int strLength = str.length();
        if (strLength >= 3) {
            String numKong = str.substring(0, strLength - 3);
            String num001 = str.substring(strLength - 3);
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(num001);
            num001 = m.replaceAll("").trim();

            if (num001.length() == 3) {
                int num = Integer.parseInt(num001);
                if (num >= 0) {
                    num++;
                    if (num >= 1000) num = 0;
                    return String.format("%s%03d", numKong, num);
                }
            }
        }
        return "";
    }

    /**
     * 车位号减1 返回String
     *
     * @param str 格式化输入 例如："A002" 输出为："A001"
     */
    public static String berthSub(String str) {

        // Mirror of berthAdd: "A001" returns "A000", and "A000" wraps to "A999".
        int strLength = str.length();
        if (strLength >= 3) {
            String numKong = str.substring(0, strLength - 3);
            String num001 = str.substring(strLength - 3);
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(num001);
            num001 = m.replaceAll("").trim();

            if (num001.length() == 3) {
                int num = Integer.parseInt(num001);
                if (num >= 0) {
                    --num;
                    if (num < 0) num = 999;
                    return String.format("%s%03d", numKong, num);
                }
            }
        }

        return "";
    }

    /**
     * 获取App版本名称
     */
    public static String getLocalVersionName(Context ctx) {
        // Stays an empty string if the package lookup fails.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Log.d("本软件的版本号", localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 判断是否为标准车牌号
     *
     * @param license 车牌号
     * @return true表示符合，false表示不符合
     */
    public static boolean platePattern(String license) {

        String pattern = "(([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z](([0-9]{5}[A-HJK])|([A-HJK]([A-HJ-NP-Z0-9])[0-9]{4})))|"
                + "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳使领]))";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(license);
        return m.matches();
    }
}
