/*
 * Holds one sheet's int sheetId and seq, its title, type, typeName and content strings, and two
 * time strings, as Serializable data behind accessors that copy values without checks.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID, the stream identity comes from the class's shape, so changing any
 * field breaks reading sheets serialized earlier; the time strings are stored exactly as given.
 */
public class CorpusSheetEntity implements Serializable {
    private int sheetId;
    private String createTime;
    private String lastModifyTime;
    private String title;
    private String type;
    private String typeName;
    private int seq;
    private String content;

    public int getSheetId() {
        return sheetId;
    }

    public void setSheetId(int sheetId) {
        this.sheetId = sheetId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
