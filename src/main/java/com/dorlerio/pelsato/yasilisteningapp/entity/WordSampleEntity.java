/*
 * Serializable holder with two int ids, two text strings, an int seq and a voice string, all with
 * plain accessors. WordTranslateEntity keeps lists of these.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

public class WordSampleEntity implements Serializable{

    private int id;
    private int translate_id;
    private String sample             ;
    private String cn_sample          ;
    /**
     * seq is an int, so sorting samples by it is numeric. Nothing here sorts them or rejects
     * duplicates.
     */
    private int seq                ;
    private String voice ;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTranslate_id() {
        return translate_id;
    }

    public void setTranslate_id(int translate_id) {
        this.translate_id = translate_id;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getCn_sample() {
        return cn_sample;
    }

    public void setCn_sample(String cn_sample) {
        this.cn_sample = cn_sample;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
