package com.sobot.chat.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sobot.chat.utils.FileDownloadUtils;
import com.sobot.chat.widget.PhotoPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the Sobot SDK's picture screen (the SDK is not served). It shows the picture file
 * named by the extra "imageUrl": nothing is downloaded here, the file on this machine goes to
 * PhotoDownloadCallback as the download's result. A tap closes (PhotoCloseClickListener), a long
 * press offers to save it (PhotoLongClickListener). A GIF shows its first frame.
 */
public class SobotPhotoActivity extends Activity {

    String imagePath;
    PhotoPopupWindow popupWindow;
    View rootView;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setOnClickListener(new PhotoCloseClickListener(this));
        imageView.setOnLongClickListener(new PhotoLongClickListener(this));
        rootView = imageView;
        setContentView(imageView);
        File file = new File(getIntent().getStringExtra("imageUrl"));
        FileDownloadUtils.DownloadListener listener = new PhotoDownloadCallback(this);
        if (file.exists()) {
            listener.onSuccess(file);
        } else {
            listener.onFailure(new FileNotFoundException(file.getPath()), file.getPath(), 0);
        }
    }

    void showGif(String path) {
        imagePath = path;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
