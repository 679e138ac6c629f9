/*
 * Binds course schedule items to list rows and reuses row views through a ViewHolder stored in
 * each view's tag. Each row shows the alias, or the name when the alias is empty, plus a date
 * range or a to-be-determined label, the first teacher's name, and a status label worked out from
 * access and seat counts. getView also writes is_can_buy back into the entity, so that field holds
 * the value set the last time the row was bound.
 */
package com.pelsato.enhance.courselibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.entity.CourseDetailsItemEntity;
import com.pelsato.enhance.courselibrary.uitls.DateUtils;
import com.pelsato.enhance.courselibrary.uitls.StringUtil;

import java.util.ArrayList;

public class Course_detail_frag3Adapter extends BaseAdapter {

	private ArrayList<CourseDetailsItemEntity> dateList = null;
	private Context mContext;
	LayoutInflater inflater;

	/**
	 * Shared by all calls; getView reassigns it for every row, so it keeps no per-row state
	 * between calls.
	 */
	ViewHolder holder = null;

	public Course_detail_frag3Adapter(Context c,ArrayList<CourseDetailsItemEntity> dateList) {

		mContext = c;
		inflater = LayoutInflater.from(c);

		this.dateList = dateList;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_detail_frag3_item,
					null);
			holder = new ViewHolder();
			holder.coures_time_tv1 = (TextView) convertView
					.findViewById(R.id.coures_time_tv1);
			holder.coures_title_tv1 = (TextView) convertView
					.findViewById(R.id.coures_title_tv1);
			holder.coures_statue_tv1 = (TextView) convertView
					.findViewById(R.id.coures_statue_tv1);
			holder.coures_time_title = (TextView) convertView
					.findViewById(R.id.coures_time_title);
			holder.coures_tea_tv = (TextView) convertView
					.findViewById(R.id.coures_tea_tv);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the first row shows the time heading. The else branch is needed because a recycled
		// first-row view can be reused at another position.
		if (position==0) {
			holder.coures_time_title.setVisibility(View.VISIBLE);
		}else {
			holder.coures_time_title.setVisibility(View.GONE);
		}
		
		// With no teachers the text is cleared, so a recycled row does not keep the previous
		// lecturer's name.
		if (dateList.get(position).getTeacherList().size()>0) {
			
		holder.coures_tea_tv.setText("讲师:"+dateList.get(position).getTeacherList().get(
						0).name);
		}else {
			holder.coures_tea_tv.setText("");
		}
		
		

		// A non-empty alias takes precedence over the course name.
		if (!"".equals(dateList.get(position).getAlias())) {
			holder.coures_title_tv1.setText(dateList.get(position).getAlias());
		}else {
			holder.coures_title_tv1.setText(dateList.get(position).getName());
		}

		// Both times are needed. Each is parsed to a long, formatted as month and day, and the two
		// are joined with a hyphen; otherwise the label reads "待定" (to be determined).
		if (!"".equals(dateList.get(position).getTask_starttime()) && !"".equals(dateList.get(position).getTask_endtime())) {
			
			holder.coures_time_tv1.setText(DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(dateList.get(position)
					.getTask_starttime())) + "-" + DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(dateList.get(position)
							.getTask_endtime())));
		}else {
			holder.coures_time_tv1.setText("待定");
		}

		// An access value of "1" shows the grey purchased label and sets is_can_buy to "1".
		if ("1".equals(dateList.get(position).getAccess())) {
			holder.coures_statue_tv1.setVisibility(View.VISIBLE);
			holder.coures_statue_tv1.setText("已购");
			dateList.get(position).setIs_can_buy("1");
			holder.coures_statue_tv1.setTextColor(Color.parseColor("#FFBDBDBD"));
		}else {
			// A limit of 0 hides the status and sets is_can_buy to "0".
			if (dateList.get(position).getLimit_count() != 0) {

				if (dateList.get(position).getLimit_count() > dateList.get(
						position).getBuyed_count()) {

					// Fewer than 20 free seats shows the almost-full label. With a limit of 100
					// and 85 bought, 15 remain and the label shows; with 80 bought, 20 remain and
					// it hides.
					if ((dateList.get(position).getLimit_count() - dateList.get(
							position).getBuyed_count()) < 20) {

						holder.coures_statue_tv1.setText("快满");
						holder.coures_statue_tv1.setTextColor(Color
								.parseColor("#FFFFBB2F"));
						holder.coures_statue_tv1.setVisibility(View.VISIBLE);
					} else {
						// The colour is reset even though the view is hidden, so a recycled row
						// does not carry the highlight colour.
						holder.coures_statue_tv1.setTextColor(Color.parseColor("#FFBDBDBD"));
						holder.coures_statue_tv1.setVisibility(View.GONE);
					}
					dateList.get(position).setIs_can_buy("0");
				} else {
					// When bought is equal to or above the limit, the row shows the full label and
					// is_can_buy is set to "1".
					holder.coures_statue_tv1.setText("已满");
					holder.coures_statue_tv1.setTextColor(Color
							.parseColor("#FFFFBB2F"));
					holder.coures_statue_tv1.setVisibility(View.VISIBLE);
					dateList.get(position).setIs_can_buy("1");
				}
			} else {
				
				holder.coures_statue_tv1.setVisibility(View.GONE);
				dateList.get(position).setIs_can_buy("0");
			}
		}
		

		return convertView;
	}

	class ViewHolder {
		TextView coures_time_tv1;
		TextView coures_title_tv1;
		TextView coures_statue_tv1;
		TextView coures_time_title;
		TextView coures_tea_tv;

	}

}
