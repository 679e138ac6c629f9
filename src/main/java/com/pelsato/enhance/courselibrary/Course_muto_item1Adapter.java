/*
 * Binds teacher course entries to rows of course_muto_item and reuses views through a ViewHolder
 * kept in each view's tag. Seat counts arrive as strings and are converted with
 * StringUtil.getIntegerFromString before a seat check. A zero limit hides the status, fewer than
 * 20 free seats shows an almost-full label, and no free seats shows a full label. The status image
 * is hidden in every branch.
 */
package com.pelsato.enhance.courselibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.entity.TeacherCourseEntity;
import com.pelsato.enhance.courselibrary.uitls.StringUtil;

import java.util.ArrayList;

public class Course_muto_item1Adapter extends BaseAdapter {
	private ArrayList<TeacherCourseEntity> dateList = null;
	private Context mContext;
	LayoutInflater inflater;

	ViewHolder holder = null;

	public Course_muto_item1Adapter(Context c,ArrayList<TeacherCourseEntity> dateList) {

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
			convertView = inflater.inflate(R.layout.course_muto_item,
					null);
			holder = new ViewHolder();
			holder.coures_statue_iv1 = (ImageView) convertView
					.findViewById(R.id.coures_statue_iv1);
			holder.coures_title_tv1 = (TextView) convertView
					.findViewById(R.id.coures_title_tv1);
			holder.coures_statue_tv1 = (TextView) convertView
					.findViewById(R.id.coures_statue_tv1);
			holder.muto_item_layout1 = (RelativeLayout) convertView
					.findViewById(R.id.muto_item_layout1);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the first row shows the header layout. The else branch hides it on recycled views
		// that were first bound at position 0.
		if (position==0) {
			holder.muto_item_layout1.setVisibility(View.VISIBLE);
		}else {
			holder.muto_item_layout1.setVisibility(View.GONE);
		}
		
		holder.coures_title_tv1.setText(dateList.get(position).getName());
		
		// The limit string is converted again in each comparison below; a value of 0 skips the
		// seat check and hides the status.
		if (StringUtil.getIntegerFromString(dateList.get(position).getLimit_count()) != 0) {

			if (StringUtil.getIntegerFromString(dateList.get(position).getLimit_count()) > StringUtil.getIntegerFromString(dateList.get(
					position).getBuyed_count())) {

				// With a limit of 50 and 40 bought, 10 seats remain, which is under 20, so the
				// almost-full label shows.
				if ((StringUtil.getIntegerFromString(dateList.get(position).getLimit_count()) - StringUtil.getIntegerFromString(dateList.get(
						position).getBuyed_count())) < 20) {

					holder.coures_statue_tv1.setText("快满");
					holder.coures_statue_tv1.setTextColor(Color
							.parseColor("#1ed7ff"));
					holder.coures_statue_tv1.setVisibility(View.VISIBLE);
					holder.coures_statue_iv1.setVisibility(View.GONE);
				} else {
					// The colour is reset while the view is hidden, so a reused row does not keep
					// the highlight colour.
					holder.coures_statue_tv1.setTextColor(Color
							.parseColor("#e5e5e5"));
					holder.coures_statue_iv1.setVisibility(View.GONE);
					holder.coures_statue_tv1.setVisibility(View.GONE);
				}

			} else {
				// Bought is equal to or above the limit, so the full label shows in the highlight
				// colour.
				holder.coures_statue_tv1.setText("已满");
				holder.coures_statue_tv1.setTextColor(Color
						.parseColor("#1ed7ff"));
				holder.coures_statue_tv1.setVisibility(View.VISIBLE);
				holder.coures_statue_iv1.setVisibility(View.GONE);
			}
		} else {
			holder.coures_statue_iv1.setVisibility(View.GONE);
			holder.coures_statue_tv1.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView coures_statue_iv1;
		TextView coures_title_tv1;
		TextView coures_statue_tv1;
		RelativeLayout muto_item_layout1;
	}

}
