/*
 * Mutable data holder with one plain getter and setter per field and no logic, validation or
 * parsing between them. Nothing relates the id fields to one another, so any consistency has to
 * come from the code that fills an instance. The class does not implement Serializable, unlike
 * SectionEntity, User, WordSampleEntity and WordTranslateEntity, so it cannot be passed where a
 * Serializable is required.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

/**
 * 描述：听力做题记录
 */
public class ListingDoQuestLogEntity {

    /**
     * The int fields here default to 0 until their setters run, so a stored 0 cannot be told apart
     * from a value that was never set.
     */
    private int id;
    private String exam_unique;
    private int mUserID;
    private int sectionID;
    private int pid;
    private int qid;
    private String mTitle;
    private String mSubTitle;
    private int mUploaded;
    private int isDelete;
    private int judge;
    /**
     * cost is a boxed Long, so unlike the int fields it starts as null and getCost can return
     * null. Unboxing it into a long without a check throws NullPointerException.
     */
    private Long cost;
    /**
     * Both time values are raw Strings with no format check. Any comparison or arithmetic on them
     * must parse them first.
     */
    private String time;
    private String time_start;
    private int q_typename;
    private int mTitleCount;
    private String q_source;
    private String q_answer_correct;//该题的正确答案

    public String getQ_answer_correct() {
        return q_answer_correct;
    }

    public void setQ_answer_correct(String q_answer_correct) {
        this.q_answer_correct = q_answer_correct;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExam_unique() {
        return exam_unique;
    }

    public void setExam_unique(String exam_unique) {
        this.exam_unique = exam_unique;
    }

    public int getmUserID() {
        return mUserID;
    }

    public void setmUserID(int mUserID) {
        this.mUserID = mUserID;
    }

    public int getSectionID() {
        return sectionID;
    }

    public void setSectionID(int sectionID) {
        this.sectionID = sectionID;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmSubTitle() {
        return mSubTitle;
    }

    public void setmSubTitle(String mSubTitle) {
        this.mSubTitle = mSubTitle;
    }

    public int getmUploaded() {
        return mUploaded;
    }

    public void setmUploaded(int mUploaded) {
        this.mUploaded = mUploaded;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getJudge() {
        return judge;
    }

    public void setJudge(int judge) {
        this.judge = judge;
    }

    public Long getCost() {
        return cost;
    }

    public void setCost(Long cost) {
        this.cost = cost;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public int getQ_typename() {
        return q_typename;
    }

    public void setQ_typename(int q_typename) {
        this.q_typename = q_typename;
    }

    public int getmTitleCount() {
        return mTitleCount;
    }

    public void setmTitleCount(int mTitleCount) {
        this.mTitleCount = mTitleCount;
    }

    public String getQ_source() {
        return q_source;
    }

    public void setQ_source(String q_source) {
        this.q_source = q_source;
    }
}
