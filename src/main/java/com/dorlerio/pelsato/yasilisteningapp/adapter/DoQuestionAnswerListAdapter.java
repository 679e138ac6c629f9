/*
 * Shows a numbered list of answer strings, each with a check box whose state is kept in checklist,
 * keyed by row position. getView fills in false for rows it has not seen before, colours the text
 * by state and toggles the state when the row's ll_check area is tapped; changeState does the same
 * toggle from outside. getChecklist exposes the map, and updateCollection replaces it before
 * redrawing.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoQuestionAnswerListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;

    String[] answerList;

    /**
     * Maps position to its checked flag; getView creates entries lazily, so a position has no
     * entry until its row is first drawn.
     */
    public Map<Integer, Boolean> checklist = new HashMap<>();

    List<Integer> lp;

    public DoQuestionAnswerListAdapter(Context context, String[] answerList) {
        this.context = context;
        this.answerList = answerList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Flips one row's flag and redraws; the position must already have an entry, because get
     * returns null otherwise and unboxing it in the if throws NullPointerException.
     */
    public void changeState(int position) {
        if (checklist.get(position)) {
            checklist.put(position, false);
        } else {
            checklist.put(position, true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answerList.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the answer text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listendoquestion_item, null);
            viewHolder.switches_cb1 = (CheckBox) convertView.findViewById(R.id.switches_cb1);
            viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            viewHolder.ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            convertView.setTag(viewHolder);
        }
        // Numeric addition happens before string joining, so position 0 with answer "A" shows
        // "1.A".
        viewHolder.tv_text.setText(position + 1 + "." + answerList[position]);

        if (checklist.get(position) == null) {
            checklist.put(position, false);
        }
        // Unchecked rows use color_c5 and checked ones color_wrong, and the check box mirrors the
        // same flag.
        if (checklist.get(position) == false) {
            viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.color_c5));
        } else {
            viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.color_wrong));
        }
        viewHolder.switches_cb1.setChecked(checklist.get(position));
        // Taps go to ll_check, not to the check box itself, and the listener is rebound on each
        // call so a recycled view toggles its current position.
        viewHolder.ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checklist.get(position)) {
                    checklist.put(position, false);
                } else {
                    checklist.put(position, true);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public Map<Integer, Boolean> getChecklist() {
        return checklist;
    }

    /**
     * Replaces the map object, so a reference obtained earlier from getChecklist no longer
     * reflects the adapter.
     */
    public void updateCollection(HashMap<Integer, Boolean> hashMap) {
        this.checklist = hashMap;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        CheckBox switches_cb1;
        TextView tv_text;
        LinearLayout ll_check;
    }
}
