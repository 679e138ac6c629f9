/*
 * Shows a one-week calendar row above a list of the study records logged on the selected day.
 * Records from the corpus, listening and dictation databases are merged into allRecordEntities.
 * paperAdapterDate filters them by a "yyyy-M-d" string into adapterRecordEntities, which backs the
 * list. The calendar position is held in adapterYear, adapterMonth, adapterDay (the first day of
 * the shown row), currentWeek and the selected column clickPosition. Month buttons and horizontal
 * flings rewrite these, build a fresh GridView with a new CalendarAdapter, swap it into the
 * ViewFlipper, and call updateList to refilter for the same column.
 */
package com.dorlerio.pelsato.yasilisteningapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenLogActivity;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CalendarAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CalendarRecordAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.ListenDoQuestLogDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CalendarRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CalendarRecordFragment extends BaseFragment implements
        GestureDetector.OnGestureListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    private View view;
    private ListView lvRecord;
    private TextView tvDate;
    /**
     * allRecordEntities holds every record from the three sources. adapterRecordEntities is the
     * subset for the selected day and is the list the record adapter is built with, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<CalendarRecordEntity> allRecordEntities, adapterRecordEntities;
    private SpecialCalendar specialCalendar;
    private GridView gridView;
    private CalendarAdapter calendarAdapter;
    /**
     * Public so the host activity can reach updateData to reload records; initData creates it only
     * when nothing has set it beforehand.
     */
    public ListenLogActivity.IUpdateData iUpdateData;
    private CalendarRecordAdapter calendarRecordAdapter;
    private ViewFlipper vfCalendar;
    private GestureDetector gestureDetector;
    /**
     * adapterYear and adapterMonth name the month in the header, while adapterDay is the first day
     * of the displayed week row. That day can belong to the previous month, for example 28 when
     * the row starts before the 1st. currentWeek is the row's week number within adapterMonth.
     */
    private int adapterYear, adapterMonth, adapterDay, currentWeek;
    private SimpleDateFormat dateFormat;
    private String todayTime;
    /**
     * SLIDING is the minimum horizontal fling distance in pixels that moves the week.
     * clickPosition is the selected column in the row and survives row changes, so the same
     * weekday stays selected.
     */
    private int SLIDING = 30, clickPosition = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_callendar_record, null, false);
        // The fragment itself is the gesture listener; only onFling acts, and the other callbacks
        // return false or do nothing.
        gestureDetector = new GestureDetector(this);
        initView();
        // initData uses the list and flipper found by initView, so this order is required.
        initData();
        return view;
    }

    private void initView() {
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        ImageView tvCalendarLeft = (ImageView) view.findViewById(R.id.iv_calendar_left);
        tvCalendarLeft.setOnClickListener(this);
        ImageView tvCalendarRight = (ImageView) view.findViewById(R.id.iv_calendar_right);
        tvCalendarRight.setOnClickListener(this);
        vfCalendar = (ViewFlipper) view.findViewById(R.id.vf_calendar);
        lvRecord = (ListView) view.findViewById(R.id.lv_record);
        //空数据
        View emptyView = LayoutInflater.from(context).inflate(R.layout.default_empty_list, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.mipmap.icon_calendar_empty);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("快考试了，然而今天什么也没干～");
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) lvRecord.getParent()).addView(emptyView);
        lvRecord.setEmptyView(emptyView);

    }

    private void initData() {
        // "yyyy-M-d" writes month and day without zero padding, so splitting today's string on "-"
        // gives plain integers. Every date match in paperAdapterDate uses this same format.
        dateFormat = new SimpleDateFormat("yyyy-M-d");
        Date date = new Date();
        todayTime = dateFormat.format(date);
        String[] split = todayTime.split("-");
        adapterYear = Integer.parseInt(split[0]);
        adapterMonth = Integer.parseInt(split[1]);
        adapterDay = Integer.parseInt(split[2]);

        allRecordEntities = new ArrayList<CalendarRecordEntity>();
        adapterRecordEntities = new ArrayList<CalendarRecordEntity>();
        // The three sources are merged into one list; paperAdapterDate reads each entry's getTime
        // as a count of seconds.
        List<CalendarRecordEntity> corpusCalendarRecordEntities = CorpusRecordDataBase.getInstance(context).queryAllCorpusCalendarRecord();
        List<CalendarRecordEntity> listenLogEntity = ListenDoQuestLogDataBase.getInstance(context).queryAllListenCalendarRecord();
        List<CalendarRecordEntity> dictationRecordEntities = DictationDataBase.getInstance(context).queryAllDictationCalendarRecord();
        allRecordEntities.addAll(corpusCalendarRecordEntities);
        allRecordEntities.addAll(listenLogEntity);
        allRecordEntities.addAll(dictationRecordEntities);

        // Orders the merged list by its time strings, so each day's filtered list keeps that
        // order.
        Collections.sort(allRecordEntities, new Comparator<CalendarRecordEntity>() {
            @Override
            public int compare(CalendarRecordEntity o1, CalendarRecordEntity o2) {
                return o1.getTime().compareTo(o2.getTime());
            }
        });
        // Fills adapterRecordEntities with today's records before the list adapter is created
        // around it.
        paperAdapterDate(todayTime);
        calendarRecordAdapter = new CalendarRecordAdapter(context, adapterRecordEntities);
        lvRecord.setAdapter(calendarRecordAdapter);
        lvRecord.setOnItemClickListener(this);


        specialCalendar = new SpecialCalendar();
        createGridView();
        // The flipper starts with one grid at index 0. Every later move adds a new grid at index 1
        // and removes index 0, which keeps a single child.
        vfCalendar.addView(gridView, 0);
        // Touches on the flipper go to the gesture detector, so a horizontal fling steps the week.
        vfCalendar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Turns today's date into the start day of today's row and sets clickPosition to today's
        // column, so the first adapter marks today.
        paperDate();
        calendarAdapter = new CalendarAdapter(context, adapterYear, adapterMonth, adapterDay, currentWeek, clickPosition,allRecordEntities);
        gridView.setAdapter(calendarAdapter);
        tvDate.setText(adapterYear + "年" + adapterMonth + "月");
        // The callback reloads all three sources into the existing list and gives it to the
        // calendar adapter. updateList then refilters for the selected column.
        if (iUpdateData == null) {
            iUpdateData = new ListenLogActivity.IUpdateData() {
                @Override
                public void updateData() {
                    allRecordEntities.clear();
                    List<CalendarRecordEntity> corpusCalendarRecordEntities = CorpusRecordDataBase.getInstance(context).queryAllCorpusCalendarRecord();
                    List<CalendarRecordEntity> listenLogEntity = ListenDoQuestLogDataBase.getInstance(context).queryAllListenCalendarRecord();
                    List<CalendarRecordEntity> dictationRecordEntities = DictationDataBase.getInstance(context).queryAllDictationCalendarRecord();
                    allRecordEntities.addAll(corpusCalendarRecordEntities);
                    allRecordEntities.addAll(listenLogEntity);
                    allRecordEntities.addAll(dictationRecordEntities);
                    calendarAdapter.setAdapterRecordEntities(allRecordEntities);
                    updateList();
                }
            };
        }
    }

    /**
     * Rebuilds adapterRecordEntities from allRecordEntities, keeping the entries whose time falls
     * on date. The date must be in the same "yyyy-M-d" form as dateFormat, or nothing matches.
     */
    private void paperAdapterDate(String date) {
        adapterRecordEntities.clear();
        for (CalendarRecordEntity allRecordEntity : allRecordEntities) {
            // getTime is in seconds and is multiplied by 1000 for the millisecond Date
            // constructor. Formatting uses the device's default time zone, so each record lands on
            // its local day. Long.parseLong throws on a non-numeric time.
            String s = dateFormat.format(new Date(Long.parseLong(allRecordEntity.getTime()) * 1000));
            if (date.equals(s)) {
                adapterRecordEntities.add(allRecordEntity);
            }
        }
    }

    /**
     * Moves adapterDay back from the current day to the first day of its week row, using the
     * weekday offset from getWeekdayOfMonth. That offset also becomes the selected column.
     * Example: day 10 with offset 3 gives a row starting on day 7 and clickPosition 3.
     */
    private void paperDate() {
        currentWeek = specialCalendar.getCurrentWeekOfMonth(adapterYear, adapterMonth, adapterDay);
        int days = specialCalendar.getDays(adapterYear, adapterMonth);
        int weeks = specialCalendar.getWeeks(adapterYear, adapterMonth);
        int dayBeforeTwo = specialCalendar.getDays(adapterYear, adapterMonth - 1);
        int weekdayOfMonth = specialCalendar.getWeekdayOfMonth(adapterYear, adapterMonth, adapterDay);
        int spaceDays;
        // In the first week the start can fall before the 1st, so a non-positive result is wrapped
        // by the previous month's length. Example: day 2 with offset 4 gives -2, which becomes 28
        // when the previous month has 30 days.
        if (currentWeek == 1) {
            spaceDays = weekdayOfMonth;
            adapterDay -= spaceDays;
            if (adapterDay <= 0) {
                adapterDay = dayBeforeTwo + adapterDay;
            }
        } else if (currentWeek == weeks) {
            spaceDays = weekdayOfMonth;
            adapterDay -= spaceDays;
            if (adapterDay <= 0) {
                adapterDay = days + adapterDay;
            }
        } else {
            // No wrap is applied for middle weeks; the result is taken to stay inside the month.
            spaceDays = weekdayOfMonth;
            adapterDay -= spaceDays;
        }
        clickPosition = weekdayOfMonth;
    }

    /**
     * Builds a new grid whose touches go to the gesture detector and whose taps select a day.
     * Callers replace the gridView field before the old grid leaves the flipper.
     */
    private void createGridView() {
        gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.gridview_calendar, null);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped column is marked in the adapter, and its date string drives the
                // filter. clickPosition keeps the column for later week or month moves.
                calendarAdapter.setClickPosition(position);
                String positionTime = calendarAdapter.getItem(position);
                clickPosition = position;
                paperAdapterDate(positionTime);
                // The list adapter is normally created in initData, so usually only its data is
                // swapped.
                if (calendarRecordAdapter != null) {
                    calendarRecordAdapter.setCalendarRecordEntities(adapterRecordEntities);
                } else {
                    calendarRecordAdapter = new CalendarRecordAdapter(context, adapterRecordEntities);
                    lvRecord.setAdapter(calendarRecordAdapter);
                }
            }
        });
    }

    /**
     * 点击左右切换日历月份的事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calendar_left:
                // Each month button builds a new grid for the previous or next month and shows its
                // first row.
                createGridView();
                // January steps back to December of the year before; the right button mirrors this
                // with December to January.
                if (adapterMonth == 1) {
                    adapterYear -= 1;
                    adapterMonth = 12;
                } else {
                    adapterMonth -= 1;
                }
                // From the 1st, initMonth moves adapterDay back to the start of the row containing
                // it and sets currentWeek to 1.
                adapterDay = 1;
                initMonth();
                calendarAdapter = new CalendarAdapter(context, adapterYear, adapterMonth, adapterDay, currentWeek, clickPosition,allRecordEntities);
                gridView.setAdapter(calendarAdapter);
                tvDate.setText(adapterYear + "年" + adapterMonth + "月");
                vfCalendar.setInAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.push_right_in));
                vfCalendar.setOutAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.push_left_out));
                // The new grid goes in at index 1 and showPrevious wraps from index 0 to it.
                // Removing index 0 then drops the old grid, so only the new one remains.
                vfCalendar.addView(gridView, 1);
                vfCalendar.showPrevious();
                vfCalendar.removeViewAt(0);
                // clickPosition is unchanged, so the list shows the records of the same column in
                // the new row.
                updateList();
                break;
            case R.id.iv_calendar_right:
                createGridView();
                if (adapterMonth == 12) {
                    adapterYear += 1;
                    adapterMonth = 1;
                } else {
                    adapterMonth += 1;
                }
                adapterDay = 1;
                initMonth();
                calendarAdapter = new CalendarAdapter(context, adapterYear, adapterMonth, adapterDay, currentWeek, clickPosition,allRecordEntities);
                gridView.setAdapter(calendarAdapter);
                tvDate.setText(adapterYear + "年" + adapterMonth + "月");
                vfCalendar.setInAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.push_left_in));
                vfCalendar.setOutAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.push_right_out));
                vfCalendar.addView(gridView, 1);
                vfCalendar.showPrevious();
                vfCalendar.removeViewAt(0);
                updateList();
                break;
        }
    }

    /**
     * Example: if the 1st has offset 3 and the previous month has 31 days, adapterDay goes from 1
     * - 3 = -2 and wraps to 29, while adapterMonth stays the new month. With offset 0 the row
     * starts on the 1st and no wrap happens.
     */
    private void initMonth() {
        currentWeek = 1;
        int weekdayOfMonth = specialCalendar.getWeekdayOfMonth(adapterYear, adapterMonth, 1);
        int dayBeforThree = specialCalendar.getDays(adapterYear, adapterMonth - 1);
        int spaceDays = weekdayOfMonth;
        adapterDay -= spaceDays;
        if (adapterDay <= 0) {
            adapterDay = dayBeforThree + adapterDay;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * A fling counts only by the horizontal distance between the down and up points; velocity and
     * vertical movement are ignored. Example: down at x 200 and up at x 150 is 50 pixels left,
     * which is above SLIDING, so the next week is shown. A move right by more than 30 pixels shows
     * the previous week.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (e1.getX() - e2.getX() > SLIDING) {
            slidingLight();
            return true;
        } else if (e1.getX() - e2.getX() < -SLIDING) {
            slidingRight();
            return true;
        }
        return false;
    }

    /**
     * 向右滑动返回
     */
    private void slidingRight() {
        createGridView();
        int dayBeforeTwo = specialCalendar.getDays(adapterYear, adapterMonth - 1);
        int lastmonth = adapterMonth;
        // Steps the row back by seven days.
        int spaceDays = 7;
        adapterDay -= spaceDays;
        // The row before week 1 lies in the previous month, so here the month always steps back
        // and only a non-positive day needs wrapping.
        if (currentWeek == 1) {
            if (adapterDay <= 0) {
                adapterDay = dayBeforeTwo + adapterDay;
            }
            if (adapterMonth == 1) {
                adapterMonth = 12;
                adapterYear -= 1;
            } else {
                adapterMonth -= 1;
            }
        } else {
            // In later weeks the month changes only when the day drops to zero or below. Example:
            // 3 - 7 = -4 becomes 24 when the previous month has 28 days.
            if (adapterDay <= 0) {
                adapterDay = dayBeforeTwo + adapterDay;
                if (adapterMonth == 1) {
                    adapterMonth = 12;
                    adapterYear -= 1;
                } else {
                    adapterMonth -= 1;
                }
            }
        }
        // Within the same month the week number simply drops by one; after a month change it is
        // recomputed from the new start day.
        if (lastmonth == adapterMonth) {
            currentWeek--;
        } else {
            currentWeek = specialCalendar.getCurrentWeekOfMonth(adapterYear, adapterMonth, adapterDay);
        }
        calendarAdapter = new CalendarAdapter(context, adapterYear, adapterMonth, adapterDay, currentWeek, clickPosition,allRecordEntities);
        gridView.setAdapter(calendarAdapter);
        tvDate.setText(adapterYear + "年" + adapterMonth + "月");
        vfCalendar.setInAnimation(AnimationUtils.loadAnimation(context,
                R.anim.push_left_in));
        vfCalendar.setOutAnimation(AnimationUtils.loadAnimation(context,
                R.anim.push_right_out));
        vfCalendar.addView(gridView, 1);
        vfCalendar.showPrevious();
        vfCalendar.removeViewAt(0);
        updateList();
    }

    /**
     * 向左滑动返回
     */
    private void slidingLight() {
        createGridView();
        int days = specialCalendar.getDays(adapterYear, adapterMonth);
        int dayBeforeTwo = specialCalendar.getDays(adapterYear, adapterMonth - 1);
        int lastmonth = adapterMonth;
        int spaceDays = 7;
        // Advances the row by seven days.
        adapterDay += spaceDays;
        // In week 1, adapterDay can be a day of the previous month, so passing that month's length
        // wraps it without changing adapterMonth. Example: 28 + 7 = 35 in a 28-day previous month
        // becomes 7.
        if (currentWeek == 1) {
            if (adapterDay > dayBeforeTwo) {
                adapterDay = adapterDay - dayBeforeTwo;
            }
        } else {
            // Later weeks wrap past the current month's end into the next month. Example: 30 + 7 =
            // 37 in a 31-day month becomes day 6 of the next month.
            if (adapterDay > days) {
                adapterDay = adapterDay - days;
                if (adapterMonth == 12) {
                    adapterMonth = 1;
                    adapterYear += 1;
                } else {
                    adapterMonth += 1;
                }
            }
        }

        // In the same month the week number is recomputed; after moving into a new month, the code
        // takes the new row as its week 2.
        if (adapterMonth == lastmonth) {
            currentWeek = specialCalendar.getCurrentWeekOfMonth(adapterYear, adapterMonth, adapterDay);
        } else {
            currentWeek = 2;
        }
        calendarAdapter = new CalendarAdapter(context, adapterYear, adapterMonth, adapterDay, currentWeek, clickPosition, allRecordEntities);
        gridView.setAdapter(calendarAdapter);
        tvDate.setText(adapterYear + "年" + adapterMonth + "月");
        vfCalendar.setInAnimation(AnimationUtils.loadAnimation(context,
                R.anim.push_right_in));
        vfCalendar.setOutAnimation(AnimationUtils.loadAnimation(context,
                R.anim.push_left_out));
        vfCalendar.addView(gridView, 1);
        vfCalendar.showPrevious();
        vfCalendar.removeViewAt(0);
        updateList();
    }


    /**
     * 更新选中日期的记录列表
     */
    private void updateList() {
        // Reads the date of the kept column from the current calendar adapter, so this must run
        // after calendarAdapter has been replaced for the new row.
        String positionTime = calendarAdapter.getPositionTime(clickPosition);
        paperAdapterDate(positionTime);
        if (calendarRecordAdapter != null) {
            calendarRecordAdapter.setCalendarRecordEntities(adapterRecordEntities);
        } else {
            calendarRecordAdapter = new CalendarRecordAdapter(context, adapterRecordEntities);
            lvRecord.setAdapter(calendarRecordAdapter);
        }
    }

    /**
     * 列表item的点击事件跳转至不同的activity中
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes adapterRecordEntities, the list the record adapter was built with.
        CalendarRecordEntity calendarRecordEntity = adapterRecordEntities.get(position);
        int type = calendarRecordEntity.getType();
        // Type 2 opens a corpus practice unit whose number is stored as text in typeTitle, and
        // types 3 and 4 open a listening section looked up by the record's id. Type 5 opens corpus
        // reading, and any other type only shows a toast saying the smart corpus mode cannot be
        // opened.
        switch (type) {
            case 2:
                //练习单元
                String typeTitle = calendarRecordEntity.getTypeTitle();
                int typeIntTitle = Integer.parseInt(typeTitle);
                // Practice opens only when the unit's file has been downloaded; otherwise a toast
                // asks the user to download it manually first.
                boolean fileExist = isFileExist(typeIntTitle);
                if (fileExist) {
                    ActivityJumpControl.getInstance((Activity) context).gotoCorpusStartActivity(typeIntTitle);
                } else {
                    Toast.makeText(context, "  请先手动下载文件", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
            case 4:
                //听力试卷
                int id1 = calendarRecordEntity.getId();
                SectionEntity sectionEntityById = SectionDataBase.getInstance(context).getSectionEntityById(String.valueOf(id1));
                // A section's file lives at download1/<source>/<id> under the pelsato/kaoyasi2.0
                // folder.
                boolean fileExist1 = FileUtils.isFileExist("pelsato/kaoyasi2.0/download1/" + sectionEntityById.getSource() + "/" + sectionEntityById.getId());
                if (fileExist1) {
                    ActivityJumpControl.getInstance((Activity) context).gotoListReadyPageActivity(sectionEntityById);
                } else {
                    Toast.makeText(context, "  请先手动下载文件", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                //阅读试卷
                String typeTitle1 = calendarRecordEntity.getTypeTitle();
                ActivityJumpControl.getInstance((Activity) context).gotoCorpusReadStartActivity(Integer.parseInt(typeTitle1));
                break;
            default:
                Toast.makeText(context, "语料库智能模式不支持跳转", Toast.LENGTH_SHORT).show();
                break;

        }

    }

    /**
     * Maps a unit number to its download folder: below 4 is vocab1, 4 to 13 is vocab2, and 14 and
     * above is vocab3. For example, 5 checks "pelsato/kaoyasi2.0/download2/vocab2/5".
     */
    public boolean isFileExist(int startNum) {
        String source;
        if (startNum < 4) {
            source = "vocab1";
        } else if (startNum < 14) {
            source = "vocab2";
        } else {
            source = "vocab3";
        }
        return FileUtils.isFileExist("pelsato/kaoyasi2.0/download2/" + source + "/" + startNum);
    }
}
