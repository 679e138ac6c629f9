/*
 * Fragment tab that inflates lo_course_my_details_flag2 and shows up to two name/content pairs
 * from the CourseDetailsEntity handed to its constructor, filling the views only when that entity
 * is non-null.
 */
package com.pelsato.enhance.courselibrary;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.entity.CourseDetailsEntity;

/**
 * The lint suppression allows the argument constructor; the entity lives only in a field, so an
 * instance built through the empty constructor, as on recreation by the framework, keeps a null
 * entity and shows the bare layout.
 */
@SuppressLint("ValidFragment")
public class CourseMyDetailFragment3 extends Fragment implements
		View.OnClickListener {
	private View v;

	private CourseDetailsEntity mCourseDetailsEntity = null;

	public CourseMyDetailFragment3() {
	}

	public CourseMyDetailFragment3(CourseDetailsEntity mCDE) {
		mCourseDetailsEntity = mCDE;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.lo_course_my_details_flag2, container,
				false);

		if (mCourseDetailsEntity != null) {
			initView(v);
		}

		return v;
	}

	private void initView(View v) {
		TextView MyTextView1 = (TextView) v.findViewById(R.id.MyTextView1);
		TextView detail_MyTextView1 = (TextView) v
				.findViewById(R.id.detail_MyTextView1);

		TextView MyTextView2 = (TextView) v.findViewById(R.id.MyTextView2);
		TextView detail_MyTextView2 = (TextView) v
				.findViewById(R.id.detail_MyTextView2);

		// Entry 0 fills the first pair and entry 1 the second; with three entries, for example,
		// index 2 is ignored, and an empty list leaves both pairs as inflated.
		if (mCourseDetailsEntity.getValueList().size() > 0) {
			if (mCourseDetailsEntity.getValueList().size() == 1) {
				MyTextView1.setText(mCourseDetailsEntity.getValueList().get(0)
						.getName());
				detail_MyTextView1.setText(mCourseDetailsEntity.getValueList()
						.get(0).getContent());
			}
			if (mCourseDetailsEntity.getValueList().size() > 1) {
				MyTextView1.setText(mCourseDetailsEntity.getValueList().get(0)
						.getName());
				detail_MyTextView1.setText(mCourseDetailsEntity.getValueList()
						.get(0).getContent());
				MyTextView2.setText(mCourseDetailsEntity.getValueList().get(1)
						.getName());
				detail_MyTextView2.setText(mCourseDetailsEntity.getValueList()
						.get(1).getContent());
			}
		}

	}

	/**
	 * Returns the same entity reference that was passed in, or null after the empty constructor.
	 */
	public CourseDetailsEntity getCourseDetailsEntity() {
		return mCourseDetailsEntity;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
