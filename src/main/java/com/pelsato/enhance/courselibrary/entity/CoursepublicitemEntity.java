/*
 * Describes one public class entry: id, today flag, title, content, start and end times, teacher
 * id, name, info and picture, live and consultation fields, group links, a list of replay time
 * ranges and the join data of its live room. Values are stored and returned as given; all are
 * strings except the replay list and the room data.
 */
package com.pelsato.enhance.courselibrary.entity;

import java.util.ArrayList;

public class CoursepublicitemEntity {
	private String id;
	/**
	 * is_today is kept as a string rather than a boolean, so any test of it is a text comparison.
	 */
	private String is_today;
	private String title;
	private String content;
	private String stime;
	private String etime;
	private String teacher_id;
	private String to_live;
	private String qq_consult;
	private String teacher_name;
	private String teacher_infos;
	private String teacher_pic;
	private String qq_group_url;
	private String qq_group;
	/**
	 * Starts as an empty list of CoursePulicReplyTime pairs, so an entry with no replays gives an
	 * empty list, not null.
	 */
	private ArrayList<CoursePulicReplyTime> replyTimeList = new ArrayList<CoursePulicReplyTime>();
	/**
	 * Stays null until setMutiVidoEntity is called. MutiVidoEntity is Serializable, so the room
	 * data can be passed whole in an Intent, and LoMutiVideoActivity reads such an object under
	 * "mve".
	 */
	private MutiVidoEntity mutiVidoEntity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_today() {
		return is_today;
	}

	public void setIs_today(String is_today) {
		this.is_today = is_today;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public void setTo_live(String to_live) {
		this.to_live = to_live;
	}

	public void setQq_consult(String qq_consult) {
		this.qq_consult = qq_consult;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getTeacher_infos() {
		return teacher_infos;
	}

	public void setTeacher_infos(String teacher_infos) {
		this.teacher_infos = teacher_infos;
	}

	public String getTeacher_pic() {
		return teacher_pic;
	}

	public void setTeacher_pic(String teacher_pic) {
		this.teacher_pic = teacher_pic;
	}

	public void setQq_group_url(String qq_group_url) {
		this.qq_group_url = qq_group_url;
	}

	public void setQq_group(String qq_group) {
		this.qq_group = qq_group;
	}

	public ArrayList<CoursePulicReplyTime> getReplyTimeList() {
		return replyTimeList;
	}

	public void setReplyTimeList(ArrayList<CoursePulicReplyTime> replyTimeList) {
		this.replyTimeList = replyTimeList;
	}

	public MutiVidoEntity getMutiVidoEntity() {
		return mutiVidoEntity;
	}

	public void setMutiVidoEntity(MutiVidoEntity mutiVidoEntity) {
		this.mutiVidoEntity = mutiVidoEntity;
	}
}
