/*
 * Serializable word record: an int id, content, phon and uk_pron strings, and a list of
 * WordTranslateEntity, all exposed through getters and setters that store and return references
 * unchanged.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class WordDetialEntity implements Serializable {
    private int id;
    private String content;
    private String phon;
    private String uk_pron;
    /**
     * Serializing this object succeeds only if every WordTranslateEntity in the list is
     * Serializable; getTranslateEntity returns the stored list itself, and it is null until set.
     */
    private ArrayList<WordTranslateEntity> translateEntity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public ArrayList<WordTranslateEntity> getTranslateEntity() {
        return translateEntity;
    }

    public void setTranslateEntity(ArrayList<WordTranslateEntity> translateEntity) {
        this.translateEntity = translateEntity;
    }
}
