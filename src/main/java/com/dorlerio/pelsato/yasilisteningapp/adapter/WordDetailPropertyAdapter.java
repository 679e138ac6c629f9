/*
 * Turns a list of BaseWordProperty into one-line system rows. A row is made only when none is
 * passed back for reuse, and its text is rewritten on each bind.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.entity.BaseWordProperty;

import java.util.List;

/**
 * 单词详情的词性和释义, one row each, e.g. "n. 苹果".
 */
public class WordDetailPropertyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and must not be null, since getCount reads its size.
     */
    private List<BaseWordProperty> propertyList;

    public WordDetailPropertyAdapter(Context context, List<BaseWordProperty> propertyList) {
        this.context = context;
        this.propertyList = propertyList;
    }

    @Override
    public int getCount() {
        return propertyList.size();
    }

    @Override
    public BaseWordProperty getItem(int position) {
        return propertyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the row gets the list's layout params
            // while the ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        BaseWordProperty property = propertyList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(property.getPropertyName() + " " + property.getPropertyTranslate());
        return convertView;
    }
}
