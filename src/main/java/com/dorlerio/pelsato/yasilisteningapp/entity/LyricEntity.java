/*
 * Holds one lyric row with all sixteen of its fields as Strings, numeric-looking ones such as seq,
 * start_time and words_num included; Lyric extends it without adding members. Accessors only copy
 * values, so parsing and validation fall to callers.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

/**
 * Implements neither Serializable nor Parcelable, so instances cannot be put into an Intent or
 * Bundle extra as they are.
 */
public class LyricEntity {
    private String id;
    private String content;
    private String content_zh;
    private String words_num;
    private String level;
    private String parent;
    private String seq;
    private String start_time;
    private String createTime;
    private String lastmodifyTime;
    private String creator;
    private String status;
    private String collect_num;
    private String audio_time;
    private String listen_num;
    private String listen_people;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_zh() {
        return content_zh;
    }

    public void setContent_zh(String content_zh) {
        this.content_zh = content_zh;
    }

    public void setWords_num(String words_num) {
        this.words_num = words_num;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * seq is text, so ordering rows by comparing these strings puts "10" before "9"; parse to a
     * number first for numeric order.
     */
    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    /**
     * start_time is returned exactly as stored; any conversion to a number, and handling of null
     * or malformed text, is up to the caller.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastmodifyTime(String lastmodifyTime) {
        this.lastmodifyTime = lastmodifyTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    public void setListen_num(String listen_num) {
        this.listen_num = listen_num;
    }

    public void setListen_people(String listen_people) {
        this.listen_people = listen_people;
    }
}
