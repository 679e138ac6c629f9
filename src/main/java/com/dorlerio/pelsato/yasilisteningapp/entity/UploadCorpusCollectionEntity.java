/*
 * Holds two ints, type and word_type, and the strings word, createTime and lastmodifyTime; the
 * class has only setters, the ints start at 0 and the strings at null.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

public class UploadCorpusCollectionEntity {
    private int type;
    private int word_type;
    private String word;
    private String createTime;
    private String lastmodifyTime;

    public void setType(int type) {
        this.type = type;
    }

    public void setWord_type(int word_type) {
        this.word_type = word_type;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastmodifyTime(String lastmodifyTime) {
        this.lastmodifyTime = lastmodifyTime;
    }
}
