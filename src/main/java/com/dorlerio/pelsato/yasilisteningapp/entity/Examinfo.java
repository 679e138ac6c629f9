/*
 * Serializable snapshot of a user's practice information: identity, total practice time, the
 * practice date split into year, month and day strings, predicted total and per-skill scores, last
 * modification time and a result status object. Values pass unchanged through plain getters and
 * setters. Scores and dates are stored as text, so any arithmetic or date handling happens in the
 * caller.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields can make previously serialized instances unreadable.
 */
public class Examinfo implements Serializable {
    private int uid;//用户id
    private String user_name;//用户名字
    private String exam_time;//练习总时间
    /**
     * The date parts are separate strings, independent of lastmodifyTime; nothing keeps them in
     * step.
     */
    private String exam_time_year;//练习日期-年
    private String exam_time_month;//练习日期-月
    private String exam_time_day;//练习日期-日

    /**
     * Predicted scores are strings, so a total such as "6.5" has to be parsed, for example with
     * Double.parseDouble, before comparison; the class never relates the total to the four skill
     * scores.
     */
    private String target_total_score;//预测总分
    private String target_listen_score;//听力预测分数
    private String target_say_score;//口语预测分数
    private String target_read_score;//阅读预测分数
    private String target_write_score;//写作预测分数
    private String lastmodifyTime;//yyyy-MM-dd hh:mm:ss
    /**
     * When Java serialization writes an Examinfo whose resultStatus is not null, ResultStatus
     * itself must be Serializable, or writeObject throws NotSerializableException.
     */
    private ResultStatus resultStatus;//结果状态

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getExam_time() {
        return exam_time;
    }

    public void setExam_time(String exam_time) {
        this.exam_time = exam_time;
    }

    public String getExam_time_year() {
        return exam_time_year;
    }

    public void setExam_time_year(String exam_time_year) {
        this.exam_time_year = exam_time_year;
    }

    public String getExam_time_month() {
        return exam_time_month;
    }

    public void setExam_time_month(String exam_time_month) {
        this.exam_time_month = exam_time_month;
    }

    public String getExam_time_day() {
        return exam_time_day;
    }

    public void setExam_time_day(String exam_time_day) {
        this.exam_time_day = exam_time_day;
    }

    public String getTarget_total_score() {
        return target_total_score;
    }

    public void setTarget_total_score(String target_total_score) {
        this.target_total_score = target_total_score;
    }

    public String getTarget_listen_score() {
        return target_listen_score;
    }

    public void setTarget_listen_score(String target_listen_score) {
        this.target_listen_score = target_listen_score;
    }

    public String getTarget_say_score() {
        return target_say_score;
    }

    public void setTarget_say_score(String target_say_score) {
        this.target_say_score = target_say_score;
    }

    public String getTarget_read_score() {
        return target_read_score;
    }

    public void setTarget_read_score(String target_read_score) {
        this.target_read_score = target_read_score;
    }

    public String getTarget_write_score() {
        return target_write_score;
    }

    public void setTarget_write_score(String target_write_score) {
        this.target_write_score = target_write_score;
    }

    public String getLastmodifyTime() {
        return lastmodifyTime;
    }

    public void setLastmodifyTime(String lastmodifyTime) {
        this.lastmodifyTime = lastmodifyTime;
    }

    public ResultStatus getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(ResultStatus resultStatus) {
        this.resultStatus = resultStatus;
    }
}
