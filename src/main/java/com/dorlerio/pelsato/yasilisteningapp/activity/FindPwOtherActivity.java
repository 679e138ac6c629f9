/*
 * Shows a password-recovery notice telling the user to reset the password on the website, with the
 * address colored blue through Html.fromHtml. Tapping the text sends an ACTION_VIEW intent with
 * the same address so a browser can open it. The back button only closes the screen.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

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

/**
 * 找回密码--暂不支持--指引用户登录网站进行找回密码
 * 
 */
public class FindPwOtherActivity extends BaseActivity {
	private TextView textview_title;
	private ImageButton back_button;
	private LinearLayout ll_tv;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpw_other_main);

		ll_tv = (LinearLayout) this.findViewById(R.id.ll_tv);
		back_button = (ImageButton) this.findViewById(R.id.back_button);
		textview_title = (TextView) this.findViewById(R.id.textview_title);
		TextView tv = (TextView) this.findViewById(R.id.tv);

		// The font tag only colors the address; the text is not a link, so the click listener
		// below opens it.
		String str = "1.请电脑访问学习网<font color=blue>(http://passport.studysite.example/account/seekpassword)</font>，通过网站提供的方式找回密码";
		tv.setText(Html.fromHtml(str));
		textview_title.setText("找回密码");
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// This address is a copy of the one in the displayed text, so both must be changed
				// together.
				Uri content_url = Uri
						.parse("http://passport.studysite.example/account/seekpassword");
				intent.setData(content_url);
				startActivity(intent);
			}
		});

	}
}
