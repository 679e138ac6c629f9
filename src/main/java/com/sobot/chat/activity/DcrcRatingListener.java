/*
 * Reacts to rating changes: a rating strictly between 0 and 5 shows the feedback section, while 0
 * or 5 hides it and submits the rating at once.
 */
package com.sobot.chat.activity;

import android.view.View;
import android.widget.RatingBar;

/**
 * 类功能说明:客服评比内部监听类
 */
class DcrcRatingListener implements RatingBar.OnRatingBarChangeListener {

    final DCRCActivity dcrcActivity;

    DcrcRatingListener(DCRCActivity dcrcActivity) {
        this.dcrcActivity = dcrcActivity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Reads the bar itself rather than the callback argument; for example, 3.0 shows the
        // feedback section and 5.0 submits straight away.
        dcrcActivity.rating = dcrcActivity.ratingBar.getRating();
        if (0 < dcrcActivity.rating && dcrcActivity.rating < 5) {
            dcrcActivity.feedbackLayout.setVisibility(View.VISIBLE);
        } else {
            dcrcActivity.feedbackLayout.setVisibility(View.GONE);
            dcrcActivity.submitComment("1", dcrcActivity.rating + "", "", "", 0);
        }

    }

}
