/*
 * Static helpers for dp-to-pixel conversion, list search, today's start time, relative time
 * labels, date formatting and MD5 hex digests. The relative-time formatter builds on
 * getTodayStartMillis. dpToPx reads display metrics through the application instance, so that
 * instance must already exist.
 */
package com.meta.chat.ad;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.meta.chat.app.MsApplication;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * 常用工具方法
 */
public class CommonUtils {

    /**
     * 单位dp转成px像素
     */
    public static int dpToPx(int dp) {
        // The cast truncates toward zero, so 10dp at density 1.5 gives 15 and 3dp gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, MsApplication.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * 返回列表中成员出现的下标位置
     */
    public static int indexOf(Object object, Collection<?> collection) {
        int i = 0;
        // Matches are found in iteration order, so with duplicates the earliest index is returned;
        // -1 means no match.
        for (Object o : collection) {
            if (o.equals(object))
                return i;
            else
                i++;
        }
        return -1;
    }

    /**
     * 获得当天0点时间
     */
    public static long getTodayStartMillis() {
        // Hour, minute and second are cleared on the current local time, so the result follows the
        // default time zone.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 判断一个字符串是否为空
     */
    public static Boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 获取友好上传时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatRelativeTime(long time) {

        long today = getTodayStartMillis();

        SimpleDateFormat fullDateFormat = new SimpleDateFormat("MM月dd日");

        // Anything before today's start shows only month and day.
        if (time < today) {
            return fullDateFormat.format(new Date(time));
        }

        // Checks run from the largest gap down: 7300 seconds gives 7300 / 3600 = 2 and "2小时前", 150
        // seconds gives "2分钟前", and 30 seconds gives "刚刚". Integer division already floors, so
        // Math.floor changes nothing.
        long secondsAgo = (System.currentTimeMillis() - time) / 1000;

        long fourHour = 4 * 60 * 60;
        if (secondsAgo > fourHour) {
            return new SimpleDateFormat("HH:mm").format(new Date(time));
        }

        long hour = 60 * 60;
        if (secondsAgo > hour) {
            return (int) Math.floor(secondsAgo / hour) + "小时前";
        }

        if (secondsAgo > 60) {
            return (int) Math.floor(secondsAgo / 60) + "分钟前";
        }

        if (secondsAgo >= 0) {
            return "刚刚";
        }

        // A time in the future gives a negative gap and falls through to the date form.
        return fullDateFormat.format(new Date(time));
    }

    /**
     * @注释: 格式化日期
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long timeMills, String pattern) {
        Date date = new Date(timeMills);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            // Any exception, including one from a null input, ends in the null return below.
            digest.update(s.getBytes("utf-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(32);
            // OR-ing with 0x100 forces three hex digits, and keeping characters 1 to 3 leaves two
            // digits with a leading zero. For example 0x0A becomes "10a" and then "0a", so the
            // 16-byte digest yields 32 characters.
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i] | 0x100).toLowerCase().substring(1, 3));
            return hexString.toString();

        } catch (Exception e) {
            return null;
        }
    }
}
