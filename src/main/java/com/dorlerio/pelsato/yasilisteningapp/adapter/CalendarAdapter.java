/*
 * Builds a single seven-day row of a month calendar and draws each day cell. The constructor fills
 * the day numbers through initDayNumber with help from SpecialCalendar, then stores today's date
 * as a "yyyy-M-d" string. getView gets each cell's full date from getPositionTime, which decides
 * whether the cell falls in the previous, current or next month. It then styles the cell by
 * comparing that date with the clicked position, with today, and with the formatted timestamps of
 * the record list. setClickPosition and setAdapterRecordEntities swap that state and redraw the
 * row.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.CalendarRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.fragment.SpecialCalendar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 日历适配器
 */
public class CalendarAdapter extends BaseAdapter {
    /**
     * Column index, 0 to 6, of the highlighted cell; getView compares it with its position, so a
     * value outside that range highlights no cell.
     */
    private int clickPosition;//点击的位置
    private Context context;
    /**
     * Its length of 7 is what getCount returns. Only initDayNumber writes it, from the
     * constructor, so showing another week needs a new adapter.
     */
    private String[] dayNumber = new String[7];//一个星期的日历
    private int year;
    private int month;
    /**
     * The row's week number within the month. initDayNumber compares it with the month's week
     * count, and getPositionTime uses the value 1 to send wrapped cells to the previous month.
     */
    private int currentWeek;
    /**
     * 今天的日期信息
     */
    private String todayInformation;
    /**
     * 数据类
     */
    private List<CalendarRecordEntity> adapterRecordEntities;
    /**
     * Shared by the today string and the record lookup. Its unpadded "yyyy-M-d" pattern produces
     * the same shape of string as getPositionTime, which is what lets the equals checks match. It
     * is null until initToday runs.
     */
    private DateFormat dateFormat;

