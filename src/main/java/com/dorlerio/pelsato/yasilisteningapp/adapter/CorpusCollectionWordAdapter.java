/*
 * Lists collected words under section headers. A way below 2 keys each row by its uppercased first
 * letter; any other value keys it by its createTime (Unix seconds) formatted as a date. A header
 * appears on the first row whose key matches this row's key, so the list must already be sorted so
 * that equal keys are contiguous. Today's and yesterday's dates are formatted once in the
 * constructor and shown as "今天" and "昨天".
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusCollectWordEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *收藏单词列表--按字母或时间分组显示
 *
 */
public class CorpusCollectionWordAdapter extends BaseAdapter {
    /**
     * Fixed at construction and never recomputed, so the labels refer to the day the adapter was
     * built.
     */
    private final String yesterday;
    private final String today;
    private final DateFormat format;
    private Context context;
    private List<CorpusCollectWordEntity> entities;
    /**
     * Values below 2 select letter grouping; 2 and above select date grouping.
     */
    private int way;//字母排序--还是时间排序

    public CorpusCollectionWordAdapter(Context context, int way, List<CorpusCollectWordEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.way = way;
        format = new SimpleDateFormat("yyyy年MM月dd日");
        //获取今天的日期
        Calendar todayCalendar = Calendar.getInstance();
        // Adding 0 days leaves the calendar at the current date; only the yesterday calendar is
        // shifted.
        todayCalendar.add(Calendar.DATE, 0);
        Date todayCalendarTime = todayCalendar.getTime();
        //获取昨天的日期
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);
        Date yesterdayCalendarTime = yesterdayCalendar.getTime();
        today = format.format(todayCalendarTime);
        yesterday = format.format(yesterdayCalendarTime);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public CorpusCollectWordEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.smart_mode_result_item, null, false);
            holder.tvTipResult = (TextView) convertView.findViewById(R.id.tv_tip_result);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ivCollection = (ImageView) convertView.findViewById(R.id.iv_collection);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The collection icon is hidden on every row of this list.
        holder.ivCollection.setVisibility(View.GONE);
        CorpusCollectWordEntity entity = entities.get(position);
        String content = entity.getContent();
        holder.tvContent.setText(content);
        // 按首字母或收藏日期取分组标题
        String start;
        if (way < 2) {
            // charAt(0) requires non-empty content.
            start = String.valueOf(content.charAt(0)).toUpperCase();
        } else {
            String createTime = entity.getCreateTime();
            // createTime must parse as a long number of seconds; multiplying by 1000 gives the
            // milliseconds Date expects.
            start = format.format(new Date(Long.parseLong(createTime) * 1000));

        }
        // Only the first row with this key shows the header; e.g. "ant", "axe", "bee" in letter
        // mode give headers on rows 0 and 2.
        int tipPosition = getPositionInList(start);
        if (position == tipPosition) {
            holder.tvTipResult.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            if (start.equals(today)) {
                holder.tvTipResult.setText("今天");
            } else if (start.equals(yesterday)) {
                holder.tvTipResult.setText("昨天");
            } else {
                holder.tvTipResult.setText(start);
            }
        } else {
            holder.tvTipResult.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Linear scan on each bind that computes keys the same way getView does. The current row
     * always matches, so the result is at or before it, and 0 is returned only when row 0 matches.
     */
    private int getPositionInList(String start) {
        int tipPosition = 0;
        for (int i = 0; i < entities.size(); i++) {
            CorpusCollectWordEntity entity = entities.get(i);
            if (way < 2) {
                String end = String.valueOf(entity.getContent().charAt(0)).toUpperCase();
                if (end.equals(start)) {
                    tipPosition = i;
                    break;
                }
            } else {
                String createTime = entity.getCreateTime();
                String end = format.format(new Date(Long.parseLong(createTime) * 1000));
                if (end.equals(start)) {
                    tipPosition = i;
                    break;
                }
            }
        }
        return tipPosition;
    }


    /**
     * 更改排序方法
     */
    public void changeSortWay(int way, List<CorpusCollectWordEntity> entities) {
        // The mode and the list are replaced together because the keys depend on both.
        this.way = way;
        this.entities = entities;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView tvContent;
        public ImageView ivCollection;
        public TextView tvTipResult;
        public View view;
    }


}
