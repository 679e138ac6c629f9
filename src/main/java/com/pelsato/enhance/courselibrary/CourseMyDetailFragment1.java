/*
 * Inflates a list screen and, when a CourseDetailsEntity was passed to the constructor, fills it
 * through Course_my_detail_frag1Adapter with the list that getList picks (the entity's video list
 * here); subclasses change only getList. With the no-argument constructor the entity stays null,
 * so no adapter is set.
 */
package com.pelsato.enhance.courselibrary;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelsato.enhance.courselibrary.entity.CourseDetailsEntity;
import com.pelsato.enhance.courselibrary.entity.CourseVideoOperationEntity;

import java.util.ArrayList;

/**
 * 课程视频: the course's videos by day. Like CourseMyDetailFragment3, it takes the entity in its
 * constructor.
 */
@SuppressLint("ValidFragment")
public class CourseMyDetailFragment1 extends Fragment {

	private CourseDetailsEntity mCourseDetailsEntity = null;

	public CourseMyDetailFragment1() {
	}

	public CourseMyDetailFragment1(CourseDetailsEntity mCDE) {
		mCourseDetailsEntity = mCDE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.lo_course_my_details_list, container,
				false);
		ListView listView = (ListView) v.findViewById(R.id.lo_course_list);
		// With no adapter set, as when the entity is null, the list view shows this empty view in
		// its place.
		listView.setEmptyView(v.findViewById(R.id.lo_course_empty));
		if (mCourseDetailsEntity != null) {
			listView.setAdapter(new Course_my_detail_frag1Adapter(getActivity(),
					getList(mCourseDetailsEntity)));
		}
		return v;
	}

	ArrayList<CourseVideoOperationEntity> getList(CourseDetailsEntity cde) {
		return cde.getVidioList();
	}
}
