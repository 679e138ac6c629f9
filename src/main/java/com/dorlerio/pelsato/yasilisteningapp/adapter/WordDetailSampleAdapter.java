/*
 * Backs a list of example sentences with two-line system rows. A row is created only when none is
 * handed back for reuse, and both lines are refilled each time.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.entity.WordSample;

import java.util.List;

/**
 * 单词详情的例句：英文一行，中文一行
 */
public class WordDetailSampleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so any change to the caller's list must be followed by
     * notifyDataSetChanged.
     */
    private List<WordSample> sampleList;

    public WordDetailSampleAdapter(Context context, List<WordSample> sampleList) {
        this.context = context;
        this.sampleList = sampleList;
    }

    @Override
    public int getCount() {
        return sampleList.size();
    }

    @Override
    public WordSample getItem(int position) {
        return sampleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With attachToRoot false the ListView attaches the row, while parent still supplies
            // its layout params.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        WordSample sample = sampleList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(sample.getSampleEnglish());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(sample.getSampleChinese());
        return convertView;
    }
}
