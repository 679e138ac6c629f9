/*
 * Holds one course's details: identity, name, banner, course and task dates, group and social
 * links, teacher name, access, sold count, price, limit, a curriculum flag and five nested lists.
 * Values go in through setters and come out through getters unchanged, and no method computes or
 * checks anything. Each list field starts as an empty ArrayList, so its getter returns an empty
 * list rather than null unless a setter has stored null.
 */
package com.pelsato.enhance.courselibrary.entity;

import java.util.ArrayList;

public class CourseDetailsEntity {
	private String id;
	private String name;
	private String banner;
	/**
	 * Dates and times are kept as strings exactly as set; nothing parses them or checks that an
	 * end follows its start.
	 */
	private String starttime;
	private String endtime;
	private String task_starttime;
	private String task_endtime;
	private String qq_group;
	private String qq_group_url;
	private String weibo_url;
	private String weixin_url;
	private String weixin_name;
	private String teacher_name;
	private String access;
	/**
	 * The counts, price and flag are ints and read 0 when never set, so a 0 cannot tell an unset
	 * value from a real zero.
	 */
	private int buyed_count;
	private int price;
	private int limit_count;
	private int flag_curriculum;
	/**
	 * Teachers are plain strings here, while CourseDetailsItemEntity keeps TeacherEntity objects
	 * with a name and a picture.
	 */
	private ArrayList<String> teacherList = new ArrayList<String>();
	private ArrayList<CourseDetailsValueEntity> valueList = new ArrayList<CourseDetailsValueEntity>();
	/**
	 * operationList and vidioList share the CourseVideoOperationEntity element type but are
	 * separate lists; setting one leaves the other alone.
	 */
	private ArrayList<CourseVideoOperationEntity> operationList = new ArrayList<CourseVideoOperationEntity>();
	private ArrayList<CourseVideoOperationEntity> vidioList = new ArrayList<CourseVideoOperationEntity>();
	private ArrayList<CourseDetailsItemEntity> itemList = new ArrayList<CourseDetailsItemEntity>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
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

	public void setQq_group(String qq_group) {
		this.qq_group = qq_group;
	}

	public String getQq_group_url() {
		return qq_group_url;
	}

	public void setQq_group_url(String qq_group_url) {
		this.qq_group_url = qq_group_url;
	}

	public void setWeibo_url(String weibo_url) {
		this.weibo_url = weibo_url;
	}

	public void setWeixin_url(String weixin_url) {
		this.weixin_url = weixin_url;
	}

	public void setWeixin_name(String weixin_name) {
		this.weixin_name = weixin_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public void setBuyed_count(int buyed_count) {
		this.buyed_count = buyed_count;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setLimit_count(int limit_count) {
		this.limit_count = limit_count;
	}

	public int getFlag_curriculum() {
		return flag_curriculum;
	}

	public void setFlag_curriculum(int flag_curriculum) {
		this.flag_curriculum = flag_curriculum;
	}

	/**
	 * Getters return the stored list itself, so adding to the returned list changes this entity.
	 */
	public ArrayList<String> getTeacherList() {
		return teacherList;
	}

	/**
	 * Setters swap the reference, so a list obtained earlier from the getter no longer belongs to
	 * this entity.
	 */
	public void setTeacherList(ArrayList<String> teacherList) {
		this.teacherList = teacherList;
	}

	public ArrayList<CourseDetailsValueEntity> getValueList() {
		return valueList;
	}

	public void setValueList(ArrayList<CourseDetailsValueEntity> valueList) {
		this.valueList = valueList;
	}

	public ArrayList<CourseVideoOperationEntity> getOperationList() {
		return operationList;
	}

	public void setOperationList(ArrayList<CourseVideoOperationEntity> operationList) {
		this.operationList = operationList;
	}

	public ArrayList<CourseVideoOperationEntity> getVidioList() {
		return vidioList;
	}

	public void setVidioList(ArrayList<CourseVideoOperationEntity> vidioList) {
		this.vidioList = vidioList;
	}

	public void setItemList(ArrayList<CourseDetailsItemEntity> itemList) {
		this.itemList = itemList;
	}
}
