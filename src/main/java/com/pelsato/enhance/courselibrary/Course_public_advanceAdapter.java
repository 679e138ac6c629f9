/*
 * Renders upcoming public courses as rows showing time, title, teacher and a booking toggle.
 * Booking state lives only in shared preferences. Each bind reads it to pick the label, and each
 * tap on the toggle rewrites it and calls notifyDataSetChanged, so every row rebinds from the new
 * stored string. dataChanged swaps in a new list and triggers the same rebind.
 */
package com.pelsato.enhance.courselibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.config.Configs;
import com.pelsato.enhance.courselibrary.entity.CoursepublicitemEntity;
import com.pelsato.enhance.courselibrary.uitls.DateUtils;
import com.pelsato.enhance.courselibrary.uitls.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Lists upcoming public courses. Booking state is kept per course id in the shared preference
 * "public_advance".
 */
public class Course_public_advanceAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CoursepublicitemEntity> list = null;
	LayoutInflater inflater;
	ViewHolder holder = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	SharedPreferences su;

	public Course_public_advanceAdapter(Context c,ArrayList<CoursepublicitemEntity> list) {
		mContext = c;
		inflater = LayoutInflater.from(c);
		this.list = list;
		// The preferences are opened once here. Both getView and the click listener use this same
		// instance.
		su = mContext.getSharedPreferences(Configs.FLAG_Share,
				Context.MODE_PRIVATE);
	}
	/**
	 * Replaces the list reference without copying it, then redraws every row.
	 */
	public void dataChanged(ArrayList<CoursepublicitemEntity> list){
		this.list=list;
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
			convertView = inflater.inflate(R.layout.course_public_advance_item,
					null);
			holder = new ViewHolder();
			holder.public_advance_time = (TextView) convertView
					.findViewById(R.id.public_advance_time);
			holder.public_advance_title = (TextView) convertView
					.findViewById(R.id.public_advance_title);
			holder.public_advance_teacher = (TextView) convertView
					.findViewById(R.id.public_advance_teacher);
			holder.course_adv_right_tv = (TextView) convertView
					.findViewById(R.id.course_adv_right_tv);
			holder.course_adv_right_iv = (ImageView) convertView
					.findViewById(R.id.course_adv_right_iv);
			holder.public_layout1_view = (View) convertView
					.findViewById(R.id.public_layout1_view);
			holder.bottom_view=(View) convertView
					.findViewById(R.id.bottom_view);
			holder.course_adv_right_layout = (LinearLayout) convertView
					.findViewById(R.id.course_adv_right_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The top divider is hidden on the first row only. INVISIBLE keeps its space, so row
		// heights stay equal.
		if (position == 0) {
			holder.public_layout1_view.setVisibility(View.INVISIBLE);
		} else {
			holder.public_layout1_view.setVisibility(View.VISIBLE);
		}
		
		// The bottom view appears only on the last row. Both branches set visibility, because a
		// recycled view may have been the last row before.
		if(position==list.size()-1){
			holder.bottom_view.setVisibility(View.VISIBLE);
		}else{
			holder.bottom_view.setVisibility(View.GONE);
		}

		// stime is parsed to a long and formatted as month-day, the displayed time.
		Long ltime = StringUtil.getLongFromString(list.get(position).getStime());
		String flag_nianyueri = DateUtils.getDateToStringYueRi(ltime);
		// The booking key is the course id in brackets. Final so the click listener below can
		// capture it.
		final String booking = "[" + list.get(position).getId() + "]";
		holder.public_advance_time.setText(flag_nianyueri);
		holder.public_advance_title.setText(list.get(position).getTitle());
		holder.public_advance_teacher.setText("主讲老师:"
				+ list.get(position).getTeacher_name());
		// Bookings are one string of these keys concatenated. The brackets keep contains and
		// replace from matching part of another course's id.
		String public_advance=su.getString("public_advance", "");
		// The label, its color and the arrow icon all depend only on whether the stored string
		// holds this course's key.
		if(public_advance.contains(booking)){
			holder.course_adv_right_tv.setText("已预约");
			holder.course_adv_right_tv.setTextColor(Color.parseColor("#FFBDBDBD"));
			holder.course_adv_right_iv.setVisibility(View.GONE);
		}else{
			holder.course_adv_right_tv.setText("预约");
			holder.course_adv_right_tv.setTextColor(Color.parseColor("#FFFFBB2F"));
			holder.course_adv_right_iv.setVisibility(View.VISIBLE);
		}
		// The listener is re-created on every bind, so it always uses the booking key of the row
		// currently shown in this view.
		holder.course_adv_right_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The string is re-read at click time rather than reused from bind time,
						// so bookings made on other rows since are kept. For stored "[3][7]",
						// tapping course 3 leaves "[7]", while tapping course 5 gives "[3][7][5]".
						String public_advance=su.getString("public_advance", "");
						if(public_advance.contains(booking)){
							public_advance=public_advance.replace(booking, "");
							// commit writes synchronously before notifyDataSetChanged runs, so the
							// rebind reads the updated value.
							su.edit().putString("public_advance", public_advance).commit();
						}else{
							su.edit().putString("public_advance", public_advance+booking).commit();
						}
						notifyDataSetChanged();
					}
				});

		return convertView;
	}

	class ViewHolder {
		TextView public_advance_time, public_advance_title,
				public_advance_teacher, course_adv_right_tv;
		ImageView course_adv_right_iv;
		LinearLayout course_adv_right_layout;
		View public_layout1_view,bottom_view;
	}
	
	/**
	 * Returns the live list the adapter is showing, not a copy.
	 */
	public ArrayList<CoursepublicitemEntity> getList() {
		return list;
	}
}
