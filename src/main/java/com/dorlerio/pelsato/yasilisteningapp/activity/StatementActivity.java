/*
 * Shows the statement layout and closes itself when the back image is tapped, keeping no other
 * state.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;

public class StatementActivity extends BaseActivity {


	private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.statement);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		iv_back.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Any other view passed here is ignored.
			if(v == iv_back){
				finish();
			}
		}
	};

}
