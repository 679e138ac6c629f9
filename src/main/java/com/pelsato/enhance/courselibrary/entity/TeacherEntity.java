/*
 * A teacher's name and picture, Serializable so it can travel inside serialized replay entities.
 */
package com.pelsato.enhance.courselibrary.entity;

import java.io.Serializable;

public class TeacherEntity implements Serializable {
	public String name;
	public String pic;
}
