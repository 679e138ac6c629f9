/*
 * Collects seven strings (uid, type, subtype, qid, exam_unique, lyric_id and lastmodifyTime)
 * through setters only; even numeric-looking values are kept as text, so callers pass them already
 * converted to strings, and unset ones stay null.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

public class UploadDictationRecordEntity {
    private String uid;
    private String type;
    private String subtype;
    private String qid;
    private String exam_unique;
    private String lyric_id;
    private String lastmodifyTime;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setExam_unique(String exam_unique) {
        this.exam_unique = exam_unique;
    }

    public void setLyric_id(String lyric_id) {
        this.lyric_id = lyric_id;
    }

    public void setLastmodifyTime(String lastmodifyTime) {
        this.lastmodifyTime = lastmodifyTime;
    }
}
