package com.sobot.chat.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sobot.chat.api.model.ZhiChiMessageBase;

import java.util.List;

/**
 * Stand-in for the Sobot SDK's chat message adapter (the SDK is not served): one text row per
 * message, with the sender's name first when it has one.
 */
public class MessageAdapter extends ArrayAdapter<ZhiChiMessageBase> {

    public MessageAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /** A page of earlier messages goes above the shown ones. */
    public void addData(List<ZhiChiMessageBase> list) {
        for (int i = 0; i < list.size(); i++) {
            insert(list.get(i), i);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        ZhiChiMessageBase message = getItem(position);
        row.setText((message.getSenderName() == null ? "" : message.getSenderName() + "：")
                + message.getAnswer().getMsg());
        return row;
    }
}
