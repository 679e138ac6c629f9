/*
 * Mutable record of one dictation session on a listening text: which article and sentence, the
 * sentence in its different title forms, when it was done, pinning, correct and total counts,
 * per-item results and upload markers, plus creation time, user, level and source. Every field,
 * counts included, is a String behind a getter and setter with no parsing or checks. The class is
 * not Serializable.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

public class DictationRecordEntity {
    /**
     * Like every other field here, the id is a String and starts as null until set.
     */
    private String id;
    private String exam_unique;//查询标识
    private String lyric_id;//听力文章id
    private String qid;//听写句子id
    private String type;//听写类型
    private String log_title;//听写句子
    private String log_title_en;//听写句子
    private String log_title_ch;//听写句子
    private String log_time;//听写时间
    private String zhiding;//置顶
    /**
     * Stored as text, so the caller must parse any score: with "7" here and "10" in
     * dictation_total, Integer.parseInt on each gives 7 of 10, or 70%. A null or empty value makes
     * parseInt throw NumberFormatException.
     */
    private String dictation_result;//听写正确数
    private String dictation_total;//题目总数
    /**
     * One string holds all per-sentence results; any inner format is produced and read outside
     * this class.
     */
    private String result_list;//听写结果
    /**
     * Holds upload success markers as a single string that this class never interprets, so the
     * code that sets it decides which marker values it contains.
     */
    private String upload_success;//是否上传成功,listenUploadSuccess,questionUploadSuccess

    private String createTime;
    private String uid;
    private String level;
    private String q_source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExam_unique() {
        return exam_unique;
    }

    public void setExam_unique(String exam_unique) {
        this.exam_unique = exam_unique;
    }

    public String getLyric_id() {
        return lyric_id;
    }

    public void setLyric_id(String lyric_id) {
        this.lyric_id = lyric_id;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLog_title() {
        return log_title;
    }

    public void setLog_title(String log_title) {
        this.log_title = log_title;
    }

    public String getLog_title_en() {
        return log_title_en;
    }

    public void setLog_title_en(String log_title_en) {
        this.log_title_en = log_title_en;
    }

    public String getLog_title_ch() {
        return log_title_ch;
    }

    public void setLog_title_ch(String log_title_ch) {
        this.log_title_ch = log_title_ch;
    }

    public String getLog_time() {
        return log_time;
    }

    public void setLog_time(String log_time) {
        this.log_time = log_time;
    }

    public String getZhiding() {
        return zhiding;
    }

    public void setZhiding(String zhiding) {
        this.zhiding = zhiding;
    }

    public String getDictation_result() {
        return dictation_result;
    }

    public void setDictation_result(String dictation_result) {
        this.dictation_result = dictation_result;
    }

    public String getResult_list() {
        return result_list;
    }

    public void setResult_list(String result_list) {
        this.result_list = result_list;
    }

    public String getDictation_total() {
        return dictation_total;
    }

    public void setDictation_total(String dictation_total) {
        this.dictation_total = dictation_total;
    }

    public String getUpload_success() {
        return upload_success;
    }

    public void setUpload_success(String upload_success) {
        this.upload_success = upload_success;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getQ_source() {
        return q_source;
    }

    public void setQ_source(String q_source) {
        this.q_source = q_source;
    }
}
