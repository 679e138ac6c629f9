/*
 * Click handler that closes the photo viewer activity by calling finish on it.
 */
package com.sobot.chat.activity;

import android.view.View;

class PhotoCloseClickListener implements View.OnClickListener {

    final SobotPhotoActivity photoActivity;

    PhotoCloseClickListener(SobotPhotoActivity photoActivity) {
        this.photoActivity = photoActivity;
    }

    @Override
    public void onClick(View view) {
        photoActivity.finish();
    }
}
