/*
 * TextView subclass where each of the three constructors calls init, so instances built from XML
 * or in code all get the shared typeface held in MyApplication.face_e.
 */
package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.MyApplication;

public class MyTextView_E extends TextView {
	public MyTextView_E(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public MyTextView_E(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public MyTextView_E(Context context) {
		super(context);
		init();
	}
	/**
	 * Called after super, so this typeface replaces any typeface set through XML attributes.
	 */
	private void init() {
		this.setTypeface(MyApplication.face_e);  //设置字体
	}

}
