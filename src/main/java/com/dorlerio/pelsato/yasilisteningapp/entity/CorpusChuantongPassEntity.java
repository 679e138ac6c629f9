/*
 * Mutable record of one challenge run in the traditional memorisation mode: the user and word
 * book, the position reached, timing, counts of unmastered and total words, and completion and
 * upload flags. Every field is private behind a getter and setter that store and return the value
 * as given, with no checks. Unlike several sibling entities, it does not implement Serializable.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

/**
 * 传统记忆模式 闯关记录
 */
public class CorpusChuantongPassEntity {
    /**
     * Reference fields such as this one and the two time strings start as null, while the int
     * fields start at 0.
     */
    private String exam_unique;//查询标识
    private int id;//唯一标识
    private int userid ;//用户id
    private int typename;//闯关类型
    private int sheetid;//词书ID
    private int wordindex;//单词所在的位置
    private int useTime;//耗费时间
    private String startTime;//开始时间
    private String endTime;//结束时间
    private int ungrasp;//单词未掌握数
    private int allword;//词书单词总数
    /**
     * The setter accepts any int; nothing in this class limits the value to 0, 1 or -1.
     */
    private int isover;//是否已闯关完成 0：未完成，1完成,-1已删除
    /**
     * Java's default of 0 for an int field gives the documented not-uploaded state without an
     * explicit initialiser.
     */
    private int isUpload;//是否上传过服务器 默认0，1-上传
    public String getExam_unique() {
        return exam_unique;
    }
    public void setExam_unique(String exam_unique) {
        this.exam_unique = exam_unique;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getUserid() {
        return userid;
    }
    public void setUserid(int userid) {
        this.userid = userid;
    }
    public int getTypename() {
        return typename;
    }
    public void setTypename(int typename) {
        this.typename = typename;
    }
    public int getSheetid() {
        return sheetid;
    }
    public void setSheetid(int sheetid) {
        this.sheetid = sheetid;
    }
    public int getWordindex() {
        return wordindex;
    }
    public void setWordindex(int wordindex) {
        this.wordindex = wordindex;
    }
    public int getUseTime() {
        return useTime;
    }
    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public int getUngrasp() {
        return ungrasp;
    }
    public void setUngrasp(int ungrasp) {
        this.ungrasp = ungrasp;
    }
    public int getAllword() {
        return allword;
    }
    public void setAllword(int allword) {
        this.allword = allword;
    }
    public int getIsover() {
        return isover;
    }
    public void setIsover(int isover) {
        this.isover = isover;
    }
    public int getIsUpload() {
        return isUpload;
    }
    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
