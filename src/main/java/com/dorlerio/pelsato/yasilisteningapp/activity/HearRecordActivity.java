/*
 * Shows a user's stored dictation records in two tabs, one list per record type 1 and 2, each read
 * from the dictation_log table for the current userid and sorted by zhiding descending. onCreate
 * loads both lists, binds each to an adapter that receives both handlers, and wires the tab, back
 * and go views to one click listener. The adapters report row actions as messages: handler deletes
 * a row and handler_zd changes its zhiding value, each acting on whichever list record_type
 * selects. A "refresh_record" broadcast reloads both lists, and nodata toggles the empty-state
 * panel after each change.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.RecordAdapter_1;
import com.dorlerio.pelsato.yasilisteningapp.adapter.RecordAdapter_2;
import com.dorlerio.pelsato.yasilisteningapp.db.MyDBManager;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.ShareUtils;
import com.umeng.message.PushAgent;

import java.util.List;

public class HearRecordActivity extends BaseActivity{

	private LinearLayout linear_nodata_history,linear_go;
	private TextView tv_go,tv_sec_1,tv_sec_2,sec_buttom_1,sec_buttom_2;
	private RelativeLayout sec_title_1,sec_title_2;
	private ImageButton back_button;
	private ListView list_1,list_2;
	private TextView textview_title;
	BroadcastReceiver mReceiver;
	MyDBManager mdb;
	ShareUtils su;
	List<DictationRecordEntity> drelist_listen;
	List<DictationRecordEntity> drelist_write;
	RecordAdapter_1 rAdapter_1;
	RecordAdapter_2 rAdapter_2;
	/**
	 * Selects the tab that clicks, both handlers and nodata act on; only the values 1 and 2 are
	 * handled, and it starts at 1 to match the title set in onCreate.
	 */
	int record_type = 1; //1 听力记录 2 书写记录
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.l_hearrecord);
		
		PushAgent.getInstance(this).onAppStart();
		mdb = new MyDBManager(this);
		su = new ShareUtils(this);
		// The uid is concatenated into the SQL from su's "userid" value, with 0 passed to getInt
		// as the fallback; the two queries differ only in the type filter.
		drelist_listen = mdb.query_listenRecord("select * from dictation_log where type=1 and uid="+su.getInt("userid",0) + " ORDER BY zhiding DESC");
		drelist_write = mdb.query_listenRecord("select * from dictation_log where type=2 and uid="+su.getInt("userid",0) + " ORDER BY zhiding DESC");
		
		textview_title = (TextView)findViewById(R.id.textview_title);
		back_button = (ImageButton)findViewById(R.id.back_button);
		sec_title_1 = (RelativeLayout)findViewById(R.id.sec_title_1);
		sec_title_2 = (RelativeLayout)findViewById(R.id.sec_title_2);
		
		linear_nodata_history = (LinearLayout)findViewById(R.id.linear_nodata_history);
		linear_go = (LinearLayout)findViewById(R.id.linear_go);
		tv_go = (TextView)findViewById(R.id.tv_go);
		tv_sec_1 = (TextView)findViewById(R.id.tv_sec_1);
		tv_sec_2 = (TextView)findViewById(R.id.tv_sec_2);
		sec_buttom_1 = (TextView)findViewById(R.id.sec_title_buttom_1);
		sec_buttom_2 = (TextView)findViewById(R.id.sec_title_buttom_2);
		list_1 = (ListView)findViewById(R.id.list_1);
		list_2 = (ListView)findViewById(R.id.list_2);
		
		// Both adapters get the same two handlers, so a delete or zhiding message from either list
		// is routed by record_type, not by which adapter sent it.
		rAdapter_1 = new RecordAdapter_1(HearRecordActivity.this, drelist_listen,handler,handler_zd);
		list_1.setAdapter(rAdapter_1);
		
		rAdapter_2 = new RecordAdapter_2(HearRecordActivity.this, drelist_write,handler,handler_zd);
		list_2.setAdapter(rAdapter_2);
		
		sec_title_1.setOnClickListener(clickListener);
		sec_title_2.setOnClickListener(clickListener);
		back_button.setOnClickListener(clickListener);
		linear_go.setOnClickListener(clickListener);

		textview_title.setText("听力记录");
		// Called once here so the empty panel matches the starting tab before any click.
		nodata();
		
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// New lists replace the old references and new adapters are built around them, so
				// the handlers below index into the same lists the adapters show.
				drelist_listen = mdb.query_listenRecord("select * from dictation_log where type=1 and uid="+su.getInt("userid",0) + " ORDER BY zhiding DESC");
				drelist_write = mdb.query_listenRecord("select * from dictation_log where type=2 and uid="+su.getInt("userid",0) + " ORDER BY zhiding DESC");
				rAdapter_1 = new RecordAdapter_1(HearRecordActivity.this, drelist_listen,handler,handler_zd);
				list_1.setAdapter(rAdapter_1);
				rAdapter_2 = new RecordAdapter_2(HearRecordActivity.this, drelist_write,handler,handler_zd);
				list_2.setAdapter(rAdapter_2);
				
				nodata();
			}
		};
		IntentFilter intentFilter = new IntentFilter("refresh_record");// 表示监听该Action事件
		// Stays registered for the activity's lifetime and is released in onDestroy.
		this.registerReceiver(mReceiver, intentFilter);//注册
		
		
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The go link closes both this screen and the activity held in
			// SettingActivity.setting_act.
			if (v == linear_go) {
				finish();
				SettingActivity.setting_act.finish();
			}
			if (v == back_button) {
				finish();
			}
			// Switching tabs swaps the highlight colour, the underline view and which list is
			// visible, then rechecks the empty panel against the new tab's list.
			if (v == sec_title_1) {
				record_type = 1;
				tv_sec_1.setTextColor(Color.parseColor("#0385ff"));
				sec_buttom_1.setVisibility(View.VISIBLE);
				tv_sec_2.setTextColor(Color.parseColor("#919191"));
				sec_buttom_2.setVisibility(View.GONE);
				list_1.setVisibility(View.VISIBLE);
				list_2.setVisibility(View.GONE);
				nodata();
			}
			if (v == sec_title_2) {
				record_type = 2;
				tv_sec_1.setTextColor(Color.parseColor("#919191"));
				sec_buttom_1.setVisibility(View.GONE);
				tv_sec_2.setTextColor(Color.parseColor("#0385ff"));
				sec_buttom_2.setVisibility(View.VISIBLE);
				list_1.setVisibility(View.GONE);
				list_2.setVisibility(View.VISIBLE);
				nodata();
			}
		}
	};
	Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // arg1 carries the row index within the selected tab's list; an index outside that
            // list makes List.get throw IndexOutOfBoundsException.
            int args = msg.arg1;
            if (record_type == 1) {
            	// The id is read before the element is removed, so the database row and the list
            	// entry removed are the same record.
            	mdb.delete_dictationRecord(drelist_listen.get(args).getId());
            	drelist_listen.remove(drelist_listen.get(args));
            	// Recreating the adapter redraws the list without the deleted row; nodata then
            	// shows the empty panel if that was the last one.
            	rAdapter_1 = new RecordAdapter_1(HearRecordActivity.this,drelist_listen,handler,handler_zd);
				list_1.setAdapter(rAdapter_1);
            }else if(record_type == 2){
            	mdb.delete_dictationRecord(drelist_write.get(args).getId());
            	drelist_write.remove(drelist_write.get(args));
            	rAdapter_2 = new RecordAdapter_2(HearRecordActivity.this,drelist_write,handler,handler_zd);
				list_2.setAdapter(rAdapter_2);
            }
            nodata();
            
        }};
       
        Handler handler_zd = new Handler(){
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // The bundle carries "pos", the row index, and "zhiding", the new value, which is
                // written as a string for that row's id.
                Bundle bundle = msg.getData();
                int pos = bundle.getInt("pos");
                int  zhiding= bundle.getInt("zhiding");
                if (record_type == 1) {
                	mdb.update_zhiding(drelist_listen.get(pos).getId(), zhiding+"");
                	// The list is re-read instead of edited in place because the ORDER BY zhiding
                	// DESC sort may move the changed row; the row count stays the same, so the
                	// empty panel is left as it was.
                	drelist_listen = mdb.query_listenRecord("select * from dictation_log where type=1 and uid="+su.getInt("userid",0) + " ORDER BY zhiding DESC");
					rAdapter_1 = new RecordAdapter_1(HearRecordActivity.this, drelist_listen,handler,handler_zd);
					list_1.setAdapter(rAdapter_1);
				}else if(record_type == 2){
					mdb.update_zhiding(drelist_write.get(pos).getId(), zhiding+"");
	                drelist_write = mdb.query_listenRecord("select * from dictation_log where type=2 and uid="+su.getInt("userid",0) + " ORDER BY zhiding DESC");
					rAdapter_2 = new RecordAdapter_2(HearRecordActivity.this, drelist_write,handler,handler_zd);
					list_2.setAdapter(rAdapter_2);
				}
            }};
	/**
	 * Shows the empty panel with a tab-specific prompt in tv_go when the selected tab's list has
	 * no rows and hides it otherwise; a record_type other than 1 or 2 changes nothing.
	 */
	private void nodata(){
		if (record_type == 1) {
			if (drelist_listen.size() == 0) {
				linear_nodata_history.setVisibility(View.VISIBLE);
				tv_go.setText("马上去精听");
			}else{
				linear_nodata_history.setVisibility(View.GONE);
			}
		}
		if (record_type == 2) {
			if (drelist_write.size() == 0) {
				linear_nodata_history.setVisibility(View.VISIBLE);
				tv_go.setText("马上去听写");
			}else{
				linear_nodata_history.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	public void onDestroy(){
	    super.onDestroy();
	    //销毁时解除广播接收器 
	    if(mReceiver!=null){
	        unregisterReceiver(mReceiver);
	        mReceiver = null;
	    }
	}
}
