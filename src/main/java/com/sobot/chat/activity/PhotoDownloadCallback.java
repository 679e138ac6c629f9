/*
 * Download listener for the photo viewer: a finished file is passed by its absolute path to
 * showGif, while failures and progress are only logged.
 */
package com.sobot.chat.activity;

import com.sobot.chat.utils.FileDownloadUtils;
import com.sobot.chat.utils.LogUtils;

import java.io.File;

class PhotoDownloadCallback implements FileDownloadUtils.DownloadListener {

    final SobotPhotoActivity photoActivity;

    PhotoDownloadCallback(SobotPhotoActivity photoActivity) {
        this.photoActivity = photoActivity;
    }

    @Override
    public void onSuccess(File file) {
        LogUtils.i("down load onSuccess gif" + file.getAbsolutePath());
        // Only a completed download reaches showGif, so a failed download never calls it.
        photoActivity.showGif(file.getAbsolutePath());
    }

    @Override
    public void onFailure(Exception exception, String message, int code) {

        LogUtils.w("图片下载失败:" + message, exception);
    }

    @Override
    public void onProgress(int progress) {

        LogUtils.i("gif图片下载进度:" + progress);
    }
}
