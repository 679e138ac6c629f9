/*
 * Item click handler for the skill-group grid: choosing a named group either returns its position
 * to the caller or reports the group as offline.
 */
package com.sobot.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sobot.chat.utils.SharedPreferencesUtil;

class SkillGroupItemClickListener implements AdapterView.OnItemClickListener {

    final SobotSkillGroupActivity skillGroupActivity;

    SkillGroupItemClickListener(SobotSkillGroupActivity skillGroupActivity) {
        this.skillGroupActivity = skillGroupActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Blank entries, such as the padding cell with an empty name added by
        // SkillGroupLoadCallback, are ignored, so clicks on them do nothing.
        if (skillGroupActivity.groupList != null && skillGroupActivity.groupList.size() > 0 && !TextUtils.isEmpty(skillGroupActivity.groupList.get(position).getGroupName())) {
            // Tests the online string with endsWith. An online group's position is saved as
            // groupIndex and returned with result code 101, while an offline group sets result 103
            // before handleOffline runs.
            if (skillGroupActivity.groupList.get(position).isOnline().endsWith("true")) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();

                bundle.putInt("groupIndex", position);
                SharedPreferencesUtil.saveIntData(skillGroupActivity.getApplicationContext(), "groupIndex", position);
                data.putExtras(bundle);
                skillGroupActivity.setResult(101, data);
                skillGroupActivity.finish();
            } else {
                // 客服离线
                skillGroupActivity.setResult(103);
                skillGroupActivity.handleOffline();
            }
        }
    }

}
