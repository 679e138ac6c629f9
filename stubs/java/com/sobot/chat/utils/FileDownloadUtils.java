package com.sobot.chat.utils;

import java.io.File;

/**
 * Stand-in for the Sobot SDK's file download (the SDK is not served): how a download ends.
 */
public class FileDownloadUtils {

    public interface DownloadListener {

        void onSuccess(File file);

        void onFailure(Exception exception, String message, int code);

        void onProgress(int progress);
    }
}
