/*
 * Binds a list of CourseVideoOperationEntity items to list rows in a ListView-style widget, one
 * row per entity, and opens a web page when a row is tapped. getView inflates a row once and
 * caches its child views in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById. Each bind shows the date, the day number, the name and a live or replay marker. A
 * day header is shown whenever the day number rises from the row above. A tap passes the entity's
 * url to gotoLoLoadURLWebActivity.
 */
package com.pelsato.enhance.courselibrary;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.entity.CourseVideoOperationEntity;
import com.pelsato.enhance.courselibrary.uitls.DateUtils;
import com.pelsato.enhance.courselibrary.uitls.StringUtil;

import java.util.ArrayList;

public class Course_my_detail_frag1Adapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * The list is held by reference and must not be null, because getCount reads its size
	 * directly.
	 */
	private ArrayList<CourseVideoOperationEntity> dateList=null;
	LayoutInflater inflater;
	ViewHolder holder=null;
	
	public Course_my_detail_frag1Adapter(Context c,ArrayList<CourseVideoOperationEntity> dateList){
		mContext=c;
		inflater = LayoutInflater.from(c);
		this.dateList=dateList;
		
	}
	@Override
	public int getCount() {
		return dateList.size();
	}
	@Override
	public Object getItem(int position) {
		return dateList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is just the row position, so ids are not stable if the list is reordered.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.lo_course_my_detail_frag1_item, null);
			holder=new ViewHolder();
			holder.item_day = (TextView) convertView.findViewById(R.id.item_day);
			holder.item_day1 = (TextView) convertView.findViewById(R.id.item_day1);
			holder.item_value = (TextView) convertView.findViewById(R.id.item_value);
			holder.lo_zhibo_time_tv=(TextView) convertView.findViewById(R.id.lo_zhibo_time_tv);
			holder.lo_zhibo_iv=(ImageView) convertView.findViewById(R.id.lo_zhibo_iv);
			holder.flag_item_layout1=(LinearLayout) convertView.findViewById(R.id.flag_item_layout1);
			holder.flag_item_layout2=(LinearLayout) convertView.findViewById(R.id.flag_item_layout2);
			holder.flag_item_layout3=(LinearLayout) convertView.findViewById(R.id.flag_item_layout3);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// An 8-character date is shown as month-day: for "20170315", substring(4,6) gives "03" and
		// substring(6,8) gives "15", so the row shows "03-15". Any other length is shown
		// unchanged.
		if(dateList.get(position).getDate().length()==8){
			String day=dateList.get(position).getDate().substring(4, 6)+"-"+dateList.get(position).getDate().substring(6, 8);
			holder.item_day.setText(day);
		}else{
			holder.item_day.setText(dateList.get(position).getDate());
		}
		
		holder.item_day1.setText("Day "+dateList.get(position).getDay());
		// Type "0" gets the live icon, and it also gets a time label unless tasktiem is "0". Every
		// other type gets the replay icon with the time hidden. Both branches set visibility
		// because recycled rows may keep the last row's state.
		if(dateList.get(position).getType().equals("0")){
			if(!"0".equals(dateList.get(position).getTasktiem().trim())){//不为 0
				holder.lo_zhibo_time_tv.setVisibility(View.VISIBLE);
				holder.lo_zhibo_time_tv.setText(DateUtils
						.getDateToStringShiFen(StringUtil
								.getLongFromString(dateList.get(position).getTasktiem().trim()))
						+ "直播");
			}else{
				holder.lo_zhibo_time_tv.setVisibility(View.GONE);
			}
			holder.lo_zhibo_iv.setBackgroundResource(R.drawable.lo_time_course_zhibo);
		}else{
			holder.lo_zhibo_time_tv.setVisibility(View.GONE);
			holder.lo_zhibo_iv.setBackgroundResource(R.drawable.lo_time_course_chongbo);
		}
		holder.item_value.setText(dateList.get(position).getName());
		// The first row always shows header layout1 but hides layout3. A later row shows both only
		// when its day number is greater than the previous row's. For days 1, 1, 2, rows 0 and 2
		// show the header and row 1 hides it.
		if(position==0){
			holder.flag_item_layout1.setVisibility(View.VISIBLE);
			holder.flag_item_layout3.setVisibility(View.GONE);
		}else{
			int a=StringUtil.getIntegerFromString(dateList.get(position).getDay());
			int b=StringUtil.getIntegerFromString(dateList.get(position-1).getDay());
			if(a>b){
				holder.flag_item_layout1.setVisibility(View.VISIBLE);
				holder.flag_item_layout3.setVisibility(View.VISIBLE);
			}else{
				holder.flag_item_layout1.setVisibility(View.GONE);
				holder.flag_item_layout3.setVisibility(View.GONE);
			}
		
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				gotoLoLoadURLWebActivity(dateList.get(position).getUrl());
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		TextView item_day,item_day1,item_value,lo_zhibo_time_tv;
		LinearLayout flag_item_layout1,flag_item_layout2,flag_item_layout3;
		ImageView lo_zhibo_iv;
	}
	/**
	 * 跳转页面
	 */
	public void gotoLoLoadURLWebActivity(String url){
		Intent intent = new Intent(mContext,LoLoadURLWebActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}
}
