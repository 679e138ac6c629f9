/*
 * Converts between date-time strings, Date objects and epoch milliseconds, and measures gaps
 * between two moments in hours, seconds, milliseconds or days. Each method builds its own
 * SimpleDateFormat or Calendar, so calls share no state and every pattern is read in the default
 * time zone. The gap methods parse a start string and either an end string or the current time,
 * then subtract epoch milliseconds. Parse errors are printed and swallowed, leaving whatever Date
 * was assigned before the parse. daysBetweenTwo hands its final int conversion to
 * StringUtil.getIntegerFromString.
 */
package com.pelsato.enhance.courselibrary.uitls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Returns whole hours from mDate to now, negative for a future mDate because division
     * truncates toward zero; null, empty or the text "null" return 0 without parsing.
     */
    public static long getDateHour(String mDate) {
        long hour = 0;
        Date begin;
        Date end;
        if (mDate != null && !mDate.equals("") && !mDate.equals("null")) {
            if (mDate.contains("/")){
                mDate =mDate.replace("/","-");
            }
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Both start as the current time, so if parsing throws, begin and end differ by well
            // under a second and the result divides down to 0.
            begin = new Date();
            end = new Date();
            try
            {
                begin=dfs.parse(mDate);
                Date date = new Date();
                // Formatting then reparsing drops the milliseconds of now, so both ends have the
                // same whole-second precision as the parsed input.
                end = dfs.parse(dfs.format(date));

            }catch(ParseException e)
            {
                e.printStackTrace();
            } catch (Exception e) {
            }
            long between=(end.getTime()-begin.getTime())/1000;//除以1000是为了转换成秒

            long day1 = between/(24*3600);
            long hour1 = between%(24*3600)/3600;
            // day1*24+hour1 equals between/3600: for between = 90061, day1 = 1 and 3661/3600 gives
            // hour1 = 1, so 25 hours; leftover minutes and seconds are discarded.
            hour = day1*24+hour1;
        }
        return hour;
    }

    /**
     * Same steps as getDateHour but returns all elapsed seconds from mDate to the current whole
     * second.
     */
    public static long getDateSecond(String mDate) {
        long second = 0;
        Date begin;
        Date end;

        if (mDate != null && !mDate.equals("") && !mDate.equals("null")) {
            if (mDate.contains("/")){
                mDate =mDate.replace("/","-");
            }
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            begin = new Date();
            end = new Date();
            try
            {
                begin=dfs.parse(mDate);
                Date date = new Date();
                end = dfs.parse(dfs.format(date));

            }catch(ParseException e)
            {
                e.printStackTrace();
            } catch (Exception e) {
            }
            second=(end.getTime()-begin.getTime())/1000;//除以1000是为了转换成秒

        }

        return second;
    }

    //获取两个日期时间的差，s类型为yyyy-MM-dd HH:mm:ss
    public static long getDateSecond1(String BigDate, String mDate) {
        // Seconds from mDate to BigDate, positive when BigDate is later; only mDate gets the null
        // checks and slash replacement, so BigDate must already use dashes.
        long second = 0;
        Date begin;
        Date end;

        if (mDate != null && !mDate.equals("") && !mDate.equals("null")) {
            if (mDate.contains("/")){
                mDate =mDate.replace("/","-");
            }
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            begin = new Date();
            end = new Date();
            try
            {
                begin=dfs.parse(mDate);
                end = dfs.parse(BigDate);

            }catch(ParseException e)
            {
                e.printStackTrace();
            } catch (Exception e) {
            }
            second=(end.getTime()-begin.getTime())/1000;//除以1000是为了转换成秒

        }

        return second;
    }
    /**
     * 计算两天之间相差的天数
     *
     * @param smdate
     *            较小的时间
     * @param bdate
     *            较大的时间
     * @return 相差天数
     */
    public static int daysBetweenTwo(String smdate, String bdate)  {
       // Counts calendar days from smdate to bdate, both yyyy-MM-dd; the result is negative when
       // bdate is earlier.
       int days=0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            // If a parse fails cal keeps its previous time: the current time here, or smdate for
            // the second parse, which then yields 0.
            cal.setTime(sdf.parse(smdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Adding zone and daylight offsets turns epoch millis into local wall-clock millis, so
        // midnight-to-midnight spans are exact multiples of 86400000 even across a daylight-saving
        // change.
        long time1 = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        try {
            cal.setTime(sdf.parse(bdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time2 = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        // Round-trips through a String; a count outside the int range fails to parse there and
        // becomes 0.
        days = StringUtil.getIntegerFromString(String.valueOf(between_days));

        return days;
    }

    //获取两个日期在一年中的天数之差，s类型为yyyy-MM-dd HH:mm:ss
    public static int daysOfTwo(String BigDate, String mDate) {
        // Subtracts day-of-year numbers, so year and time of day are ignored: day 40 minus day 33
        // gives 7, while the last day of a 365-day year to the first day of the next gives 1 - 365
        // = -364.
        int days = 0;
        Date begin;
        Date end;

        if (mDate != null && !mDate.equals("") && !mDate.equals("null")) {
            if (mDate.contains("/")){
                mDate =mDate.replace("/","-");
            }
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            begin = new Date();
            end = new Date();
            try
            {
                begin=dfs.parse(mDate);
                end = dfs.parse(BigDate);

            }catch(ParseException e)
            {
                e.printStackTrace();
            } catch (Exception e) {
            }
            Calendar aCalendar = Calendar.getInstance();

            aCalendar.setTime(begin);
            int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
            aCalendar.setTime(end);
            int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
            days=day2-day1;

        }
        return days;
    }

    //获取两个日期时间的差，s类型为HH:mm:ss.SS
    public static long getDateSecondMs(String BigDate, String mDate) {
        // Both strings are HH:mm:ss.SS times parsed onto the same default day; SimpleDateFormat
        // reads the digits after the dot as a millisecond count, so .50 means 50 ms. Any exception
        // leaves the result at 0.
        long millSecond = 0;
        Date begin;
        Date end;

        if (mDate != null && !mDate.equals("") && !mDate.equals("null")) {
            SimpleDateFormat dfs = new SimpleDateFormat("HH:mm:ss.SS");
            try {
                begin = dfs.parse(mDate);
                end = dfs.parse(BigDate);
                long between = (end.getTime() - begin.getTime()) ;
                long day = between / (24 * 60 * 60 * 1000);
                long hour = (between / (60 * 60 * 1000) - day * 24);
                long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long s = (between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                long ms = (between - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000);
                // Day and hour parts are dropped: a gap of 3725250 ms splits into 1 h, 2 min, 5 s,
                // 250 ms and yields (2*60+5)*1000+250 = 125250.
                millSecond = 60*min+s;
                millSecond = millSecond*1000+ms;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return millSecond;
    }

    //把mm:ss类型的时间转化为毫秒数
    public static int getDateSecondMs(String mDate) {
        // Reads minutes before the first colon and seconds after it as floats: "2:30.5" gives
        // (2*60+30.5)*1000 = 150500. No colon returns 0; non-numeric parts throw
        // NumberFormatException, as nothing catches it.
        int millSecond = 0;
        if (mDate != null && !mDate.equals("") && !mDate.equals("null")) {
            if (mDate.contains(":")){
                String str[] = mDate.split(":");
                millSecond = (int)(((Float.parseFloat(str[0])*60)+Float.parseFloat(str[1]))*1000);
            }
        }

        return millSecond;
    }

    /**
     * 获得 现在时间 的24小时制
     */
    public static String getNowDate() {
        String mDate = null;

        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date end;
        end = new Date();
        try {
            mDate = dfs.format(end);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return mDate;
    }

    /**
     * 获得 当前日期 yyyy-MM-dd
     */
    public static String getNowDate1() {
        String mDate = null;

        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        Date end;
        end = new Date();
        try {
            mDate = dfs.format(end);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return mDate;
    }
    /**
     * 获得 某日期多少天前或后 的时间
     */
    public static Date getDateBefore(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Calendar is lenient, so the day field rolls across month and year edges: day 3 minus 5
        // lands on the third-to-last day of the previous month. A negative day moves forward.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }
    public static Date getDateAfter(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Same rollover: day 30 plus 5 in a 31-day month lands on day 4 of the next month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now.getTime();
    }
    /**
     * 获得 月-日的时间
     */
    public static String getDateByTime(Date end) {
        String mDate = null;

        SimpleDateFormat dfs = new SimpleDateFormat("MM-dd");
        try {
            mDate = dfs.format(end);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return mDate;
    }

    public static String getDateByTime1(Date end) {
        String mDate = null;

        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mDate = dfs.format(end);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return mDate;
    }
    /**
     * 把13位时间转化为年月日样式
     *
     * @param time
     * @return yyyy-MM-dd
     */
    public static String getDateToStringNianYueRi(long time) {
        // Values below 9999999999 are taken as seconds and scaled to milliseconds, so 5 becomes
        // 5000; larger values are used as milliseconds. Each getDateToString variant below repeats
        // this threshold and formats in the default time zone.
        if (time < 9999999999L) {// 10位的时间戳*1000转化为13位
            time = time * 1000;
        }
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    /**
     * 把13位时间转化为年月日时分秒样式
     *
     * @param time
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getDateToString(long time) {
        if (time < 9999999999L) {// 10位的时间戳*1000转化为13位
            time = time * 1000;
        }
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    /**
     * 把13位时间转化为月日样式
     */
    public static String getDateToStringYueRi(long time) {
        if (time < 9999999999L) {// 10位的时间戳*1000转化为13位
            time = time * 1000;
        }
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
        return sf.format(d);
    }

    /**
     * 把13位时间转化为月份样式
     */
    public static String getDateToStringYue(long time) {
        if (time < 9999999999L) {// 10位的时间戳*1000转化为13位
            time = time * 1000;
        }
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("MM");
        return sf.format(d);
    }

    /**
     * 把13位时间转化为时分样式
     */
    public static String getDateToStringShiFen(long time) {
        if (time < 9999999999L) {// 10位的时间戳*1000转化为13位
            time = time * 1000;
        }
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(d);
    }
    /**
     * 把13位时间转化为时分秒样式
     */
    public static String getDateToStringShiFenMiao(long time) {
        if (time < 9999999999L) {// 10位的时间戳*1000转化为13位
            time = time * 1000;
        }
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        return sf.format(d);
    }
    /**
     * 把13位时间转化为时样式
     */
    public static String getDateToStringShi(long time) {
        if (time < 9999999999L) {// 10位的时间戳*1000转化为13位
            time = time * 1000;
        }
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("HH");
        return sf.format(d);
    }

    /**
     * 把13位时间转化为日样式
     */
    public static String getDateToStringRi(long time) {
        if (time < 9999999999L) {// 10位的时间戳*1000转化为13位
            time = time * 1000;
        }
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("dd");
        return sf.format(d);
    }
    /**
     * 把yyyy-MM-dd HH:mm:ss类型的时间转化为13位时间
     */
    public static long getStringToDate(String time) {
        // A null becomes an empty string, which fails to parse; on any parse failure date keeps
        // its initial new Date(), so the current time is returned instead of an error.
        if (time == null)
            time = "";
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    /**
     * 把yyyy-MM-dd类型的时间转化为13位时间
     */
    public static long getStringToDateNianYueRi(String time) {
        if (time == null)
            time = "";
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    // 根据传的时间得出星期
    public static String dayForWeek(String pTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayForWeek = 0;
        String dayForWeekStr = "";
        // Calendar numbers Sunday 1 through Saturday 7; this remaps to Monday 1 through Sunday 7
        // for the switch. If pTime fails to parse, c stays at now and today's weekday is returned,
        // as in dayForWeekEn.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        switch (dayForWeek) {
            case 1:
                dayForWeekStr = "周一";
                break;
            case 2:
                dayForWeekStr = "周二";
                break;
            case 3:
                dayForWeekStr = "周三";
                break;
            case 4:
                dayForWeekStr = "周四";
                break;
            case 5:
                dayForWeekStr = "周五";
                break;
            case 6:
                dayForWeekStr = "周六";
                break;
            case 7:
                dayForWeekStr = "周日";
                break;
        }
        return dayForWeekStr;
    }

    // 根据传的时间得出星期（英文）
    public static String dayForWeekEn(String pTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayForWeek = 0;
        String dayForWeekStr = "";
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        switch (dayForWeek) {
            case 1:
                dayForWeekStr = "MON";
                break;
            case 2:
                dayForWeekStr = "TUE";
                break;
            case 3:
                dayForWeekStr = "WED";
                break;
            case 4:
                dayForWeekStr = "THU";
                break;
            case 5:
                dayForWeekStr = "FRI";
                break;
            case 6:
                dayForWeekStr = "SAT";
                break;
            case 7:
                dayForWeekStr = "SUN";
                break;
        }
        return dayForWeekStr;
    }
}
