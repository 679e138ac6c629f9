/*
 * Describes one public class replay: course name, teacher number, embed code strings, video
 * length, view count, video id, description and teachers. It is Serializable, so a whole instance
 * can travel as an Intent extra; PublicReplayWebActivity reads it under "mpre" and shows
 * getCourse_name as the title.
 */
package com.pelsato.enhance.courselibrary.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CoursePulicReplyEntity implements Serializable {
	private String course_name;
	private String teacher_num;
	private String js_code;
	private String html_code;
	private String polyv_code;
	private String video_time;
	/**
	 * The view count and video time are strings, not numbers, and are returned as stored.
	 */
	private String view_count;
	private String video_id;
	private String desc;
	/**
	 * TeacherEntity is Serializable too, so the teacher list serializes along with the entity; it
	 * starts as an empty ArrayList.
	 */
	private ArrayList<TeacherEntity> teacherList = new ArrayList<TeacherEntity>();

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getTeacher_num() {
		return teacher_num;
	}

	public void setTeacher_num(String teacher_num) {
		this.teacher_num = teacher_num;
	}

	public void setJs_code(String js_code) {
		this.js_code = js_code;
	}

	public void setHtml_code(String html_code) {
		this.html_code = html_code;
	}

	public String getPolyv_code() {
		return polyv_code;
	}

	public void setPolyv_code(String polyv_code) {
		this.polyv_code = polyv_code;
	}

	public String getVideo_time() {
		return video_time;
	}

	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public ArrayList<TeacherEntity> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(ArrayList<TeacherEntity> teacherList) {
		this.teacherList = teacherList;
	}
}
