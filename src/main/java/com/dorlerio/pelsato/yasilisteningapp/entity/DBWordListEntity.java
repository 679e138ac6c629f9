/*
 * Holds one word-list row as Serializable data: eleven int fields and five strings, among them
 * content, falseWord and time. Every field has a getter and a setter that copy the value with no
 * range or null checks, so any meaning of the numbers lives in the code that fills and reads them.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

/**
 * The serialized form depends on the exact field list, since no serialVersionUID fixes it; a
 * stored instance stops deserializing once a field is added or removed.
 */
public class DBWordListEntity implements Serializable {
    private int userid;
    private int typename;
    private int id;
    private int mistaken;
    private int ungrasp;
    private int listenNum;
    private int cost;
    private int isUpload;
    private int sheet_id;
    /**
     * Like the other ints, none and luanxu start at 0 and accept any int; nothing here tells a
     * stored 0 from an unset one.
     */
    private int none;
    private int luanxu;
    private String content;
    private String falseWord;
    private String phon;
    private String uk_pron;
    /**
     * time is held as text and is not parsed, so its format is whatever the setter received.
     */
    private String time;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMistaken() {
        return mistaken;
    }

    public void setMistaken(int mistaken) {
        this.mistaken = mistaken;
    }

    public int getUngrasp() {
        return ungrasp;
    }

    public void setUngrasp(int ungrasp) {
        this.ungrasp = ungrasp;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getSheet_id() {
        return sheet_id;
    }

    public void setSheet_id(int sheet_id) {
        this.sheet_id = sheet_id;
    }

    public int getNone() {
        return none;
    }

    public void setNone(int none) {
        this.none = none;
    }

    public int getLuanxu() {
        return luanxu;
    }

    public void setLuanxu(int luanxu) {
        this.luanxu = luanxu;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFalseWord() {
        return falseWord;
    }

    public void setFalseWord(String falseWord) {
        this.falseWord = falseWord;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
