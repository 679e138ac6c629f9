/*
 * Manages an offline dictionary package with one button that either downloads and unpacks a zip
 * archive or deletes the local copy, depending on whether FileUtils reports the file at
 * Configs.wordsqlite_local_path as present. On Wi-Fi the download starts at once, on mobile data
 * only after the user confirms in a dialog, and with no connection a toast is shown. Downloads run
 * in DownFileTask under a progress dialog, and the result string it returns decides in
 * onPostExecute whether the button switches to delete mode.
 */
package com.dorlerio.pelsato.yasilisteningapp.setting;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SdcardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class OffLineWordActivity extends BaseActivity {
    private ImageButton iv_back;
    private TextView textview_title;
    private Button sure;
    private String url = "http://files.example/toefldatabase/dictionary.zip";
    private AlertProgressDialog progressDialog;
    /**
     * Checked before each chunk is written; when false, the download loop returns the pause result
     * and the unpack step is skipped.
     */
    boolean isDown = true;
    /**
     * Holds the server's Content-Length, used both for the progress percentage and to check that
     * the whole archive arrived.
     */
    int fileSize;
    private String fileName="examprepdacidian.zip";
    /**
     * Existence checks test this path, while the download itself is written under
     * Configs.local_path with fileName.
     */
    private String filePath= Configs.wordsqlite_local_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line_word);
        initViews();
        initData();
    }

    public void initViews() {
        iv_back =  (ImageButton) findViewById(R.id.back_button);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textview_title = (TextView) findViewById(R.id.textview_title);
        textview_title.setText("离线词库管理");
        sure = (Button) findViewById(R.id.sure);
    }

    public void initData() {
        // Sets the starting label and colours to delete mode when the package already exists;
        // otherwise the layout's download styling stays.
        if (FileUtils.isFileExist1(filePath)) {
            sure.setText("删除离线词库");
            sure.setBackgroundColor(this.getResources().getColor(R.color.white));
            sure.setTextColor(getResources().getColor(R.color.color_c17));
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existence is checked again on every click, so the action follows the current
                // state after an earlier download or delete.
                if (!FileUtils.isFileExist1(filePath)) {
                    if (NetWorkHelper.isWifi(OffLineWordActivity.this)) {
                        progressDialog = new AlertProgressDialog(OffLineWordActivity.this);
                        progressDialog.showProgress("正在下载...");
                        new DownFileTask().execute();
                    } else if(NetWorkHelper.isMobile(OffLineWordActivity.this)){
                        final MyDialogView my = new MyDialogView(OffLineWordActivity.this, "现在使用移动流量下载词库，是否确定下载？","");
                        my.show();
                        // The user's answer is read through my.choose() when the dialog closes;
                        // only a positive answer starts the download.
                        my.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (my.choose()) {
                                    progressDialog = new AlertProgressDialog(OffLineWordActivity.this);
                                    progressDialog.showProgress("正在下载...");
                                    new DownFileTask().execute();
                                }
                            }
                        });
                    }else{
                        Toast.makeText(OffLineWordActivity.this, "没有本数据包，请联网下载", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    final MyDialogView my = new MyDialogView(OffLineWordActivity.this, "确认删除离线词库吗？","删除后，不能时候查词功能");
                    my.show();
                    my.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (my.choose()) {
                                progressDialog = new AlertProgressDialog(OffLineWordActivity.this);
                                progressDialog.showProgress("正在删除...");
                                // The deletion runs directly inside the listener, so the progress
                                // dialog is shown and dismissed within the same call, and the
                                // button is then restored to download styling.
                                FileUtils.deleteFileExist(filePath);
                                progressDialog.dismissProgress();
                                sure.setText("下载词库");
                                sure.setBackgroundColor(getResources().getColor(R.color.main_theme));
                                sure.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes no real parameters, reports progress as a percentage and returns a status string that
     * onPostExecute compares against the completion text.
     */
    class DownFileTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPostExecute(String result) {
            Log.i("ssss", "调用了onPostExecute");
            // The dialog is always created just before execute(), so it is set here; any result
            // other than the completion text leaves the button in download mode.
            progressDialog.dismissProgress();
            if (result.equals("下载完成")) {
                sure.setText("删除离线词库");
                sure.setTextColor(getResources().getColor(R.color.color_c17));
                sure.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

        @Override
        protected String doInBackground(String... str) {
            if (!"".equals(url)) {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL myUrl = new URL(url);
                    URLConnection urlConnection = myUrl.openConnection();
                    urlConnection.connect();
                    inputStream = urlConnection.getInputStream();
                    // getContentLength gives -1 when the length is unknown, and a length of zero
                    // or less returns the empty-file result before any file is opened.
                    fileSize = urlConnection.getContentLength();
                    if (fileSize <= 0) {
                        return "文件为空";
                    }
                    // 设置路径
                    fileOutputStream = new FileOutputStream(Configs.local_path+"/"+fileName );
                    byte[] buffer = new byte[1024];
                    int temp = 0;
                    int number = 0;
                    while ((temp = inputStream.read(buffer)) != -1) {
                        if(isDown){
                            fileOutputStream.write(buffer, 0, temp);
                            number += temp;
                            // Progress is bytes so far times 100 over the total, e.g. 512000 of
                            // 1024000 bytes gives 50.
                            publishProgress(number * 100 / fileSize);
                        }else{
                            return "暂停下载";
                        }
                    }
                    // unpack only a complete download, then remove the zip archives
                    if(number==fileSize){
                        Log.i("ssss", "下载完成" );
                        // Removing ".zip" from fileName gives the folder the archive is unpacked
                        // into, next to the archive under Configs.local_path.
                        String zipPath=Configs.local_path+"/"+fileName.replace(".zip","");
                        File backFile=new File(zipPath);
                        if(!backFile.exists()){
                            backFile.mkdir();
                        }
                        SdcardUtil.upZipFile(new File(Configs.local_path + "/" + fileName), zipPath);
                        File dirFile=new File(Configs.local_path);
                        File[] childFile= dirFile.listFiles();
                        // Deletes every regular file in Configs.local_path whose name contains
                        // "zip", not only this archive.
                        for(File filechild:childFile){
                            if(filechild.isFile()&&filechild.getName().contains("zip")){
                                filechild.delete();
                            }
                        }
                    } else {
                        return "出错了";
                    }
                } catch (Exception e) {
                    // Any failure while connecting, copying or unpacking returns the error result;
                    // the finally block still closes both streams.
                    return "出错了";
                }finally{
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }catch (Exception e){
                        Log.e("Exception", "Exception", e);
                    }
                }
            }
            // Reached after a successful unpack, and also when url is empty, since that case skips
            // the whole download.
            return "下载完成";
        }
    }
}
