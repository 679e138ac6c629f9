/*
 * Serializable holder of an int id, an int typename and a parent string, each stored exactly as
 * passed to its setter; the ints default to 0 and parent to null.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

public class ListionQuestionAnswer implements Serializable {
    private int id;
    private int typename;
    private String parent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypename() {
        return typename;
    }

    public void setTypename(int typename) {
        this.typename = typename;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
