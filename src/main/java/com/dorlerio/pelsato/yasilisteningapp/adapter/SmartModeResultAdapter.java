/*
 * Backs a result list of the words from a smart-mode session, where each row shows the word and,
 * when it has been collected, a collection icon. Rows are grouped by mistake count, and the counts
 * wrong3, wrong2 and wrong1 passed in give where each group starts, so a header is drawn only at
 * those starts. The not-yet-uploaded collected words for the type are loaded from
 * LocalCorpusDatabase once in the constructor and scanned on every row to decide the icon.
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
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusCollectWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DBWordListEntity;

import java.util.List;

public class SmartModeResultAdapter extends BaseAdapter {
    private List<DBWordListEntity> completeWordListEntities;
    private Context context;
    /**
     * Loaded once, so a word collected after the adapter is built doesn't get the icon until a new
     * adapter is made.
     */
    private final List<CorpusCollectWordEntity> notUploadCollectionWordEntity;
    /**
     * Number of words with 1, 2, and 3 or more mistakes; used only to find where each section
     * starts.
     */
    private int wrong1, wrong2, wrong3;

    public SmartModeResultAdapter(Context context, int typeId, List<DBWordListEntity> completeWordListEntities, int wrong1, int wrong2, int wrong3) {
        this.context = context;
        this.completeWordListEntities = completeWordListEntities;
        notUploadCollectionWordEntity = LocalCorpusDatabase.getInstance(context).queryNotUploadCollectionWordEntityByTypeName(typeId);
        this.wrong1 = wrong1;
        this.wrong2 = wrong2;
        this.wrong3 = wrong3;
    }

    @Override
    public int getCount() {
        return completeWordListEntities.size();
    }

    @Override
    public DBWordListEntity getItem(int position) {
        return completeWordListEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.smart_mode_result_item, null, false);
            viewHolder.tvTipResult = (TextView) convertView.findViewById(R.id.tv_tip_result);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.ivCollection = (ImageView) convertView.findViewById(R.id.iv_collection);
            viewHolder.view = convertView.findViewById(R.id.view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DBWordListEntity entity = completeWordListEntities.get(position);

        // The section header is shown only at the first item of each mistake-count section
        boolean isRight = false;
        // The starts assume the list holds the words with 3 or more mistakes first, then 2, then
        // 1, then 0. Example: wrong3 = 2, wrong2 = 1, wrong1 = 3 gives starts at 0, 2, 3 and 6. A
        // count of 0 makes two starts fall on the same position.
        if (position == 0 || position == wrong3 || position == wrong3 + wrong2 || position == wrong3 + wrong2 + wrong1) {
            isRight = true;
        }
        // The header text comes from the word's own mistake count, not from which start matched,
        // so when starts coincide the word at that position picks the label.
        if (entity.getMistaken() >= 3 && isRight) {
            viewHolder.tvTipResult.setVisibility(View.VISIBLE);
            viewHolder.tvTipResult.setText("拼错3次及以上的单词");
            viewHolder.view.setVisibility(View.VISIBLE);
        } else if (entity.getMistaken() == 2 && isRight) {
            viewHolder.tvTipResult.setVisibility(View.VISIBLE);
            viewHolder.tvTipResult.setText("拼错2次的单词");
            viewHolder.view.setVisibility(View.VISIBLE);
        } else if (entity.getMistaken() == 1 && isRight) {
            viewHolder.tvTipResult.setVisibility(View.VISIBLE);
            viewHolder.tvTipResult.setText("拼错1次的单词");
            viewHolder.view.setVisibility(View.VISIBLE);
        } else if (entity.getMistaken() == 0 && isRight){
            viewHolder.tvTipResult.setVisibility(View.VISIBLE);
            viewHolder.tvTipResult.setText("1次拼对的单词");
            viewHolder.view.setVisibility(View.VISIBLE);
        }else {
            // Hidden on purpose so a recycled row doesn't keep a header.
            viewHolder.tvTipResult.setVisibility(View.GONE);
            viewHolder.view.setVisibility(View.GONE);
        }
        viewHolder.tvContent.setText(entity.getContent());
        boolean hasCollection = false;
        // A linear scan for each row: the word counts as collected when any loaded entry's vocab
        // id equals the word's id.
        for (CorpusCollectWordEntity collectionWordEntity : notUploadCollectionWordEntity) {
            if (collectionWordEntity.getVocab_id() == entity.getId()) {
                hasCollection = true;
                break;
            }
        }
        if (hasCollection) {
            viewHolder.ivCollection.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivCollection.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views in its tag so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        public TextView tvTipResult;
        public TextView tvContent;
        public ImageView ivCollection;
        public View view;
    }
}
