/*
 * Hosts the two main tabs as fragments in one container and switches them by show and hide, so
 * each tab keeps its state. It also listens for "go_intent" broadcasts to open the course list.
 * onCreate finishes any earlier home screen, stores itself in the static fields, adds both
 * fragments with the profile tab hidden and registers the receiver, which onDestroy unregisters.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.pelsato.enhance.courselibrary.CourseMyActivity;

/**
 * Home screen: the home tab (Fragment_Main1) and the profile tab (Fragment_Main3).
 */
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener {
	/** Both names are used by callers; each holds the running instance, the only home screen. */
	public static Activity main_act;
	public static Activity mainAct;
	private Fragment_Main1 fragment1;
	private Fragment_Main3 fragment3;
	private TextView tv_tab_home, tv_tab_mine;

	/**
	 * "go_intent" from the profile tab: record_type 3 opens the user's courses.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("record_type", 0) == 3) {
				startActivity(new Intent(MainActivity.this, CourseMyActivity.class));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A second launch closes the first, so the statics point only at the newest home screen.
		if (main_act != null) {
			main_act.finish();
		}
		main_act = this;
		mainAct = this;
		tv_tab_home = (TextView) findViewById(R.id.tv_tab_home);
		tv_tab_mine = (TextView) findViewById(R.id.tv_tab_mine);
		tv_tab_home.setOnClickListener(this);
		tv_tab_mine.setOnClickListener(this);
		fragment1 = new Fragment_Main1();
		fragment3 = new Fragment_Main3();
		getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment1)
				.add(R.id.main_content, fragment3).hide(fragment3).commit();
		// Not exported, so only broadcasts from inside this app reach the receiver.
		registerReceiver(receiver, new IntentFilter("go_intent"), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the home tab counts as the profile tab.
		boolean home = v == tv_tab_home;
		getSupportFragmentManager().beginTransaction().show(home ? fragment1 : fragment3)
				.hide(home ? fragment3 : fragment1).commit();
		// The selected tab takes main_theme and the other takes color_c6.
		tv_tab_home.setTextColor(getResources().getColor(home ? R.color.main_theme : R.color.color_c6));
		tv_tab_mine.setTextColor(getResources().getColor(home ? R.color.color_c6 : R.color.main_theme));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
