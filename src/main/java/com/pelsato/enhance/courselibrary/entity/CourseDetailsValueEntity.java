/*
 * A name and content pair of strings, each returned as set; both stay null until set.
 */
package com.pelsato.enhance.courselibrary.entity;

public class CourseDetailsValueEntity {
	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
