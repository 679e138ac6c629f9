/*
 * Shows one row per question id in qidList. Each row shows the question's position out of the
 * total, a level icon, the chosen content from resultMap, and a nested list of the question's
 * other options from contentMap. contentMap and resultMap are keyed by question id. The strings
 * for each row's nested list are built once and cached in strMap by row position.
 * getContentString1 turns "[+]" markers into two spaces before any text is displayed.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusReadQuestionEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.ScrollViewWithListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CorpusRead1ListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> qidList;
    private Map<Integer, ArrayList<CorpusReadQuestionEntity>> contentMap;
    private Map<Integer, CorpusReadQuestionEntity> resultMap;
    /**
     * Keyed by row position, not question id; entries are filled on first bind and kept for the
     * adapter's lifetime.
     */
    private Map<Integer, ArrayList<String>> strMap;

    public static class ViewHolder {
        public TextView tv_do_count;
        public ImageView im_level;
        public TextView tv_unlike;
        public ScrollViewWithListView list_like;
    }

    public CorpusRead1ListAdapter(Context context, ArrayList<Integer> qidList, Map<Integer, ArrayList<CorpusReadQuestionEntity>> contentMap, Map<Integer, CorpusReadQuestionEntity> resultMap) {
        this.context = context;
        this.qidList = qidList;
        this.contentMap = contentMap;
        this.resultMap = resultMap;
        strMap = new HashMap<Integer, ArrayList<String>>();
    }

    @Override
    public int getCount() {
        return qidList.size();
    }

    @Override
    public Integer getItem(int position) {
        return qidList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.corpus_read_result_item1, null, false);
            holder.tv_do_count = (TextView) convertView.findViewById(R.id.tv_do_count);
            holder.im_level = (ImageView) convertView.findViewById(R.id.im_level);
            holder.tv_unlike = (TextView) convertView.findViewById(R.id.tv_unlike);
            holder.list_like = (ScrollViewWithListView) convertView.findViewById(R.id.list_like);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getId is zero-based, so id 0 with five questions in contentMap reads "第 1/5 题".
        holder.tv_do_count.setText("第 " + (resultMap.get(qidList.get(position)).getId()+1) + "/" + contentMap.size() + " 题");
        // Level 4 uses readdolevel2, level 5 uses readdolevel3, and every other level uses
        // readdolevel1.
        if (resultMap.get(qidList.get(position)).getLevel() == 4) {
            holder.im_level.setImageResource(R.mipmap.readdolevel2);
        } else if (resultMap.get(qidList.get(position)).getLevel() == 5) {
            holder.im_level.setImageResource(R.mipmap.readdolevel3);
        } else {
            holder.im_level.setImageResource(R.mipmap.readdolevel1);
        }
        holder.tv_unlike.setText(getContentString1(resultMap.get(qidList.get(position)).getContent()));

        // Building the list only once per position avoids rescanning the options each time a row
        // is recycled.
        if (strMap.get(position) == null) {
            ArrayList<String> strs = new ArrayList<String>();
            for (int i=0;i<contentMap.get(qidList.get(position)).size();i++) {
                // Keeps options whose answer id differs from the result's; options 1, 2, 3 with
                // result 2 keep the text of 1 and 3.
                if (contentMap.get(qidList.get(position)).get(i).getAnswer_id() != resultMap.get(qidList.get(position)).getAnswer_id()) {
                    strs.add(getContentString1(contentMap.get(qidList.get(position)).get(i).getContent()));
                }
            }
            strMap.put(position, strs);
        }

        // A fresh ArrayAdapter is set on every bind, but it wraps the cached list for this
        // position.
        holder.list_like.setAdapter(new ArrayAdapter<String>(context, R.layout.corpusread_result_item, R.id.tv_contentitem, strMap.get(position)));
        return convertView;
    }

    /**
     * Every "[+]" is replaced, so "a[+]b[+]c" becomes "a  b  c"; text without the marker is
     * returned unchanged.
     */
    private String getContentString1(String content) {
        if (content.contains("[+]")) {
            content = content.replace("[+]", "  ");
        }
        return content;
    }
}
