package com.dorlerio.pelsato.yasilisteningapp.fragment;

import java.util.Calendar;

/**
 * 日历计算. Months count from 1; month 0 is December of the year before. Weeks start on Sunday,
 * which is column 0 of a calendar row.
 */
public class SpecialCalendar {

    /**
     * 某月的天数
     */
    public int getDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某天是星期几（星期日为0），也就是它在一行日历中的位置
     */
    public int getWeekdayOfMonth(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 某月的日历有几行
     */
    public int getWeeks(int year, int month) {
        return (getWeekdayOfMonth(year, month, 1) + getDays(year, month) + 6) / 7;
    }

    /**
     * 某天在当月日历的第几行（从1开始）
     */
    public int getCurrentWeekOfMonth(int year, int month, int day) {
        return (getWeekdayOfMonth(year, month, 1) + day - 1) / 7 + 1;
    }
}
