package com.pelsato.enhance.courselibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.entity.MutiVidoEntity;
import com.pelsato.enhance.courselibrary.uitls.Utils;

/**
 * 直播课堂. The join data ("mve") are for a live-video service that can't be had here, so the screen
 * shows the class and its teacher, and says so where the video would be.
 */
public class LoMutiVideoActivity extends BaseAppCompatLibActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_muti_video);
		MutiVidoEntity mve = (MutiVidoEntity) getIntent().getSerializableExtra("mve");
		((TextView) findViewById(R.id.textview_title)).setText(mve.getName());
		((TextView) findViewById(R.id.lo_muti_video)).setText("直播间 " + mve.getNumber() + "\n直播视频服务不可用");
		((TextView) findViewById(R.id.lo_muti_teacher_name)).setText("主讲老师:" + getIntent().getStringExtra("teacher_name"));
		((TextView) findViewById(R.id.lo_muti_teacher_info)).setText(getIntent().getStringExtra("teacher_info"));
		Utils.showHttpImage(getIntent().getStringExtra("teacher_pic"), (ImageView) findViewById(R.id.lo_muti_teacher_head));
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
