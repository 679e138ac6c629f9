/*
 * Serializable holder for a section record with a title, sequence and source, plus two parallel
 * groups of fields. Each group pairs a String id, a String answer and a list of
 * ListionQuestionAnswer objects. The accessors only store and return references, so edits made
 * through a returned list change this object. No code here keeps the String fields and the lists
 * in step.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Writing an instance succeeds only if every stored ListionQuestionAnswer is also serializable;
 * otherwise it fails with NotSerializableException. No serialVersionUID is declared, so the
 * runtime derives one from the class shape, and changing the fields can stop earlier stored data
 * from being read back.
 */
public class SectionEntity implements Serializable{
    private int id;
    private String title;
    /**
     * seq and practice_num are Strings, so ordering by them is lexical: "10" sorts before "9"
     * unless they are parsed first.
     */
    private String seq;
    private String source;
    private String exam;
    private String practice_num;
    private String qid_2_answer;
    private String qid_1_answer;
    private String qid_2;
    private String qid_1;
    /**
     * Both lists stay null until their setters run, so callers must check for null before
     * iterating.
     */
    private ArrayList<ListionQuestionAnswer> qid_1_answerid,
            qid_2_answerid;

    public String getQid_2() {
        return qid_2;
    }

    public void setQid_2(String qid_2) {
        this.qid_2 = qid_2;
    }

    public String getQid_1() {
        return qid_1;
    }

    public void setQid_1(String qid_1) {
        this.qid_1 = qid_1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getPractice_num() {
        return practice_num;
    }

    public void setPractice_num(String practice_num) {
        this.practice_num = practice_num;
    }

    public String getQid_2_answer() {
        return qid_2_answer;
    }

    public void setQid_2_answer(String qid_2_answer) {
        this.qid_2_answer = qid_2_answer;
    }

    public String getQid_1_answer() {
        return qid_1_answer;
    }

    public void setQid_1_answer(String qid_1_answer) {
        this.qid_1_answer = qid_1_answer;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public ArrayList<ListionQuestionAnswer> getQid_1_answerid() {
        return qid_1_answerid;
    }

    public void setQid_1_answerid(ArrayList<ListionQuestionAnswer> qid_1_answerid) {
        this.qid_1_answerid = qid_1_answerid;
    }

    public ArrayList<ListionQuestionAnswer> getQid_2_answerid() {
        return qid_2_answerid;
    }

    public void setQid_2_answerid(ArrayList<ListionQuestionAnswer> qid_2_answerid) {
        this.qid_2_answerid = qid_2_answerid;
    }
}
