/*
 * Holds one question row as plain Serializable data: eight int fields and three strings for the
 * question text and the user's submitted answer, set and read through accessors that copy values
 * in and out without checks.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's fields and methods;
 * adding, removing or retyping a member changes it, and bytes serialized before the change no
 * longer read back.
 */
public class CorpusReadQuestionEntity implements Serializable {
    private int id;
    private int qid;
    private int seq;
    private int answer_id;
    private int judge;
    private int source_id;
    private int level;
    private int customAnswer;
    /**
     * Int fields start at 0 and these strings at null until a setter runs, so a fresh object
     * cannot be told apart from one explicitly set to those values.
     */
    private String content;
    private String userSubmitAnswer;
    private String userSubmitAnswerContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public int getJudge() {
        return judge;
    }

    public void setJudge(int judge) {
        this.judge = judge;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCustomAnswer() {
        return customAnswer;
    }

    public void setCustomAnswer(int customAnswer) {
        this.customAnswer = customAnswer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
