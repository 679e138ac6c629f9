/*
 * Gathers six strings (uid, jid, type, q_source, is_favorite and lastmodifyTime) through setters
 * alone; with no getters, the private fields can be read from outside only by reflection, and each
 * is null until set.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

public class UploadCollectionEntity {
    private String uid;
    private String jid;
    private String type;
    private String q_source;
    private String is_favorite;
    private String lastmodifyTime;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQ_source(String q_source) {
        this.q_source = q_source;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setLastmodifyTime(String lastmodifyTime) {
        this.lastmodifyTime = lastmodifyTime;
    }
}
