package com.pelsato.enhance.courselibrary;

import android.os.Bundle;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.entity.CoursePulicReplyEntity;

/**
 * Plays a public class replay: its page at the "url" extra, titled with the replay ("mpre").
 */
public class PublicReplayWebActivity extends LoLoadURLWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CoursePulicReplyEntity mpre = (CoursePulicReplyEntity) getIntent().getSerializableExtra("mpre");
		((TextView) findViewById(R.id.textview_title)).setText(mpre.getCourse_name());
	}
}
