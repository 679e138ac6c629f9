package com.sobot.chat.api.model;

/**
 * Stand-in for the Sobot SDK's message text (the SDK is not served).
 */
public class ZhiChiReplyAnswer {

    String msgType, msg;
    boolean hasGreyBackColor;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setHasGreyBackColor(boolean hasGreyBackColor) {
        this.hasGreyBackColor = hasGreyBackColor;
    }
}
