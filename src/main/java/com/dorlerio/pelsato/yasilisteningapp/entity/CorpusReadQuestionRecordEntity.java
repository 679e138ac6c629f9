/*
 * Serializable record of one answered reading question: who answered, which source, sheet,
 * question and answer it refers to, what the user submitted, how long it took, when, and in which
 * study mode. Fields are private behind getters and setters that pass values through unchanged.
 * Any consistency between fields, such as comparing userSubmitAnswer with a correct answer, is
 * left to callers.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

//阅读做题记录
public class CorpusReadQuestionRecordEntity implements Serializable {
    private int id;
    private int uid;
    private int source_id;
    private int sheet_id;
    private int qid;
    private int answer_id;
    /**
     * Kept next to userSubmitAnswerContent so that a chosen option, for example B, and the text
     * behind it can be stored separately.
     */
    private String userSubmitAnswer;//用户提交所选的答案与正确答案字段相同，选择题为A或B或C，选词填空可能为vous等等
    private String userSubmitAnswerContent;//用户提交的答案内容
    /**
     * The default of 0 marks neither the examiner value 1 nor the user value 2.
     */
    private int customAnswer;//考官、用户自定义正答错答（考官用1、用户用2）

    private String exam_unique;//查询标识
    /**
     * Left at the int default 0, the record reads as not yet uploaded.
     */
    private int isUpoad;//是否上传过服务器 默认0，1-上传
    /**
     * This class fixes no unit; cost is stored exactly as the caller passes it.
     */
    private int cost;//耗时
    private String time;//做题时间
    private String time_start;//开始做题时间
    /**
     * An unset mode is 0, outside the listed range 1 to 6, so a record built without setMode
     * matches none of the listed modes.
     */
    private int mode;//模式来源 1、精讲2、听写3、闪卡模式（快速通关、背熟掌握、词汇量统计3个模式）4、闯关5、闪卡6、专项练习模式
    private int typename;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getSheet_id() {
        return sheet_id;
    }

    public void setSheet_id(int sheet_id) {
        this.sheet_id = sheet_id;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public String getUserSubmitAnswer() {
        return userSubmitAnswer;
    }

    public void setUserSubmitAnswer(String userSubmitAnswer) {
        this.userSubmitAnswer = userSubmitAnswer;
    }

    public String getUserSubmitAnswerContent() {
        return userSubmitAnswerContent;
    }

    public void setUserSubmitAnswerContent(String userSubmitAnswerContent) {
        this.userSubmitAnswerContent = userSubmitAnswerContent;
    }

    public int getCustomAnswer() {
        return customAnswer;
    }

    public void setCustomAnswer(int customAnswer) {
        this.customAnswer = customAnswer;
    }

    public String getExam_unique() {
        return exam_unique;
    }

    public void setExam_unique(String exam_unique) {
        this.exam_unique = exam_unique;
    }

    public int getIsUpoad() {
        return isUpoad;
    }

    public void setIsUpoad(int isUpoad) {
        this.isUpoad = isUpoad;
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

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTypename() {
        return typename;
    }

    public void setTypename(int typename) {
        this.typename = typename;
    }
}
