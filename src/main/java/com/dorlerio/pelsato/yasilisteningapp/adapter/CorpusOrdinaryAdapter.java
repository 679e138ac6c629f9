/*
 * Lists practice sheets, each with a title, a progress line and a 0–3 star rating taken from
 * stored results. Sheets of type "7" read records from CorpusRecordDataBase and take accuracy from
 * the first record's right and total counts. Other sheets query CorpusUngraspWordDataBase for all,
 * wrong and right words and derive accuracy from the wrong share. These queries run each time a
 * row is bound. changeData swaps in a new list and redraws.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusUngraspWordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CalendarRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusUngraspWord;

import java.util.ArrayList;
import java.util.List;

public class CorpusOrdinaryAdapter extends BaseAdapter {

    public static class ViewHolder {
        public TextView tvTitle;
        public TextView tvDescription;
        public RatingBar ratingBar;
    }

    private Context context;
    private List<CorpusSheetEntity> corpusSheetEntities;

    public CorpusOrdinaryAdapter(Context context, List<CorpusSheetEntity> corpusSheetEntities) {
        this.context = context;
        this.corpusSheetEntities = corpusSheetEntities;
    }

    @Override
    public int getCount() {
        return corpusSheetEntities.size();
    }

    @Override
    public CorpusSheetEntity getItem(int position) {
        return corpusSheetEntities.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.workbook_item, null, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getType must not be null, because equals is called on it.
        if (corpusSheetEntities.get(position).getType().equals("7")){
            holder.tvTitle.setText(corpusSheetEntities.get(position).getTitle());
            // The number of returned records is shown as the pass count, while accuracy uses only
            // the record at index 0.
            List<CalendarRecordEntity> dbEntities = CorpusRecordDataBase.getInstance(context).getReadPassList(3,corpusSheetEntities.get(position).getSheetId());
            if (dbEntities != null && dbEntities.size() > 0) {
                // Casting to double before dividing avoids integer division; 6 right of 8 gives
                // 75.0, shown as "75%".
                double per = (double)dbEntities.get(0).getRightNumber() / dbEntities.get(0).getTotalNumber() * 100;
                holder.tvDescription.setText("第 " + dbEntities.size() + " 遍，正确率 " + (int)per + "%");
                // Thresholds: up to 30 gives 0 stars, below 50 gives 1, 50 up to below 90 gives 2,
                // and 90 or more gives 3. So 30 gives 0, 49.9 gives 1, and 90 gives 3.
                if (per <= 30) {
                    holder.ratingBar.setRating(0);
                } else if (per < 50) {
                    holder.ratingBar.setRating(1);
                } else if (per >= 50 && per < 90) {
                    holder.ratingBar.setRating(2);
                } else if (per >= 90) {
                    holder.ratingBar.setRating(3);
                }
            } else {
                holder.tvDescription.setText("未练习");
                // The rating is reset explicitly because a recycled row still holds the previous
                // sheet's stars.
                holder.ratingBar.setRating(0);
            }
        }else{
            // Title is "Test" followed by the sheet's seq value.
            holder.tvTitle.setText("Test" + corpusSheetEntities.get(position).getSeq());
            // typeName is parsed as an int and passed as the first query argument; a non-numeric
            // value throws NumberFormatException.
            ArrayList<CorpusUngraspWord> dbEntities = CorpusUngraspWordDataBase.getInstance(context).getWordList(Integer.parseInt(corpusSheetEntities.get(position).getTypeName()),corpusSheetEntities.get(position).getSheetId());

            ArrayList<CorpusUngraspWord> wrongArrayList = CorpusUngraspWordDataBase.getInstance(context).getWordListWrong(Integer.parseInt(corpusSheetEntities.get(position).getTypeName()),corpusSheetEntities.get(position).getSheetId());

            ArrayList<CorpusUngraspWord> rigntArrayList = CorpusUngraspWordDataBase.getInstance(context).getWordListRight(Integer.parseInt(corpusSheetEntities.get(position).getTypeName()),corpusSheetEntities.get(position).getSheetId());
            if (dbEntities.size() > 0) {
                // Accuracy is 100 minus the wrong share; 3 wrong and 7 right gives 100 − 30 = 70,
                // 2 stars, and "3 个词未掌握".
                double per = (100-(double)wrongArrayList.size() / (wrongArrayList.size()+rigntArrayList.size())*100.0f);
                // The pass count comes from the first word's listen number rather than from a
                // record count.
                holder.tvDescription.setText("第 " + dbEntities.get(0).getListenNum() + " 遍，正确率 " + (int)per + "%，" + wrongArrayList.size() + " 个词未掌握");
                if (per <= 30) {
                    holder.ratingBar.setRating(0);
                } else if (per < 50) {
                    holder.ratingBar.setRating(1);
                } else if (per >= 50 && per < 90) {
                    holder.ratingBar.setRating(2);
                } else if (per >= 90) {
                    holder.ratingBar.setRating(3);
                }
            } else {
                // An empty word list means the sheet counts as not practised, even though the
                // wrong and right lists were still queried.
                holder.tvDescription.setText("未练习");
                holder.ratingBar.setRating(0);
            }

        }

        return convertView;
    }

    public void changeData(List<CorpusSheetEntity> corpusSheetEntities) {
        this.corpusSheetEntities = corpusSheetEntities;
        notifyDataSetChanged();
    }
}
