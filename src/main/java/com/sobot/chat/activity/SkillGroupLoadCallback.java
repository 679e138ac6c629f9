/*
 * Fills the skill-group grid once the group list arrives. The list is padded to an even length and
 * wrapped in an adapter, and the grid height is set from the row count and one measured item.
 * Failures are ignored, which leaves the grid empty.
 */
package com.sobot.chat.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.sobot.chat.adapter.base.SkillGroupAdapter;
import com.sobot.chat.api.ResultCallBack;
import com.sobot.chat.api.model.ZhiChiGroup;
import com.sobot.chat.api.model.ZhiChiGroupBase;
import com.sobot.chat.utils.ScreenUtils;

class SkillGroupLoadCallback implements ResultCallBack<ZhiChiGroup> {

    final SobotSkillGroupActivity skillGroupActivity;

    SkillGroupLoadCallback(SobotSkillGroupActivity skillGroupActivity) {
        this.skillGroupActivity = skillGroupActivity;
    }

    @Override
    public void onLoading(long total_size, long current_size, boolean isUploading) {

    }

    @Override
    public void onFailure(Exception e, String strMsg) {

    }

    @Override
    public void onSuccess(ZhiChiGroup info) {
        if (info != null) {
            skillGroupActivity.groupList = info.getData();
            if (null != skillGroupActivity.groupList && skillGroupActivity.groupList.size() > 0) {
                // An odd count gets a blank group appended so that the last row of two items is
                // full; for example, five groups become six.
                if (skillGroupActivity.groupList.size() % 2 != 0) {
                    skillGroupActivity.groupList.add(new ZhiChiGroupBase("", ""));
                }
                skillGroupActivity.groupAdapter = new SkillGroupAdapter(skillGroupActivity.getApplicationContext(), skillGroupActivity.groupList);
                int data_len = skillGroupActivity.groupList.size();
                int line;
                // The row count stops at three, so eight items still get a three-row height.
                if (data_len > 0) {
                    if (data_len <= 2) {
                        line = 1;
                    } else if (data_len <= 4) {
                        line = 2;
                    } else {
                        line = 3;
                    }

                    float grid_device = ScreenUtils.dpToPx(skillGroupActivity.getApplicationContext(), 1);

                    //计算gridview的高度
                    View listItem = skillGroupActivity.groupAdapter.getView(0, null, skillGroupActivity.groupGridView);
                    listItem.measure(0, 0);
                    int listItemHeight = listItem.getMeasuredHeight();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) skillGroupActivity.groupGridView.getLayoutParams();
                    // The first item is measured unconstrained, and the height adds a 1dp gap
                    // between rows plus one more 1dp. For example, three rows of 100px items at
                    // 3px per dp give 2*3 + 300 + 3 = 309px.
                    params.height = (int) ((line - 1) * grid_device + line * listItemHeight + grid_device);
                    skillGroupActivity.groupGridView.setLayoutParams(params);
                }

                skillGroupActivity.groupGridView.setAdapter(skillGroupActivity.groupAdapter);
            }
        }

    }
}
