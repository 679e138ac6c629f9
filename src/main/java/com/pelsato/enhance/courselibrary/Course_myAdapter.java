/*
 * Binds a user's course list to rows. Tapping a row or its enter button opens
 * CourseMyDetailsActivity with the course's banner and id. dataChanged replaces the list and
 * appendList extends it, and both refresh the view; getList returns the same list object that the
 * adapter reads. Each row shows the name, a month-day date range, up to two teacher names and a
 * status taken from flag_curriculum, with backgrounds that alternate by row parity.
 */
package com.pelsato.enhance.courselibrary;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.entity.CourseDetailsEntity;
import com.pelsato.enhance.courselibrary.uitls.DateUtils;
import com.pelsato.enhance.courselibrary.uitls.StringUtil;

import java.util.ArrayList;

public class Course_myAdapter extends BaseAdapter{
	private ArrayList<CourseDetailsEntity> list = null;
	private Context mContext;
	LayoutInflater inflater;
	
	ViewHolder holder = null;
	
	public Course_myAdapter(Context c,ArrayList<CourseDetailsEntity> list){
		
		mContext=c;
		inflater=LayoutInflater.from(c);
		
		this.list = list;
	}
	//change the datas
			public void dataChanged(ArrayList<CourseDetailsEntity> list) {
				this.list = list;
				notifyDataSetChanged();
			}
			
			//add more datas
			public void appendList(ArrayList<CourseDetailsEntity> mList) {
				if (mList != null) {
					if (mList != null && mList.size() > 0)
						this.list.addAll(mList);
				}
				notifyDataSetChanged(); 
			}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.course_my_activity_item, null);

			holder = new ViewHolder();
			holder.lo_course_title=(TextView)convertView.findViewById(R.id.lo_course_title);
			holder.course_status_tv=(TextView)convertView.findViewById(R.id.course_status_tv);
			holder.course_time_tv=(TextView)convertView.findViewById(R.id.course_time_tv);
			holder.course_teacher_tv=(TextView)convertView.findViewById(R.id.course_teacher_tv);
			holder.lo_cou_into=(Button)convertView.findViewById(R.id.lo_cou_into);
			holder.layout1 = (RelativeLayout)convertView.findViewById(R.id.layout1);


			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.lo_course_title.setText(list.get(position).getName());
		
		// Start and end are parsed to longs and formatted as month and day, joined by a hyphen.
		holder.course_time_tv.setText(DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(list.get(position).getStarttime()))+"-"+DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(list.get(position).getEndtime())));
		
		// No teachers shows the pending label, one teacher shows "<teacher>老师", and more than one
		// shows the first two joined by a slash with "等老师" appended. The teacher entries are
		// joined in their string form.
		if (list.get(position).getTeacherList().size()==0) {
			holder.course_teacher_tv.setText("老师待定");
		}else if (list.get(position).getTeacherList().size()==1) {
			holder.course_teacher_tv.setText(list.get(position).getTeacherList().get(0)+"老师");
		}else if (list.get(position).getTeacherList().size()>1) {
			holder.course_teacher_tv.setText(list.get(position).getTeacherList().get(0)+"/"+list.get(position).getTeacherList().get(1)+"等老师");
		}else {
			holder.course_teacher_tv.setText("老师待定");
		}
		
		// Flag 0: the days between the start date and today are counted on year-month-day strings.
		// A positive count shows "Day n"; zero or below shows the in-progress label. Flag values
		// other than 0, 1 and 2 leave the status text and backgrounds as they were on the reused
		// view.
		if (list.get(position).getFlag_curriculum()==0) {
			
			int day = DateUtils.daysBetweenTwo(DateUtils.getDateToStringNianYueRi(StringUtil.getLongFromString(list.get(position).getStarttime())), DateUtils.getDateToStringNianYueRi(System.currentTimeMillis()));
			
			if (day>0) {
				holder.course_status_tv.setText("Day "+day);
			}else {
				holder.course_status_tv.setText("进行中");
			}

			// The white background is set again because a recycled row may still carry the
			// ended-course background.
			holder.layout1.setBackgroundResource(R.color.white);
			// Even rows use bg1 and odd rows use bg2 for the status badge.
			if (position%2==0) {
				holder.course_status_tv.setBackgroundResource(R.drawable.lo_course_day_bg1);
			}else {
				holder.course_status_tv.setBackgroundResource(R.drawable.lo_course_day_bg2);
			}
		}else if (list.get(position).getFlag_curriculum()==1) {
			holder.course_status_tv.setText("未开始");
			holder.layout1.setBackgroundResource(R.color.white);
			if (position%2==0) {
				holder.course_status_tv.setBackgroundResource(R.drawable.lo_course_day_bg1);
			}else {
				holder.course_status_tv.setBackgroundResource(R.drawable.lo_course_day_bg2);
			}
		}else if (list.get(position).getFlag_curriculum()==2) {
			holder.course_status_tv.setText("已结束");
			// Ended courses get the bg3 row background and a swapped badge parity: even rows use
			// bg2 and odd rows use bg1.
			holder.layout1.setBackgroundResource(R.drawable.lo_course_day_bg3);
			if (position%2==0) {
				holder.course_status_tv.setBackgroundResource(R.drawable.lo_course_day_bg2);
			}else {
				holder.course_status_tv.setBackgroundResource(R.drawable.lo_course_day_bg1);
			}
		}
		
		
        
        
		// Listeners are reassigned on every bind, so they capture the current position rather than
		// the one the view was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoLoCourseMyDetailsActivity(list.get(position).getBanner(), ""+list.get(position).getId());
			}
		});
		
		
		holder.lo_cou_into.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoLoCourseMyDetailsActivity(list.get(position).getBanner(), ""+list.get(position).getId());
			}
		});
		
		
		return convertView;
	}

	/**
	 * Passes the banner and the id as the "banner" and "cid" extras; getView turns the id into a
	 * string before the call.
	 */
	public void gotoLoCourseMyDetailsActivity(final String banner, String cid){
		Intent intent=new Intent(mContext, CourseMyDetailsActivity.class);
		
		intent.putExtra("banner", banner);
		intent.putExtra("cid", cid);
		
		mContext.startActivity(intent);
	}
	/**
	 * Returns the adapter's own list, so changes to it show up after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<CourseDetailsEntity> getList(){
		return list;
	}
	
	class ViewHolder{
		TextView lo_course_title;
		TextView course_status_tv;
		TextView course_time_tv;
		TextView course_teacher_tv;
		Button lo_cou_into;
		RelativeLayout layout1;
	}

}
