/*
 * Keeps CourseMyDetailFragment1's whole screen and overrides only getList, so the same adapter
 * shows the entity's operation list; with the no-argument constructor nothing is listed and the
 * empty view shows.
 */
package com.pelsato.enhance.courselibrary;

import android.annotation.SuppressLint;

import com.pelsato.enhance.courselibrary.entity.CourseDetailsEntity;
import com.pelsato.enhance.courselibrary.entity.CourseVideoOperationEntity;

import java.util.ArrayList;

/**
 * 课程作业: the course's homework by day, listed as the videos are.
 */
@SuppressLint("ValidFragment")
public class CourseMyDetailFragment2 extends CourseMyDetailFragment1 {

	public CourseMyDetailFragment2() {
	}

	public CourseMyDetailFragment2(CourseDetailsEntity mCDE) {
		super(mCDE);
	}

	@Override
	ArrayList<CourseVideoOperationEntity> getList(CourseDetailsEntity cde) {
		return cde.getOperationList();
	}
}
