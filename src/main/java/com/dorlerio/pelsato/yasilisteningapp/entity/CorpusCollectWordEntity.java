/*
 * Serializable record of one word collected in vocabulary study, carrying the word's text,
 * pronunciations, meaning and example plus a creation time and collection and upload flags. All
 * fields are private behind pass-through getters and setters. No constructor or validation is
 * defined, so every String starts as null and every int as 0.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

//词汇学习模式收藏的单词实体
public class CorpusCollectWordEntity implements Serializable {
    private int userid;
    private int typename;//词库id
    private int vocab_id;//收藏的词汇id

    private String content;//英文单词
    private String phon;//音标
    private String uk_pron;//音标
    private String explan;//词意解释
    private String sample;//单词例句
    /**
     * Stored as a plain string; nothing here checks that it follows the stated pattern.
     */
    private String createTime;//创建时间 yyyy-MM-dd hh:mm:ss
    /**
     * An unset int is 0, which matches the documented default of not yet uploaded.
     */
    private int isUpload;//是否上传过服务器 默认0，1-上传
    /**
     * A freshly built object holds 0 here, which is neither the collected (1) nor the uncollected
     * (2) state, so callers must set it explicitly.
     */
    private int isCollection;//是否收藏  1-收藏，2-取消收藏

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

    public int getVocab_id() {
        return vocab_id;
    }

    public void setVocab_id(int vocab_id) {
        this.vocab_id = vocab_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhon() {
        return phon;
    }

    public void setPhon(String phon) {
        this.phon = phon;
    }

    public String getUk_pron() {
        return uk_pron;
    }

    public void setUk_pron(String uk_pron) {
        this.uk_pron = uk_pron;
    }

    public String getExplan() {
        return explan;
    }

    public void setExplan(String explan) {
        this.explan = explan;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }
}
