package com.sobot.chat.api.model;

/**
 * Stand-in for the Sobot SDK's init data (the SDK is not served). type: 1 robot only, 2 human only,
 * 3 robot first, 4 human first; isblack and groupflag are "0" or "1".
 */
public class ZhiChiInitModelBase {

    public String robotName, robotLogo, manualCommentTitle, cid, uid, type, color, isblack, groupflag;
    public int ustatus;

    public String getRobotName() {
        return robotName;
    }

    public String getRobotLogo() {
        return robotLogo;
    }

    public String getManualCommentTitle() {
        return manualCommentTitle;
    }

    public String getCid() {
        return cid;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getUstatus() {
        return ustatus;
    }

    public String getIsblack() {
        return isblack;
    }

    public String getGroupflag() {
        return groupflag;
    }
}
