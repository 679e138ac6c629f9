/*
 * Click handler for the back control on the skill-group page; it passes the click straight to
 * goBack on that activity.
 */
package com.sobot.chat.activity;

import android.view.View;

class SkillGroupBackClickListener implements View.OnClickListener {

    final SobotSkillGroupActivity skillGroupActivity;

    SkillGroupBackClickListener(SobotSkillGroupActivity skillGroupActivity) {
        this.skillGroupActivity = skillGroupActivity;
    }

    @Override
    public void onClick(View v) {
        skillGroupActivity.goBack();
    }
}
