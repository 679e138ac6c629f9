/*
 * Renders public course replays as rows showing title, first teacher, duration in minutes, view
 * count and description. Views are inflated once per recycled row and cached in a ViewHolder tag.
 * A tap opens PublicReplayWebActivity with the entity's polyv code as "url" and the entity itself
 * as the "mpre" extra.
 */
package com.pelsato.enhance.courselibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.entity.CoursePulicReplyEntity;
import com.pelsato.enhance.courselibrary.entity.TeacherEntity;
import com.pelsato.enhance.courselibrary.uitls.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Course_public_replay_Adapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and must not be null, since getCount reads its size directly.
	 */
	private ArrayList<CoursePulicReplyEntity> dateList = null;
	LayoutInflater inflater;
	ViewHolder holder = null;

	public Course_public_replay_Adapter(Context c,
			ArrayList<CoursePulicReplyEntity> dateList) {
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
			convertView = inflater.inflate(
					R.layout.course_public_replay_item1, null);
			holder = new ViewHolder();
			holder.coures_title_tv = (TextView) convertView
					.findViewById(R.id.coures_title_tv);
			holder.coures_tea_tv = (TextView) convertView
					.findViewById(R.id.coures_tea_tv);
			holder.course_replay_time = (TextView) convertView
					.findViewById(R.id.course_replay_time);
			holder.course_replay_num = (TextView) convertView
					.findViewById(R.id.course_replay_num);
			holder.course_introduce_tv = (TextView) convertView
					.findViewById(R.id.course_introduce_tv);
			holder.replay_layout1_iv = (ImageView) convertView
					.findViewById(R.id.replay_layout1_iv);
			holder.replay_layout1_iv1 = (ImageView) convertView
					.findViewById(R.id.replay_layout1_iv1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.coures_title_tv.setText(dateList.get(position).getCourse_name());
		// Only the first teacher is shown. The fallback label is used in four cases: an empty
		// list, a null name, the literal string "null", or any exception raised while reading the
		// entry, such as a ClassCastException if the element is not a TeacherEntity.
		if (dateList.get(position).getTeacherList().size() > 0) {
			try {
				if (null == ((TeacherEntity) dateList.get(position).getTeacherList().get(0)).name
						|| "null".equals(((TeacherEntity) dateList.get(position)
								.getTeacherList().get(0)).name)) {
					holder.coures_tea_tv.setText("主讲老师:未定");
				} else {
					holder.coures_tea_tv.setText("主讲老师:"
							+ ((TeacherEntity) dateList.get(position).getTeacherList().get(0)).name);
				}
			} catch (Exception e) {
				holder.coures_tea_tv.setText("主讲老师:未定");
				e.printStackTrace();
			}
		} else {
			holder.coures_tea_tv.setText("主讲老师:未定");
		}
		// This image is hidden on the last row only and reset to visible on all others, so
		// recycled views do not keep the hidden state.
		if (position == dateList.size() - 1) {
			holder.replay_layout1_iv1.setVisibility(View.GONE);
		} else {
			holder.replay_layout1_iv1.setVisibility(View.VISIBLE);
		}
		// The parsed video_time is divided by 60 using integer division, so the value truncates:
		// 150 shows as 2 and 59 shows as 0.
		holder.course_replay_time.setText((StringUtil
				.getIntegerFromString(dateList.get(position).getVideo_time())
				/ 60)
				+ "分钟");
		holder.course_replay_num.setText(dateList.get(position).getView_count()
				+ "人看过");
		holder.course_introduce_tv.setText(dateList.get(position).getDesc());

		// The same background and color are applied to every row, whatever the data.
		holder.replay_layout1_iv
				.setBackgroundResource(R.drawable.course_public_replay_yes);
		holder.replay_layout1_iv1.setBackgroundColor(Color
				.parseColor("#ADD2F2"));

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mContext is cast to Activity, so the adapter must be built with an Activity
				// context. The entity is cast to Serializable for the "mpre" extra, so it must
				// implement that interface, or the tap throws a ClassCastException.
				Intent intent = new Intent((Activity) mContext,
						PublicReplayWebActivity.class);
				intent.putExtra("url", dateList.get(position).getPolyv_code());
				intent.putExtra("mpre", (Serializable) dateList.get(position));
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView coures_title_tv, coures_tea_tv, course_replay_time,
				course_replay_num, course_introduce_tv;
		ImageView replay_layout1_iv, replay_layout1_iv1;
	}
}
