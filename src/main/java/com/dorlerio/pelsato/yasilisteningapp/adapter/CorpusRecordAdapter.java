/*
 * Renders a history list of practice records with one row per CorpusRecordEntity. getView picks
 * the heading and mode line from the record's type and typeName, formats the end time with one
 * shared date format, and formats the cost through Utils.changeCost. It then shows right/total
 * with the right count colored. setCorpusRecordEntities swaps the backing list and asks the list
 * to rebind its rows.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CorpusRecordAdapter extends BaseAdapter {
    private Context context;
    private List<CorpusRecordEntity> corpusRecordEntities;
    /**
     * Built once in the constructor and reused for every row, using the device's default time zone
     * and locale.
     */
    private final DateFormat dateFormat;

    public CorpusRecordAdapter(Context context, List<CorpusRecordEntity> corpusRecordEntities) {
        this.context = context;
        this.corpusRecordEntities = corpusRecordEntities;
        this.dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list, so a null list throws here.
        return corpusRecordEntities.size();
    }

    @Override
    public CorpusRecordEntity getItem(int position) {
        return corpusRecordEntities.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.corpus_record_item, null, false);
            holder.tvTypeTitle = (TextView) convertView.findViewById(R.id.tv_type_title);
            holder.tvMode = (TextView) convertView.findViewById(R.id.tv_mode);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CorpusRecordEntity recordEntity = corpusRecordEntities.get(position);

        String mode = "";
        int type = recordEntity.getType(); //模式类型
        int typeName = recordEntity.getTypeName(); //大标题
        //{1:智能模式,2:传统模式,3:阅读语料库}
        if (type == 1) {
            // Type 1 takes the chapter heading from typeName; the mode line is 智能模式 followed by
            // the record title.
            holder.tvTypeTitle.setText(getTypeTitle(typeName));
            mode = "智能模式 " + recordEntity.getTitle();

        } else if (type == 2) {
            holder.tvTypeTitle.setText(getTypeTitle(typeName));
            // Type 2 uses the same heading, and the mode line also carries the listen count, so a
            // count of 3 reads 第 3 遍.
            mode = "传统模式 " + recordEntity.getTitle() + " 第 " + recordEntity.getListenNumber() + " 遍";

        } else if (type == 3) {
            // Type 3 has a fixed heading. typeName 1 labels the mode line as a vocabulary choice
            // question, and any other typeName labels it as true/false. For a type outside 1 to 3,
            // mode stays empty.
            holder.tvTypeTitle.setText("阅读语料库");
            mode = ((typeName == 1) ? "词汇选择题 " : "判断正误题 ") + recordEntity.getTitle() + " 第 " + recordEntity.getListenNumber() + " 遍";
        }
        holder.tvMode.setText(mode);

        // getEndTime holds seconds since the epoch as text; it is parsed and multiplied by 1000
        // because Date takes milliseconds, so "1000" becomes 1,000,000 ms. Non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        String dateText = dateFormat.format(new Date(Long.parseLong(recordEntity.getEndTime()) * 1000L));
        String costTime = Utils.changeCost(recordEntity.getCost());
        holder.tvTime.setText(dateText + " 耗时 " + costTime);

        // With 7 right out of 20 the text is "7/20", and the span covers only the digits before
        // the slash.
        String rightWordNumber = recordEntity.getRightWordNumber() + "/" + recordEntity.getTotalWordNumber();
        SpannableStringBuilder wordNumberBuilder = new SpannableStringBuilder(rightWordNumber);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF3EA0F3"));
        // The span end is the digit count of the right number, so 12 right gives the range 0 to 2
        // and colors "12".
        wordNumberBuilder.setSpan(colorSpan, 0, String.valueOf(recordEntity.getRightWordNumber()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvDescription.setText(wordNumberBuilder);
        return convertView;
    }

    /**
     * Keeps the given list by reference; notifyDataSetChanged makes the list call getCount and
     * getView again.
     */
    public void setCorpusRecordEntities(List<CorpusRecordEntity> corpusRecordEntities) {
        this.corpusRecordEntities = corpusRecordEntities;
        notifyDataSetChanged();
    }

    /**
     * Maps typeName 1 to 17 to chapter headings. Values 5 to 7 share Chapter 7, 9 to 13 share
     * Chapter 8, and 8 maps to Chapter 9. Any other value returns an empty string.
     */
    private String getTypeTitle(int typeName) {
        String title = "";
        switch (typeName) {
            case 1:
                title = "Chapter 3 名词";
                break;
            case 2:
                title = "Chapter 4 形容词/副词";
                break;
            case 3:
                title = "Chapter 5 吞音/连读";
                break;
            case 4:
                title = "Chapter 6 复数";
                break;
            case 5:
                title = "Chapter 7 缩写";
                break;
            case 6:
                title = "Chapter 7 发音";
                break;
            case 7:
                title = "Chapter 7 语法错觉";
                break;
            case 8:
                title = "Chapter 9 动词";
                break;
            case 9:
                title = "Chapter 8 数字和字母";
                break;
            case 10:
                title = "Chapter 8 钱数";
                break;
            case 11:
                title = "Chapter 8 地址";
                break;
            case 12:
                title = "Chapter 8 日期";
                break;
            case 13:
                title = "Chapter 8 专业";
                break;
            case 14:
                title = "Chapter 11 section1";
                break;
            case 15:
                title = "Chapter 11 section2";
                break;
            case 16:
                title = "Chapter 11 section3";
                break;
            case 17:
                title = "Chapter 11 section4";
                break;

        }
        return title;
    }

    /**
     * Caches the four text views of a record row so a recycled view skips findViewById.
     */
    public static class ViewHolder {
        public TextView tvTypeTitle;
        public TextView tvMode;
        public TextView tvTime;
        public TextView tvDescription;
    }
}
