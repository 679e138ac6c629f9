/*
 * Shows the settings screen: a daily-alarm switch with its time row, links to the account,
 * feedback, about and statement screens, and a button that wipes the download folder. The switch
 * state and alarm time are kept in ShareUtils under everyIsChecked, hourOfDay and minute. onCreate
 * reads them to draw the screen, and the click listener writes them back and calls MyApplication
 * to register or cancel the alarm. Deleting checks existDirectory first, then opens deleteDialog,
 * whose confirm button clears rootPath and resets the saved last-played entries.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.MyApplication;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.utils.ShareUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.io.File;

public class SettingActivity extends BaseActivity {
	
	private ImageView iv_switch;
	
	private RelativeLayout rl_time,rl_account,rl_feedback,rl_aboutUs,rl_statement,rl_delete;
	private LinearLayout ll_back;
	private TextView tv_delete,tv_showTime;
	/**
	 * Holds the most recently created instance, set in onCreate, so other code can reach this
	 * screen statically.
	 */
	public static Activity setting_act;
	ShareUtils su;
	/**
	 * Mirrors the saved everyIsChecked value; the click handler flips it and then saves it, so the
	 * two stay in step.
	 */
	private boolean switch_flag = true;
	/**
	 * Created anew on each deleteDialog call; the confirm and cancel listeners read this field at
	 * click time to dismiss it.
	 */
	Dialog dialog;
	/**
	 * Folder whose size labels the delete row and which the confirm button deletes.
	 */
	String rootPath = "/sdcard/kaoyasi";
	String ss;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		su = new ShareUtils(SettingActivity.this);
		
		setting_act = this;
		
		rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		rl_account = (RelativeLayout) findViewById(R.id.rl_account);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_aboutUs = (RelativeLayout) findViewById(R.id.rl_aboutUs);
		rl_statement = (RelativeLayout) findViewById(R.id.rl_statement);
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		tv_showTime = (TextView) findViewById(R.id.tv_showTime);
		
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		
		// A missing everyIsChecked counts as on, so a fresh install shows the switch on and the
		// time row visible.
		if(su.getBoolean("everyIsChecked",true)){
			iv_switch.setBackgroundResource(R.drawable.switch_on);
			rl_time.setVisibility(View.VISIBLE);
			switch_flag = true;
		}else{
			iv_switch.setBackgroundResource(R.drawable.switch_off);
			rl_time.setVisibility(View.GONE);
			switch_flag = false;
		}
		// Only minutes get a leading zero: with the defaults, hour 10 and minute 0, the label
		// reads 10:00, and hour 7 with minute 5 gives 7:05.
		if(su.getInt("minute", 0)<=9){
			tv_showTime.setText(su.getInt("hourOfDay", 10)+":0"+su.getInt("minute", 0));
		}else{
			tv_showTime.setText(su.getInt("hourOfDay", 10)+":"+su.getInt("minute", 0));
		}
		///注册按钮监听
		iv_switch.setOnClickListener(clickListener);
		rl_time.setOnClickListener(clickListener);
		rl_account.setOnClickListener(clickListener);
		rl_feedback.setOnClickListener(clickListener);
		rl_aboutUs.setOnClickListener(clickListener);
		rl_statement.setOnClickListener(clickListener);
		ll_back.setOnClickListener(clickListener);
		rl_delete.setOnClickListener(clickListener);
		
		try {
			// If getFileSizes or FormetFileSize throws, the catch leaves the label as the layout
			// set it.
			ss = Utils.FormetFileSize(Utils.getFileSizes(new File(rootPath)));
			tv_delete.setText("删除已下载的文件("+ss+")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	//设置按钮的单击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Each block below compares the clicked view by identity, so at most one block acts
			// per click.
			if(v == iv_switch){
				// Turning off cancels the alarm and hides the time row; turning on registers it
				// again at the stored time, passing minute before hour.
				if(switch_flag){
					//取消定时器
					MyApplication.cancleAlarm(SettingActivity.this);
					rl_time.setVisibility(View.GONE);
					switch_flag = false;
					iv_switch.setBackgroundResource(R.drawable.switch_off);
				}else{
					//注册定时器
					MyApplication.registerAlarm(SettingActivity.this,su.getInt("minute", 0) ,su.getInt("hourOfDay", 10)) ;
					rl_time.setVisibility(View.VISIBLE);
					switch_flag = true;
					iv_switch.setBackgroundResource(R.drawable.switch_on);
				}
				// Saved after either branch so the next onCreate restores the same state.
				su.saveBoolean("everyIsChecked", switch_flag);
			}
			
			if(v == rl_time){
				// The picker opens at the stored time in 24-hour mode; this row can only be tapped
				// while the switch is on, since it is GONE otherwise.
				new TimePickerDialog(SettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						
						if(minute<=9){
							tv_showTime.setText(hourOfDay+":0"+minute);
						}else{
							tv_showTime.setText(hourOfDay+":"+minute);
						}
						
						// Both values are saved before registerAlarm reads them back, so the alarm
						// and the label use the same time.
						su.saveInt("hourOfDay", hourOfDay);
						su.saveInt("minute", minute);
						//注册定时器
						MyApplication.registerAlarm(SettingActivity.this,su.getInt("minute", 0) ,su.getInt("hourOfDay", 10)) ;

					}
				}, su.getInt("hourOfDay", 10), su.getInt("minute", 0),true).show();
			}
			
			if(v == rl_account){
				Intent in_person = new Intent(SettingActivity.this,AccountActivity.class);
				startActivity(in_person);
			}
			
			if(v == rl_feedback){
				Intent in_fb = new Intent(SettingActivity.this,FeedbackActivity.class);
				startActivity(in_fb);
			}
			
			if(v == rl_aboutUs){
				Intent in_about = new Intent(SettingActivity.this,AboutUsActivity.class);
				startActivity(in_about);
			}
			
			if(v == rl_statement){
				Intent in_sm = new Intent(SettingActivity.this,StatementActivity.class);
				startActivity(in_sm);
			}
			
			if(v == ll_back){
				SettingActivity.this.finish();
			}
			
			if(v == rl_delete){
				// The dialog opens only when rootPath holds at least one subdirectory; plain files
				// alone lead to the toast instead.
				if(existDirectory()){
					deleteDialog();
				}else{
					Toast.makeText(getApplication(), "没有可删除的文件了", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
	};
	
	
	
	/**
	 * 判断下载目录下是否存在子目录
	 */
	private boolean existDirectory(){
		boolean flag = false;
		
		File f = new File(rootPath);
		File[] files = f.listFiles();
		// listFiles returns null when rootPath is missing or not a directory, which falls through
		// to false.
		if(files!=null){
			for (File fchild : files) {
				// Returns on the first subdirectory; plain files leave the result false.
				if(fchild.isDirectory()){
					return true;
				}else{
					flag = false;
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * 显示删除文件对话框
	 */
	private void deleteDialog() {
		final View view_dialog = View.inflate(SettingActivity.this, R.layout.quit_dialog, null);
		TextView tv_title = (TextView) view_dialog.findViewById(R.id.tv_title);
		TextView tv_quit = (TextView) view_dialog.findViewById(R.id.tv_quit);
		TextView tv_cancle = (TextView) view_dialog.findViewById(R.id.tv_cancle);

		tv_quit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The label is set to 0M without measuring the folder again.
				Utils.deleteFiles(new File(rootPath));
				tv_delete.setText("删除已下载的文件(0M)");
				//删除完后将sharedpreference中的数值设空
				su.saveString("last_qid", "");
				su.saveInt("last_style", 0);
				su.saveString("last_content","");
				su.saveString("last_bookname", "");
				dialog.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		tv_title.setText("确定要删除文件吗？");

		// The field is assigned before show, so both listeners above find it set when clicked.
		dialog = new Dialog(SettingActivity.this, R.style.choose_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view_dialog);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		
		getWindowManager().getDefaultDisplay(); 
		
		window.setAttributes(lp);
		
		dialog.show();
	}
	
}
