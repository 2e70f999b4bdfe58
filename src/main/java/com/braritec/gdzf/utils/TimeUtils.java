/*
 * Converts between millisecond epoch timestamps held as strings and formatted date text, and reads
 * parts of the current clock. Each formatting method builds a new SimpleDateFormat on every call,
 * so calls share no formatter state. All methods use the JVM default time zone except getYmd_hms,
 * which reads the clock in GMT+8. getYmd_hms picks its field by comparing its type argument
 * against the int selector fields at the bottom, and for weekdays it indexes the arr name table.
 */
package com.braritec.gdzf.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Whole seconds since the epoch; integer division drops the milliseconds, so 1999 ms gives
     * "1".
     */
    public static String getStamp10() {
        long time = System.currentTimeMillis();
        return String.valueOf(time / 1000);
    }

    public static String getStamp() {
        long time = System.currentTimeMillis();
        return String.valueOf(time);
    }

    // 日期格式转时间戳
    public static String dateToStamp(String s) throws ParseException {
        // Parses in the default time zone and returns milliseconds as a string; text that does not
        // fit "yyyy-MM-dd HH:mm:ss" throws ParseException to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return String.valueOf(ts);
    }

    // 时间戳转日期格式
    public static String stampToDate(String s) {
        // The pattern puts two spaces between the date and the time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        // The string must hold a whole millisecond count; null or non-numeric text throws
        // NumberFormatException, and a seconds-based stamp is still read as milliseconds.
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    public static String stampToDateDay(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    public static String stampToDateDay2(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    public static String stampToDateMonth(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * Formats the calendar's instant with the default time zone, not with the zone set on the
     * calendar.
     */
    public static String getDayFromDate(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = calendar.getTime();
        return simpleDateFormat.format(date);
    }

    // 时间戳转日期格式
    public static String stampToDayAndHour(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    public static String getYmd_hms(int type, boolean flag) {
        int year, month, date, hour, minute, second, day;
        day = 0;
        Calendar calendar = Calendar.getInstance();
        // The zone is set before any field is read, so every value below is taken in GMT+8
        // whatever the device zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1, so January gives "1".
        month = calendar.get(Calendar.MONTH) + 1;
        date = calendar.get(Calendar.DATE);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        day = calendar.get(Calendar.DAY_OF_WEEK);
        String t = "";
        if (type == TimeUtils.YEAR) {
            t = String.valueOf(year);
        } else if (type == TimeUtils.MONTH) {
            t = String.valueOf(month);
        } else if (type == TimeUtils.DAY) {
            t = String.valueOf(date);
        } else if (type == TimeUtils.HOUR) {
            if (flag) {
                t = String.valueOf(hour);
            } else {
                // With flag false the 12-hour field is used, which runs 0 to 11, so 15:00 gives
                // "3" and noon gives "0".
                t = String.valueOf(calendar.get(Calendar.HOUR));
            }
        } else if (type == TimeUtils.MINUTE) {
            t = String.valueOf(minute);
        } else if (type == TimeUtils.SECEND) {
            t = String.valueOf(second);
        } else if (type == TimeUtils.WEEK) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes arr
            // from 星期日 through 星期六.
            t = arr[day - 1];
        }
        // A type that matches none of the selectors returns the empty string.
        return t;

    }

    //往指定日期添加毫秒数，可以为负数
    public static String addTime(Date date, long addTime) {
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        String res;
        try {
            // addTime may be negative; -86400000 gives the date one day earlier in the default
            // zone. A null date throws here and is caught below, so the method returns the fixed
            // error text instead of a date.
            long time = date.getTime() + addTime;
            Date date2 = new Date(time);
            res = sp.format(date2);
        } catch (Exception e) {
            res = "输入格式错误";
        }
        return res;
    }

    static public String getWeekNum(){
        Calendar calendar = Calendar.getInstance();
        // Read in the default time zone, not in GMT+8 as getYmd_hms does.
        String dayOfWeek = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        // Remaps Calendar's Sunday-first numbering to Monday=1 through Sunday=7: Sunday's 1
        // becomes "7" and Wednesday's 4 becomes "3".
        if("1".equals(dayOfWeek)){
            dayOfWeek = "7";
        }else if("2".equals(dayOfWeek)){
            dayOfWeek = "1";
        }else if("3".equals(dayOfWeek)){
            dayOfWeek = "2";
        }else if("4".equals(dayOfWeek)){
            dayOfWeek = "3";
        }else if("5".equals(dayOfWeek)){
            dayOfWeek = "4";
        }else if("6".equals(dayOfWeek)){
            dayOfWeek = "5";
        }else if("7".equals(dayOfWeek)){
            dayOfWeek = "6";
        }
        return dayOfWeek;
    }

    public static    String arr[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
    /**
     * Selectors for getYmd_hms's type argument are YEAR 0, MONTH 1, DAY 2, HOUR 3, MINUTE 4,
     * SECEND 5 and WEEK 6. They are not final, so reassigning one changes which type getYmd_hms
     * matches.
     */
    public static   int HOUR = 3;
    public static   int MINUTE = 4;
    public static   int SECEND = 5;
    public static   int WEEK = 6;
    public static   int DAY = 2;
    public static   int YEAR = 0;
    public static   int MONTH = 1;

}
