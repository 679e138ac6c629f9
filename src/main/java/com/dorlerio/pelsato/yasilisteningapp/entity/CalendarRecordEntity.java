/*
 * A plain record of one entry: an id, a numeric type with its display title, a time string, the
 * item's title and three counts (total, right, listened). It has no logic, and every field is set
 * and read through its own getter and setter.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

public class CalendarRecordEntity {
    private int id;
    private int type;
    /**
     * Kept as a string, and no format is imposed here.
     */
    private String time;
    private String typeTitle;
    private String title;
    /**
     * The three counts are independent ints; nothing here keeps rightNumber within totalNumber.
     */
    private int totalNumber;
    private int rightNumber;
    private int listenNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getRightNumber() {
        return rightNumber;
    }

    public void setRightNumber(int rightNumber) {
        this.rightNumber = rightNumber;
    }

    public int getListenNumber() {
        return listenNumber;
    }

    public void setListenNumber(int listenNumber) {
        this.listenNumber = listenNumber;
    }
}
