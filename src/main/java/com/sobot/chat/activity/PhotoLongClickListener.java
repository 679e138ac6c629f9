/*
 * Long-press handler that opens a save popup for the image at imagePath, anchored to the bottom
 * centre of the root view.
 */
package com.sobot.chat.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.sobot.chat.widget.PhotoPopupWindow;

import java.io.File;

class PhotoLongClickListener implements View.OnLongClickListener {

    final SobotPhotoActivity photoActivity;

    PhotoLongClickListener(SobotPhotoActivity photoActivity) {
        this.photoActivity = photoActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        // 当保存的路径不为空的时候显示popView
        if (!TextUtils.isEmpty(photoActivity.imagePath) && new File(photoActivity.imagePath).exists()) {
            photoActivity.popupWindow = new PhotoPopupWindow(photoActivity, photoActivity.imagePath, "gif");
            // 显示窗口
            photoActivity.popupWindow.showAtLocation(photoActivity.rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    0); // 设置layout在PopupWindow中显示的位置
        }

        return false;
    }
}
