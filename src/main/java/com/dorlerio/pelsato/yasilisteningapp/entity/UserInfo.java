/*
 * Holds one row of the userinfo table as a Serializable bean, one field per column that DBManager
 * writes and reads, so the whole row can pass through Java serialization. Only id is numeric.
 * Times, counts, sentence lists and finish are all kept as strings, exactly as stored, and nothing
 * here checks or converts them.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * Row key filled in by DBManager.query and used by update_l and update_w to pick the row; add
	 * does not take it from this object.
	 */
	private int id;
	private String qid;
	private String uid;
	private String modelType;
	/**
	 * finish, createTime and listenSentences are the fields that both update methods rewrite.
	 */
	private String finish;
	private String createTime;
    private String exerciseText;
    private String textName;
    private String title;
    /**
     * listenTime, masterlistenSentences and modelType are also rewritten by update_l, but not by
     * update_w.
     */
    private String listenTime;
    private String masterlistenSentences;
    /**
     * masterlistenTotalTime and listenSentenceCount, like uid, exerciseText, textName and title,
     * are written only by add and left unchanged by both update methods.
     */
    private String masterlistenTotalTime;
    private String listenSentences;
    private String listenSentenceCount;
    
	public String getModelType() {
		return modelType;
	}
	public void setModelType(String modelType) {
		this.modelType = modelType;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getFinish() {
		return finish;
	}
	public void setFinish(String finish) {
		this.finish = finish;
	} 
    public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getExerciseText() {
		return exerciseText;
	}
	public void setExerciseText(String exerciseText) {
		this.exerciseText = exerciseText;
	}
	public String getTextName() {
		return textName;
	}
	public void setTextName(String textName) {
		this.textName = textName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getListenTime() {
		return listenTime;
	}
	public void setListenTime(String listenTime) {
		this.listenTime = listenTime;
	}
	public String getMasterlistenSentences() {
		return masterlistenSentences;
	}
	public void setMasterlistenSentences(String masterlistenSentences) {
		this.masterlistenSentences = masterlistenSentences;
	}
	public String getMasterlistenTotalTime() {
		return masterlistenTotalTime;
	}
	public void setMasterlistenTotalTime(String masterlistenTotalTime) {
		this.masterlistenTotalTime = masterlistenTotalTime;
	}
	public String getListenSentences() {
		return listenSentences;
	}
	public void setListenSentences(String listenSentences) {
		this.listenSentences = listenSentences;
	}
	public String getListenSentenceCount() {
		return listenSentenceCount;
	}
	public void setListenSentenceCount(String listenSentenceCount) {
		this.listenSentenceCount = listenSentenceCount;
	}

}
