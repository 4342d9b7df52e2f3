/*
 * Date helpers built on shared static SimpleDateFormat instances plus a few formatters created per
 * call. Two methods take two "yyyy-MM-dd HH:mm:ss" strings and render their difference in Chinese
 * units: timeDifference lists every nonzero unit, and formatTimeSpan gives only the largest. The
 * other methods convert millisecond durations to days, test Calendar spans against fixed
 * thresholds, and format or parse plain dates.
 */
package com.tortetia.location.common.bus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Shared by timeDifference and formatTimeSpan, so changing this pattern changes what input
     * strings those methods accept.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" +
            ".SSSZ");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM - yyyy", Locale
            .getDefault());

    // Convert millisecond to days
    public static int toDays(long durationMilliSeconds) {
        // Each step truncates. For example, 90,000,000 ms gives 90,000 s, then 1,500 min, then 25
        // h, then 1 day.
        int seconds = (int) (durationMilliSeconds / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        return hours / 24;
    }

    public static String today() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); //设置时间格式
        return df.format(new Date(System.currentTimeMillis()));
    }

    //    返回strDate1与strDate2之差，格式为X天X小时X分钟
    public static String timeDifference(String strDate1, String strDate2) {
        String result = "";
        if (strDate1 == null || strDate2 == null || strDate1 == "" || strDate2 == "") return
                result;
        try {
            java.util.Date dt1 = null;
            java.util.Date dt2 = null;
            try {
                // If parsing fails, a date stays null. The getTime call below then throws, and the
                // outer catch returns an empty string.
                dt1 = dateTimeFormat.parse(strDate1);

                dt2 = dateTimeFormat.parse(strDate2);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            long diff = dt1.getTime() - dt2.getTime();//这样得到的差值是毫秒级别
            // Example: a diff of 93,780,000 ms gives days 1, hours (93,780,000 − 86,400,000) /
            // 3,600,000 = 2, and minutes (7,380,000 − 7,200,000) / 60,000 = 3.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000
                    * 60);
            long secoends = (diff / 1000);

            // Zero units are skipped, so the example above yields "1天2小时3分钟". Seconds are never
            // appended. A negative diff, where strDate1 is earlier, yields an empty string.
            if (days > 0) result += days + "天";
            if (hours > 0) result += hours + "小时";
            if (minutes > 0) result += minutes + "分钟";
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatCalendarDate(Calendar date) {
        return dateFormat.format(date.getTime());
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyy-MM-dd").format(date);
    }

    public static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat("yyy-MM-dd").parse(date);
    }

    public static boolean isMoreThanOneDay(Calendar start, Calendar end) {
        long diff = end.getTimeInMillis() - start.getTimeInMillis();
        // 24*60*60*1000 is 86,400,000 ms. The test is strict, so a span of exactly one day returns
        // false.
        return diff > 24 * 60 * 60 * 1000;
    }

    //    返回strDate1与strDate2之差的最大单位（天、小时、分钟或秒）
    public static String formatTimeSpan(String strDate1, String strDate2) {
        String result = "";
        if (strDate1 == null || strDate2 == null || strDate1 == "" || strDate2 == "") return
                result;
        try {
            java.util.Date dt1 = null;
            java.util.Date dt2 = null;
            try {
                dt1 = dateTimeFormat.parse(strDate1);

                dt2 = dateTimeFormat.parse(strDate2);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            long diff = dt1.getTime() - dt2.getTime();//这样得到的差值是毫秒级别
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000
                    * 60);
            long secoends = (diff / 1000);

            // Only the largest nonzero unit is kept. A diff of 7,380,000 ms has days 0 and hours
            // 2, giving "2小时". Seconds are used only when the span is under a minute.
            if (days > 0) result = days + "天";
            else if (hours > 0) result = hours + "小时";
            else if (minutes > 0) result = minutes + "分钟";
            else if(secoends>0) result=secoends+"秒";
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMoreThanFiveDays(Calendar start, Calendar end) {
        long diff = end.getTimeInMillis() - start.getTimeInMillis();
        // 5*24*60*60*1000 is 432,000,000, which still fits in an int. As above, a span of exactly
        // five days returns false.
        return diff > 5 * 24 * 60 * 60 * 1000;
    }
}
