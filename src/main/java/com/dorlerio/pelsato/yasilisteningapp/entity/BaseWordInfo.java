/*
 * Holds one word: its id, text, phonetic and US/UK pronunciation fields, plus the list of parts of
 * speech with meanings that WordDetailPropertyAdapter shows. It is a plain bean with no logic.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.util.ArrayList;
import java.util.List;

public class BaseWordInfo {
    private int id;
    private String content;
    private String phon;
    private String us_pron;
    private String uk_pron;
    /**
     * Starts as an empty list, so getProperty never returns null unless setProperty is given null.
     */
    private List<BaseWordProperty> property = new ArrayList<BaseWordProperty>();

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

    public String getUs_pron() {
        return us_pron;
    }

    public void setUs_pron(String us_pron) {
        this.us_pron = us_pron;
    }

    public String getUk_pron() {
        return uk_pron;
    }

    public void setUk_pron(String uk_pron) {
        this.uk_pron = uk_pron;
    }

    public List<BaseWordProperty> getProperty() {
        return property;
    }

    public void setProperty(List<BaseWordProperty> property) {
        this.property = property;
    }
}
