/*
 * Shows a list of lyric lines as plain text rows, coloring the row at index start_flag blue and
 * every other row grey, so a caller can mark the current line. The caller moves the mark with
 * dataChanged, which stores the new index and asks the list to redraw. The lyric list is kept by
 * reference as passed in.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.entity.LyricEntity;

import java.util.List;

public class ListenPageListAdapter extends BaseAdapter {
	 /**
	  * Index of the highlighted row; a value outside 0 to size minus 1, such as -1, leaves every
	  * row grey.
	  */
	 int start_flag;
	 Context context;
	 LayoutInflater inflater;
	 List<LyricEntity> lyricList;  
	 
	 public ListenPageListAdapter(Context context,List<LyricEntity>lyricList,int start_flag) {
		   this.context=context;
		   this.lyricList=lyricList;
		   this.start_flag=start_flag;
		   inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		}
	 public void dataChanged(int start_flag){
		 this.start_flag=start_flag;
		 this.notifyDataSetChanged();
		 
		 
	 }
	@Override
	public int getCount() {
		return lyricList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the LyricEntity, so getItem(2) yields the Integer 2.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh TextView is built on each call and convertView is not used.
		TextView tv=new TextView(context);
		tv.setText(lyricList.get(position).getContent());
		tv.setTextSize(18);
		tv.setPadding(0,10,0,15);
		if(position==start_flag){
			tv.setTextColor(Color.parseColor("#1b80ff"));
		}else{
			tv.setTextColor(Color.parseColor("#888590"));
		}
		 return tv;
	}

}
