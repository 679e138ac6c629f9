/*
 * Sends the text typed in the feedback box to the Umeng feedback service, with a stored user name
 * and, when it contains "@", the typed email as contact details. The send button first checks the
 * network, then reuses or creates the agent's UserInfo and contact map and fills them. It then
 * stores the info, adds the reply and syncs. Back and send both end by finishing the screen.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.utils.CheckUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back_button;
	private TextView right_button;
	private EditText opinion_Emali_Et;
	private EditText opinion_txt_Et;
	private RelativeLayout successful_tips_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_opinion_feeback);
		initView();
	}

	private void initView() {
		opinion_Emali_Et = (EditText) findViewById(R.id.opinion_Emali_Et);
		opinion_txt_Et = (EditText) findViewById(R.id.opinion_txt_Et);
		successful_tips_rl = (RelativeLayout) findViewById(R.id.successful_tips_rl);
		// The success tip starts hidden and is shown only after a send is queued.
		successful_tips_rl.setVisibility(View.GONE);
		back_button = (ImageView) findViewById(R.id.iv_back);
		right_button = (TextView) findViewById(R.id.iv_right);
		back_button.setOnClickListener(this);
		right_button.setOnClickListener(this);
		right_button.setVisibility(View.VISIBLE);
		right_button.setText("发送");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_right:

			if (CheckUtil.checkNetWork(this)) {
				FeedbackAgent agent = new FeedbackAgent(FeedbackActivity.this);
				UserInfo info = agent.getUserInfo();
				if (info == null) {
					info = new UserInfo();
				}
				// A new map is attached to info before it is filled, so the puts below reach the
				// UserInfo passed to setUserInfo.
				Map<String, String> contact = info.getContact();
				if (contact == null) {
					contact = new HashMap<String, String>();
					info.setContact(contact);
				}
				String contact_info = opinion_txt_Et.getEditableText()
						.toString();
				SharedPreferences sp = getSharedPreferences("ceshi", 0);
				// Reads "uname" from the "ceshi" preferences, storing an empty string when none is
				// saved.
				contact.put("plain", sp.getString("uname", ""));
				String email_text = opinion_Emali_Et
						.getEditableText().toString();

				// Text without "@" is left out of the contact map, so "abc" is dropped while "a@b"
				// is sent.
				if (!email_text.contains("@") || email_text.equals("")
						|| email_text == null) {

				} else {
					contact.put("Email", email_text);
				}
				agent.setUserInfo(info);
				agent.getDefaultConversation().addUserReply(contact_info);
				agent.sync();

				successful_tips_rl.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(FeedbackActivity.this, "请检查网络~", Toast.LENGTH_SHORT).show();
			}
			// Runs after either branch, so the screen closes whether or not the network check
			// passed.
			finish();
			break;
		default:
			break;
		}

	}

}
