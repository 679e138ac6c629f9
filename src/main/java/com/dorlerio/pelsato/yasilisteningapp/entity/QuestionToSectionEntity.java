/*
 * Plain holder of six strings (id, qid, sectionId, time, uid and seq) that start null and are
 * written only by their setters; sectionId is the one field with a getter.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

public class QuestionToSectionEntity {
    private String id;
    private String qid;
    private String sectionId;
    private String time;
    private String uid;
    private String seq;

    public void setId(String id) {
        this.id = id;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
