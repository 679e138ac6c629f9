/*
 * Holds one course of a teacher: id, parent, name, sold and limit counts, site, subject and
 * reference type, all as strings.
 */
package com.pelsato.enhance.courselibrary.entity;

public class TeacherCourseEntity {
	private String id;
	private String parent;
	private String name;
	/**
	 * Unlike CourseDetailsItemEntity, the two counts are strings here, so any arithmetic on them
	 * needs parsing, and they are null, not 0, when unset.
	 */
	private String buyed_count;
	private String limit_count;
	private String site;
	private String subject;
	private String ref_type;

	public void setId(String id) {
		this.id = id;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBuyed_count() {
		return buyed_count;
	}

	public void setBuyed_count(String buyed_count) {
		this.buyed_count = buyed_count;
	}

	public String getLimit_count() {
		return limit_count;
	}

	public void setLimit_count(String limit_count) {
		this.limit_count = limit_count;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setRef_type(String ref_type) {
		this.ref_type = ref_type;
	}
}
