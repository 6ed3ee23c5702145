/*
 * Converts between epoch milliseconds and text in the device's default locale and time zone, and
 * builds short display strings for timestamps. Formatting goes through formatDate, which builds a
 * new SimpleDateFormat on each call. The same-day, same-month and same-year checks format both
 * times with one pattern and compare the strings. formatSmart, formatShortDateTime and
 * formatTimeOrMonthDay use those checks to choose a shorter pattern for recent times.
 */
package com.youth.weibang.util;

import android.text.TextUtils;

import com.youth.weibang.event.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    // 获取系统当前时间
    public static long now() {
        return System.currentTimeMillis();
    }

    //时间字符串转成时间戳
    public static long parseDateTime(String timeString, String dateTimeFormat) {

        // Returns 0 when the string is blank or does not parse under the pattern; the exception is
        // only printed.
        long timer = 0;

        try {
            if (!StringUtil.isBlank(timeString)) {
                if (TextUtils.isEmpty(dateTimeFormat)) {
                    dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
                timer = dateFormat.parse(timeString).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timer;
    }

    //毫秒转时间yyyy-MM-dd HH:mm:ss
    public static String formatDateTime(long timer) {
        // Zero and negative values give an empty string rather than a date.
        String timeString = "";

        if (timer > 0){
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            timeString = formatter.format(new Date(timer));
        }

        return timeString;
    }

    public static String formatDate(long timer, String dateFormat) {


        // A null or empty pattern falls back to full date and time. Unlike formatDateTime, every
        // timer is formatted, including 0.
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = ("yyyy-MM-dd HH:mm:ss");
        }
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return formatter.format(new Date(timer));

    }

    // 格式化当前时间
    public static String formatNow(String dateFormatString) {

        return formatDate(now(), dateFormatString);

    }

    // 当前时间经过往返转变,达到统一格式的时间戳
    public static long roundTripTime(String dateFormat) {

        // Formatting and then parsing drops every field the pattern lacks, so with "yyyy-MM-dd"
        // the result is today's local midnight in milliseconds. It is 0 if the parse fails.
        String timeString = formatNow(dateFormat);

        return parseDateTime(timeString, dateFormat);
    }

    public static String nowString(){
        return formatDate(now(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatSmart(long timer){
        // Only exactly 0 counts as no time. A time in the current year shows only the clock if it
        // is today, and month and day otherwise.
        if(0 == timer){
            return "";
        }
        String format = "yyyy-MM-dd HH:mm";
        if(isSameYear(timer)){
            if(isToday(timer)){
                format = "HH:mm";
            }else {
                format =  "MM-dd HH:mm";
            }
        }
        return formatDate(timer, format);
    }

    public static String timeAgo(long timer) {
        //当前系统时间
        long now = System.currentTimeMillis();
        //时间差
        int ago = (int) ((now - timer) / 1000);
        if (ago <= 30) {
            return "刚刚";
        } else if (ago > 30 && ago < 60) {
            return ago + "秒前";
        } else if (ago >= 60 && ago < 3600) {
            int time = ago / 60;
            time = Math.max(time, 1);
            return time + "分钟前";
        } else if (ago >= 3600 && ago < 86400) {
            int time = ago / 3600;
            return time + "小时前";
        } else if (ago >= 86400 && ago < (86400 * 30)) {
            int time = ago / 86400;
            if (time == 1) {
                return "昨天";
            } else if (time == 2) {
                return "前天";
            } else if (time <= 10) {
                return time + "天前";
            }
        }
        return formatDate(timer, "yyyy-MM-dd");
    }

    /**
     * 格式化短的时间：月-天 时:分
     */
    public static String formatShortDateTime(long time){

        if(time == 0){
            return "";
        }

        String format = "yyyy-MM-dd HH:mm";
        if(isSameYear(time)){
            format = "MM-dd HH:mm";
        }
        return formatDate(time, format);
    }

    /**
     * 毫秒格式化为时分秒
     */
    public static String formatDuration(long mills){
        if(mills == 0){
            return "0秒";
        }
        // Traced for 3725000 ms: 3725 s gives hour 1, min 2, sec 5, so "1时2分5秒". Below one hour
        // the hour part is dropped, and below one minute the minute part too, so 5000 ms gives
        // "5秒". Any value from 1 to 999 ms gives "0秒".
        long time = mills/1000;
        long hour = time / 3600;
        long min = (time - (hour * 3600)) / 60;
        long sec = time - (hour * 3600) - (min * 60);
        return (hour == 0 ? ( min == 0 ? "" : min + "分" ) : hour + "时" + min + "分") + sec + "秒";
    }

    public static String formatTimeOrMonthDay(long time){
        if(0 == time){
            return "";
        }
        // Times not from today always show month and day, even in other years, since no year check
        // is made.
        String format = "MM月dd日 HH:mm";
        if(isToday(time)){
            format = "HH:mm";
        }

        return formatDate(time, format);
    }

    public static boolean isSameMonth(long timer){
        boolean flag = false;

        String otherString = formatDate(timer, "yyyy-MM");
        String todayString = formatDate(System.currentTimeMillis(), "yyyy-MM");

        if(TextUtils.equals(otherString, todayString)){
            flag = true;
        }

        return flag;
    }

    public static boolean isToday(long timer){
        boolean flag = false;

        // Matches the calendar day in the default time zone, so any moment between the same local
        // midnights counts as today.
        String otherString = formatDate(timer, "yyyy-MM-dd");
        String todayString = formatDate(System.currentTimeMillis(), "yyyy-MM-dd");

        DebugLog.logInfo("TimeUtils", "otherString = " + otherString + ", todayString = " + todayString);

        if(TextUtils.equals(otherString, todayString)){
            flag = true;
        }
        return flag;
    }

    public static boolean isSameYear(long timer){
        boolean flag = false;

        String otherString = formatDate(timer, "yyyy");
        String todayString = formatDate(System.currentTimeMillis(), "yyyy");

        if(TextUtils.equals(otherString, todayString)){
            flag = true;
        }

        return flag;
    }
}
