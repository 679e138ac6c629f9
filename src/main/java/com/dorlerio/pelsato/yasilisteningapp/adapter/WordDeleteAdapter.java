/*
 * Shows collected words as a checkable list for bulk removal, grouped under a header of either the
 * first letter or the creation date. Tapping a row toggles its entity in deleteWordEntity, swaps
 * the check image, and reports the new selection size through the IUpdateCount listener when one
 * is set. selectedAll and selectedNone reset the selection and redraw. The header logic takes the
 * first index whose key matches as the start of a group, so rows of one group must be adjacent in
 * allCollectionWord for each group to get a single header.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationCollectionWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.interfaces.IUpdateCount;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description 单词删除的适配器
 */

public class WordDeleteAdapter extends BaseAdapter {
    private List<DictationCollectionWordEntity> allCollectionWord;
    private Context context;
    /**
     * Formats dates as yyyy-MM-dd, the same shape as the date part of createTime, so the today and
     * yesterday strings compare directly with a row's group key.
     */
    private final DateFormat format;
    private String today;
    private String yesterday;
    private int wordSortMode;
    private IUpdateCount updateCount;
    /**
     * The selected entities. Membership uses the entity's equals, and callers reach the same list
     * through this public field and through getDeleteEntity.
     */
    public List<DictationCollectionWordEntity> deleteWordEntity;

    public WordDeleteAdapter(Context context, List<DictationCollectionWordEntity> allCollectionWord, int wordSortMode) {
        this.context = context;
        this.allCollectionWord = allCollectionWord;
        this.wordSortMode = wordSortMode;
        deleteWordEntity = new ArrayList<>();
        format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar todayCalendar = Calendar.getInstance();
        // Adding zero days leaves the current date. Both label strings are computed once here and
        // are not refreshed later.
        todayCalendar.add(Calendar.DATE, 0);
        Date todayCalendarTime = todayCalendar.getTime();
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);
        Date yesterdayCalendarTime = yesterdayCalendar.getTime();
        today = format.format(todayCalendarTime);
        yesterday = format.format(yesterdayCalendarTime);
    }

    @Override
    public int getCount() {
        return allCollectionWord.size();
    }

    @Override
    public DictationCollectionWordEntity getItem(int position) {
        return allCollectionWord.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_word_adapter_item, null, false);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvWord = (TextView) convertView.findViewById(R.id.tv_word);
            holder.tvProperty = (TextView) convertView.findViewById(R.id.tv_property);
            holder.ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_checked);
            holder.view = convertView.findViewById(R.id.view);
            holder.rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row layout is shared with the playback list; delete mode always shows the check
        // image and hides the play icon.
        holder.ivCheck.setVisibility(View.VISIBLE);
        holder.ivPlay.setVisibility(View.GONE);
        final DictationCollectionWordEntity wordEntity = allCollectionWord.get(position);
        String wordContent = wordEntity.getWordContent();
        holder.tvWord.setText(wordContent);
        holder.tvProperty.setText(wordEntity.getProperty());
        String start;
        // Mode 0 groups by the uppercased first character, so "apple" gives "A", and the word must
        // not be empty or charAt throws. Any other mode groups by the text of createTime before
        // its first space.
        if (wordSortMode == 0) {
            start = String.valueOf(wordContent.charAt(0)).toUpperCase();
        } else {
            start = wordEntity.getCreateTime().split(" ")[0];
        }
        // A row starts a group when its position equals the first index with the same key; with
        // keys A, A, B, headers show at positions 0 and 2.
        if (position == getPositionInList(start)) {
            holder.view.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.VISIBLE);
            // A date key equal to today or yesterday shows a fixed label instead of the date;
            // letter keys never match these and show as is.
            if (today.equals(start)) {
                holder.tvTime.setText("今天");
            } else if (yesterday.equals(start)) {
                holder.tvTime.setText("昨天");
            } else {
                holder.tvTime.setText(start);
            }
        } else {
            holder.view.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
        }

        // The check image is set on every bind because a recycled row still holds the image of the
        // row it last showed.
        if (deleteWordEntity.contains(wordEntity)) {
            holder.ivCheck.setImageResource(R.mipmap.offline_check_press);
        } else {
            holder.ivCheck.setImageResource(R.mipmap.offline_check_normal);
        }

        final ViewHolder clickHolder = holder;
        // A new listener is attached on each bind, so a recycled row toggles the entity it
        // currently shows and not an earlier one.
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteWordEntity.contains(wordEntity)) {
                    deleteWordEntity.remove(wordEntity);
                    clickHolder.ivCheck.setImageResource(R.mipmap.offline_check_normal);
                } else {
                    deleteWordEntity.add(wordEntity);
                    clickHolder.ivCheck.setImageResource(R.mipmap.offline_check_press);
                }
                if (updateCount != null) {
                    updateCount.updateCount(deleteWordEntity.size());
                }
            }
        });

        return convertView;
    }

    /**
     * Replacing the list keeps the current selection, so entities picked from the old list stay in
     * deleteWordEntity until selectedNone is called.
     */
    public void setAllCollectionWord(int wordSortMode, List<DictationCollectionWordEntity> allCollectionWord) {
        this.wordSortMode = wordSortMode;
        this.allCollectionWord = allCollectionWord;
        notifyDataSetChanged();
    }

    static private class ViewHolder {
        public TextView tvTime;
        public TextView tvWord;
        public TextView tvProperty;
        public ImageView ivPlay;
        public ImageView ivCheck;
        public View view;
        public RelativeLayout rlContent;
    }

    //获取当前item在整个list中的位置
    private int getPositionInList(String start) {
        // This is a linear scan from the top on every bind, so drawing a row costs time
        // proportional to the list length.
        for (int i = 0; i < allCollectionWord.size(); i++) {
            DictationCollectionWordEntity entity = allCollectionWord.get(i);
            if (wordSortMode == 0) {
                String end = String.valueOf(entity.getWordContent().charAt(0)).toUpperCase();
                if (end.equals(start)) {
                    return i;
                }
            } else {
                String end = entity.getCreateTime().split(" ")[0];
                if (end.equals(start)) {
                    return i;
                }
            }
        }
        return 0;      //不会走到这里
    }

    public void setUpdateCount(IUpdateCount updateCount) {
        this.updateCount = updateCount;
    }

    public List<DictationCollectionWordEntity> getDeleteEntity() {
        return deleteWordEntity;
    }

    public void selectedNone() {
        deleteWordEntity.clear();
        notifyDataSetChanged();
    }

    public void selectedAll() {
        // Clearing first keeps any entity from being added twice when some were already selected.
        deleteWordEntity.clear();
        deleteWordEntity.addAll(allCollectionWord);
        notifyDataSetChanged();
    }
}
