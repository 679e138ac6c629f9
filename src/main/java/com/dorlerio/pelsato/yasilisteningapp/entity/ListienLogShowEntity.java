/*
 * Plain data holder with no interfaces: a time string, sectionId, title and title_en, a boxed
 * cost, q_source, and the ints allcount, type and count, behind accessors that copy values
 * unchanged.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

public class ListienLogShowEntity {
    private String time;
    private int sectionId;
    private String title;
    private String title_en;
    /**
     * cost is a Long, not a long, so it stays null until set; unboxing a null getCost() result
     * into a long throws NullPointerException.
     */
    private Long cost;
    private String q_source;
    private int allcount;
    private int type;
    private int count;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public Long getCost() {
        return cost;
    }

    public void setCost(Long cost) {
        this.cost = cost;
    }

    /**
     * setSetQ_source is the one member that writes q_source, so callers must use this exact name.
     */
    public void setSetQ_source(String q_source) {
        this.q_source = q_source;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
