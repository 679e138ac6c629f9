/*
 * Downloads a zip archive on a background thread from the URL given as the first argument to
 * execute, writes it to path/fileName and reports percent progress into one row of a ListView.
 * When the byte count matches the declared length, it unpacks the archive into a folder named
 * after the file without ".zip" and deletes the archive. onPostExecute then shows a toast for any
 * result other than the completion string. It always sends the handler a what=0 message carrying
 * the row position.
 */
package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.TwoPageAdapter;
import com.dorlerio.pelsato.yasilisteningapp.entity.SecondClassification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class DownFileTask extends AsyncTask<String, Integer, String> {
	Context context;
	String fileName = "";
	String url = "";
	int fileSize;
	String path = "";
    private boolean isFinished = false;
	boolean isDown;

	ListView choice_list;
	int listPosition;
	Handler handler;
	TwoPageAdapter tpAdapter;

	/**
	 * The URL is not passed here; doInBackground reads it from execute's first argument, and
	 * listPosition ties every progress update and the final message to one row.
	 */
	public DownFileTask(Context context, String path,
			String fileName,Map<String,SecondClassification> fileMap,
			SecondClassification downloadFile,ListView
			choice_list,int listPosition,TwoPageAdapter tpAdapter,Handler handler) {
		this.context = context;
		this.path = path;
		this.fileName = fileName;
		// Starts true so the copy loop writes; the loop checks it once per chunk and returns the
		// pause result as soon as it is false.
		isDown = true;
		this.listPosition=listPosition;
		this.choice_list=choice_list;
		this.tpAdapter=tpAdapter;
		this.handler=handler;
	}

	@Override
	protected void onPreExecute() {

		Log.i("ssss", "调用了onPreExecute");

	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("ssss", "调用了onPostExecute");
		// result is never null, because every path in doInBackground returns a string literal.
		if (result.equals("下载完成")) {
			Log.i("ssss","现在完成");
		} else {
			Toast.makeText(context, "数据包下载失败，请重试", Toast.LENGTH_SHORT).show();
		}
		// Done or failed, the row leaves the downloading state; change() shows it as downloaded
		// only when its folder was unpacked.
		Message message=new Message();
		message.what=0;
		message.arg1=listPosition;
		handler.sendMessage(message);

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		updateProgressPartly(values[0], listPosition);

	}
	
	/**
	 * 局部刷新下载进度
	 * 
	 * @param progress
	 *            下载进度
	 */
	private void updateProgressPartly(int progress, int position) {
		// Rows are recycled views, so the child index is relative to the first visible row; with
		// firstItem 5 and position 7 the row is getChildAt(2), and an off-screen row is simply not
		// updated.
		int firstItem = choice_list.getFirstVisiblePosition();
		int lastItem = choice_list.getLastVisiblePosition();
		if (position >= firstItem && position <= lastItem) {
			View view = choice_list.getChildAt(position - firstItem);
			if(view.getTag() == null) {
				return;
			}
			TextView txtProgress = (TextView) view.findViewById(R.id.text_proess);
			
			String txtprocess = txtProgress.getText().toString();

			// Reads the number before "%" in the current text, for example "42%" gives 42, and the
			// text must start with an integer or parseInt throws; only larger values are written,
			// so the shown percent never moves backward.
			int lastint = Integer.parseInt(txtprocess.split("%")[0]);

			if (lastint < progress) {
				txtProgress.setText(progress + "%");
			}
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
				fileSize = connection.getContentLength();
				// getContentLength returns -1 when the server sends no length, so such a download
				// returns the empty result before any file is created.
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
						// The multiplication uses a long because temp*100 overflows an int past
						// about 21 MB; with temp 512 and fileSize 2048 this publishes 25.
						publishProgress((int) (temp * 100L / fileSize));
					} else {
						return "暂停下载";
					}
				}

				// Only an exact match with the declared length counts as complete; a shorter
				// stream deletes the partial file and returns the error result.
				if (temp == fileSize) {
					Log.i("ssss", "下载完成");
					// For fileName "unit1.zip" the archive unpacks into path/unit1; replace
					// removes every ".zip" in the name, not only the suffix.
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
				// The partial file is removed here as well, so a failed download leaves no archive
				// behind for a retry to trip over.
				new File(path + "/" + fileName).delete();
				return "出错了";
			} finally {
				// Close failures are ignored so they cannot change the result string already
				// chosen above.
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

		return "出错了";



	}

}
