/*
 * Holds one chat message in plain fields behind getters and setters. status is public, and
 * ChatService writes it directly. ts, aface, aname, count and sdkMsg have no setter, so in this
 * stub they stay null or 0.
 */
package com.sobot.chat.api.model;

/**
 * Stand-in for one chat message of the Sobot SDK (the SDK is not served). senderType: "0" the user,
 * "1" the robot, "7" a tip; status is a transfer's outcome ("0" queued to "4").
 */
public class ZhiChiMessageBase {

    String answerType, senderType, senderName, senderFace, action, ts, aface, aname, stripe;
    public String status;
    String[] sugguestions;
    int count, sugguestionsFontColor;
    boolean reconnectCustom;
    ZhiChiReplyAnswer answer;
    SdkMsg sdkMsg;

    /** The message as the service sent it, before it is copied into the fields above. */
    public static class SdkMsg {

        ZhiChiReplyAnswer answer;
        String[] sugguestions;
        String stripe, answerType;

        public ZhiChiReplyAnswer getAnswer() {
            return answer;
        }

        public String[] getSugguestions() {
            return sugguestions;
        }

        public String getStripe() {
            return stripe;
        }

        public String getAnswerType() {
            return answerType;
        }
    }

    public void setReconnectCustom(boolean reconnectCustom) {
        this.reconnectCustom = reconnectCustom;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSugguestionsFontColor(int sugguestionsFontColor) {
        this.sugguestionsFontColor = sugguestionsFontColor;
    }

    public void setSenderFace(String senderFace) {
        this.senderFace = senderFace;
    }

    public ZhiChiReplyAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(ZhiChiReplyAnswer answer) {
        this.answer = answer;
    }

    public void setSugguestions(String[] sugguestions) {
        this.sugguestions = sugguestions;
    }

    public void setStripe(String stripe) {
        this.stripe = stripe;
    }

    public SdkMsg getSdkMsg() {
        return sdkMsg;
    }

    public String getTs() {
        return ts;
    }

    public String getStatus() {
        return status;
    }

    public String getAface() {
        return aface;
    }

    public String getAname() {
        return aname;
    }

    public int getCount() {
        return count;
    }
}
