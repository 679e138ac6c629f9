/*
 * Shows a static listening-help screen whose title is set in code and whose body is a score table
 * rendered from an HTML string. The back button finishes the screen. onResume and onPause report
 * to the analytics agent in pairs, and onCreate reports an app start to the push agent.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class IntroduceTingliActivity extends BaseActivity implements View.OnClickListener {
	private TextView textview_title;
	private ImageButton back_button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_introduce_tingli);
		// Tells the push agent the app has started; this runs each time this screen is created.
		PushAgent.getInstance(this).onAppStart();
		initView();
	}

	private void initView() {
		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		TextView detail_MyTextView4 = (TextView) findViewById(R.id.detail_MyTextView4);
		// Each row pairs a band score with a range of correct answers, and Html.fromHtml turns
		// each <br/> into a line break.
		detail_MyTextView4.setText(Html.fromHtml("9.0       39 - 40（错 0-1 题）<br/>8.5       37 - 38（错 2-3 题）<br/>8.0       35 - 36（错 4–5 题）<br/>" +
				"7.5       33 - 34（错 6-7 题）<br/>7.0       30 - 32（错 8-10 题）<br/>" +
				"6.5       27 - 29（错 11-13 题）<br/>6.0       23 - 26（错 14-17 题）<br/>" +
				"5.5       20 - 22<br/>5.0       16 - 19<br/>" +
				"4.5       13 - 15<br/>4.0       10 - 12<br/>" +
				"3.5       6 - 9<br/>3.0       4 - 5<br/>" +
				"2.5       3<br/>2.0       2<br/>" +
				"1.0       1<br/>0.0       缺席／空"));
		textview_title.setText("听力使用说明");
		back_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered for clicks, so any other id falls through and does
		// nothing.
		switch (v.getId()){
			case R.id.back_button:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics agent can measure how long this
		// screen stays in the foreground.
		MobclickAgent.onResume(this);       //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
