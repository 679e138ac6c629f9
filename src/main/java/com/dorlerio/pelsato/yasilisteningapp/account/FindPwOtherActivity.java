/*
 * Shows a help screen for resetting the password another way. A titled page renders a short HTML
 * string that tells the user to use the website and colors its address blue. Tapping that text
 * opens the same address in a browser through a VIEW intent, and the back button only finishes the
 * screen.
 */
package com.dorlerio.pelsato.yasilisteningapp.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;

public class FindPwOtherActivity extends BaseActivity{
	private ImageButton back_button;
	private TextView textview_title;
	private TextView tv;
	private LinearLayout ll_tv;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpw_other_main);
		ll_tv = (LinearLayout) findViewById(R.id.ll_tv);
		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		tv = (TextView) findViewById(R.id.tv);
		String s = "1.请电脑访问示例网<font color=blue>(http://passport.service.example/account/seekpassword)</font>，通过网站提供的方式找回密码";
		// Html.fromHtml turns the font tag into a colored span only; the text itself is not a
		// link, so the click listener below provides the navigation.
		tv.setText(Html.fromHtml(s));
		textview_title.setText("找回密码");
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();        
		        // This action string is the value of Intent.ACTION_VIEW, so the system picks an
		        // app that can display the parsed web address.
		        intent.setAction("android.intent.action.VIEW");    
		        Uri content_url = Uri.parse("http://passport.service.example/account/seekpassword");   
		        intent.setData(content_url);  
		        startActivity(intent);
			}
		});
	}

}
