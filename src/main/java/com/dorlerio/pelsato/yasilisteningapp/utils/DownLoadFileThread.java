/*
 * Downloads a zip on a plain Thread straight to the full file path given as path, without
 * reporting progress. When the byte count matches the declared length, it unpacks the archive into
 * path minus ".zip" and deletes the archive. It then dismisses the progress dialog. Errors are
 * only logged, so the caller learns of completion only from the dialog closing.
 */
package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadFileThread extends Thread {
	Context context;
	String url = "";
	int fileSize;
	String path = "";
	String fileName="";
	AlertProgressDialog progress;
	boolean isDown;
	
	public DownLoadFileThread(Context context,String filename,String url, String path,AlertProgressDialog progress) {
		this.context = context;
		this.url = url;
		isDown = true;
		this.path = path;
		this.progress=progress;
		this.fileName=filename;
	}
	
    @Override
    public void run() {
		if(!"".equals(url)){
			InputStream inputStream = null;
			FileOutputStream fileOutput = null;
			try {
				URL myuUrl = new URL(url);
				URLConnection connection = myuUrl.openConnection();
				connection.connect();
				inputStream = connection.getInputStream();
				fileSize = connection.getContentLength();
				// an empty file is skipped, but the dialog is still dismissed below
				if (fileSize > 0) {
					fileOutput = new FileOutputStream(path);

					byte[] buf = new byte[1024];
					int len;
					int temp = 0;
					// isstart ends the loop only when read returns -1. While isDown is false the
					// loop keeps iterating without reading, so the thread finishes only after
					// isDown is true again and the stream ends.
					boolean isstart = true;
					while (isstart) {
						if (isDown) {
							if((len = inputStream.read(buf)) != -1){
								fileOutput.write(buf, 0, len);
								temp = temp + len;
							}else{
								isstart = false;
							}
						}
					}
					// On a length mismatch the downloaded file is left at path and nothing is
					// unzipped.
					if(temp==fileSize){
						Log.i("ssss", "下载完成");
						String topath=path.replace(".zip", "");
						File file=new File(topath);
	
						if (!file.exists())
						{
							file.mkdir();
						}
	
						SdcardUtil.upZipFile(new File(path),topath);
	                    File f_delete=new File(path);
						f_delete.delete();
					}
				}
			} catch (Exception ex) {
				Log.e("Exception", "Exception", ex);
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (fileOutput != null) {
						fileOutput.close();
					}
				} catch (Exception ex) {
					Log.e("Exception", "Exception", ex);
				}
			}
			// Reached after success, an empty length, a mismatch or a caught exception, but not
			// when url is empty, in which case the dialog stays open.
			progress.dismissProgress();
		}
    }

}
