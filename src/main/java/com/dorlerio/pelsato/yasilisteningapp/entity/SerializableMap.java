/*
 * Wraps an Integer-keyed map of CorpusReadQuestionEntity values in a Serializable holder.
 * Serialization succeeds only if the map implementation and every value are serializable.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

    private Map<Integer, CorpusReadQuestionEntity> map;

    public Map<Integer, CorpusReadQuestionEntity> getMap() {
        return map;
    }

    public void setMap(Map<Integer, CorpusReadQuestionEntity> map) {
        this.map = map;
    }
}
