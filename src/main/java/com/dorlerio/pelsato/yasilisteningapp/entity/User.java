/*
 * Serializable bean for an account record: numeric ids, login and contact strings, three further
 * id strings, an exam date, a picture URL and a ResultStatus, each with a plain getter and setter.
 * Nothing is validated, converted or derived. The ResultStatus reference is stored and returned as
 * is, so callers share it. No field is transient, so authkey and userpassword are written out with
 * the rest of the object whenever it is serialized.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * userid, passport_id and isActivate default to 0 when unset, so 0 cannot be told apart from a
     * missing value.
     */
    private int    userid     ;
    /**
     * Kept as a String rather than a boolean, so callers compare text. No accepted values are
     * defined here.
     */
    private String newUser;//是否是新用户
    private String authkey;
    private int    passport_id;
    private String username;
    private String email;
    private String mobileaccount;
    private String phoneNumber;
    private int    isActivate;
    private String qq_id;
    private String sina_id;
    private String weixin_id;
    private String userpassword;
    /**
     * Stored as text with no format check, so any date arithmetic must parse it first.
     */
    private String exam_date;   //考试日期
    private String pic_url;
    /**
     * A non-null ResultStatus must itself be Serializable, or serializing a User that holds it
     * fails with NotSerializableException. A null value is written without problem.
     */
    private ResultStatus resultStatus;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNewUser() {
        return newUser;
    }

    public void setNewUser(String newUser) {
        this.newUser = newUser;
    }

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public int getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(int passport_id) {
        this.passport_id = passport_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileaccount() {
        return mobileaccount;
    }

    public void setMobileaccount(String mobileaccount) {
        this.mobileaccount = mobileaccount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getIsActivate() {
        return isActivate;
    }

    public void setIsActivate(int isActivate) {
        this.isActivate = isActivate;
    }

    public String getQq_id() {
        return qq_id;
    }

    public void setQq_id(String qq_id) {
        this.qq_id = qq_id;
    }

    public String getSina_id() {
        return sina_id;
    }

    public void setSina_id(String sina_id) {
        this.sina_id = sina_id;
    }

    public String getWeixin_id() {
        return weixin_id;
    }

    public void setWeixin_id(String weixin_id) {
        this.weixin_id = weixin_id;
    }

    public String getUserpassword() {
        return userpassword;
    }

    public void setUserpassword(String userpassword) {
        this.userpassword = userpassword;
    }

    public ResultStatus getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(ResultStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getExam_date() {
        return exam_date;
    }

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
    }
}
