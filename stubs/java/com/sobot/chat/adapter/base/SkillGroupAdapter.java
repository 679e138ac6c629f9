package com.sobot.chat.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sobot.chat.api.model.ZhiChiGroupBase;

import java.util.List;

/**
 * Stand-in for the Sobot SDK's skill-group grid adapter (the SDK is not served): one cell per
 * group, its name and "(离线)" when no agent of it is online.
 */
public class SkillGroupAdapter extends ArrayAdapter<ZhiChiGroupBase> {

    public SkillGroupAdapter(Context context, List<ZhiChiGroupBase> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) super.getView(position, convertView, parent);
        ZhiChiGroupBase group = getItem(position);
        cell.setText(group.getGroupName().length() == 0 || group.isOnline().endsWith("true")
                ? group.getGroupName() : group.getGroupName() + "(离线)");
        return cell;
    }
}
