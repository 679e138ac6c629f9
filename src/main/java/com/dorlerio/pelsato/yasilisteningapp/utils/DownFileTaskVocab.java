/*
 * Runs the same download, length check, unzip and archive deletion as the list-row task, but shows
 * progress in a single TextView. onPostExecute clears that text and re-enables the given
 * RelativeLayout whatever the result. Only the URL comes from execute; the directory and file name
 * come from the constructor.
 */
package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownFileTaskVocab extends AsyncTask<String, Integer, String> {
		Context context;
		String fileName = "";
		String url = "";
		int fileSize;
		String path = "";
	    private boolean isFinished = false;
		boolean isDown;
		TextView textView;
		private RelativeLayout rl;
	    Handler handler;
	    private int typename;
		
		/**
		 * typename is accepted but not stored. The URL arrives later as execute's first argument.
		 */
		public DownFileTaskVocab(Context context, int typename,String filename,String path,TextView
				textView,RelativeLayout rl) {
			this.context = context;
			isDown = true;
			this.path = path;
			this.textView=textView;
			this.fileName = filename;
			this.rl = rl;
		}

		@Override
		protected void onPreExecute() {

			Log.i("ssss", "调用了onPreExecute");

		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("ssss", "调用了onPostExecute");
			// Clearing the label and enabling rl happen for success, pause, empty and error
			// results alike, so the layout is usable again after any outcome.
			textView.setText("");
			rl.setEnabled(true);
			if (result.equals("下载完成")) {
				Log.i("ssss","现在完成");
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
			
				// At 100 the label is blanked, which happens when the last chunk is written and
				// before unzipping finishes.
				textView.setText(values[0]+"%");
				if(values[0]==100){
					textView.setText("");
				}
			
		}

		@Override
		protected void onCancelled() {
			Log.i("ssss", "调用了取消操作");
			
			super.onCancelled();
		}

		@Override
		protected String doInBackground(String... params) {

	     Log.i("params", params.length+"");

			url = params[0];
		 Log.i("params", url);
			Log.i("ssss", "调用了doInBackground");

			Message message=new Message();
			if(!"".equals(url)){
				InputStream inputStream = null;
				FileOutputStream fileOutput = null;
				try {
					URL myuUrl = new URL(url);
					URLConnection connection = myuUrl.openConnection();
					connection.connect();
					inputStream = connection.getInputStream();
					// A missing Content-Length gives -1 and returns the empty result before the
					// output file is opened.
					fileSize = connection.getContentLength();
					if (fileSize <= 0) {
						return "文件为空";
					}
					fileOutput = new FileOutputStream(path + "/" + fileName);

					byte[] buf = new byte[1024];
					int len;
					int temp = 0;
					while ((len = inputStream.read(buf)) != -1) {
						if (isDown) {
							fileOutput.write(buf, 0, len);
							temp = temp + len;
							// The long multiplication keeps temp*100 from overflowing an int on
							// large files, for example temp 1024 of 4096 gives 25.
							publishProgress((int) (temp * 100L / fileSize));
						} else {
							return "暂停下载";
						}
					}

					// The archive is unzipped only when the bytes read equal the declared length;
					// otherwise the partial file is deleted.
					if (temp == fileSize) {
						Log.i("ssss", "下载完成");
						// The target folder is path plus the file name with every ".zip" removed,
						// so "words.zip" unpacks into path/words.
						String topath=path + "/" + fileName.replace(".zip", "");
						File file=new File(topath);

						if (!file.exists())
						{
							file.mkdir();
						}

						SdcardUtil.upZipFile(new File(path + "/" + fileName),topath);
	                    File f_delete=new File(path + "/" + fileName);
						f_delete.delete();
					} else {
						new File(path + "/" + fileName).delete();
						return "出错了";
					}
				} catch (Exception ex) {
					Log.e("ssss", "下载出错", ex);
					// Unlike the length-mismatch branch, this path returns without deleting the
					// partially written file.
					return "出错了";
				} finally {
					try {
						if (fileOutput != null) {
							fileOutput.close();
						}
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception ex) {

					}
				}

				return "下载完成";
			}
			
			return "下载完成";


			
		}
		
	}
