/*
 * Serializable pair of an int status and a list of Integer values; getErrorList returns that same
 * list object, not a copy, and it is null until set.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultStatus implements Serializable {
    private int status;
    private ArrayList<Integer> errorList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<Integer> getErrorList() {
        return errorList;
    }

    public void setErrorList(ArrayList<Integer> errorList) {
        this.errorList = errorList;
    }
}
