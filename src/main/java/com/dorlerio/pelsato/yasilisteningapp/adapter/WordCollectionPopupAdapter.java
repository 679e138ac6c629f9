/*
 * Shows each stored meaning line in a recycled one-line row and only reformats its text.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 单词弹窗的释义列表: each line is "词性,释义" (for example "n.,押金；订金"), shown as "n. 押金；订金".
 */
public class WordCollectionPopupAdapter extends ArrayAdapter<String> {

    public WordCollectionPopupAdapter(Context context, List<String> data) {
        super(context, android.R.layout.simple_list_item_1, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Only the first comma becomes a space, so commas inside the meaning stay: "v.,take, hold"
        // shows as "v. take, hold". A line with no comma shows unchanged.
        view.setText(getItem(position).replaceFirst(",", " "));
        return view;
    }
}
