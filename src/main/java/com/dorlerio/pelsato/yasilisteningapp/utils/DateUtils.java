/*
 * Converts between date-time strings, Date values and epoch numbers, and measures gaps between
 * dates in hours, seconds, days or milliseconds. Each method builds its own SimpleDateFormat or
 * Calendar, so calls share no state. In several helpers, null, empty or "null" input returns zero.
 * A parse failure is printed and leaves the affected Date at the current time, so the result comes
 * out near zero or relative to now instead of throwing.
 */
package com.dorlerio.pelsato.yasilisteningapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * Whole hours from mDate up to now; slashes become dashes first so both separators parse.
	 * Since day*24 + hour equals between/3600 truncated, 90000 seconds gives 1 day and 1 hour, so
	 * 25. A later mDate gives a negative count.
	 */
	public static long  getDateHour(String mDate) {
		long _hour=0;
		if (mDate==null||mDate.equals("")||mDate.equals("null"))
			return _hour ;
		if (mDate.contains("/")) {
			mDate = mDate.replace("/", "-");
		}
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date begin = new Date();
		Date end = new Date();
		try {
			// If mDate fails to parse, begin keeps the Date built just above and the next line is
			// skipped, so the result is 0 or close to it.
			begin = dfs.parse(mDate);
			// Now is formatted and reparsed to drop its milliseconds, which matches the
			// whole-second precision of the parsed input.
			end = dfs.parse(dfs.format(end));
		} catch (ParseException e) {
			e.printStackTrace();
		}catch (Exception ex){

		}
		long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒

		long day = between / (24 * 60 * 60);
		long hour = (between % (24 * 60 * 60)) / 3600;

		_hour= day*24+hour;
		return _hour;

	}

    /**
     * Same parsing as getDateHour, but returns the raw difference in seconds, positive when mDate
     * is in the past.
     */
    public static long  getDateSecond(String mDate) {
        long _second=0;
        if (mDate==null||mDate.equals("")||mDate.equals("null"))
            return _second ;
        if (mDate.contains("/")) {
            mDate = mDate.replace("/", "-");
        }
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = new Date();
        Date end = new Date();
        try {
            begin = dfs.parse(mDate);
            end = dfs.parse(dfs.format(end));
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception ex){

        }
        long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒

        _second = between;
        return _second;

    }

    /**
     * Like getDateSecond, but measured against BigDate instead of now. Only mDate gets its slashes
     * replaced, so BigDate must already use dashes; if BigDate fails to parse, end keeps the
     * current time.
     */
    public static long  getDateSecond1(String BigDate, String mDate) {
        long _second=0;
        if (mDate==null||mDate.equals("")||mDate.equals("null"))
            return _second ;
        if (mDate.contains("/")) {
            mDate = mDate.replace("/", "-");
        }
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = new Date();
        Date end = new Date();
        try {
            begin = dfs.parse(mDate);
            end = dfs.parse(BigDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception ex){

        }
        long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒

        _second = between;
        return _second;

    }


	/**
	 * 计算两个天数之间  有多少天 例如smdate 2012-07-10  bdate 2012-07-12 算出来就是2天
	 * @param smdate  小的时间
	 * @param bdate   大的时间
	 * @return
	 */
	public static int daysBetweenTwo(String smdate,String bdate)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(smdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long time1 = cal.getTimeInMillis();
		try {
			cal.setTime(sdf.parse(bdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long time2 = cal.getTimeInMillis();
		// Both values come from day-only strings, so the millisecond gap divides into whole days.
		// If a parse fails, the calendar keeps its previous time: now for smdate, and smdate's
		// time for bdate, which gives 0.
		long between_days=(time2-time1)/(1000*3600*24);

		return StringUtil.getIntegerFromString(String.valueOf(between_days));
	}

	/**
	 *
	 * @param BigDate 大的时间
	 * @param mDate
	 * @return 相差个天数
	 */
	public static int daysOfTwo(String BigDate, String mDate) {
		int _day=0;
		if (mDate==null||mDate.equals("")||mDate.equals("null"))
			return _day ;
		if (mDate.contains("/")) {
			mDate = mDate.replace("/", "-");
		}
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date begin = new Date();
		Date end = new Date();
		try {
			begin = dfs.parse(mDate);
			end = dfs.parse(BigDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}catch (Exception ex){

		}
		// Counts calendar days, ignoring time of day. For example, 2016-12-31 to 2017-01-01
		// gives 1.
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(begin);
		int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
		int year1 = aCalendar.get(Calendar.YEAR);
		aCalendar.setTime(end);
		int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
		int year2 = aCalendar.get(Calendar.YEAR);
		// Each full year between the two is added to the later date's day number, so both counts
		// start from the earlier year. getActualMaximum returns 365 or 366 for year y. If mDate is
		// the later date, day1 grows instead and the result is negative.
		for (int y = Math.min(year1, year2); y < Math.max(year1, year2); y++) {
			aCalendar.set(Calendar.YEAR, y);
			int days = aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
			if (year1 < year2) day2 += days; else day1 += days;
		}
		_day = day2-day1;
		return _day;
	}
 /**
 *
 *	两个时间字符串 例如14:00:00.05   如果设置毫秒 后面几位要相同，否则有问题
 */
	public static long getDateSecondMs(String BigDate, String mDate) {

		long Time_Long = 0;
		if(mDate==null||mDate.equals("")||mDate.equals("null"))
			return Time_Long;
		// The pattern reads a two-digit fraction as plain milliseconds, so ".05" and ".50" parse
		// to 5 and 50 ms, not 50 and 500.
		SimpleDateFormat dfs = new SimpleDateFormat("HH:mm:ss.SS");
		try {
			Date begin = dfs.parse(mDate);
			Date end =  dfs.parse(BigDate);
			Time_Long = end.getTime() - begin.getTime();

			long day = Time_Long / (24 * 60 * 60 * 1000);
			long hour = (Time_Long / (60 * 60 * 1000) - day * 24);
			long min = ((Time_Long / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (Time_Long / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			long ms = (Time_Long-day * 24 * 60 * 60*1000 - hour * 60 * 60*1000 - min * 60*1000 - s * 1000);
			// Days and hours are dropped and only minutes, seconds and milliseconds are rebuilt.
			// From 14:00:00.10 to 15:01:30.20 the gap is 3690010 ms, which splits into 1 hour, 1
			// minute, 30 s and 10 ms, and the method returns 90010.
			Time_Long = (min*60 + s)*1000 + ms;
		} catch (ParseException e) {
			e.printStackTrace();
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return Time_Long;
	}

	/**
	 *
	 *	将 分:秒 格式的时间字符串 例如01:30.5 转换为毫秒
	 */
	public static int getDateSecondMs( String mDate) {

		int Time_Long = 0;
		if(mDate==null||mDate.equals("")||mDate.equals("null"))
			return Time_Long;
		if(mDate.contains(":")){
			String[] sTimes=mDate.split(":");
			// Only the first two colon-separated parts are used: "01:30.5" gives 1000 * (60 +
			// 30.5) = 90500, and the cast truncates any fraction. Without a colon the result stays
			// 0, and a non-numeric part makes Float.parseFloat throw, which is not caught here.
			Time_Long =(int) (1000*(60*Float.parseFloat(sTimes[0]) + Float.parseFloat(sTimes[1])));
		}

		return Time_Long;
	}
	/**
	 * 获取当前的日期
	 * @return
	 */
	public static String getNowDate(){
		String mDate = null;
		// Uses the same pattern the parsing helpers above expect, so its output can be passed back
		// to them.
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date end =  new Date();
		try {
			mDate=dfs.format(end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDate;
	}

	/**
	 * 获取当前的日期
	 * @return
	 */
	public static String getNowDate1(){
		String mDate = null;
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
		Date end =  new Date();
		try {
			mDate=dfs.format(end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDate;
	}

	/**
	 * 获取指定日期之前的日期
	 * @param d  指定日期
	 * @param day  相减的天数
	 * @return
	 */
	public static Date getDateBefore(Date d,int day){
		Calendar now =Calendar.getInstance();
		now.setTime(d);
		// Calendar is lenient by default, so a day count past the start of the month rolls back
		// into earlier months and years; a negative day moves forward.
		now.set(Calendar.DATE,now.get(Calendar.DATE)-day);
		return now.getTime();
	}


	/**
	 * 获取指定日期之后的日期
	 * @param d  指定日期
	 * @param day  相加的天数
	 * @return
	 */
	public static Date getDateAfter(Date d,int day){
		Calendar now =Calendar.getInstance();
		now.setTime(d);
		// Same lenient roll-over as getDateBefore, forward in time.
		now.set(Calendar.DATE,now.get(Calendar.DATE)+day);
		return now.getTime();
	}

	public static String getDateByTime(Date end) {
		String mDate = null;
		SimpleDateFormat dfs = new SimpleDateFormat("MM-dd");
		try {
			mDate=dfs.format(end);
		} catch (Exception e) {
			e.printStackTrace();
		}

			return mDate;
	}

	public static String getDateByTime1(Date end) {
		String mDate = null;
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
		try {
			mDate=dfs.format(end);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mDate;
	}

	public static String getDateToStringNianYueRi(long time) {

		// Values below 9999999999 are taken as seconds and scaled to milliseconds, so 1500000000
		// and 1500000000000 format to the same day. The same test opens every formatting variant
		// below.
		if (time < 9999999999L) time = time * 1000;
		Date date = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

		return sf.format(date);
	}
	/**
	 * 将毫秒转换成 pattern 的格式  yyyy-MM-dd HH:mm:ss
	 * @param time
	 * @return
	 */
	public static String getDateToString(long time) {

		if (time < 9999999999L) time = time * 1000;
		Date date = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return sf.format(date);
	}

	/**
	 * 将毫秒转换成 pattern 的格式  MM月dd日
	 * @param time
	 * @return
	 */
	public static String getDateToStringYueRi(long time) {

		if (time < 9999999999L) time = time * 1000;
		Date date = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");

		return sf.format(date);
	}
	/**
	 * 将毫秒转换成 pattern 的格式  MM
	 * @param time
	 * @return
	 */
	public static String getDateToStringYue(long time) {

		if (time < 9999999999L) time = time * 1000;
		Date date = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("MM");

		return sf.format(date);
	}

	/**
	 * 将毫秒转换成 pattern 的格式  HH:mm
	 * @param time
	 * @return
	 */
	public static String getDateToStringShiFen(long time) {

		if (time < 9999999999L) time = time * 1000;
		Date date = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm");

		return sf.format(date);
	}

	/**
	 * 将毫秒转换成 pattern 的格式 HH:mm:ss
	 * @param time
	 * @return
	 */
	public static String getDateToStringShiFenMiao(long time) {

		if (time < 9999999999L) time = time * 1000;
		Date date = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");

		return sf.format(date);
	}

	/**
	 * 将毫秒转换成 pattern 的格式  HH
	 * @param time
	 * @return
	 */
	public static String getDateToStringShi(long time) {

		if (time < 9999999999L) time = time * 1000;
		Date date = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("HH");

		return sf.format(date);
	}

	/**
	 * 将毫秒转换成 pattern 的格式  dd
	 * @param time
	 * @return
	 */
	public static String getDateToStringRi(long time) {

		if (time < 9999999999L) time = time * 1000;
		Date date = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("dd");

		return sf.format(date);
	}

	/**
	 * 将 pattern 的时间转为毫秒
	 * @param time
	 * @return
	 */
	public static long getStringToDate(String time) {
		// A null or unparseable string leaves date at the moment it was created, so the method
		// returns the current time in milliseconds instead of failing.
		if(time==null) time="";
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
	 * 将 pattern 的时间转为毫秒
	 * @param time
	 * @return
	 */
	public static long getStringToDateNianYueRi(String time) {
		// Same fallback to the current time as getStringToDate when the input is null or does not
		// parse.
		if(time==null) time="";
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * 根据yyyy-MM-dd时间 获取周几
	 * @param pTime
	 * @return
	 */
	public static String dayForWeek(String pTime) {
		String dayForWeekStr = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Calendar numbers Sunday as 1 and Saturday as 7. This remaps to Monday 1 through Sunday
		// 7: Sunday's 1 becomes 7 and every other value drops by one. An unparseable pTime leaves
		// c at now, which gives today's weekday.
		int dayForWeek = 0;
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

	/**
	 * 根据yyyy-MM-dd时间 获取周几  英文字符串
	 * @param pTime
	 * @return
	 */
	public static String dayForWeekEn(String pTime) {
		String dayForWeekStr = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Same Monday-first remapping as dayForWeek; only the output labels differ.
		int dayForWeek = 0;
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			dayForWeek = 7;
		} else {
			dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		}
		switch (dayForWeek) {
			case 1:
				// Each value is three letters long.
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
