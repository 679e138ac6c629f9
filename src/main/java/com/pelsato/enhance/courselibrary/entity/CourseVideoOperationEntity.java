/*
 * Holds one scheduled entry of a course, the element type of CourseDetailsEntity's operationList
 * and vidioList: date and day, id, type, name, target and class ids, url, times, two comments,
 * mark and status, all strings. Nothing is parsed or checked; each value is returned as set.
 */
package com.pelsato.enhance.courselibrary.entity;

public class CourseVideoOperationEntity {
	private String date;
	private String day;
	private String id;
	private String createtime;
	/**
	 * type is a free string; no set of allowed values is checked here.
	 */
	private String type;
	private String name;
	private String target_id;
	private String url;
	private String class_id;
	/**
	 * The accessors carry this spelling as getTasktiem and setTasktiem, so renaming the field
	 * means renaming them and their callers too.
	 */
	private String tasktiem;
	private String opentime;
	private String comment_1;
	private String comment_2;
	private String mark;
	private String status;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getTasktiem() {
		return tasktiem;
	}

	public void setTasktiem(String tasktiem) {
		this.tasktiem = tasktiem;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public void setComment_1(String comment_1) {
		this.comment_1 = comment_1;
	}

	public void setComment_2(String comment_2) {
		this.comment_2 = comment_2;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
