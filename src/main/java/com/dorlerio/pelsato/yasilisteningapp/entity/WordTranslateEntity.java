/*
 * Serializable holder with two int ids, property and cn_translate strings, a seq number and a list
 * of WordSampleEntity objects. Serializing it also writes every sample in that list, which works
 * because WordSampleEntity is Serializable.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class WordTranslateEntity implements Serializable{

    private int id;
    private int vocab_id;
    private String property;
    private String cn_translate;
    private int seq;
    /**
     * The list starts null, and the setter stores the caller's list itself, so later changes to
     * that list show through getSampleEntity.
     */
    private ArrayList<WordSampleEntity> sampleEntity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVocab_id() {
        return vocab_id;
    }

    public void setVocab_id(int vocab_id) {
        this.vocab_id = vocab_id;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getCn_translate() {
        return cn_translate;
    }

    public void setCn_translate(String cn_translate) {
        this.cn_translate = cn_translate;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public ArrayList<WordSampleEntity> getSampleEntity() {
        return sampleEntity;
    }

    public void setSampleEntity(ArrayList<WordSampleEntity> sampleEntity) {
        this.sampleEntity = sampleEntity;
    }
}
