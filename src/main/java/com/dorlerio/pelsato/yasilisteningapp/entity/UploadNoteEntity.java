/*
 * Collects six strings (content, createTime, lastmodifyTime, article_id, sentence_id and qid),
 * each written by its own setter with no checks; with no getters, the values leave the object only
 * through reflection.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

public class UploadNoteEntity {
    private String content;
    private String createTime;
    private String lastmodifyTime;
    private String article_id;
    private String sentence_id;
    private String qid;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastmodifyTime(String lastmodifyTime) {
        this.lastmodifyTime = lastmodifyTime;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setSentence_id(String sentence_id) {
        this.sentence_id = sentence_id;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }
}
