/*
 * Lists the tests of one book, named by the url_C and bookname extras, and downloads each test's
 * zip on demand. pList holds the positions whose downloads were started and is handed to the
 * adapter through changeState so rows can show their state. Each download runs as a DownFileTask
 * on the shared thread pool, given the row position from aa and the handler. The handler's message
 * 0 and the updata_state broadcast both make the adapter refresh. Tapping a row whose file already
 * exists opens ListenPageActivity instead.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.TwoPageAdapter;
import com.dorlerio.pelsato.yasilisteningapp.utils.DownFileTask;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.GetQIdUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.SdcardUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class TwoPageActivity extends BaseActivity {
	
    private ImageView iv_cover;
    private TextView tv_bookname,tv_download_all;
    private LinearLayout ll_choice_back;
    private ListView choice_list;
    /**
     * A test is fetched from url_file followed by its qid and .zip.
     */
    String url_C,bookname,url_file = "http://downloads.example/zip/";
    TwoPageAdapter tpAdapter;
    DownFileTask downFileTask;
    BroadcastReceiver mReceiver;
    ShareUtils su;
    /**
     * Position of the row being downloaded; it is set just before each DownLoad call because
     * DownLoad passes it to the task.
     */
    int aa;
    
    Handler handler = new Handler()
    {
    	@Override
		public void handleMessage(Message msg) {
			// Only what 0 triggers a refresh; other codes are ignored.
			switch (msg.what) {
			case 0:
				tpAdapter.change();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
    };
   
    List<Integer> pList = new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choicelisten);
		
		su = new ShareUtils(TwoPageActivity.this);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url_C = bundle.getString("url_C");
			bookname = bundle.getString("bookname");
		}
		
		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		tv_bookname = (TextView) findViewById(R.id.tv_bookname);
		ll_choice_back = (LinearLayout) findViewById(R.id.ll_choice_back);
		tv_download_all = (TextView) findViewById(R.id.tv_download_all);
		choice_list = (ListView) findViewById(R.id.choice_list);
		
		tv_bookname.setText(bookname);
		
		// The suffix of url_C picks the cover; a value ending in none of C4 to C9 leaves the cover
		// without a background.
		if(url_C.endsWith("C9")){
			iv_cover.setBackgroundResource(R.drawable.c99);
		}else if(url_C.endsWith("C8")){
			iv_cover.setBackgroundResource(R.drawable.c88);
		}else if(url_C.endsWith("C7")){
			iv_cover.setBackgroundResource(R.drawable.c77);
		}else if(url_C.endsWith("C6")){
			iv_cover.setBackgroundResource(R.drawable.c66);
		}else if(url_C.endsWith("C5")){
			iv_cover.setBackgroundResource(R.drawable.c55);
		}else if(url_C.endsWith("C4")){
			iv_cover.setBackgroundResource(R.drawable.c44);
		}
		
		tpAdapter = new TwoPageAdapter(TwoPageActivity.this,url_C);
		choice_list.setAdapter(tpAdapter);
		//注册按钮监听
		ll_choice_back.setOnClickListener(clickListener);
		tv_download_all.setOnClickListener(clickListener);
		choice_list.setOnItemClickListener(listener);
		
		//注册接收器
		mReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				tpAdapter.change();
			}
		};
		// Registered here and unregistered in onDestroy, so refreshes stop once the screen is
		// gone.
		IntentFilter intentFilter = new IntentFilter("updata_state");
		//注册接收器
		registerReceiver(mReceiver, intentFilter);
	
		
	}

	//设置list的监听事件
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//获取现在的测试编号
			aa = position;
			String qid = GetQIdUtils.getQId(url_C, position);
			// A test counts as downloaded when kaoyasi/qid exists; tapping a row already in pList
			// does nothing, so no second download starts.
			if(!FileUtils.isFileExist("kaoyasi/"+qid)){
				if(!pList.contains(aa)){
					pList.add(aa);
					tpAdapter.changeState(pList);
					DownLoad(qid);
				}

			}else{
				
				// Walks backwards so that remove(int), which removes by index here, does not shift
				// entries still to be checked; positions whose files now exist leave pList.
				for(int k=pList.size()-1; k>=0; k--){
					if(FileUtils.isFileExist("kaoyasi/"+GetQIdUtils.getQId(url_C, pList.get(k)))){
						pList.remove(k);
					}
				}
				Intent in = new Intent(TwoPageActivity.this,ListenPageActivity.class);
				in.putExtra("qid", qid);
				in.putExtra("bookname", bookname);
				// The test title comes from the adapter's static title array at the same position.
				in.putExtra("Test", TwoPageAdapter.title[position]);
				startActivity(in);
			}
		}
	};
	
	
	//设置按钮监听事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == ll_choice_back){
				finish();
			}
			
			if(v == tv_download_all){
				// Covers positions 0 to 31 and skips any already queued or downloaded, so repeated
				// taps do not start duplicate downloads.
				for(int i=0; i<32; i++){
					String qid = GetQIdUtils.getQId(url_C, i);
					if(!pList.contains(i)&&!FileUtils.isFileExist("kaoyasi/"+qid)){
						pList.add(i);
						tpAdapter.changeState(pList);
						aa = i;
						DownLoad(qid);
					}
				}
			}
		}
	};
	
	
	//下载听力文件
	@SuppressLint("NewApi")
	private void DownLoad(String id){
		// Saves the file as qid.zip under the SD card's kaoyasi folder, handing the task the list,
		// position, adapter and handler.
		downFileTask = new DownFileTask(TwoPageActivity.this,
				SdcardUtil.getSDPath() + "/kaoyasi", id + ".zip", null, null,
				choice_list, aa, tpAdapter,handler);
		// THREAD_POOL_EXECUTOR lets several downloads, such as those from the download-all loop,
		// run in parallel rather than one after another.
		downFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url_file+id+".zip");
	}
	
	@Override
	protected void onDestroy() {
		//取消注册
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}
}
