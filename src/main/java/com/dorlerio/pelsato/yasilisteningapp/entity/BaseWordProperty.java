/*
 * One part of speech and its meaning for a word. WordDetailPropertyAdapter reads them as the name
 * followed by the translation.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

public class BaseWordProperty {
    private int propertyId;
    private String propertyName;
    private String propertyTranslate;

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyTranslate() {
        return propertyTranslate;
    }

    public void setPropertyTranslate(String propertyTranslate) {
        this.propertyTranslate = propertyTranslate;
    }
}
