/*
 * Confirm dialog with two buttons, no title bar and a transparent window. Constructors only store
 * texts; onCreate builds the view, and a button tap records the choice and calls cancel(). Callers
 * read choose() and unchoose() after cancellation, for example in an OnCancelListener, which
 * cancel() runs before dismissing.
 */
package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;

public class MyDialogView extends Dialog implements View.OnClickListener {

	private Context context;//上下文
	/**
	 * choose is true only after the confirm button. unchoose is true after either button and stays
	 * false when the dialog closes another way, such as the back key.
	 */
	private boolean choose = false;//确认
	private boolean unchoose = false;
	private TextView tv1, tv2, tv3, tv4;
	private ImageView img_check;
	private boolean isauto = false;
	private String title1, title2, title3, title4;
	private int showImage = 0;
	private boolean isCheck = false;

	/**
	 * With this constructor isauto stays false, so both buttons keep the texts from the layout.
	 */
	public MyDialogView(Context context, String title1, String title2) {
		super(context);
		this.context = context;
		this.title1 = title1;
		this.title2 = title2;
	}

	public MyDialogView(Context context, String title1, String title2, String title3, String title4) {
		super(context);
		this.context = context;
		this.title1 = title1;
		this.title2 = title2;
		this.title3 = title3;
		this.title4 = title4;
		isauto = true;
	}

	public MyDialogView(Context context, String title1, String title2, String title3, String title4, int showImage) {
		super(context);
		this.context = context;
		this.title1 = title1;
		this.title2 = title2;
		this.title3 = title3;
		this.title4 = title4;
		isauto = true;
		this.showImage = showImage;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题
		setContentView(R.layout.mydialog); //设置布局文件
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);//把原来的背景色设置为透明
		initView();//实例化控件
	}

	private void initView() {
		tv1 = (TextView) findViewById(R.id.dialog_title1);
		tv2 = (TextView) findViewById(R.id.dialog_title2);
		tv3 = (TextView) findViewById(R.id.dialog_cancel);
		tv4 = (TextView) findViewById(R.id.dialog_confirm);
		img_check = (ImageView) findViewById(R.id.img_check);

		tv1.setText(title1);
		tv2.setText(title2);
		// title2 must not be null, because equals is called on it; an empty string hides the
		// second line.
		if (title2.equals("")) {
			tv2.setVisibility(View.GONE);
		}
		if (isauto == true) {
			tv3.setText(title3);
			tv4.setText(title4);
		}
		// A showImage of 1 reveals img_check; clicks on it reach onClick's default branch and
		// change nothing.
		if (showImage == 1) {
			img_check.setVisibility(View.VISIBLE);
		}
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		img_check.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_cancel:
				choose = false;
				unchoose = true;
				cancel();
				break;
			case R.id.dialog_confirm:
				choose = true;
				unchoose = true;
				cancel();
				break;
			default:
				break;
		}
	}

	public boolean choose() {
		return choose;
	}

	public boolean unchoose() {
		return unchoose;
	}
}
