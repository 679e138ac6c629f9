/*
 * Mutable record of one answered item: user, content, submitted answer, correctness, seconds
 * spent, start and answer times, study mode, word book, question type, wrong count and listen or
 * view count. Plain getters and setters pass values through with no checks. The class is not
 * Serializable.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

//做题记录存放实体类
public class LearningRecodeEntity {
    private String exam_unique;//唯一标识
    private int uid;//用户ID
    private String word;//答题内容
    private String u_answer_submitted;//用户提交的答案
    /**
     * Only 0 and 1 are documented, but any int is accepted; an unset record reads as 0, a wrong
     * answer.
     */
    private int judge;//答对与否 0不对，1对
    private int cost;//所用时间 秒数
    private String time;//做题时间
    private String time_start;//开始做题时间
    /**
     * The mode is free text here, while CorpusReadQuestionRecordEntity keeps its mode as an int,
     * so the two cannot be compared without a mapping.
     */
    private String mode;//模式来源 （精讲模式 ，听写，闪卡模式（快速通关，背熟掌握，词汇量统计3个模式），闯关，专项练习）
    private int sheet_id;//词书类型（初中，高中，大学，专四专八，托福，雅思，SAT，GRE）
    /**
     * Unset, this is 0, which matches none of the five listed types.
     */
    private int word_type;//单词类型 1选择2填空3拼写4听写5造句
    /**
     * setWrong_num overwrites the count, so the caller adds new mistakes itself, for example
     * reading 2 and setting 3 after another wrong try.
     */
    private int wrong_num;//做错的次数
    private int listen_num;//听了几遍才对或者看了几遍答案

    public int getWrong_num() {
        return wrong_num;
    }

    public void setWrong_num(int wrong_num) {
        this.wrong_num = wrong_num;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getU_answer_submitted() {
        return u_answer_submitted;
    }

    public void setU_answer_submitted(String u_answer_submitted) {
        this.u_answer_submitted = u_answer_submitted;
    }

    public int getJudge() {
        return judge;
    }

    public void setJudge(int judge) {
        this.judge = judge;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExam_unique() {
        return exam_unique;
    }

    public void setExam_unique(String exam_unique) {
        this.exam_unique = exam_unique;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getSheet_id() {
        return sheet_id;
    }

    public void setSheet_id(int sheet_id) {
        this.sheet_id = sheet_id;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public int getWord_type() {
        return word_type;
    }

    public void setWord_type(int word_type) {
        this.word_type = word_type;
    }

    public int getListen_num() {
        return listen_num;
    }

    public void setListen_num(int listen_num) {
        this.listen_num = listen_num;
    }
}
