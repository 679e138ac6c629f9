/*
 * Lists notes, each row showing the note text and its original sentence prefixed with "原句：", with
 * a divider under every row except the last. The type given at construction stays fixed for the
 * adapter's lifetime, and when it is 1 every row switches to the alternate text style.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;

import java.util.ArrayList;

/**
 * Function:显示听力里的笔记
 */

public class ListenNotesAdapter extends BaseAdapter {
    private Context context;
    private int type;//为1时使用另一种文字样式并隐藏圆点
    /**
     * Backing notes; getCount and getView read this list directly on each call, and the
     * constructor makes no copy.
     */
    ArrayList<NoteEntity> rdlist;

    public ListenNotesAdapter(Context context, ArrayList<NoteEntity> rdlist, int type){
        this.context = context;
        this.rdlist = rdlist;
        this.type = type;
    }
    @Override
    public int getCount() {
        return rdlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the NoteEntity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listen_notes_item, null);
            holder.tv_edit_content = (TextView) convertView.findViewById(R.id.tv_edit_content);
            holder.tv_original_sentence = (TextView) convertView.findViewById(R.id.tv_original_sentence);
            holder.line = convertView.findViewById(R.id.line);
            holder.iv_point = (ImageView)convertView.findViewById(R.id.iv_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_edit_content.setText(rdlist.get(position).getNoteContent());
        holder.tv_original_sentence.setText("原句："+rdlist.get(position).getOriginalSentence());
        // Hides the divider on the final row only: with 3 notes, position 2 gets INVISIBLE, which
        // keeps its space, while positions 0 and 1 show the divider.
        if (position == rdlist.size()-1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // Nothing resets this styling when type is not 1, but type cannot change after
        // construction, so recycled views never mix the two styles.
        if(type == 1){
            holder.tv_edit_content.setTextColor(context.getResources().getColor(R.color.color_c5));
            holder.tv_edit_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.tv_original_sentence.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.iv_point.setVisibility(View.GONE);
        }
       
        return convertView;
    }

    class ViewHolder {
        TextView tv_edit_content;
        TextView tv_original_sentence;
        View line;
        ImageView iv_point;
    }


}
