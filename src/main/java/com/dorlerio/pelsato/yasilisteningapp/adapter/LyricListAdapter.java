/*
 * Adapter for lyric lines that highlights the current line, applies font size and colour scheme
 * from su settings, and controls whether each line's translation and collect icon appear. Three
 * position-keyed maps drive the rows: map and map_show decide visibility in getView, and
 * collect_map records whether the current line was found in ceList. dataChanged moves the
 * highlight and sets the outside favourite button iv_fav from ceList, while showTrans rewrites
 * map_show for all lines. The constructor fills all three maps with true, one entry per lyric
 * line.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.db.MyDBManager;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.LyricEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.ShareUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricListAdapter extends BaseAdapter{
	
	Context context;
	List<LyricEntity> lyricList;
	/**
	 * False means the line's id matched a jid in ceList during dataChanged; true means it did not.
	 */
	public Map<Integer,Boolean> collect_map = new HashMap<Integer, Boolean>();
	int last_position = -1;
	Map<Integer,Boolean> map = new HashMap<Integer, Boolean>();
	Map<Integer,Boolean> map_show = new HashMap<Integer, Boolean>();
	LayoutInflater inflater;
	/**
	 * Index of the highlighted line; getView compares each position against it.
	 */
	int start_flag; //用来对应当前点击的是第几个item
	ImageView iv_fav;
	String dictation_type;
	String title;
	String qid;
	boolean transShown;
	ShareUtils su;
	MyDBManager mdb;
	List<CollectEntity> ceList;
	
	public LyricListAdapter(Context context,List<LyricEntity> lyricList,
			List<CollectEntity> ceList,int start_flag,String dictation_type,
			String title,String qid,LinearLayout linear_fav,ImageView iv_fav_item) {
		this.context = context;
		this.lyricList = lyricList;
		this.ceList = ceList;
		this.start_flag = start_flag;
		this.dictation_type = dictation_type;
		this.title = title;
		this.qid = qid;
		this.iv_fav = iv_fav_item;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 for (int i = 0; i <lyricList.size(); i++) {
			 map.put(i, true);
			 map_show.put(i, true);
			 collect_map.put(i, true);
		 }
		 su = new ShareUtils(context);
		 mdb = new MyDBManager(context);
	}
	
	/**
	 * The scan stops at the first ceList entry whose jid equals the line's id, and each earlier
	 * entry sets the button to normal first. With jids [a, b] and line id b, entry a sets normal,
	 * then b sets pressed and breaks. An empty ceList leaves iv_fav and collect_map as they were.
	 */
	public void dataChanged(int position){
		start_flag = position;
		this.notifyDataSetChanged();
		for (int i = 0; i < ceList.size(); i++) {
			if (lyricList.get(position).getId().equals(ceList.get(i).getJid())) {
				collect_map.put(position, false);
				iv_fav.setBackgroundResource(R.drawable.btn_fav_press);
				break;
			}else{
				iv_fav.setBackgroundResource(R.drawable.btn_fav_normal);
				collect_map.put(position, true);
			}
		}
	}
	
	/**
	 * Passing false makes each row show its Chinese text in getView; passing true leaves that
	 * visibility to map.
	 */
	public void showTrans(boolean bo) {  
		//是否显示翻译
		this.transShown = bo;  
		for (int i = 0; i < lyricList.size(); i++) {
			map_show.put(i, bo);
		}
	    notifyDataSetChanged();  
	}

	@Override
	public int getCount() {
		return lyricList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// Rows are recycled, so every visible property is set below on each call to overwrite
		// state left from the previous position.
		if (convertView == null) {
			view = inflater.inflate(R.layout.dictation_list_item,
					null);
		} else {
			view = convertView;
		}
		ImageView iv_dictation_collect = (ImageView) view.findViewById(R.id.iv_dictation_collect);
		TextView tv_content_en = (TextView) view.findViewById(R.id.tv_content_en);
		TextView tv_content_zh = (TextView) view.findViewById(R.id.tv_content_zh);
		//字体大小
		if (su.getInt("typeface_flag", 1) == 1) {
			tv_content_en.setTextSize(16);
			tv_content_zh.setTextSize(14);
		}else{
			tv_content_en.setTextSize(18);
			tv_content_zh.setTextSize(16);
		}
		//字体颜色
		if (position == start_flag) {
			if (su.getInt("model_flag", 1) == 1) {
				tv_content_en.setTextColor(Color.parseColor("#0358ff"));
				tv_content_zh.setTextColor(Color.parseColor("#0358ff"));
			}else{
				tv_content_en.setTextColor(Color.parseColor("#017aff"));
				tv_content_zh.setTextColor(Color.parseColor("#017aff"));
			}
		}else{
			if (su.getInt("model_flag", 1) == 1) {
				tv_content_en.setTextColor(Color.parseColor("#3d3f41"));
				tv_content_zh.setTextColor(Color.parseColor("#919191"));	
			}else{
				tv_content_en.setTextColor(Color.parseColor("#868c96"));
				tv_content_zh.setTextColor(Color.parseColor("#868c96"));
			}
		}
		//内容设置
		tv_content_en.setText(lyricList.get(position).getContent());
		tv_content_zh.setText(lyricList.get(position).getContent_zh());
		
		// A false entry in map shows the icon and translation and recolours both texts in the
		// highlight colour, overriding the colours set above. The position must lie below the list
		// size at construction, since each map holds only those keys.
		if (map.get(position)) {
			iv_dictation_collect.setVisibility(View.GONE);
			tv_content_zh.setVisibility(View.GONE);
		}else{
			iv_dictation_collect.setVisibility(View.VISIBLE);
			tv_content_zh.setVisibility(View.VISIBLE);
			tv_content_en.setTextColor(Color.parseColor("#0358ff"));
			tv_content_zh.setTextColor(Color.parseColor("#0358ff"));
		}
		
		//控制显示隐藏
		if (!map_show.get(position)) {
			if (!map.get(position)) {
				iv_dictation_collect.setVisibility(View.VISIBLE);
				if (su.getInt("model_flag", 1) == 1) {
				}
			}else{
				iv_dictation_collect.setVisibility(View.GONE);
			}
			tv_content_zh.setVisibility(View.VISIBLE);
		}
			
		return view;
	}

}
