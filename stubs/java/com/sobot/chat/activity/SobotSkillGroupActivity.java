package com.sobot.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.chat.adapter.base.SkillGroupAdapter;
import com.sobot.chat.api.ChatService;
import com.sobot.chat.api.model.ZhiChiGroupBase;

import java.util.List;

/**
 * Stand-in for the Sobot SDK's skill-group picker (the SDK is not served), views built in code. The
 * in-process ChatService's groups go to SkillGroupLoadCallback, a pick to SkillGroupItemClickListener;
 * a group with no agent online leads to leaving a message.
 */
public class SobotSkillGroupActivity extends Activity {

    List<ZhiChiGroupBase> groupList;
    SkillGroupAdapter groupAdapter;
    GridView groupGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setOnClickListener(new SkillGroupBackClickListener(this));
        root.addView(back);
        groupGridView = new GridView(this);
        groupGridView.setNumColumns(2);
        groupGridView.setOnItemClickListener(new SkillGroupItemClickListener(this));
        root.addView(groupGridView);
        setContentView(root);
        ChatService.groups(new SkillGroupLoadCallback(this));
    }

    void goBack() {
        finish();
    }

    void handleOffline() {
        startActivity(new Intent(this, SobotPostMsgActivity.class));
        finish();
    }
}
