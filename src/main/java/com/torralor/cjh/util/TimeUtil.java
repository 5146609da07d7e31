/*
 * Converts between date-time strings, epoch milliseconds and display text, mostly in the
 * yyyy-MM-dd HH:mm:ss form, producing Chinese dates, relative phrases such as minutes or hours
 * ago, day counts and clock-style durations. Most static methods build a new SimpleDateFormat
 * inside the call, parse in the device default time zone, and turn a parse failure into null, an
 * empty string, 0, -1 or -2 rather than throwing. The static lastClickTime is shared by
 * isDoubleClick and checkThrottle, and the static timestampIsLocal changes how secondsSince
 * measures time. Instance state backs formatClock and a countdown thread that updates a TextView
 * through post.
 */
package com.torralor.cjh.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.torralor.cjh.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/*
** 描述：时间字符串转换类
*/
public class TimeUtil {


    // 上次执行点击事件的时间
    private static long lastClickTime;

    /**
     * 判断点击是否是双击
     *
     * @return 是否双击
     */
    public static boolean isDoubleClick() {
        // 获取当前系统时间
        long time = System.currentTimeMillis();
        // 两次执行点击事件的时间差
        long timeD = time - lastClickTime;
        // 如果时间差在0-500ms时间内，说明用户
        // 进行的是双击事件
        if (0 < timeD && timeD < 500) {
            // A call within 500 ms returns true without moving lastClickTime, so the window stays
            // anchored at the earlier click; calls at T, T+300 and T+600 ms give false, true,
            // false. A gap of exactly 0 ms counts as a new click.
            return true;
        }
        // 更新时间
        lastClickTime = time;
        // lastClickTime is also read and written by checkThrottle, so a call to either method
        // resets the reference time for both.
        return false;
    }

    // 获取当前系统时间
    public static String getCurrentDateTime() {
        // Uses the device default time zone; the output matches getNowDateTime and
        // currentDateTime.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        return str;
    }


