/*
 * Lets ArrayAdapter inflate and recycle two-line system rows, then fills both lines from each
 * WordSampleEntity.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.entity.WordSampleEntity;

import java.util.ArrayList;

/**
 * 例句: one row per sample, the English sentence over its Chinese.
 */
public class CorpusWordSampleAdapter extends ArrayAdapter<WordSampleEntity> {

    public CorpusWordSampleAdapter(Context context, ArrayList<WordSampleEntity> sampleEntities) {
        // text1 is the field ArrayAdapter fills by itself; getView overwrites that text.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, sampleEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass writes the item's toString into text1 first. Both lines are set
        // afterwards, so neither keeps a recycled row's old value.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getSample());
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getCn_sample());
        return view;
    }
}
