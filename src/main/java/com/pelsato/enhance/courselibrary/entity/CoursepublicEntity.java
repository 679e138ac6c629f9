/*
 * Wraps a list of public class entries with one today_data string; the list starts empty, so
 * getItemList returns null only after setItemList stores null.
 */
package com.pelsato.enhance.courselibrary.entity;

import java.util.ArrayList;

public class CoursepublicEntity {
	private String today_data;
	private ArrayList<CoursepublicitemEntity> itemList = new ArrayList<CoursepublicitemEntity>();

	public String getToday_data() {
		return today_data;
	}

	public void setToday_data(String today_data) {
		this.today_data = today_data;
	}

	public ArrayList<CoursepublicitemEntity> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<CoursepublicitemEntity> itemList) {
		this.itemList = itemList;
	}
}