    /**
     * The pattern comes from the caller, and an invalid one makes the SimpleDateFormat constructor
     * throw IllegalArgumentException, which is not caught here.
     */
    public static String formatNow(String format) {
        Date date = new Date();
        DateFormat df = new SimpleDateFormat(format, Locale.getDefault());

        return df.format(date);

    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentTime() {//时间字符串格式：HH:mm:ss
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 提取时间中的日期部分（前10位）
     *
     * @param datetime
     * @return
     */
    public static String getDatePart(String datetime) {
        // Null or input shorter than ten characters is returned unchanged; a full yyyy-MM-dd
        // HH:mm:ss string gives its yyyy-MM-dd prefix.
        if ((datetime != null) && (datetime.length() >= 10)) {
            return datetime.substring(0, 10);
        }
        return datetime;
    }

    /**
     * 将时间字符串转换为年月日格式
     *
     * @return
     */

    public static String formatChineseDate(String sTimeStamp) {
        // Unparsable input gives null, as in formatChineseDateTime.
        Date date = parseDateTime(sTimeStamp);
        // Month and day are not zero-padded, so month 3 and day 5 print as 3月5日.
        return date == null ? null : new SimpleDateFormat("yyyy年M月d日").format(date);
    }

    /**
     * 将字符串转为时间
     *
     * @param time
     * @return
     */
    public static Date parseDateTime(String time) {//时间字符串格式：yyyy-MM-dd HH:mm:ss
        // DateFormat.parse reads from the start of the string and ignores trailing text, so extra
        // characters after the seconds still parse; any exception is printed and leaves null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //此格式只要日期和时间  、如果带有字母T则需要另外的格式。如：2011-12-03T10:15:30
        Date dt = null;
        try {
            //Date类型的一个对象，为传入的  String类型的字符串   的     时间和日期
            dt = sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dt;
    }

    public static List<Integer> getCurrentDateParts() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to give 1 to 12; the list order is year,
        // month, day.
        int month = c.get(Calendar.MONTH) + 1;
        int days = c.get(Calendar.DAY_OF_MONTH);
        List<Integer> times = new ArrayList<Integer>();
        times.add(year);
        times.add(month);
        times.add(days);
        return times;
    }


    public static String formatNowChinese() {
        // Month and day are zero-padded and two spaces separate the date from the 24-hour time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        return df.format(new Date());
    }


    /**
     * 将时间字符串转换为年月日时分
     *
     * @param
     * @return
     */
    public static String formatChineseDateTime(String sTimeStamp) {
        String formatTime = null;
        SimpleDateFormat simpleformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            // formatTime starts as null, so a ParseException returns null, while null or empty
            // input returns an empty string.
            if (!(TextUtils.isEmpty(sTimeStamp))) {
                java.util.Date date = simpleformat.parse(sTimeStamp);
                formatTime = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分")
                        .format(date);
            } else {
                formatTime = "";
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatTime;
    }

    /**
     * 将时间字符串转换为月日时分
     *
     * @param
     * @return
     */
    public static String formatChineseMonthDayTime(String sTimeStamp) {
        String formatTime = null;
        SimpleDateFormat simpleformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            // Follows the same empty, parse and failure handling as formatChineseDateTime, but the
            // output drops the year.
            if (!(TextUtils.isEmpty(sTimeStamp))) {
                java.util.Date date = simpleformat.parse(sTimeStamp);
                formatTime = new SimpleDateFormat("MM月dd日 HH点mm分").format(date);
            } else {
                formatTime = "";
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatTime;
    }

    // 获取当前日期时间
    public static String getNowDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        return str;
    }


    /*
     * 判断是否是交易时间：交易日周一到周五，上午 9:10-11:30，下午 13:00-15:10
     * 注意上面是北京时间
     */
    public static boolean isInServiceWindow() {
        // Only the weekday and the clock are checked. Weekend days are judged on the GMT+8
        // calendar before it is moved.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        if (Calendar.SUNDAY == c.get(Calendar.DAY_OF_WEEK)
                || Calendar.SATURDAY == c.get(Calendar.DAY_OF_WEEK)) {
            return false;
        } else {
            c.set(Calendar.HOUR_OF_DAY, 9);
            c.set(Calendar.MINUTE, 10);
            c.set(Calendar.SECOND, 0);
            // t1 is today's 09:10 in epoch seconds; the millisecond field is not reset, but
            // dividing by 1000 drops it.
            long t1 = c.getTimeInMillis() / 1000;
            // 上午交易结束
            long t2 = t1 + 8400;
            // 下午交易开始
            long t3 = t2 + 5400;
            // A fresh calendar is needed because the set calls moved c to 09:10.
            c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            long now = c.getTimeInMillis() / 1000;
            boolean flag1 = now > t1 && now < t2;
            // 7800 seconds after t3 is 2 h 10 min, giving 15:10; both windows exclude their end
            // points, so exactly 09:10:00 is outside.
            boolean flag2 = now > t3 && now < t3 + 7800;
            return flag1 || flag2;
        }
    }

    public static boolean checkThrottle(int intervalMS) {
        long now = System.currentTimeMillis();
        long lTime = now - lastClickTime;
        // Unlike isDoubleClick, a gap of 0 ms and a gap equal to intervalMS both count as
        // throttled. With intervalMS 1000, calls at T, T+800 and T+1200 give false, true, false,
        // because the throttled call at T+800 does not move the reference.
        if (lTime >= 0 && intervalMS >= lTime) {
            return true;
        }

        lastClickTime = now;
        return false;
    }

    public static String formatWithPattern(String pattern) {
        // Same as formatNow except that the locale is the implicit default of the constructor.
        SimpleDateFormat df2 = new SimpleDateFormat(pattern);
        return df2.format(new Date());
    }

    /**
     * 取当前时间字符串，格式为yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String currentDateTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return df.format(new Date());
    }

    /**
     * 获取年月日时间字符串

     * @return
     */
    public static String toDateOnly(String dt) {
        String textTime = dt;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Parsing with the date-only pattern stops after the day, so a full date-time string
            // reduces to yyyy-MM-dd; on a ParseException the input is returned unchanged.
            textTime = format.format(format.parse(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return textTime;
    }

    public static String formatTimestamp(String ts) {
        if (TextUtils.isEmpty(ts)) {
            return "";
        }

        // A string with no hyphen is taken as epoch milliseconds; any string with a hyphen,
        // including a negative number, is returned as it is. Non-numeric text without a hyphen
        // makes new Long throw NumberFormatException, which is not caught.
        boolean isDecimal = ts.contains("-");
        if (!isDecimal) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Long ll_ts = new Long(ts);
            return df.format(new Date(ll_ts));
        }
        return ts;
    }

    // 获取当前日期
    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        return str;
    }


    public static String describeDaysLeft(String dt1, String dt2) {
        String d = "";
        // compareDateMinutes returns -2 when either string fails to parse, so bad input shows
        // as expired.
        int compare_result = compareDateMinutes(dt1, dt2);

        // A negative result means dt1 is earlier than dt2 to the minute.
        if (compare_result < 0) {
            d += "已过期";
        } else if (compare_result == 0) {
            // When both fall in the same minute, describeRemaining measures dt2 against dt1's
            // milliseconds, so the text depends on timestampIsLocal.
            long me = parseToMillis(dt1);
            d = describeRemaining(dt2, me);
        } else {
            // Truncates toward zero, so dt1 49 hours after dt2 gives 2天 and 23 hours after gives
            // 0天.
            int days = daysBetweenDateTimes(dt1, dt2);
            d += days + "天";
        }
        return d;
    }

    // 格式到分钟
    public static int compareDateMinutes(String firstDateTime, String secondDateTime) {

        int flag = -2;
        // The minute pattern parses a full yyyy-MM-dd HH:mm:ss string by ignoring the trailing
        // seconds, so 10:05:59 and 10:05:00 on the same day compare as 0.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = sd.parse(firstDateTime);
            Date dt2 = sd.parse(secondDateTime);
            flag = dt1.getTime() > dt2.getTime() ? 1
                    : (dt1.getTime() < dt2.getTime() ? -1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            // The result is 1, -1 or 0, and -2 stands for a parse failure.
        }

        return flag;
    }

    // 日期时间格式化
    public static String formatDate(String dzTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = null;
        try {
            // The string goes through the Date(String) constructor, which reads the forms
            // understood by Date.parse; any exception is printed and null is returned.
            Date curDate = new Date(dzTime);
            dateString = formatter.format(curDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    // 日期时间格式化
    public static String formatDateTime(String dzTime) {

        // 构造SimpleDateFormat对象,指定格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = null;
        try {
            // Same as formatDate but keeps the time of day in the output.
            Date curDate = new Date(dzTime);
            dateString = formatter.format(curDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    public static String describeRemaining(String dt, long millis) {
        String d = "";
        // r is the clock minus dt in seconds, using the offset rule of secondsSince.
        long r = secondsSince(dt, millis);

        // Division truncates toward zero, so r of 7300 gives 2小时后, r of 125 gives 2分钟后, r of 30
        // gives an empty string, and any r of 0 or below gives 已过期.
        long h = r / (60 * 60);
        if (h > 0) {
            d += h + "小时后";
        } else {
            long m = r / 60;
            if (m > 0) {
                d += m + "分钟后";
            } else if (r <= 0) {
                d += "已过期";
            }
        }
        return d;
    }

    public static long parseToMillis(String sdt) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = null;
        try {
            dt = format.parse(sdt);
            // Unlike parseDateTimeMillis, each successful parse is logged; a ParseException gives
            // 0.
            long millisecond = dt.getTime();
            LogUtils.warn("==========时间戳：" + millisecond);
            return millisecond;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;

    }

    // 获取两个时间点之间间隔的天数（开始时间减结束时间）
    public static int daysBetweenDateTimes(String beginDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date bDate = null;
        Date eDate = null;
        try {
            bDate = sdf.parse(beginDate);
            eDate = sdf.parse(endDate);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        // Either string failing to parse gives 0, as parseToMillis gives 0.
        if (bDate == null || eDate == null) return 0;

        // Elapsed milliseconds are divided by 86,400,000 and truncated toward zero, so begin 36
        // hours after end gives 1 and 36 hours before gives -1.
        return (int) ((bDate.getTime() - eDate.getTime()) / (1000 * 60 * 60 * 24));
    }

    // 获取两个日期之间间隔的天数（开始日期减结束日期）
    public static int daysBetweenDates(String beginDate, String endDate) {
        // With the date-only pattern both values sit at midnight, so the difference counts
        // calendar days; time after the date in the input is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date bDate = null;
        Date eDate = null;
        try {
            bDate = sdf.parse(beginDate);
            eDate = sdf.parse(endDate);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        // Either string failing to parse gives 0, as parseToMillis gives 0.
        if (bDate == null || eDate == null) return 0;

        return (int) ((bDate.getTime() - eDate.getTime()) / (1000 * 60 * 60 * 24));
    }


    public static boolean isSameMinute(String firstdatetime, String seconddatetime) {
        Date firstTime = null;
        Date secondTime = null;
        Calendar firstCal = null;
        Calendar secondCal = null;
        // Both strings must include seconds to parse, although the seconds are not compared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            firstTime = sdf.parse(firstdatetime);
            secondTime = sdf.parse(seconddatetime);
            firstCal = Calendar.getInstance();
            secondCal = Calendar.getInstance();
            firstCal.setTime(firstTime);
            secondCal.setTime(secondTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A parse failure leaves the calendars null and gives false.
        if (firstCal == null || secondCal == null) return false;
        // Year, month, day of month, hour and minute take part in the comparison.
        return (firstCal.get(Calendar.YEAR) == secondCal.get(Calendar.YEAR))
                && (firstCal.get(Calendar.MONTH) == secondCal.get(Calendar.MONTH))
                && (firstCal.get(Calendar.DAY_OF_MONTH) ==
                secondCal.get(Calendar.DAY_OF_MONTH)) &&
                (firstCal.get(Calendar.HOUR_OF_DAY) ==
                        secondCal.get(Calendar.HOUR_OF_DAY))
                && (firstCal.get(Calendar.MINUTE) ==
                secondCal.get(Calendar.MINUTE));
    }

    /**
     * 获取格式化成整数的日期
     *
     * @param datetimeString
     * @return
     */
    public static long dateToInt(String datetimeString) {
        java.util.Date dt = null;
        Calendar cal = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dt = sdf.parse(datetimeString);
            cal = Calendar.getInstance();
            cal.setTime(dt);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Gives 0 when the string does not parse.
        if (cal == null) return 0;
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 10) * 100 + (cal.get(Calendar.DAY_OF_MONTH) + 10);

    }

    /**
     * Read only by secondsSince: while false, each parsed time is moved back 28,800,000 ms, which
     * is eight hours, before the difference is taken.
     */
    public static boolean timestampIsLocal = false;

    public static String formatRelativeTime(String sTimeStamp, String curTimeStamp) {
        Date myTime = null;
        Date curTime = null;
        Calendar cal = null;
        Calendar nowCal = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            myTime = sdf.parse(sTimeStamp);

            curTime = sdf.parse(curTimeStamp);
            cal = Calendar.getInstance();
            nowCal = Calendar.getInstance();
            cal.setTime(myTime);
            nowCal.setTime(curTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Either string failing to parse returns an empty string.
        if (cal == null || nowCal == null) return "";
        // Year, month and day take part in the same-day test.
        boolean isOnToday = (cal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR))
                && (cal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH))
                && (cal.get(Calendar.DAY_OF_MONTH) ==
                nowCal.get(Calendar.DAY_OF_MONTH));
        if (isOnToday) {
            String twelveHour = "下午 ";
            // AM_PM only picks the prefix; the number printed is HOUR_OF_DAY, so 14:05:09 shows as
            // 下午 14:05:09.
            if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                twelveHour = "上午 ";
            }
            return twelveHour + cal.get(Calendar.HOUR_OF_DAY) + ":" + (cal.get(Calendar.MINUTE) < 10 ? "0" : "") + cal.get(Calendar.MINUTE) + ":" + (cal.get(Calendar.SECOND) < 10 ? "0" : "") + cal.get(Calendar.SECOND);
        }

        // For another day the result is M月d日 followed by two spaces and H:mm, with no seconds and
        // no year.
        String result = (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日  " + cal.get(Calendar.HOUR_OF_DAY) + ":" + (cal.get(Calendar.MINUTE) < 10 ? "0" : "") + cal.get(Calendar.MINUTE);

        return result;
    }

    /**
     * 比较时间是否属于同一天
     *
     * @param firstdatetime
     * @param seconddatetime
     * @return
     */
    public static boolean isSameDay(String firstdatetime, String seconddatetime) {
        Date firstTime = null;
        Date secondTime = null;
        Calendar firstCal = null;
        Calendar secondCal = null;
        // The date-only pattern stops after the day, so full date-time strings also work; a parse
        // failure gives false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            firstTime = sdf.parse(firstdatetime);

            secondTime = sdf.parse(seconddatetime);
            firstCal = Calendar.getInstance();
            secondCal = Calendar.getInstance();
            firstCal.setTime(firstTime);
            secondCal.setTime(secondTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (firstCal == null || secondCal == null) return false;

        return (firstCal.get(Calendar.YEAR) ==
                secondCal.get(Calendar.YEAR)) &&
                (firstCal.get(Calendar.MONTH) ==
                        secondCal.get(Calendar.MONTH))
                && (firstCal.get(Calendar.DAY_OF_MONTH) ==
                secondCal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 计算给定时间到当前时间相差多少秒
     *
     * @param dt
     * @return
     */
    public static long secondsSince(String dt, long baseClock) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt_0 = null;
        try {
            dt_0 = format.parse(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable time gives 0 seconds.
        if (dt_0 == null) return 0;
        // 非本地时间时减去 8 小时时差
        long baseLine = timestampIsLocal ? (dt_0.getTime()) : (dt_0.getTime() - 28800000L);

        long curTimestamp = System.currentTimeMillis();
        // 10101010 表示以当前时间为基准
        long newClock = baseClock == 10101010L ? curTimestamp : baseClock;
        // With timestampIsLocal true and dt 90 seconds before the clock the result is 90; with it
        // false the same input gives 28,890. A baseClock equal to the sentinel is always replaced
        // by the current time.
        newClock = newClock - baseLine;
        newClock = newClock / 1000;

        return newClock;
    }

    public static String describeTimeAgo(String dateTime, long current) {
        // secondsElapsed applies no eight-hour offset, and gives 0 for an unparsable time, which
        // prints as 刚刚.
        long seconds = TimeUtil.secondsElapsed(dateTime, current);
        String desc = "";
        // 3700 seconds gives 1小时前 and 150 gives 2分钟前; anything under 60, including a future time
        // with negative seconds, gives 刚刚.
        long hours = seconds / 3600;
        if (hours > 0) {
            desc += hours + "小时前";
        } else {
            long minutes = seconds / 60;
            if (minutes > 0) {
                desc += minutes + "分钟前";
            } else {
                desc += "刚刚";
            }
        }
        return desc;
    }

    /**
     * 描述与现在的时间差
     *
     * @param dateTime
     * @return
     */
    public static String formatTimeAgo(String dateTime) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (dateTime == null || "".equals(dateTime)) {
                return "";
            }
            // A ParseException leaves dt null, so the getTime call below throws and the outer
            // catch returns an empty string.
            java.util.Date dt = null;
            try {
                dt = sdf.parse(dateTime);
            } catch (ParseException e) {

                e.printStackTrace();
            }
            long time = dt.getTime();
            long now = new Date().getTime();
            long diff = now - time;
            // Past one day the text between the first hyphen and the last colon is returned,
            // turning yyyy-MM-dd HH:mm:ss into MM-dd HH:mm. Exactly 24 hours still takes the hours
            // branch and prints 24小时前.
            if (diff > 86400000) {
                return dateTime.substring(dateTime.indexOf("-") + 1, dateTime.lastIndexOf(":"));
            } else if (diff > 1000 * 60 * 60) {
                int hours = (int) Math.floor(diff / (1000 * 60 * 60f));
                return hours + "小时前";
            } else if (diff > 60 * 1000) {
                int minutes = (int) Math.floor(diff / (1000 * 60));
                return minutes + "分钟前";
            } else {
                // A future time gives a negative diff and also lands here.
                return "刚刚";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 按北京时间描述与现在的时间差，超过30天显示日期
     *
     * @param dt
     * @return
     */
    public static String formatRelativeBeijing(String dt) {
        if (TextUtils.isEmpty(dt)) {
            return "";
        }
        try {

            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            long nowMillis = cal.getTimeInMillis();

            // An unparsable non-empty string gives 0 milliseconds, so diff exceeds 30 days and the
            // method returns the text before the first space.
            long dtMillis = parseDateTimeMillis(dt);
            long diff = nowMillis - dtMillis;
            // Each tier uses a strict bound: 59 seconds gives 刚刚, 90 minutes gives 1小时前 and 47
            // hours gives 1天前.
            if (diff < 60_000) {
                return "刚刚";
            }
            if (diff < 60 * 60_000) {
                int mins = (int) Math.floor(diff / (60_000));
                return mins + "分钟前";
            }

            if (diff < 24 * 60 * 60_000) {
                int hours = (int) Math.floor(diff / (60 * 60_000f));
                return hours + "小时前";
            }

            // The L suffixes keep the product in long arithmetic; 30 days is 2,592,000,000 ms,
            // which exceeds the int maximum of 2,147,483,647.
            if (diff < 30L * 24L * 60 * 60_000) {
                int days = (int) Math.floor(diff / (24 * 60 * 60_000f));
                return days + "天前";
            }
            // Past 30 days only the date before the first space is shown.
            String[] sdt = dt.split(" ");
            return sdt[0];

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 将传入的时间描述转换为时间戳（毫秒） yyyy-MM-dd HH:mm:ss
     *
     * @param dt
     * @return
     */
    public static String toMillisString(String dt) {
        if (TextUtils.isEmpty(dt)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt_0 = null;
        try {
            dt_0 = format.parse(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dt_0 == null) return "";
        // The result is epoch milliseconds as a decimal string; empty or unparsable input gives an
        // empty string.
        long baseLine = dt_0.getTime();
        return baseLine + "";
    }

    /**
     * 计算给定时间到当前时间相差多少秒
     *
     * @param dt
     * @return
     */
    public static long secondsElapsed(String dt, long baseClock) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt_0 = null;
        try {
            dt_0 = format.parse(dt);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable time gives 0 seconds, as in secondsSince.
        if (dt_0 == null) return 0;
        // Unlike secondsSince, the parsed time is used as it is regardless of timestampIsLocal.
        long baseLine = dt_0.getTime();
        long curTimestamp = System.currentTimeMillis();
        // 10101010 表示以当前时间为基准
        long newClock = baseClock == 10101010L ? curTimestamp : baseClock;
        newClock = (newClock - baseLine);
        newClock = newClock / 1000;
        return newClock;
    }

    public static String formatRelativeDate(String dt) {
        // textTime starts as the input, so an unparsable string is returned unchanged while empty
        // input gives an empty string.
        String textTime = dt;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (!(TextUtils.isEmpty(dt))) {
                long dtclock = format.parse(dt).getTime();
                textTime = formatRelativeMillis(dtclock);
            } else {
                textTime = "";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return textTime;
    }

    public static String formatDateWithWeekday(String dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar myCal = null;
        try {
            Date myTime = df.parse(dateTime);
            myCal = Calendar.getInstance();
            myCal.setTime(myTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (myCal == null) return "";
        String weekday = "";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the result looks like M月d日 with
        // two spaces and 周X.
        switch (myCal.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekday = "周日";
                break;
            case 2:
                weekday = "周一";
                break;
            case 3:
                weekday = "周二";
                break;
            case 4:
                weekday = "周三";
                break;
            case 5:
                weekday = "周四";
                break;
            case 6:
                weekday = "周五";
                break;
            case 7:
                weekday = "周六";
                break;
        }
        return (myCal.get(Calendar.MONTH) + 1) + "月" + myCal.get(Calendar.DAY_OF_MONTH) + "日  " + weekday;
    }

    /**
     * 当天的显示时间；否则显示日期
     *
     * @param dateTime
     * @return
     */
    public static String formatTodayOrDate(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        long todayStart = getTodayStartMillis();

        // parseToMillis gives 0 for a bad string, which is before today, but such input still
        // returns an empty string through the null calendar below.
        long compareTime = parseToMillis(dateTime);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar myCal = null;
        try {
            Date myTime = df.parse(dateTime);
            myCal = Calendar.getInstance();
            myCal.setTime(myTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (myCal == null) return "";
        // Times from today's midnight onward, future ones included, give H:mm with an unpadded
        // hour; earlier ones give M月d日 followed by two spaces.
        return compareTime >= todayStart ? myCal.get(Calendar.HOUR_OF_DAY) + ":" + (myCal.get(Calendar.MINUTE) < 10 ? "0" : "") + myCal.get(Calendar.MINUTE) : (myCal.get(Calendar.MONTH) + 1) + "月" + myCal.get(Calendar.DAY_OF_MONTH) + "日  ";
    }

    public static String formatMonthDayTime(String dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar myCal = null;
        try {
            Date myTime = df.parse(dateTime);
            myCal = Calendar.getInstance();
            myCal.setTime(myTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (myCal == null) return "";
        // The result is M月d日, two spaces, then H:mm:ss with an unpadded hour and padded minutes
        // and seconds.
        return (myCal.get(Calendar.MONTH) + 1) + "月" + myCal.get(Calendar.DAY_OF_MONTH) + "日  " + myCal.get(Calendar.HOUR_OF_DAY) + ":" + (myCal.get(Calendar.MINUTE) < 10 ? "0" : "") + myCal.get(Calendar.MINUTE) + ":" + (myCal.get(Calendar.SECOND) < 10 ? "0" : "") + myCal.get(Calendar.SECOND);
    }


    public static String formatFeedTime(String timeStr, int fromLabel) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        String result = "";
        try {
            Calendar nowCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            // 获取当前北京时间
            long nowMillis = nowCal.getTimeInMillis();
            // 获取传入时间的标准毫秒数
            long compareMillis = parseDateTimeMillis(timeStr);
            // 今天零时零分零秒的毫秒数
            long todayStartMillis = getTodayStartMillis();
            // 昨天的零时零分零秒
            long yesterdayStartMillis = todayStartMillis - (24 * 60 * 60 * 1000);
            // 如果比较时间在今天
            if (compareMillis >= todayStartMillis) {
                // 获取时间差
                long diffMillis = nowMillis - compareMillis;
                // A future time today is clamped to zero so it prints as 1分钟前 instead of a
                // negative count.
                if (diffMillis < 0) {
                    diffMillis = 0;
                }
                if (diffMillis < 60 * 1000) {// 1分钟之前
                    result = "1分钟前";
                } else if (diffMillis >= 60 * 1000 && diffMillis < 60 * 60 * 1000) {// 1小时之内
                    int minute = (int) Math.floor(diffMillis / (60 * 1000));
                    result = minute + "分钟前";
                } else {// 1小时之外
                    // Float division then floor; 150 minutes gives 2小时前.
                    int hour = (int) Math.floor((float) diffMillis / (60f * 60f * 1000f));
                    result = hour + "小时前";
                }
                // 比较时间在昨天
            } else if (compareMillis >= yesterdayStartMillis) {
                // Yesterday starts 24 hours before today's midnight.
                result = "昨天 " + formatHourMinute(compareMillis);
                // 超过一天
            } else {
                SimpleDateFormat dateFormat;
                // fromLabel 0 shows only MM-dd, 4 shows a four-digit year with the time, and any
                // other value shows a two-digit year with the time.
                if (fromLabel == 0) {
                    dateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
                } else if (fromLabel == 4) {
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
                } else {
                    dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.CHINA);
                }
                result = dateFormat.format(new Date(compareMillis));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatRelativeMillis(long millis) {
        // 0 is treated as no time and gives an empty string, matching what parseDateTimeMillis
        // returns on failure.
        if (millis == 0) {
            return "";
        }
        // 当前时间零时零分零秒
        long todayStartMillis = getTodayStartMillis();
        // 昨天零时零分零秒
        long yesterdayStartMillis = todayStartMillis - 24 * 60 * 60 * 1000;
        // Today gives 今天 HH:mm, yesterday 昨天 HH:mm, and anything older yyyy.MM.dd HH:mm; future
        // times take the today branch.
        if (millis >= todayStartMillis) {
            return "今天 " + formatHourMinute(millis);
        } else if (millis >= yesterdayStartMillis) {
            return "昨天 " + formatHourMinute(millis);
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            return df.format(new Date(millis));
        }
    }

    /**
     * Midnight at the start of today in the default time zone, with all four fields cleared so the
     * bound is exact to the millisecond; several formatters compare against it with >=.
     */
    private static long getTodayStartMillis() {
        Calendar nowCal = Calendar.getInstance();
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        return nowCal.getTimeInMillis();
    }


    public static long getYesterdayStartMillis() {
        Calendar nowCal = Calendar.getInstance();
        // The day is stepped back before clearing the time, and Calendar.add carries across month
        // and year boundaries, so the first day of a month rolls back to the last day of the
        // previous one.
        nowCal.add(Calendar.DAY_OF_MONTH, -1);
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        return nowCal.getTimeInMillis();
    }

    public static String formatAmPmTime(String dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar myCal = null;
        try {
            Date myTime = df.parse(dateTime);
            myCal = Calendar.getInstance();
            myCal.setTime(myTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (myCal == null) return "";

        String twelveHour = "下午 ";
        if (myCal.get(Calendar.AM_PM) == Calendar.AM) {
            twelveHour = "上午 ";
        }
        // Same output as the same-day branch of formatRelativeTime; a parse failure gives an empty
        // string.
        return twelveHour + myCal.get(Calendar.HOUR_OF_DAY) + ":" + (myCal.get(Calendar.MINUTE) < 10 ? "0" : "") + myCal.get(Calendar.MINUTE) + ":" + (myCal.get(Calendar.SECOND) < 10 ? "0" : "") + myCal.get(Calendar.SECOND);
    }

    public static String formatAmPmHourMinute(String dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar myCal = null;
        try {
            Date myTime = df.parse(dateTime);
            myCal = Calendar.getInstance();
            myCal.setTime(myTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (myCal == null) return "";

        String twelveHour = "下午 ";
        if (myCal.get(Calendar.AM_PM) == Calendar.AM) {
            twelveHour = "上午 ";
        }
        // Same as formatAmPmTime without the seconds.
        return twelveHour + myCal.get(Calendar.HOUR_OF_DAY) + ":" + (myCal.get(Calendar.MINUTE) < 10 ? "0" : "") + myCal.get(Calendar.MINUTE);
    }

    public static String formatHourMinute(long compareMillis) {
        // Zero-padded 24-hour time in the default zone, unlike the hand-built H:mm strings
        // elsewhere.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(new Date(compareMillis));
    }

    /**
     * Returns 0 for null, empty or unparsable input, and callers such as formatSmartDate and
     * formatRelativeMillis treat 0 as no time.
     */
    public static long parseDateTimeMillis(String dt) {
        if (TextUtils.isEmpty(dt)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long millis = 0;
        try {
            millis = format.parse(dt).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String toSeconds(String dt) {
        // Integer division drops the milliseconds; a failed parse gives "0".
        return String.valueOf(parseDateTimeMillis(dt) / 1000);
    }

    public static String formatMonthOffset(int month_offset) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        // Calendar.add on MONTH clamps the day when the target month is shorter, so day 31 plus
        // one month into a 30-day month gives day 30.
        cd.add(Calendar.MONTH, month_offset);
        return df.format(cd.getTime());
    }

    public static String formatDuration(long start) {
        // Uses the long H:MM:SS or M:SS form.
        return formatDurationSigned(start, false);
    }

    @SuppressWarnings("unused")
    static String formatDurationSigned(long start, boolean shortForm) {
        // The sign is taken from start and the fields from its absolute value. Example: -3,725,000
        // ms is 3725 seconds, or 1 h 2 min 5 s, giving -1:02:05 in long form and -1h02min in short
        // form; 45,000 ms gives 0:45 or 45s.
        long duration = Math.abs(start);
        boolean isNegative = start < 0;
        String durStr = "";
        long durSecs = duration / 1000;
        int seconds = (int) (durSecs % 60);
        long durMinutes = durSecs / 60;
        int minutes = (int) (durMinutes % 60);
        long durHours = durMinutes / 60;
        int hours = (int) durHours;
        // The US locale with pattern 00 pads minutes and seconds to two ASCII digits.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("00");
        if (shortForm) {
            if (durHours > 0) {
                durStr = (isNegative ? "-" : "") + hours + "h" + formatter.format(minutes) + "min";
            } else if (minutes > 0) {

                durStr = (isNegative ? "-" : "") + minutes + "min";
            } else {
                durStr = (isNegative ? "-" : "") + seconds + "s";
            }
        } else {
            if (durHours > 0) {
                durStr = (isNegative ? "-" : "") + hours + ":" + formatter.format(minutes) + ":" + formatter.format(seconds);
            } else {
                durStr = (isNegative ? "-" : "") + minutes + ":" + formatter.format(seconds);
            }
        }
        return durStr;
    }

    /**
     * Loop flag for the worker thread in startCountdown; it is checked once per one-second step.
     */
    private boolean countingDown;
    /**
     * Remaining seconds shown by the countdown; the worker thread lowers it and the posted
     * runnables read it when they run.
     */
    private int countdownSeconds = 60;
    /**
     * Buffer behind mFormatter, shared by every formatClock call on the same instance.
     */
    private StringBuilder mFormatBuilder = new StringBuilder();
    private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    /**
     * Converts milliseconds into hours:minutes:seconds
     *
     * @param milliseconds
     * @return Returns a String formatted like -> H:MM:SS or MM:SS
     */
    public String formatClock(int milliseconds) {
        // 3,725,000 ms gives 1:02:05 and 65,000 ms gives 01:05; the hour is shown only when
        // non-zero and is not padded.
        int totalSeconds = milliseconds / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends to the builder, so it is cleared first or the previous result
        // would stay in front.
        mFormatBuilder.setLength(0);
        return hours > 0 ?
        		mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
        		mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    //将时分秒规范显示
    public static String  secondsToClock(int seconds){
        // 7 gives 0:07, 45 gives 0:45, 125 gives 2:05 and 3725 gives 1:02:05; the leading minute
        // or hour field is not padded.
        if(seconds < 10){
            return "0:0"+seconds;
        }else if(seconds < 60){
            return "0:"+seconds;
        }else if(seconds < 3600){
            int second = seconds%60;
            if(second < 10){
                return seconds/60+":0"+ second;
            }else{
                return seconds/60+":"+second;
            }
        }else{
            int hour = seconds/3600;
            int minute_ = seconds%3600;
            int minute = minute_/60;
            int second = minute_%60;
            String time;
            if(minute < 10){
                time = hour+":0"+minute;
            }else{
                time = hour+":"+minute;
            }
            if(second < 10){
                return time+":0"+second;
            }else{
                return time+":"+second;
            }
        }
    }

    /**
     * 转化为 时分秒
     * @param ts 时长字符串（秒）
     * @return
     */
    public static String parseClock(String ts) {
        // Null or empty input is returned as given; non-numeric text makes Integer.parseInt throw
        // NumberFormatException, which is not caught.
        if (TextUtils.isEmpty(ts)) {
            return ts;
        }
        return secondsToClock(Integer.parseInt(ts));
    }

    public static ArrayList<String> buildDayList(int maxDays) {
        ArrayList<String> data = new ArrayList<>();
        // maxDays 3 gives 01, 02, 03; any value below 1 gives the single entry 00.
        if (maxDays < 1) {
            data.add("00");
        } else {
            for (int i = 1; i < maxDays + 1; i++) {
                if (i < 10) {
                    data.add("0" + i);
                } else {
                    data.add(i + "");
                }
            }
        }
        return data;
    }

    //获得该年二月一共有几天
    public static int daysInFebruary(int year) {
        Calendar cal = Calendar.getInstance();
        // Setting March 1 and stepping back one day lands on the last day of February, so the
        // result is 29 in a leap year and 28 otherwise.
        cal.set(year, Calendar.MARCH, 1);
        cal.add(Calendar.DATE, -1);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatHms(long second) {
        // Hours are padded to two digits but not capped, so 3725 gives 01:02:05 and 90,000 gives
        // 25:00:00.
        long hours = second / 3600;
        //转换小时
        second = second % 3600;
        //剩余秒数
        long minutes = second / 60;
        second = second % 60;
        //剩余秒数
        return (hours < 10 ? "0" + hours : "" + hours) + ":" + (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + (second < 10 ? "0" + second : "" + second);
    }

    public static String formatMinSec(long millis){
        // Milliseconds are truncated to whole seconds, and the hour field is left out when it is
        // zero: 65,000 gives 01:05 and 3,725,000 gives 01:02:05.
        long time = millis / 1000 ;
        String formatTime = "" ;
        //获取小时
        long hour = time / 3600 ;
        // 获取分钟 ：总秒数减去小时的秒数为剩下的不够一小时的秒数 ，/60转换成分钟
        long minute = (time-hour*3600)  / 60 ;
        //获取秒 ：秒=总秒数-小时的秒数-分钟的秒数
        long second = time - hour*3600 - minute * 60 ;
        if(hour == 0){
            formatTime = padZero(minute)+ ":" +padZero(second);
        }else{
            formatTime = padZero(hour) + ":" + padZero(minute) + ":" + padZero(second);
        }
        return formatTime ;
    }
    public static String padZero( long num){
        String strVlue = num<10 ? "0"+num : String.valueOf(num) ;
        return strVlue ;
    }

    /**
     * Like formatHms but drops the hour when it is zero, so 65 gives 01:05 and 3725 gives
     * 01:02:05.
     */
    public static String formatDurationHms(int second) {
        long hour = second / 3600;// 小时
        long rest = second - 3600 * hour;
        long minute = rest / 60;// 分
        long sd = rest - 60 * minute;// 秒
        String hourText = (hour < 10 ? "0" + hour : "" + hour);
        String minuteText = (minute < 10 ? "0" + minute : "" + minute);
        String secondText = (sd < 10 ? "0" + sd : "" + sd);
        if (hour > 0) {
            return hourText + ":" + minuteText + ":" + secondText;
        }
        return minuteText + ":" + secondText;
    }

    public void startCountdown(Context context, boolean isFlag, int countTime, TextView countdownTv) {
        countdownSeconds = countTime;
                            // With isFlag false the loop never runs and the view is left
                            // unchanged. Each call starts another thread.
                            this.countingDown = isFlag;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countingDown) {
                    // The count drops before the one-second sleep, so with countTime 3 the view
                    // shows 2s and then 1s; in that same step the reset to 获取验证码 is posted right
                    // after 1s and replaces it.
                    countdownSeconds--;
                    try {
                        Thread.sleep(1000);
                        // post runs the update on the view's UI thread, and the text reads
                        // countdownSeconds when the runnable runs, not when it is posted.
                        countdownTv.post(new Runnable() {
                            @Override
                            public void run() {
                                countdownTv.setText(countdownSeconds + "s后重新获取");
                                countdownTv.setClickable(false);
                                countdownTv.setTextColor(context.getResources().getColor(R.color.color_99));
                            }
                        });
                        if (countdownSeconds <= 1) {
                            countingDown = false;
                            countdownTv.post(new Runnable() {
                                @Override
                                public void run() {
                                    countdownTv.setText("获取验证码");
                                    countdownTv.setClickable(true);
                                    countdownTv.setTextColor(context.getResources().getColor(R.color.red_5));
                                    ToastUtil.dismissProgress();
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // countingDown is not changed here, so the loop continues after an
                        // interrupt.
                        ToastUtil.dismissProgress();
                    }
                }
            }
        }).start();
    }


    // 将 HH:mm:ss 或 mm:ss 格式的字符串转换为秒数
    public static int parseClockSeconds(String clockString) {
        int totalSeconds = 0;
        String[] num = clockString.split(":");
        // The layout is chosen by total length: 8 characters read as HH:mm:ss and 5 as mm:ss, so
        // 01:02:05 gives 3725, while any other length, such as 2:05, gives 0.
        if (clockString.length() == 8) {
            totalSeconds = Integer.valueOf(num[0]) * 60 * 60 + Integer.valueOf(num[1]) * 60 + Integer.valueOf(num[2]);
        } else if (clockString.length() == 5) {
            totalSeconds = Integer.valueOf(num[0]) * 60 + Integer.valueOf(num[1]);
        }
        LogUtils.info("秒数：" + totalSeconds);
        return totalSeconds;
    }

    public static String formatSmartDate(String dateTime) {
        //比较时间 的 毫秒数
        long compareTime = parseDateTimeMillis(dateTime);
        // An unparsable or empty string gives 0 from parseDateTimeMillis and an empty result.
        if (compareTime == 0) {
            return "";
        }
        // 获取今天的 00:00:00
        long todayStart = getTodayStartMillis();

        long yesterStart = todayStart - 24 * 60 * 60 * 1000;
        // 如果时间是今天的
        if (compareTime >= todayStart) {
            return formatHourMinute(compareTime);
            // 如果时间是昨天的
        } else if (compareTime >= yesterStart) {
            // Yesterday's times show only 昨天 with a trailing space, without the time.
            return "昨天 ";
        }
        String result = "";
        // 如果时间是前天及以前的
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar myCal = null;
        try {
            Date myTime = df.parse(dateTime);
            myCal = Calendar.getInstance();
            myCal.setTime(myTime);
            // The year is printed as its offset from 2000 with no padding, then unpadded month and
            // day.
            result = (myCal.get(Calendar.YEAR) - 2000) + "年" + (myCal.get(Calendar.MONTH) + 1) + "月" + myCal.get(Calendar.DAY_OF_MONTH) + "日";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化 时间 为 天 小时 分钟 秒
     *
     * @param millis 毫秒数
     * @return
     */
    public static String formatDurationDhms(long millis) {

        // 90,061,000 ms is 90,061 seconds, which is 1 day and 3661 seconds, giving 1天01:01:01;
        // under one day only the padded HH:mm:ss appears.
        int theTime = (int) (millis / 1000); // 秒
        int theTime1 = 0;// 分

        int theTime2 = 0;// 小时

        int days = 0;
        if (86400 <= theTime) {
            days = theTime / 86400;
            theTime = theTime - 86400 * days;
        }

        if (3600 <= theTime) {
            theTime2 = theTime / 3600;
            theTime -= theTime2 * 3600;
        }
        if (60 <= theTime) {
            theTime1 = theTime / 60;
            theTime -= theTime1 * 60;
        }
        if (theTime < 0) {
            theTime = 0;
        }

        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days);
            sb.append("天");
        }

        if (theTime2 < 10) {
            sb.append("0");
            sb.append(theTime2);
            sb.append(":");
        } else {
            sb.append(theTime2);
            sb.append(":");
        }
        if (theTime1 < 10) {
            sb.append("0");
            sb.append(theTime1);
            sb.append(":");
        } else {
            sb.append(theTime1);
            sb.append(":");
        }
        if (theTime < 10) {
            sb.append("0");
            sb.append(theTime);
        } else {
            sb.append(theTime);
        }
        return sb.toString();
    }

    /*
   * 将时间转换为时间戳
   */
    public static long parseDateMillis(String s, int type) {
        // -1 marks a parse failure here, unlike the 0 from parseDateTimeMillis.
        long ts = -1;
        SimpleDateFormat format = null;
        try {
            // type 1 expects seconds; any other value uses the minute pattern.
            if (type == 1) {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 包含到秒
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
            Date date = format.parse(s);
            ts = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    public static String formatSecondsChinese(String seconds) {
        long sec = 0;
        try {
            sec = Long.parseLong(seconds);
            if (sec == 0) return "";
            StringBuffer sb = new StringBuffer();
            // 125 gives 2分钟5秒, 60 gives 1分钟0秒 and 45 gives 45秒; 0 and non-numeric text give an
            // empty string.
            if (sec >= 60) {
                sb.append(sec / 60);
                sb.append("分钟");
                sb.append(sec % 60);
                sb.append("秒");
            } else {
                sb.append(sec);
                sb.append("秒");
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static CharSequence getTimeOrDate(String timeStamp) {
        long ts = parseDateTimeMillis(timeStamp);
        // 获取今天的 00:00:00
        long todayStart = getTodayStartMillis();
        // Times from today's midnight onward return the part after the first space, HH:mm:ss for a
        // full string; earlier or unparsable input, which gives 0, is returned unchanged.
        return ts >= todayStart ? timeStamp.split(" ")[1] : timeStamp;
    }

}
