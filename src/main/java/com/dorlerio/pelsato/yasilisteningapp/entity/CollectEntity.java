/*
 * A bean for one collected item: ids (id, uid, jid, lid), times, source and flags, two titles,
 * English and Chinese text, and the question type, title, options, small title and answer. Every
 * field is a String, including the flags and the times, so callers must convert values themselves.
 * It has no logic beyond plain get and set.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

public class CollectEntity {
    private String id;
    private String type;
    private String uid;
    private String jid;
    private String lid;
    /**
     * Times are plain strings, and no format is enforced here.
     */
    private String createTime;
    private String q_source;
    /**
     * The flags are kept as text, so checking one means comparing strings, not testing a boolean.
     */
    private String is_favorite;
    /**
     * Two accessor pairs, in camel case and in lower case, both reach this single field.
     */
    private String lastmodifyTime;
    private String upload_success;
    private String title_1;
    private String title_2;
    private String content_en;
    private String content_zh;
    private String question_type;
    private String question_title;
    /**
     * The options are one string, and any split into separate choices happens outside this class.
     */
    private String question_option;
    private String question_title_little;
    private String answer;

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getQ_source() {
        return q_source;
    }

    public void setQ_source(String q_source) {
        this.q_source = q_source;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * Returns the same field as getLastmodifyTime below; either spelling reads the same value.
     */
    public String getLastModifyTime() {
        return lastmodifyTime;
    }

    public String getLastmodifyTime() {
        return lastmodifyTime;
    }

    /**
     * Writes the same field as setLastmodifyTime, so the last call of either setter wins.
     */
    public void setLastModifyTime(String lastmodifyTime) {
        this.lastmodifyTime = lastmodifyTime;
    }

    public void setLastmodifyTime(String lastmodifyTime) {
        this.lastmodifyTime = lastmodifyTime;
    }

    public String getUpload_success() {
        return upload_success;
    }

    public void setUpload_success(String upload_success) {
        this.upload_success = upload_success;
    }

    public String getTitle_1() {
        return title_1;
    }

    public void setTitle_1(String title_1) {
        this.title_1 = title_1;
    }

    public String getTitle_2() {
        return title_2;
    }

    public void setTitle_2(String title_2) {
        this.title_2 = title_2;
    }

    public String getContent_en() {
        return content_en;
    }

    public void setContent_en(String content_en) {
        this.content_en = content_en;
    }

    public String getContent_zh() {
        return content_zh;
    }

    public void setContent_zh(String content_zh) {
        this.content_zh = content_zh;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    public String getQuestion_option() {
        return question_option;
    }

    public void setQuestion_option(String question_option) {
        this.question_option = question_option;
    }

    public String getQuestion_title_little() {
        return question_title_little;
    }

    public void setQuestion_title_little(String question_title_little) {
        this.question_title_little = question_title_little;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
