/*
 * Lists corpus sheet entries, shows a "Test" header on the first row of each run of equal sheetId
 * values, and marks each word with a star when LocalCorpusDatabase reports it collected for the
 * given typename. The header logic assumes the list is ordered so that entries with the same
 * sheetId sit next to each other.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.db.LocalCorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;

import java.util.ArrayList;

/**
 *
 * 单词本adapter适配器
 *
 */
public class CorpusAllWordListAdapter extends BaseAdapter {

    private Context context;
    private int i = 0;
    private ArrayList<CorpusSheetEntity> wordDetialEntities;
    /**
     * Passed to the collection query so that the star reflects the collection for this type.
     */
    private int typename;

    public CorpusAllWordListAdapter(Context mContext, int typename, ArrayList<CorpusSheetEntity> wordDetialEntities) {
        this.context = mContext;
        this.wordDetialEntities = wordDetialEntities;
        this.typename = typename;
    }

    @Override
    public int getCount() {
        return wordDetialEntities.size();
    }

    @Override
    public CorpusSheetEntity getItem(int position) {
        return wordDetialEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if ((convertView == null)) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.word_list_item, null, false);
            holder.tv_test = (TextView) convertView.findViewById(R.id.tv_test);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.tv_test.setText("Test" + wordDetialEntities.get(position).getSeq());


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The header is shown on row 0 and wherever sheetId differs from the row above; e.g.
        // sheetIds [3, 3, 4] give headers on rows 0 and 2.
        if (position != 0) {
            if (wordDetialEntities.get(position).getSheetId() == wordDetialEntities.get(position - 1).getSheetId()) {
                holder.tv_test.setVisibility(View.GONE);
            } else {
                holder.tv_test.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_test.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setText(wordDetialEntities.get(position).getContent());

        // Runs one database query for each row bind.
        if (LocalCorpusDatabase.getInstance(context).queryCollectionWordIsExist(typename, wordDetialEntities.get(position).getContent())) {
            holder.iv_collect.setVisibility(View.VISIBLE);
            holder.iv_collect.setImageResource(R.mipmap.icon_collection_start);
        } else {
            // INVISIBLE keeps the icon's space, so titles stay aligned whether or not the word is
            // collected.
            holder.iv_collect.setVisibility(View.INVISIBLE);
            holder.iv_collect.setImageResource(R.mipmap.icon_uncollection_start);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvTitle;
        public TextView tv_test;
        public ImageView iv_collect;
    }

}