    /**
     * The record list must be non-null because getView iterates over it for every cell.
     */
    public CalendarAdapter(Context context, int year, int month, int day, int week,int
            clickPosition, List<CalendarRecordEntity> adapterRecordEntities) {
        this.context = context;
        this.year = year;
        this.month = month;
        this.currentWeek = week;
        this.clickPosition = clickPosition;
        this.adapterRecordEntities = adapterRecordEntities;
        initDayNumber(year, month, day, week);
        initToday();
    }


    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public String getItem(int position) {
        return getPositionTime(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (null == view) {
            // The view is inflated without a parent, so the row's root layout parameters are not
            // applied from the grid.
            view = LayoutInflater.from(context).inflate(R.layout.item_calendar, null, false);
        }
        TextView tvCalendar = view.findViewById(R.id.tv_calendar);
        tvCalendar.setText(dayNumber[i]);
        //默认为没有数据
        boolean isHaveRecord = false;
        //查找当天是否有记录
        for (CalendarRecordEntity recordEntity : adapterRecordEntities) {
            // Record times are strings of epoch seconds, so they are multiplied by 1000 to get
            // milliseconds; for example, "86400" becomes 86,400,000 ms. A non-numeric time throws
            // NumberFormatException. The search stops at the first record whose date matches the
            // cell.
            String formatTime = dateFormat.format(new Date(Long.parseLong(recordEntity.getTime()) *
                    1000));//转换时间
            if (getPositionTime(i).equals(formatTime)) {
                isHaveRecord = true;
                break;
            }
        }
        // There are four looks. A clicked cell that is today gets white text on circle_message,
        // and any other clicked cell gets black text on circle_stroke. Today, when not clicked,
        // gets white text on circle_message. Every other cell gets black text on a transparent
        // background.
        if (clickPosition == i) {
            if (todayInformation.equals(getPositionTime(i))) {
                tvCalendar.setSelected(true);
                tvCalendar.setTextColor(0xFFFFFFFF);
                tvCalendar.setBackgroundResource(R.drawable.circle_message);
            } else {
                tvCalendar.setSelected(true);
                tvCalendar.setTextColor(0xFF000000);
                tvCalendar.setBackgroundResource(R.drawable.circle_stroke);
            }
            // The marker is cleared because a reused view may still carry the record marker from
            // the cell it showed before.
            tvCalendar.setCompoundDrawables(null, null, null, null);
        } else {
            if (todayInformation.equals(getPositionTime(i))) {
                tvCalendar.setSelected(true);
                tvCalendar.setTextColor(0xFFFFFFFF);
                tvCalendar.setBackgroundResource(R.drawable.circle_message);
                tvCalendar.setCompoundDrawables(null, null, null, null);
            } else {
                tvCalendar.setSelected(false);
                tvCalendar.setTextColor(0xFF000000);
                tvCalendar.setBackgroundColor(Color.TRANSPARENT);
                // The record marker only appears on cells that are neither clicked nor today.
                if (isHaveRecord) {//有记录
                    Drawable drawable = context.getResources().getDrawable(R.mipmap
                            .calendar_have_record);
                    // setCompoundDrawables draws nothing for a drawable that has no bounds, so
                    // they are set to the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                            .getMinimumHeight());
                    tvCalendar.setCompoundDrawables(null, null, null, drawable);
                } else {
                    tvCalendar.setCompoundDrawables(null, null, null, null);
                }
            }
        }
        return view;
    }

    /**
     * The value of day only matters outside the last week, where it is the number shown in column
     * 0.
     */
    private void initDayNumber(int year, int month, int day, int week) {
        SpecialCalendar specialCalendar = new SpecialCalendar();
        int days = specialCalendar.getDays(year, month);//当前月天数
        int weeks = specialCalendar.getWeeks(year, month);//当前月周数
        int lastDays = specialCalendar.getDays(year, month - 1);//上一个月天数
        for (int i = 0; i < this.dayNumber.length; i++) {
            // In the last week, numbering counts from the weekday of the 1st. For example, with
            // weekday 3, week 5 and a 30-day month, column 0 gives 0-3+1+28=26 and column 6 gives
            // 32, which the next branch wraps to 2.
            if (week == weeks) {
                int mouthDay = specialCalendar.getWeekdayOfMonth(year, month, 1);
                int cDay = (i - mouthDay + 1) + (week - 1) * 7;
                if (cDay <= days) { //不超过当月天数
                    this.dayNumber[i] = String.valueOf(cDay);
                } else {
                    // Days past the month's end restart at 1 for the next month.
                    cDay -= days;
                    //最后周为新的一月开始
                    this.dayNumber[i] = String.valueOf(cDay);
                }
            } else {
                //第一周显示时，上个月最后一周补充
                if (week == 1) {
                    // In week 1, numbering runs on from day in the previous month. With day 29 and
                    // a 31-day previous month, the row reads 29, 30, 31, 1, 2, 3, 4.
                    int lastWeek = day + i;
                    if (lastWeek <= lastDays) {
                        this.dayNumber[i] = String.valueOf(lastWeek);
                    } else {
                        //上个月补充的周转到本月
                        lastWeek -= lastDays;
                        this.dayNumber[i] = String.valueOf(lastWeek);
                    }
                } else {
                    // In middle weeks, days are simply day + i, with no check for wrapping.
                    this.dayNumber[i] = String.valueOf(i + day);
                }
            }
        }
    }

    /**
     * 初始化今天数据
     */
    private void initToday() {
        // Uses the default locale and time zone, so both today and the record dates are read in
        // device time.
        dateFormat = new SimpleDateFormat("yyyy-M-d");
        todayInformation = dateFormat.format(new Date());
    }

    /**
     * 是否为本月
     */
    private boolean isThisMonth() {
        // True when the numbers rise across the row, i.e. the row does not wrap into another month.
        int start = Integer.parseInt(this.dayNumber[0]);
        int end = Integer.parseInt(this.dayNumber[6]);
        return (end - start) > 0;
    }

    /**
     * 设置选择位置
     */
    public void setClickPosition(int clickPosition) {
        // Triggers a redraw so that getView re-applies the highlight.
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    public void setAdapterRecordEntities(List<CalendarRecordEntity> adapterRecordEntities) {
        // The list replaces the old one without being copied, and it must be non-null for getView.
        this.adapterRecordEntities = adapterRecordEntities;
        notifyDataSetChanged();
    }

    /**
     * 返回当前position下的时间
     */
    public String getPositionTime(int position) {
        // Adds year and month to the column's day number, allowing for a row that crosses a month
        // border.
        StringBuilder time = new StringBuilder();
        String first = dayNumber[0];
        String current = dayNumber[position];
        int cYear = year;
        int cMonth = month;
        if (isThisMonth()) {
            time.append(cYear).append("-").append(cMonth).append("-").append(current);
        } else {
            // Within a wrapped row, a day at or above column 0's number lies before the wrap. In
            // week 1 that part belongs to the previous month; otherwise it belongs to the current
            // month.
            if ((Integer.parseInt(current) - Integer.parseInt(first)) >= 0) {
                if (currentWeek == 1) {
                    // January steps back to December of the previous year.
                    if (cMonth == 1) {
                        cYear -= 1;
                        cMonth = 12;
                    } else {
                        cMonth -= 1;
                    }
                    time.append(cYear).append("-").append(cMonth).append("-").append(current);
                } else {
                    time.append(cYear).append("-").append(cMonth).append("-").append(current);
                }
            } else {
                // After the wrap, week 1 has reached the current month, while any later week has
                // reached the next month.
                if (currentWeek == 1) {
                    time.append(cYear).append("-").append(cMonth).append("-").append(current);
                } else {
                    // December rolls forward to January of the next year.
                    if (cMonth == 12) {
                        cYear += 1;
                        cMonth = 1;
                    } else {
                        cMonth += 1;
                    }
                    time.append(cYear).append("-").append(cMonth).append("-").append(current);
                }
            }
        }
        return time.toString();
    }


}
