package com.sobot.chat.widget;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for the Sobot SDK's picture menu (the SDK is not served): one row, "保存图片", that copies
 * the picture into the app's Pictures folder.
 */
public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {

    final Context context;
    final String path, type;

    public PhotoPopupWindow(Context context, String path, String type) {
        super(new TextView(context), -1, -2, true);
        this.context = context;
        this.path = path;
        this.type = type;
        TextView row = (TextView) getContentView();
        row.setText("保存图片");
        row.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        File out = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "." + type);
        try {
            Files.copy(new File(path).toPath(), out.toPath());
            Toast.makeText(context, "图片已保存到" + out.getPath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
