/*
 * Builds the rows of a review list for reading-corpus questions, with one row per question id in
 * qidList. For each id, resultMap supplies the entity whose number, level and JSON content are
 * shown. The first two entries of contentMap's list for that id are compared against that entity's
 * answer id to choose the answer line. The content string is parsed as JSON, and its "content" and
 * "content_zh" arrays hold sentences A and B in English and Chinese. Rows are recycled through a
 * ViewHolder stored in each view's tag.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusReadQuestionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorpusRead2ListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> qidList;
    /**
     * Per question id, the list whose entries at index 0 and 1 carry the answer ids that getView
     * tests against.
     */
    private Map<Integer, ArrayList<CorpusReadQuestionEntity>> contentMap;
    /**
     * Per question id, the entity that getView reads for the row's number, level, answer id and
     * content.
     */
    private Map<Integer, CorpusReadQuestionEntity> resultMap;
    private Map<Integer, ArrayList<String>> strMap;


    public CorpusRead2ListAdapter(Context context, ArrayList<Integer> qidList, Map<Integer, ArrayList<CorpusReadQuestionEntity>> contentMap, Map<Integer, CorpusReadQuestionEntity> resultMap){
        this.context = context;
        this.qidList = qidList;
        this.contentMap = contentMap;
        this.resultMap = resultMap;
        strMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        // The row count follows qidList, so every id in it needs an entry in both maps or getView
        // fails on that row.
        return qidList.size();
    }

    @Override
    public Integer getItem(int position) {
        // Returns the question id, not an entity; callers look up the maps themselves.
        return qidList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            // With a null root the inflated view gets no layout params from the list, and it is
            // created only when no recycled view is offered.
            convertView = LayoutInflater.from(context).inflate(R.layout.corpus_read_result_item2, null, false);
            holder.tv_do_count = (TextView) convertView.findViewById(R.id.tv_do_count);
            holder.im_level = (ImageView) convertView.findViewById(R.id.im_level);
            holder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
            holder.tv_a_en = (TextView) convertView.findViewById(R.id.tv_a_en);
            holder.tv_b_en = (TextView) convertView.findViewById(R.id.tv_b_en);
            holder.tv_a_cn = (TextView) convertView.findViewById(R.id.tv_a_cn);
            holder.tv_b_cn = (TextView) convertView.findViewById(R.id.tv_b_cn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The entity id is zero-based, so it is shifted by one and shown over the number of
        // questions in contentMap; id 0 with 10 entries gives 第 1/10 题.
        holder.tv_do_count.setText("第 " + (resultMap.get(qidList.get(position)).getId() + 1) + "/" + contentMap.size() + " 题");

        //等级
        if(resultMap.get(qidList.get(position)).getLevel() == 4){
            // Level 4 shows readdolevel2 and level 5 shows readdolevel3; every other value,
            // including 0, falls through to readdolevel1.
            holder.im_level.setImageResource(R.mipmap.readdolevel2);
        }else if(resultMap.get(qidList.get(position)).getLevel() == 5)
        {
            holder.im_level.setImageResource(R.mipmap.readdolevel3);
        }else{
            holder.im_level.setImageResource(R.mipmap.readdolevel1);
        }
        //题目答案
        if((resultMap.get(qidList.get(position)) != null) &&
                (resultMap.get(qidList.get(position)).getAnswer_id() == contentMap.get(qidList.get(position)).get(0).getAnswer_id())){
            // A match with entry 0 shows that A and B are synonymous, and a match with entry 1
            // shows they are not.
            holder.tv_answer.setText("答案： A 和 B 同义");


        }else if((resultMap.get(qidList.get(position)) != null) &&
                (resultMap.get(qidList.get(position)).getAnswer_id() == contentMap.get(qidList.get(position)).get(1).getAnswer_id()))
        {
            holder.tv_answer.setText("答案： A 和 B 不同义");
        }

        //材料
        try {
            // When the content fails to parse, getContentJson returns an empty array, so get(0)
            // throws JSONException, which is caught here; the field is blanked and the error
            // reported through Bugtags. Line breaks are stripped before display.
            holder.tv_a_en.setText(getContentJson(resultMap.get(qidList.get(position)).getContent()).get(0).toString().replace("\r\n", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            holder.tv_a_en.setText("");
            Bugtags.sendException(e);
        }
        try {
            // Same as sentence A, but takes index 1 of the "content" array; the content string is
            // parsed again for each of the four fields.
            holder.tv_b_en.setText(getContentJson(resultMap.get(qidList.get(position)).getContent()).get(1).toString().replace("\r\n", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            holder.tv_b_en.setText("");
            Bugtags.sendException(e);
        }
        try {
            // The Chinese gloss is prefixed with 释义： and read from index 0 of "content_zh".
            holder.tv_a_cn.setText( "释义：" +getContentCnJson(resultMap.get(qidList.get(position)).getContent()).get(0).toString().replace("\r\n", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            holder.tv_a_cn.setText("");
            Bugtags.sendException(e);
        }
        try {
            holder.tv_b_cn.setText("释义：" + getContentCnJson(resultMap.get(qidList.get(position)).getContent()).get(1).toString().replace("\r\n", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            holder.tv_b_cn.setText("");
            Bugtags.sendException(e);
        }
        return convertView;
    }

    /**
     * Holds the seven views found once per inflated row, so later binds skip findViewById.
     */
    public static class ViewHolder{
        public TextView tv_do_count;
        public ImageView im_level;
        public TextView tv_answer;
        public TextView tv_a_en;
        public TextView tv_b_en;
        public TextView tv_a_cn;
        public TextView tv_b_cn;
    }

    /**
     * Returns the "content" array of the JSON object in str, or an empty array when str does not
     * parse or the key is absent.
     */
    private JSONArray getContentJson(String str) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(str);
            jsonArray = jsonObject.getJSONArray("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Works like getContentJson but reads the "content_zh" key, returning an empty array on a
     * parse failure or a missing key.
     */
    private JSONArray getContentCnJson(String str) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(str);
            jsonArray = jsonObject.getJSONArray("content_zh");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
