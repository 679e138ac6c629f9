/*
 * Shows the preparation page for one listening section, which arrives in the intent under
 * "SectionEntity". A header view sits above the collected-sentence list and summarises the last
 * quiz result, the dictation count, and the collected sentences, words and notes. onCreate
 * resolves the section and binds views, and initData runs on every onResume and re-queries each
 * database, so the summaries reflect changes made on screens opened from here. Back,
 * view-analysis, listen and do-questions clicks first release the sentence adapter, then finish or
 * jump through ActivityJumpControl. User drags on the seek bar move the media player when one is
 * set.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.ListenNotesAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.ListienStartCollectionAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectWordDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.ListenDoQuestLogDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.NoteDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationCollectionWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListingDoQuestLogEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.DictationViewGroup;
import com.dorlerio.pelsato.yasilisteningapp.myview.NoScrollListView;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ListReadyPageActivity extends BaseAppCompatActivity implements View.OnClickListener {
	String title;
	String qid;
	String ch_title = "";
	String en_title;
	String fenlei_title;
	String dictation_type;
	String mp3_path = "";
	int flag = 0;
	List<String> mylist = new ArrayList<>();
	private int currentState = 1;
	List<MediaStore.Audio> audiolist;

	List<DictationRecordEntity> drelist_listen;

	private SectionEntity sectionEntity;
	private LinearLayout linear_goTo_listen;
	private LinearLayout linear_goTo_question;
	private TextView tv_title;               // 标题书
	private ImageView iv_back;
	private ImageView image_5;
	private TextView tv_record_notes;  // 笔记：

	private RelativeLayout relative_notes;
	private NoScrollListView list_nots;

	private ListienStartCollectionAdapter listienStartCollectionAdapter;
	private NoScrollListView list_sentence;

	private RelativeLayout relative_record_diction;
	private RelativeLayout relative_record_question;
	private TextView tv_record_diction;
	private TextView tv_record_question;
	private TextView tv_record_question_look;
	private TextView tv_lookText;
	private TextView tv_record_collect_sentence;
	private TextView tv_record_collect_words;
	private ImageView image_1;
	private ImageView image_2;
	private ImageView image_3;
	private ImageView image_4;

	private DictationViewGroup viewgroup_order;// 选中的单词collect_word
	private SeekBar progress;// 进度
	private ImageView btn_play;
	private ImageView iv_difficult;
	private TextView tv_title_center;
	private TextView tv_content_title;
	private TextView tv_audio_starttime;
	private TextView tv_audio_endtime;
	private RelativeLayout relative_diff;
	private MediaPlayer mMediaPlayer;
	View view_word;

	/**
	 * Entries of the most recent quiz run, reloaded in initData and read again when the
	 * view-analysis link is clicked.
	 */
	private ArrayList<ListingDoQuestLogEntity> onelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen_start_main);

		sectionEntity = (SectionEntity) getIntent().getSerializableExtra("SectionEntity");
		// Collected words and notes are looked up by both qids, so a section missing either one is
		// refetched from SectionDataBase first.
		if(sectionEntity.getQid_1()==null||sectionEntity.getQid_2()==null){
			sectionEntity = SectionDataBase.getInstance(this).getQidBySection(sectionEntity);
		}

		iv_back = (ImageView) findViewById(R.id.im_goback);
		tv_title = (TextView) findViewById(R.id.tv_title);
		linear_goTo_listen = (LinearLayout) findViewById(R.id.linear_goTo_listen);
		linear_goTo_question = (LinearLayout) findViewById(R.id.linear_goTo_question);
		image_5 = (ImageView) findViewById(R.id.image_5);
		tv_record_notes = (TextView) findViewById(R.id.tv_record_notes);


		// Inflated without a parent. initTopView binds its children and also wires click listeners
		// on iv_back and the two go-to layouts, so it must run after those views are found above.
		View topview = getLayoutInflater().inflate(R.layout.activity_listen_start_headview, null);

		initTopView(topview);
		list_sentence = (NoScrollListView) findViewById(R.id.list_sentence);
		list_nots = (NoScrollListView) findViewById(R.id.list_nots);
		//为listview设置头部布局
		list_sentence.addHeaderView(topview);

		// Drops the first character of source and the first four of exam; for example, source
		// "a9", exam "Test2" and seq 3 give "剑9 - T2 S3". Shorter strings make substring throw.
		tv_title.setText("剑" + sectionEntity.getSource().substring(1) + " - T" + sectionEntity.getExam().substring(4)+ " S" + sectionEntity.getSeq());
		tv_content_title.setText(sectionEntity.getTitle());
	}


	/**
	 * Despite its parameter name, this receives the header view attached to list_sentence.
	 */
	private void initTopView(View footview) {

		tv_title_center = (TextView) footview.findViewById(R.id.tv_title_center);
		tv_content_title = (TextView) footview.findViewById(R.id.tv_content_title);

		iv_difficult = (ImageView) footview.findViewById(R.id.iv_difficult);

		relative_diff = (RelativeLayout) footview.findViewById(R.id.relative_diff);

		relative_record_diction = (RelativeLayout) footview.findViewById(R.id.relative_record_diction);
		relative_record_question = (RelativeLayout) footview.findViewById(R.id.relative_record_question);

		tv_record_diction = (TextView) footview.findViewById(R.id.tv_record_diction);
		tv_record_question = (TextView) footview.findViewById(R.id.tv_record_question);
		tv_record_question_look = (TextView) footview.findViewById(R.id.tv_record_question_look);

		tv_lookText = (TextView) footview.findViewById(R.id.tv_lookText);

		tv_record_collect_sentence = (TextView) footview.findViewById(R.id.tv_record_collect_sentence);
		tv_record_collect_words = (TextView) footview.findViewById(R.id.tv_record_collect_words);

		image_1 = (ImageView) footview.findViewById(R.id.image_1);
		image_2 = (ImageView) footview.findViewById(R.id.image_2);
		image_3 = (ImageView) footview.findViewById(R.id.image_3);
		image_4 = (ImageView) footview.findViewById(R.id.image_4);
		viewgroup_order = (DictationViewGroup) footview
				.findViewById(R.id.viewgroup_order);
		progress = (SeekBar) footview.findViewById(R.id.progress);
		//进度条的监听
		progress.setOnSeekBarChangeListener(seekListener);
		btn_play = (ImageView) footview
				.findViewById(R.id.btn_play);
		btn_play.setOnClickListener(this);
		tv_audio_starttime = (TextView) footview.findViewById(R.id.tv_audio_starttime);
		tv_audio_endtime = (TextView) footview.findViewById(R.id.tv_audio_endtime);

		iv_back.setOnClickListener(this);
		linear_goTo_listen.setOnClickListener(this);
		linear_goTo_question.setOnClickListener(this);
		tv_record_question_look.setOnClickListener(this);

		tv_lookText.setOnClickListener(this);
	}

	/**
	 * 听力数据
	 */
	private void initData() {
		String timeId = ListenDoQuestLogDataBase.getInstance(this)
				.getOneResultTime(sectionEntity.getId());
		// A null or empty time id means there are no stored results and gives an empty list.
		// Otherwise the first 11 characters are the key for fetching that run's entries.
		if(timeId!=null&&!timeId.equals("")){
			onelist = ListenDoQuestLogDataBase.getInstance(this).getListingDoQuestLogEntityById(timeId.substring(0,11));
		}else{
			onelist = new ArrayList<>();
		}
		// Counts entries whose judge is 1; for example, judges 1, 0 and 1 display as 2/3.
		int right = 0;
		if(onelist!=null){
			for (int i = 0; i < onelist.size(); i++) {
				if (onelist.get(i).getJudge() == 1) {
					right++;
				}
			}
		}
		tv_record_question.setText(Html.fromHtml("上次做题结果：<font color=\"#3EA0F3\">"+right+"</font>/" + onelist.size()));

		// && binds tighter than ||, so this reads "empty or null" and picks the gray icon when
		// there is no quiz record.
		if(onelist!=null && onelist.size()==0||onelist==null){
			image_2.setImageResource(R.mipmap.image_zuoti_gray);
			tv_record_question.setTextColor(getResources().getColor(R.color.color_c6));
		}else{
			image_2.setImageResource(R.mipmap.image_zuoti_light);
			tv_record_question.setTextColor(getResources().getColor(R.color.color_c5));
		}
		
		//上次精听遍数
		int jtcount = DictationDataBase.getInstance(this).getDictationCount(sectionEntity);
		if (jtcount == 0) {
			image_1.setImageResource(R.mipmap.image_jingting_gray);
			tv_record_diction.setTextColor(getResources().getColor(R.color.color_c6));
		} else {
			image_1.setImageResource(R.mipmap.image_jingting_light);
			tv_record_diction.setTextColor(getResources().getColor(R.color.color_c5));
		}
		tv_record_diction.setText("精听遍数：x" + jtcount);
		
		//收藏的句子
		List<CollectEntity> itemCollectionEntity = CollectDataBase.getInstance(this).queryCollectByTitle("" + SharedPreferencesUtil.getInstance(
				this).getInt("userid", 0),sectionEntity.getTitle());
		if(itemCollectionEntity!=null&&itemCollectionEntity.size()>0){
			listienStartCollectionAdapter = new ListienStartCollectionAdapter(this,itemCollectionEntity);
			tv_record_collect_sentence.setTextColor(getResources().getColor(R.color.color_c5));
			image_4.setImageResource(R.mipmap.image_collect_sentence_light);
			tv_record_collect_sentence.setText("收藏的句子： x" + itemCollectionEntity.size());
			list_sentence.setAdapter(listienStartCollectionAdapter);
		}else {
			// An empty adapter is still set so the header stays visible and rows from an earlier
			// resume are replaced.
			List<CollectEntity> childDataEmpty = new ArrayList<CollectEntity>();
			listienStartCollectionAdapter = new ListienStartCollectionAdapter(this,childDataEmpty);
			list_sentence.setAdapter(listienStartCollectionAdapter);
			image_4.setImageResource(R.mipmap.image_collect_sentence_gray);
			tv_record_collect_sentence.setText("收藏的句子： x0");
			tv_record_collect_sentence.setTextColor(getResources().getColor(R.color.color_c6));
		}
		//收藏的单词
		setCollectword();



		//收藏的笔记
		setNotes();

	}
	//时间格式转换
	private String stringToTime(String durationText) {
		// Cuts at the first '.', parses the whole seconds and converts them to milliseconds; for
		// example, "125.6" becomes 125000 ms. Input without a '.' makes substring throw.
		durationText = durationText.substring(0, durationText.indexOf("."));
		CharSequence time = Utils.toTime(Integer.parseInt(durationText) * 1000);
		return time.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the counts and lists pick up records added
		// elsewhere.
		initData();//听力
	}

	private void setCollectword() {//收藏的单词
		// Clearing first keeps repeated resumes from stacking duplicate word items.
		viewgroup_order.removeAllViews();
		List<DictationCollectionWordEntity> collectionWordEntities = CollectWordDatabase.getInstance(
				ListReadyPageActivity.this).getCollectionWordAllByQid(sectionEntity.getQid_1(),sectionEntity.getQid_2());

		if (collectionWordEntities != null&&collectionWordEntities.size()>0) {
			viewgroup_order.setVisibility(View.VISIBLE);
			image_3.setImageResource(R.mipmap.image_collect_words_light);
			tv_record_collect_words.setText("收藏的单词： x"+collectionWordEntities.size());
			tv_record_collect_words.setTextColor(getResources().getColor(R.color.color_c5));
			for (int i = 0; i < collectionWordEntities.size(); i++) {
				// Each word gets its own inflated item, and view_word only keeps the last one.
				view_word = View.inflate(ListReadyPageActivity.this, R.layout.readypage_collectword_item, null);
				final LinearLayout rl_text_bg = (LinearLayout) view_word.findViewById(R.id.ll_content);
				final TextView tv = (TextView) view_word.findViewById(R.id.tv_record_collect_words);
				final ImageView iv_point = (ImageView) view_word.findViewById(R.id.iv_point);
				ViewTreeObserver vto2 = tv.getViewTreeObserver();
				// 布局完成后按文字和圆点的宽度设置单词背景的宽度
				vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Widths are known only after layout, so the listener waits for the first
						// pass and removes itself to resize exactly once.
						tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						rl_text_bg.setLayoutParams(new LinearLayout.LayoutParams(tv.getWidth()+iv_point.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				});
				tv.setText(collectionWordEntities.get(i).getWordContent());
				viewgroup_order.addView(view_word);
				// The tag is the word's index in collectionWordEntities.
				tv.setTag(i);
			}
		}else{
			viewgroup_order.setVisibility(View.GONE);
			image_3.setImageResource(R.mipmap.image_collect_words_gray);
			tv_record_collect_words.setText("收藏的单词： x0");
			tv_record_collect_words.setTextColor(getResources().getColor(R.color.color_c6));
		}
	}

	private ListenNotesAdapter listenNotesAdapter;
	private void setNotes() {//笔记
		// The cast requires NoteDatabase to return an ArrayList for this query.
		ArrayList<NoteEntity> noteEntityArrayList = (ArrayList<NoteEntity>) NoteDatabase.getInstance(ListReadyPageActivity.this).getNotesAllByQid(sectionEntity.getQid_1(),sectionEntity.getQid_2());
		if(noteEntityArrayList!=null&&noteEntityArrayList.size()>0){
			image_5.setImageResource(R.mipmap.image_modify_note);
			tv_record_notes.setText("收藏的笔记： x"+noteEntityArrayList.size());
			tv_record_notes.setTextColor(getResources().getColor(R.color.color_c5));
			listenNotesAdapter = new ListenNotesAdapter(this,noteEntityArrayList,0);
			list_nots.setAdapter(listenNotesAdapter);
		}else{
			tv_record_notes.setTextColor(getResources().getColor(R.color.color_c6));
			image_5.setImageResource(R.mipmap.image_grey_note);
			tv_record_notes.setText("收藏的笔记： x0");
			// A null adapter clears notes shown by a previous resume.
			list_nots.setAdapter(null);
		}
	}


	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar skbProgress, int progress, boolean fromUser) {
			// Only user drags move playback; progress is in milliseconds, which is the unit both
			// Utils.toTime and seekTo receive.
			if(fromUser) {
				CharSequence time = Utils.toTime(progress);
				tv_audio_starttime.setText("" + time);
				if (mMediaPlayer != null) {
					mMediaPlayer.seekTo(progress);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {//跳转界面
		switch (v.getId()){
			case R.id.im_goback:
				// 退出
				if(listienStartCollectionAdapter!=null){
					listienStartCollectionAdapter.release();
				}
				finish();
				break;
			case R.id.tv_record_question_look:
				// 看解析
				if(listienStartCollectionAdapter!=null){
					listienStartCollectionAdapter.release();
				}
				List<ListingDoQuestLogEntity> zlist =  onelist;
				// Uses the same empty-or-null test as initData on onelist from the last resume, so
				// the analysis screen opens only when a quiz record exists.
				if(zlist!=null && zlist.size()==0||zlist==null){
					Toast.makeText(this, "还没有做题记录，快去做题吧~", Toast.LENGTH_SHORT)
							.show();

				}else{
					// 查看解析
					ActivityJumpControl.getInstance(
							ListReadyPageActivity.this)
							.gotoListenDoQResultActivity(sectionEntity);
				}
				break;
			case R.id.linear_goTo_listen:
				// 听力还原
				if(listienStartCollectionAdapter!=null){
					listienStartCollectionAdapter.release();
				}
				ActivityJumpControl.getInstance(
						ListReadyPageActivity.this)
						.gotoListenPageActivity(sectionEntity);
				break;
			case R.id.linear_goTo_question:
				// 听力做题
				if(listienStartCollectionAdapter!=null){
					listienStartCollectionAdapter.release();
				}
				ActivityJumpControl.getInstance(
						ListReadyPageActivity.this)
						.gotoListenDoQuestionActivity(sectionEntity);
				break;
		}
	}
}
