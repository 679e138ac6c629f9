/*
 * Binds each Lyric into ArrayAdapter's recycled two-line rows, replacing the default text with the
 * sentence and its translation.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.entity.Lyric;

import java.util.ArrayList;

/**
 * 听力原文ListView数据适配器: one row per sentence, the English above its Chinese translation.
 */
public class ListenDetailAdapter extends ArrayAdapter<Lyric> {

    public ListenDetailAdapter(ArrayList<Lyric> data, Context context) {
        // The argument order differs from ArrayAdapter: the data comes first and the context
        // second.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both lines are rewritten on every bind, so a recycled row keeps nothing of its previous
        // sentence.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getContent());
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getContent_zh());
        return view;
    }
}
