package com.sobot.chat.api;

import com.sobot.chat.api.model.CommonModel;
import com.sobot.chat.api.model.ZhiChiGroup;
import com.sobot.chat.api.model.ZhiChiGroupBase;
import com.sobot.chat.api.model.ZhiChiHistoryMessage;
import com.sobot.chat.api.model.ZhiChiInitModel;
import com.sobot.chat.api.model.ZhiChiInitModelBase;
import com.sobot.chat.api.model.ZhiChiMessage;
import com.sobot.chat.api.model.ZhiChiMessageBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sobot SDK's chat service, which is not served. It answers at once, in-process,
 * from this machine: a human-first chat (type 4) with no agent online, no earlier history, one skill
 * group that is offline, and every left message or rating accepted.
 */
public class ChatService {

    public static void init(ResultCallBack<ZhiChiInitModel> callback) {
        ZhiChiInitModelBase data = new ZhiChiInitModelBase();
        data.type = "4";
        data.isblack = "0";
        data.groupflag = "0";
        data.robotName = "机器人";
        data.manualCommentTitle = "请您对本次服务进行评价";
        data.cid = data.uid = "local";
        callback.onSuccess(new ZhiChiInitModel("1", data));
    }

    public static void history(RequestCallback<ZhiChiHistoryMessage> callback) {
        callback.onSuccess(new ZhiChiHistoryMessage());
    }

    public static void transfer(RequestCallback<ZhiChiMessage> callback) {
        ZhiChiMessageBase data = new ZhiChiMessageBase();
        data.status = "2";// 客服不在线
        callback.onSuccess(new ZhiChiMessage(data));
    }

    public static void groups(ResultCallBack<ZhiChiGroup> callback) {
        List<ZhiChiGroupBase> list = new ArrayList<ZhiChiGroupBase>();
        list.add(new ZhiChiGroupBase("人工客服", "false"));
        callback.onSuccess(new ZhiChiGroup(list));
    }

    /** A left message or a rating. */
    public static void accept(ResultCallBack<CommonModel> callback) {
        callback.onSuccess(new CommonModel("1", "1"));
    }
}
