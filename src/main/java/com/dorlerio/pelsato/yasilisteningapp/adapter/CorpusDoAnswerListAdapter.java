/*
 * Lists answer strings numbered from 1, each with a checkbox, and keeps each position's checked
 * state in checklist. getView adds a false entry for any position not yet seen, colours the text
 * by state, and binds the checkbox. Toggling the checkbox or tapping the row container flips that
 * entry and redraws. Mode 1 hides the checkbox, leaving only the row tap.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorpusDoAnswerListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<String> answerList;
    Context context;
    List<Integer> lp;
    private int mode = 0;
    /**
     * Keys are row positions. Entries are created lazily in getView, so a position that has never
     * been drawn has no entry.
     */
    public Map<Integer, Boolean> checklist = new HashMap<Integer, Boolean>();


    public CorpusDoAnswerListAdapter(Context context, ArrayList<String> answerList, int mode) {
        this.context = context;
        this.answerList = answerList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return answerList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the answer text.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Position must already have an entry, from getView or updateCollection; otherwise get returns
     * null and unboxing it throws.
     */
    public void changeState(int position){
        if(checklist.get(position)){
            checklist.put(position,false);
        }else {
            checklist.put(position,true);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.listendoquestion_item, null);
            viewHolder.switches_cb1 = (CheckBox) view
                    .findViewById(R.id.switches_cb1);
            viewHolder.tv_text = (TextView) view
                    .findViewById(R.id.tv_text);
            viewHolder.ll_check = (LinearLayout) view
                    .findViewById(R.id.ll_check);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            view.setTag(viewHolder);
        }

        // Mode is fixed per adapter, so once a recycled row is hidden it never needs to be made
        // visible again.
        if (mode == 1) {
            viewHolder.switches_cb1.setVisibility(View.GONE);
        }

        // Position 0 with answer "cat" shows "1.cat".
        viewHolder.tv_text.setText((position + 1) + "." + answerList.get(position));
        if (checklist.get(position) == null) {
            checklist.put(position, false);
        }
        // Unchecked rows use color_c5 and checked rows use color_wrong.
        if (!checklist.get(position)) {
            viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.color_c5));
        } else {
            viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.color_wrong));
        }
        // The listener is removed first so that setChecked on a recycled row does not fire the old
        // listener and write into another position's entry.
        viewHolder.switches_cb1.setOnCheckedChangeListener(null);
        viewHolder.switches_cb1.setChecked(checklist.get(position));
        viewHolder.switches_cb1
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        checklist.put(position, isChecked);
                        notifyDataSetChanged();
                    }
                });
        // Same flip as changeState, bound to the row container.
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

        return view;
    }

    public static class ViewHolder {
        CheckBox switches_cb1;
        TextView tv_text;
        LinearLayout ll_check;
    }

    public Map<Integer, Boolean> getChecklist() {
        return checklist;
    }

    /**
     * Replaces the map reference, so a map obtained earlier from getChecklist stops tracking later
     * changes.
     */
    public void updateCollection(HashMap<Integer, Boolean> checklist){
        this.checklist=checklist;
        notifyDataSetChanged();
    }

}
