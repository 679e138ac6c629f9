/*
 * Groups three counts kept as strings, for not-started, in-class and ended courses, with a list of
 * the CourseDetailsEntity items they describe.
 */
package com.pelsato.enhance.courselibrary.entity;

import java.util.ArrayList;

public class CourseUseDetailsEntity {
	private String nostarted_num;
	private String inclass_num;
	private String ended_num;
	private ArrayList<CourseDetailsEntity> useCourseList = new ArrayList<CourseDetailsEntity>();

	public String getNostarted_num() {
		return nostarted_num;
	}

	public void setNostarted_num(String nostarted_num) {
		this.nostarted_num = nostarted_num;
	}

	public String getInclass_num() {
		return inclass_num;
	}

	public void setInclass_num(String inclass_num) {
		this.inclass_num = inclass_num;
	}

	public String getEnded_num() {
		return ended_num;
	}

	public void setEnded_num(String ended_num) {
		this.ended_num = ended_num;
	}

	/**
	 * The course list has no setter, so callers fill it by adding to the list this getter returns,
	 * which starts empty.
	 */
	public ArrayList<CourseDetailsEntity> getUseCourseList() {
		return useCourseList;
	}
}
