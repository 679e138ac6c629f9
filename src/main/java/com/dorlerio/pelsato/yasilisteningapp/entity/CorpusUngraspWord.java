/*
 * Serializable record of one unfamiliar word saved locally during challenge mode in the word bank.
 * It links the word to a user, word book, sheet and question. It also tracks the word's text,
 * confusable word, pronunciations, mastery and mistake flags, listen count, time cost and upload
 * state. Every field is private behind a getter and setter that copy values straight through
 * without checks.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

//词库模块中,闯关模式下,存到本地的陌生词
public class CorpusUngraspWord implements Serializable {

    private String exam_unique;//查询标识
    private int userId;//用户ID
    private int typename;//词库ID
    private int sheetId;//初中、高中、大学、经典数字ID
    private int questId;//题目所在的ID
    private int wordId;//单词ID
    private String content;//标准词  根据type类型显示不同属性的描述，全大写具体为固有名词，首字母大写为地名
    private String falseWord;//易混淆词
    private String phon;  //音标
    private String uk_pron;  //英式音标
    /**
     * Two different values mean unmastered, so a test for unmastered words has to treat 1 and 2
     * alike, for example ungrasp != 0 rather than ungrasp == 1; an unset field is 0 and reads as
     * mastered.
     */
    private int ungrasp;  //0或1或2    0 已经掌握 1 2 为未掌握
    private int mistaken;  //0或1    0 没有错误  1 曾经错误过
    /**
     * setListenNum replaces the count rather than adding to it, so a caller recording one more
     * listen must read, add one and set, for example turning 2 into 3.
     */
    private int listenNum;  //听过的次数
    private int cost;  //耗时
    /**
     * Unlike the date-time strings in sibling entities, this is documented as a date only; the
     * class stores whatever string it is given.
     */
    private String creatTime;  //创建时间  yyyy-mm-dd
    private int isUpload;   //是否上传至服务器 0： 没有上传   1 已经上传

    public String getExam_unique() {
        return exam_unique;
    }

    public void setExam_unique(String exam_unique) {
        this.exam_unique = exam_unique;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTypename() {
        return typename;
    }

    public void setTypename(int typename) {
        this.typename = typename;
    }

    public int getSheetId() {
        return sheetId;
    }

    public void setSheetId(int sheetId) {
        this.sheetId = sheetId;
    }

    public int getQuestId() {
        return questId;
    }

    public void setQuestId(int questId) {
        this.questId = questId;
    }

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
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

    public int getUngrasp() {
        return ungrasp;
    }

    public void setUngrasp(int ungrasp) {
        this.ungrasp = ungrasp;
    }

    public int getMistaken() {
        return mistaken;
    }

    public void setMistaken(int mistaken) {
        this.mistaken = mistaken;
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

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
