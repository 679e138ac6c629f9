/*
 * Fills a list with the records of a day. Each row shows an HH:mm time taken from the record's
 * epoch-second timestamp, a type title, the record title, a progress text and an icon. Record
 * types 1 to 5 each choose how the title and progress text are built, and any other type leaves
 * them blank. A ViewHolder stored as the row's tag saves repeated view lookups on recycled rows.
 * setCalendarRecordEntities swaps the list and redraws.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.CalendarRecordEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 日历 记录的适配器
 */
public class CalendarRecordAdapter extends BaseAdapter {
    private Context context;
    private List<CalendarRecordEntity> calendarRecordEntities;
    /**
     * Uses a 24-hour pattern in the default time zone, so the shown time follows the device
     * setting.
     */
    private final DateFormat dateFormat;


    /**
     * The list must be non-null because getCount calls size on it.
     */
    public CalendarRecordAdapter(Context context, List<CalendarRecordEntity>
            calendarRecordEntities) {
        this.context = context;
        this.calendarRecordEntities = calendarRecordEntities;
        dateFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getCount() {
        return calendarRecordEntities.size();
    }

    @Override
    public CalendarRecordEntity getItem(int position) {
        return calendarRecordEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CalendarRecordAdapter.ViewHolder holder;
        // The views are looked up only when a row is first inflated. Recycled rows reuse the
        // holder kept in their tag.
        if (null == view) {
            holder = new CalendarRecordAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.calendar_record_item, null, false);
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.tvTypeTitle = view.findViewById(R.id.tv_type_title);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvListenNumber = view.findViewById(R.id.tv_listen_number);
            holder.ivType = view.findViewById(R.id.iv_type);
            view.setTag(holder);
        } else {
            holder = (CalendarRecordAdapter.ViewHolder) view.getTag();
        }
        CalendarRecordEntity calendarRecordEntity = calendarRecordEntities.get(position);
        String time = calendarRecordEntity.getTime();
        // The stored time is in seconds; for example, "3600" becomes 3,600,000 ms before
        // formatting. A non-numeric value throws NumberFormatException.
        String formatTime = dateFormat.format(new Date(Long.parseLong(time) * 1000));
        holder.tvTime.setText(formatTime);
        // The title stays empty for types outside 1 to 5.
        String title = "";
        int type = calendarRecordEntity.getType();
        // For types 1 and 2, the type title holds a chapter number, which is parsed and looked up
        // through getTypeTitle. A non-numeric value throws here.
        if (type == 1 || type == 2) {//语料库
            title = getTypeTitle(Integer.parseInt(calendarRecordEntity.getTypeTitle()));
            String listenNumber = calendarRecordEntity.getRightNumber() + "/" +
                    calendarRecordEntity.getTotalNumber();
            SpannableStringBuilder builder = new SpannableStringBuilder(listenNumber);
            ForegroundColorSpan Span = new ForegroundColorSpan(Color.parseColor("#FF3EA0F3"));
            // Only the right count is colored. For example, right 7 and total 10 give "7/10" with
            // a span from 0 to 1 covering the "7".
            builder.setSpan(Span, 0, String.valueOf(calendarRecordEntity.getRightNumber()).length
                    (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvListenNumber.setText(builder);
            holder.ivType.setImageResource(R.mipmap.icon_type_corpus);
        } else if (type == 3) {//听力训练
            title = calendarRecordEntity.getTypeTitle();
            // For type 3, the progress text shows the listen count between fixed words instead of
            // a score.
            String listenNumber = "第 " + calendarRecordEntity.getListenNumber() + " 遍";
            SpannableStringBuilder builder = new SpannableStringBuilder(listenNumber);
            ForegroundColorSpan Span = new ForegroundColorSpan(Color.parseColor("#FF3EA0F3"));
            // The span starts just past the two-character prefix and covers only the count's
            // digits; for example, a count of 12 gives a span from 2 to 4.
            builder.setSpan(Span, "第 ".length(), "第 ".length() + String.valueOf(calendarRecordEntity.getListenNumber()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.ivType.setImageResource(R.mipmap.icon_type_listen);
            holder.tvListenNumber.setText(builder);
        } else if (type == 4) {//听力训练
            // Type 4 uses the same right/total text as types 1 and 2, but shows the type title as
            // it is rather than looking it up.
            title = calendarRecordEntity.getTypeTitle();
            String listenNumber = calendarRecordEntity.getRightNumber() + "/" +
                    calendarRecordEntity.getTotalNumber();
            SpannableStringBuilder builder = new SpannableStringBuilder(listenNumber);
            ForegroundColorSpan Span = new ForegroundColorSpan(Color.parseColor("#FF3EA0F3"));
            builder.setSpan(Span, 0, String.valueOf(calendarRecordEntity.getRightNumber()).length
                    (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.ivType.setImageResource(R.mipmap.icon_type_listen);
            holder.tvListenNumber.setText(builder);
        } else if (type == 5) {//阅读语料库
            // Type 5 uses a fixed title, no matter what the record's type title holds.
            title = "阅读语料库";
            String listenNumber = calendarRecordEntity.getRightNumber() + "/" +
                    calendarRecordEntity.getTotalNumber();
            SpannableStringBuilder builder = new SpannableStringBuilder(listenNumber);
            ForegroundColorSpan Span = new ForegroundColorSpan(Color.parseColor("#FF3EA0F3"));
            builder.setSpan(Span, 0, String.valueOf(calendarRecordEntity.getRightNumber()).length
                    (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvListenNumber.setText(builder);
            holder.ivType.setImageResource(R.mipmap.icon_type_corpus);
        } else {
            // The text and icon are cleared so that a recycled row does not keep the previous
            // record's values.
            holder.tvListenNumber.setText("");
            holder.ivType.setImageDrawable(null);
        }
        holder.tvTypeTitle.setText(title);
        // The record title is shown for every type, including unknown ones.
        holder.tvTitle.setText(calendarRecordEntity.getTitle());
        return view;
    }

    /**
     * 设置数据
     */
    public void setCalendarRecordEntities(List<CalendarRecordEntity> calendarRecordEntities) {
        this.calendarRecordEntities = calendarRecordEntities;
        notifyDataSetChanged();
    }

    /**
     * Holds the five child views of one inflated row so that getView can reuse them without
     * calling findViewById again.
     */
    static class ViewHolder {
        public TextView tvTime;
        public TextView tvTypeTitle;
        public TextView tvTitle;
        public TextView tvListenNumber;
        public ImageView ivType;
    }


    /**
     * 获取标题
     */
    private String getTypeTitle(int typeName) {
        // Numbers 1 to 17 map to chapter labels, and any other number returns an empty string,
        // which leaves the type title blank.
        String typeTitle = "";
        switch (typeName) {
            case 1:
                typeTitle = "Chapter 3 名词";
                break;
            case 2:
                typeTitle = "Chapter 4 形容词/副词";
                break;
            case 3:
                typeTitle = "Chapter 5 吞音/连读";
                break;
            case 4:
                typeTitle = "Chapter 6 复数";
                break;
            case 5:
                typeTitle = "Chapter 7 缩写";
                break;
            case 6:
                typeTitle = "Chapter 7 发音";
                break;
            case 7:
                typeTitle = "Chapter 7 语法错觉";
                break;
            case 8:
                typeTitle = "Chapter 9 动词";
                break;
            case 9:
                typeTitle = "Chapter 8 数字和字母";
                break;
            case 10:
                typeTitle = "Chapter 8 钱数";
                break;
            case 11:
                typeTitle = "Chapter 8 地址";
                break;
            case 12:
                typeTitle = "Chapter 8 日期";
                break;
            case 13:
                typeTitle = "Chapter 8 专业";
                break;
            case 14:
                typeTitle = "Chapter 11 section1";
                break;
            case 15:
                typeTitle = "Chapter 11 section2";
                break;
            case 16:
                typeTitle = "Chapter 11 section3";
                break;
            case 17:
                typeTitle = "Chapter 11 section4";
                break;
            default:
                break;
        }
        return typeTitle;
    }
}
