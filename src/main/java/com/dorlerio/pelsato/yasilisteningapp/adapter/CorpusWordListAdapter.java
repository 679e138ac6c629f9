/*
 * Shows the words of one chapter, given by typename, in rows that reuse the smart-mode result
 * layout with its tip and divider hidden. getView recycles rows through a ViewHolder and sets the
 * star from the corpus database.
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
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusUngraspWord;

import java.util.ArrayList;

/**
 * 传统模式结果页的单词列表: one word per row, with a star when the word is collected. The star is
 * looked up on every bind, so notifyDataSetChanged shows collections made on the detail page.
 */
public class CorpusWordListAdapter extends BaseAdapter {
    private Context context;
    private int typename;
    /**
     * Held by reference, so edits to the caller's list show after notifyDataSetChanged.
     */
    private ArrayList<CorpusUngraspWord> words;

    public CorpusWordListAdapter(Context context, int typename, ArrayList<CorpusUngraspWord> words) {
        this.context = context;
        this.typename = typename;
        this.words = words;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public CorpusUngraspWord getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the word.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the item root's layout params from XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.smart_mode_result_item, null, false);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ivCollection = (ImageView) convertView.findViewById(R.id.iv_collection);
            // The tip and divider are hidden only when a row is first made; recycled rows keep
            // that state.
            convertView.findViewById(R.id.tv_tip_result).setVisibility(View.GONE);
            convertView.findViewById(R.id.view).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String content = words.get(position).getContent();
        holder.tvContent.setText(content);
        // The lookup is keyed by chapter and word text, so the same word in two chapters is
        // collected separately.
        if (LocalCorpusDatabase.getInstance(context).queryCollectionWordIsExist(typename, content)) {
            holder.ivCollection.setVisibility(View.VISIBLE);
        } else {
            holder.ivCollection.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        public TextView tvContent;
        public ImageView ivCollection;
    }
}
