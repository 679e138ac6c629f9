/*
 * Adds a WordSample list to BaseWordInfo.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.util.ArrayList;
import java.util.List;

public class WordInfo extends BaseWordInfo {
    /**
     * Starts empty, so getSamples is non-null unless setSamples is given null.
     */
    private List<WordSample> samples = new ArrayList<WordSample>();

    public List<WordSample> getSamples() {
        return samples;
    }

    public void setSamples(List<WordSample> samples) {
        this.samples = samples;
    }
}
