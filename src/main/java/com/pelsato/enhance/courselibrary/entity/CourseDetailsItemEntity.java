/*
 * Holds one item under a course: name, alias, task window, access and purchasability strings, sold
 * and limit counts, and its teachers as TeacherEntity objects. Fields are filled and read through
 * plain setters and getters with no checks.
 */
package com.pelsato.enhance.courselibrary.entity;

import java.util.ArrayList;

public class CourseDetailsItemEntity {
	private String id;
	private String name;
	private String alias;
	private String task_starttime;
	private String task_endtime;
	private String access;
	private String is_can_buy;
	/**
	 * Both counts are ints that default to 0, and nothing keeps buyed_count at or below
	 * limit_count.
	 */
	private int buyed_count;
	private int limit_count;
	/**
	 * Starts empty, so getTeacherList returns an empty list until a setter stores another list or
	 * null.
	 */
	private ArrayList<TeacherEntity> teacherList = new ArrayList<TeacherEntity>();

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getTask_starttime() {
		return task_starttime;
	}

	public void setTask_starttime(String task_starttime) {
		this.task_starttime = task_starttime;
	}

	public String getTask_endtime() {
		return task_endtime;
	}

	public void setTask_endtime(String task_endtime) {
		this.task_endtime = task_endtime;
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public void setIs_can_buy(String is_can_buy) {
		this.is_can_buy = is_can_buy;
	}

	public int getBuyed_count() {
		return buyed_count;
	}

	public void setBuyed_count(int buyed_count) {
		this.buyed_count = buyed_count;
	}

	public int getLimit_count() {
		return limit_count;
	}

	public void setLimit_count(int limit_count) {
		this.limit_count = limit_count;
	}

	public ArrayList<TeacherEntity> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(ArrayList<TeacherEntity> teacherList) {
		this.teacherList = teacherList;
	}
}
