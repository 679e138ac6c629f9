/*
 * Lets ArrayAdapter inflate and recycle one-line rows, then overwrites each row's text, so
 * WordTranslateEntity needs no toString for display.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.entity.WordTranslateEntity;

import java.util.ArrayList;

/**
 * 词性释义: one row per meaning, the part of speech followed by the Chinese meaning.
 */
public class CorpusWordPropertyAdapter extends ArrayAdapter<WordTranslateEntity> {

    public CorpusWordPropertyAdapter(Context context, ArrayList<WordTranslateEntity> translateEntities) {
        super(context, android.R.layout.simple_list_item_1, translateEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this row layout's root is itself a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Two spaces separate the parts: property "n." and meaning "押金" show as "n.  押金".
        view.setText(getItem(position).getProperty() + "  " + getItem(position).getCn_translate());
        return view;
    }
}
