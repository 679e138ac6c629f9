/*
 * Runs one listening-practice session for a section: a prepare screen with a sample clip, then the
 * section's audio clips played back to back beside two question images, then an answer screen
 * whose results are stored as log rows. onCreate fills sectionEntity, initView builds the two
 * image pages, and initData prepares every clip into mapMedia keyed by play order and sums their
 * durations for the progress bar. The start button plays key 0, and each clip's completion
 * listener advances cutternPos and starts the next one, turning to the second image once the first
 * list's clips are done. Submit writes one log row per answer to the local database and opens the
 * result screen. When a user is logged in and on Wi-Fi, it also posts pending rows to a server and
 * marks them uploaded on a status-1 reply.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.DoQuestionAnswerListAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.ViewPagerAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.LinstingParentDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.ListenDoQuestLogDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListingDoQuestLogEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListionQuestionAnswer;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.json.JsonObjectUtils;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.myview.NoScrollListView;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * The activity is its own click and page-change listener, so one onClick switch on view id handles
 * every button, and onPageSelected keeps the dot indicators in step with the image pager.
 */
public class ListenDoQuestionActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private TextView tv_title;
	private ImageView im_goback;
	/**
	 * One entity is reused for every inserted log row, so a field that a row does not set keeps
	 * the value from the row before. Its time_start first holds the session start in milliseconds,
	 * which submit reads back before overwriting it with seconds.
	 */
	private ListingDoQuestLogEntity oneEntity;
	private SectionEntity sectionEntity;

	/**
	 * Prepared players keyed 0..n-1 in play order; failed clips are never stored, so the keys stay
	 * contiguous.
	 */
	private Map<Integer, MediaPlayer> mapMedia;
	private MediaPlayer prepareMp;
	/**
	 * Player currently playing. initData also uses it as a loop variable, so after loading it
	 * points at the last prepared clip until start reassigns it from mapMedia.
	 */
	MediaPlayer mediaPlayer1;
	/**
	 * Sum of all prepared clip durations in milliseconds; it is the progress bar maximum and the
	 * point where the timer stops.
	 */
	private int progress;
	private ProgressBar pic_ProgressBar;
	Map<Integer, ArrayList<String>> map;
	private Timer mTimer;// 定时器
	private TimerTask mTimerTask;// 任务

	private Button bt_submit;
	private NoScrollListView answer_list;
	private DoQuestionAnswerListAdapter answerListAdapter;
	private String[] answerList;

	/**
	 * Key in mapMedia of the clip now playing; only the completion listeners advance it.
	 */
	private int cutternPos = 0;

	/**
	 * Count of clips from the first audio list; when cutternPos reaches it, the pager turns to the
	 * second question image.
	 */
	private int part1Size;

	/**
	 * Bar position in milliseconds, advanced by the timer at 1000 per tick rather than read from
	 * the player.
	 */
	int progressPos = 0;
	private ViewPager vp_imageQ;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	private ImageView iv_dot_1, iv_dot_2;

	private ImageView[] dots;
	/**
	 * Page whose dot is highlighted; setCurrentDot ignores a repeat of it.
	 */
	private int currentIndex;

	private RelativeLayout rl_doquestioning;

	private RelativeLayout rl_over;

	private LinearLayout ll_prepare;

	private ImageView im_prepare_play;
	private AnimationDrawable animationDrawable = null;
	private Button bt_start;
	private NestedScrollView rl_chooseanswer;

	private View footview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen_do_question);
		// Playback runs without touch input for the length of the section, so the window keeps the
		// screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sectionEntity = (SectionEntity) getIntent().getSerializableExtra(
				"SectionEntity");
		
		// Load the question ids from the database when they are missing
		if(sectionEntity.getQid_1() == null || sectionEntity.getQid_2() == null){
			sectionEntity = SectionDataBase.getInstance(this).getQidBySection(sectionEntity);
		}
		oneEntity = new ListingDoQuestLogEntity();
		// Stored as a millisecond string; submit parses it back with Long.parseLong to get the
		// elapsed time.
		oneEntity.setTime_start(String.valueOf(System.currentTimeMillis()));

		initView();
		// Any runtime exception while loading audio or answers prints its stack trace and finishes
		// the activity, so no half-built session is shown.
		try{
			initData();
		}catch(Exception e){
			finish();
			e.printStackTrace();
		}
	}

	private void initTopview() {
		
	}

	private void initView() {
		im_goback = (ImageView) findViewById(R.id.im_goback);
		im_goback.setImageResource(R.drawable.btn_white_out);
		im_goback.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// substring(1) drops the first character of the source and substring(4) drops the first
		// four characters of the exam, so an exam value of five characters leaves only its last
		// one after "T". Shorter strings throw StringIndexOutOfBoundsException.
		tv_title.setText("做题练习" + " - 剑"+sectionEntity.getSource().substring(1) + " - T" + sectionEntity.getExam().substring(4) + " S" + sectionEntity.getSeq());
		
		pic_ProgressBar = (ProgressBar) findViewById(R.id.pic_ProgressBar);

		ll_prepare = (LinearLayout) findViewById(R.id.ll_prepare);
		im_prepare_play = (ImageView) findViewById(R.id.im_prepare_play);
		bt_start = (Button) findViewById(R.id.bt_start);
		im_prepare_play.setOnClickListener(this);
		bt_start.setOnClickListener(this);
		rl_doquestioning = (RelativeLayout) findViewById(R.id.rl_doquestioning);

		vp_imageQ = (ViewPager) findViewById(R.id.vp_imageQ);
		iv_dot_1 = (ImageView) findViewById(R.id.iv_dot_1);
		iv_dot_2 = (ImageView) findViewById(R.id.iv_dot_2);

		rl_over = (RelativeLayout) findViewById(R.id.rl_over);
		rl_over.setOnClickListener(this);

		rl_chooseanswer = (NestedScrollView) findViewById(R.id.rl_chooseanswer);
		answer_list = (NoScrollListView) findViewById(R.id.answer_list);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(ListenDoQuestionActivity.this);

		views = new ArrayList<View>();
		// Both pages inflate the same layout and load a PNG from assets named source-T<exam
		// suffix>-S<seq> with a -1 or -2 ending. WebView gives a wide viewport with pinch zoom for
		// the image.
		View view1 = inflater.inflate(R.layout.listing_im_doquest1, null);
		WebView question1 = (WebView) view1.findViewById(R.id.im_question);
		question1.setVerticalScrollbarOverlay(false);
		WebSettings settings = question1.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		question1.loadUrl("file:///android_asset/exercise/" + sectionEntity.getSource() + "-T"+sectionEntity.getExam().substring(4)+"-S"+sectionEntity.getSeq() + "-1.png");

		View view2 = inflater.inflate(R.layout.listing_im_doquest1, null);
		WebView question2 = (WebView) view2.findViewById(R.id.im_question);
		question1.setVerticalScrollbarOverlay(false);
		WebSettings settings2 = question2.getSettings();
		settings2.setUseWideViewPort(true);
		settings2.setLoadWithOverviewMode(true);
		settings2.setBuiltInZoomControls(true);
		settings2.setSupportZoom(true);
		question2.loadUrl("file:///android_asset/exercise/" + sectionEntity.getSource() + "-T"+sectionEntity.getExam().substring(4)+"-S"+sectionEntity.getSeq() + "-2.png");
		views.add(view1);
		views.add(view2);
		vpAdapter = new ViewPagerAdapter(views);
		vp_imageQ.setAdapter(vpAdapter);
		vp_imageQ.setOnPageChangeListener(this);
		dots = new ImageView[views.size()];
		currentIndex = 0;
	}

	private void initData() {
		mapMedia = new HashMap<Integer, MediaPlayer>();

		// The returned map is read with get(i) for i from 0 to size-1, so its keys must be those
		// consecutive integers; key 0 is the first part.
		map = LinstingParentDataBase.getInstance(this).getAudio(sectionEntity);
		if (map != null) {
			for (int i = 0; i < map.size(); i++) {
				if (i == 0) {
					part1Size = map.get(i).size();
				}
				for (int j = 0; j < map.get(i).size(); j++) {
					 mediaPlayer1 = new MediaPlayer();
					// Files live under the download path, then the source, then the section id,
					// then the name from the audio list.
					String path = Configs.download_path
							+ sectionEntity.getSource()
							+ "/" + sectionEntity.getId() + "/"
							+ map.get(i).get(j);
					// Every clip is prepared synchronously up front. A clip that fails is logged,
					// released and left out of the sequence.
					boolean prepared = false;
					try {
						mediaPlayer1.setDataSource(path);
						mediaPlayer1.prepare();
						prepared = true;
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (SecurityException e1) {
						e1.printStackTrace();
					} catch (IllegalStateException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					if (!prepared) {
						mediaPlayer1.release();
						mediaPlayer1 = null;
						continue;
					}
					mediaPlayer1
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									// With part1Size 3, finishing clip 2 makes cutternPos 3, turns
									// the pager to the second image, and starts clip 3. After the
									// last clip, cutternPos equals mapMedia.size() and nothing
									// more starts.
									cutternPos++;
									if (cutternPos == part1Size) {
										if (vp_imageQ.getCurrentItem() != 1) {
											vp_imageQ.setCurrentItem(1);
										}
									}
									if(cutternPos < mapMedia.size()){
										mediaPlayer1 = mapMedia.get(cutternPos);
										mediaPlayer1.start();
									}
								}

							});

					// getDuration is in milliseconds and is only valid because prepare succeeded
					// above.
					progress += mediaPlayer1.getDuration();
					if (i == 0) {
						// Keys chain the clips into one sequence. Each clip takes the next free
						// key and part1Size counts the first list's clips, so 3 + 2 clips are
						// keyed 0,1,2 then 3,4.
						mapMedia.put(mapMedia.size(), mediaPlayer1);
						part1Size = mapMedia.size();
					} else {
						mapMedia.put(mapMedia.size(), mediaPlayer1);
					}
				}

			}
		}
		pic_ProgressBar.setMax(progress);

		// This second query fills in the answer strings and answer-id lists that submit reads.
		sectionEntity = LinstingParentDataBase.getInstance(this)
				.getQIdQuestion(sectionEntity);

		// Both answer strings are joined and split on semicolons into one list row per answer, so
		// "A;B;" plus "C;D" gives four rows.
		answerList = (sectionEntity.getQid_1_answer() + sectionEntity
				.getQid_2_answer()).split(";");
		answerListAdapter = new DoQuestionAnswerListAdapter(this, answerList);
		answer_list.setAdapter(answerListAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_prepare_play:
			// Plays the bundled test.mp3 with the horn animation, and the completion listener
			// restores the static icon. The player is created once and reused on later taps.
			im_prepare_play.setBackgroundResource(R.anim.horn_flash);
			animationDrawable = (AnimationDrawable) im_prepare_play
					.getBackground();
			animationDrawable.start();
			if (prepareMp == null) {
				prepareMp = new MediaPlayer();
			}
			if (!prepareMp.isPlaying()) {
				AssetFileDescriptor paths = null;
				try {
					paths = getAssets().openFd("test.mp3");
					prepareMp.setDataSource(paths.getFileDescriptor(),
							paths.getStartOffset(), paths.getLength());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The descriptor is closed right after setDataSource, which MediaPlayer allows
					// because it no longer needs the caller's descriptor once that call returns.
					if (paths != null) {
						try {
							paths.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				try {
					prepareMp.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				prepareMp.start();
				prepareMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if(animationDrawable!=null && animationDrawable.isRunning()){
							animationDrawable.stop();
						}
						im_prepare_play.setBackgroundResource(R.mipmap.im_play0);
					}
				});
			}
			break;
		case R.id.bt_start:
			if (prepareMp != null && prepareMp.isPlaying()) {
				prepareMp.stop();
			}
			if(animationDrawable!=null && animationDrawable.isRunning()){
				animationDrawable.stop();
				im_prepare_play.setBackgroundResource(R.mipmap.im_play0);
			}
			// Hides the prepare pane and shows the playback pane, then starts the clip at
			// cutternPos, which is 0 on the first press. If no clip was prepared, nothing plays
			// and no timer starts.
			ll_prepare.setVisibility(View.GONE);
			rl_doquestioning.setVisibility(View.VISIBLE);
			mediaPlayer1 = mapMedia.get(cutternPos);
			if (mediaPlayer1 != null) {
				mediaPlayer1.start();
				// 任务创建
				mTimer = new Timer();
				// The task runs on the Timer's background thread once a second, starting at once.
				// With progress 125000, ticks set the bar at 0 through 124000, and the 126th tick
				// cancels the timer.
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						if (progressPos < progress) {
							pic_ProgressBar.setProgress(progressPos);
							progressPos += 1000;
						} else {
							mTimer.cancel();
							mTimer = null;
						}
					}

				};
				// 制定任务
				mTimer.schedule(mTimerTask, 0, 1000);
			}
			break;
		case R.id.bt_submit:
			if(!Utils.isFastDoubleClick()){
				// The checklist maps each answer row index to whether it is checked. A checked row
				// is logged with judge 0 and an unchecked one with judge 1.
				Map<Integer, Boolean> checkList= answerListAdapter.getChecklist();
				int falseCount =0;
				for(int i =0; i<checkList.size();i++){
					if(checkList.get(i)){
						falseCount ++;
					}
				}
				
				// timeStr is in seconds, while time is the session's elapsed milliseconds since
				// onCreate.
				Long timeStr = System.currentTimeMillis()/1000;
				long time = System.currentTimeMillis() - Long.parseLong(oneEntity.getTime_start());
				// Only the first value is used. It is appended to "u" plus the seconds to form
				// exam_unique, which is shared by every row of this submit.
				int[] randomCommon = Utils.randomCommon(10, 99, 3);
				
				// Writes one row per non-null answer id of the first question, stopping once the
				// answer string has no entry at that index.
				for(int i=0; i<sectionEntity.getQid_1_answerid().size(); i++){
					if(sectionEntity.getQid_1_answerid().get(i) != null){
						
						if(sectionEntity.getQid_1_answer().split(";").length <= i){
							break;
						}
						oneEntity.setSectionID(sectionEntity.getId());
						oneEntity.setPid(Integer.parseInt(sectionEntity.getQid_1()));
						oneEntity.setQid(((ListionQuestionAnswer) sectionEntity.getQid_1_answerid().get(i)).getId());
						oneEntity.setQ_typename(((ListionQuestionAnswer) sectionEntity.getQid_1_answerid().get(i)).getTypename());
						oneEntity.setmTitle("剑" + sectionEntity.getSource().substring(1) + "-Test" + sectionEntity.getExam().substring(4) + "-Section" + sectionEntity.getSeq()); 
						oneEntity.setmSubTitle(sectionEntity.getTitle()); 
						if(i<checkList.size()){
							if( checkList.get(i)){
								oneEntity.setJudge(0); 
							}else{
								oneEntity.setJudge(1); 
							}
						}
						oneEntity.setmTitleCount(answerList.length);
						oneEntity.setQ_source(sectionEntity.getSource());
						// Seconds per answer: 600000 ms over 10 answers gives 60.
						oneEntity.setCost(time/answerList.length/1000);
						oneEntity.setTime_start(Long.toString(timeStr)); 
						oneEntity.setTime(Long.toString(timeStr)); 
						oneEntity.setQ_answer_correct(sectionEntity.getQid_1_answer().split(";")[i]);
						oneEntity.setExam_unique("u"+oneEntity.getTime()+randomCommon[0]);
						ListenDoQuestLogDataBase.getInstance(this).insertListingDoQuestLogEntity(oneEntity);
					}
				}
				
				// The second question's rows read the checklist offset by the size of the first
				// question's answer-id list, so with 5 first-question ids, i=2 reads entry 7.
				for(int i=0; i<sectionEntity.getQid_2_answerid().size(); i++){
					if(sectionEntity.getQid_2_answerid().get(i) != null){
						if(sectionEntity.getQid_2_answer().split(";").length <= i){
							break;
						}
						oneEntity.setSectionID(sectionEntity.getId());
						oneEntity.setPid(Integer.parseInt(sectionEntity.getQid_2()));
						oneEntity.setQid(((ListionQuestionAnswer) sectionEntity.getQid_2_answerid().get(i)).getId());
						oneEntity.setQ_typename(((ListionQuestionAnswer) sectionEntity.getQid_2_answerid().get(i)).getTypename());
						oneEntity.setmTitle("剑" + sectionEntity.getSource().substring(1) + "-Test" + sectionEntity.getExam().substring(4) + "-Section" + sectionEntity.getSeq()); 
						oneEntity.setmSubTitle(sectionEntity.getTitle()); 
						if(sectionEntity.getQid_1_answerid().size()+i<checkList.size()){
							if( checkList.get(sectionEntity.getQid_1_answerid().size()+i)){
								oneEntity.setJudge(0); 
							}else{
								oneEntity.setJudge(1); 
							}
						}
						oneEntity.setmTitleCount(answerList.length);
						oneEntity.setQ_source(sectionEntity.getSource());
						oneEntity.setCost(time/answerList.length/1000);
						oneEntity.setTime_start(Long.toString(timeStr)); 
						oneEntity.setTime(Long.toString(timeStr)); 
						oneEntity.setQ_answer_correct(sectionEntity.getQid_2_answer().split(";")[i]);
						oneEntity.setExam_unique("u"+oneEntity.getTime()+randomCommon[0]);
						ListenDoQuestLogDataBase.getInstance(this).insertListingDoQuestLogEntity(oneEntity);
					}
				}
				
				// The result screen is opened before the optional upload and finish.
				ActivityJumpControl.getInstance(this).gotoListenDoQResultActivity(sectionEntity);
				
				//点击提交，同步记录到服务器
				if(SharedPreferencesUtil.getInstance(this).getIntValue("userid") != 0 && NetWorkHelper.isWifi(this)){
					ArrayList<ListingDoQuestLogEntity> list = ListenDoQuestLogDataBase.getInstance(this).getListingDoQuestLogEntityByUpload();
					if(list!=null && list.size()>0){
						String str = JsonObjectUtils.ListingDoQuestLogListToJson(list);
						Log.i("JsonObjectUtils1", str);
						getQuestionLogToServer(str,list);
					}
				}
				finish();

			}
			break;
		case R.id.im_goback:
			goback();
			break;
		// Ends playback early: it cancels the timer, stops the current clip, and switches to the
		// answer pane.
		case R.id.rl_over:
			if (mTimer != null) {
				mTimer.cancel();
			}
			if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
				mediaPlayer1.stop();
			}

			pic_ProgressBar.setVisibility(View.GONE);
			rl_doquestioning.setVisibility(View.GONE);
			rl_chooseanswer.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Positions outside the page range, or equal to the current one, are ignored. Only pages 0 and
	 * 1 swap the two dot images.
	 */
	private void setCurrentDot(int position) {
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}
		switch (position) {
		case 0:
			iv_dot_1.setBackgroundResource(R.mipmap.im_point_currten);
			iv_dot_2.setBackgroundResource(R.mipmap.im_point_other);
			break;
		case 1:
			iv_dot_1.setBackgroundResource(R.mipmap.im_point_other);
			iv_dot_2.setBackgroundResource(R.mipmap.im_point_currten);
			break;
		}

		currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);
	}
	/**
	 * The confirm dialog reports its result through the cancel callback. Only when choose() is
	 * true are sound, animation and timer stopped and the activity finished.
	 */
	private void goback() {
		final MyDialogView my = new MyDialogView(this, getResources()
				.getString(R.string.listion_goback), "");
		my.show();
		my.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (my.choose() == true) {
					if (prepareMp != null && prepareMp.isPlaying()) {
						prepareMp.stop();
					}
					if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
						mediaPlayer1.stop();
					}
					if(animationDrawable!=null && animationDrawable.isRunning()){
						animationDrawable.stop();
					}
					if (mTimer != null) {
						mTimer.cancel();
					}
					finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the same confirmation instead of closing the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK
				) {
			goback();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases every stored clip player and the sample player; clips that failed to prepare
		// were already released in initData.
		if (mapMedia != null) {
			for (MediaPlayer mp : mapMedia.values()) {
				mp.release();
			}
		}
		if (prepareMp != null) {
			prepareMp.release();
		}
		super.onDestroy();
	}

	
	/**
	 * Posts uid, dataFrom and the JSON list as form parameters. Each row is marked uploaded only
	 * on HTTP 200 with a parsed status of 1, and failures are only logged, leaving rows unmarked.
	 */
	private void getQuestionLogToServer(String resultlist, final ArrayList<ListingDoQuestLogEntity> list) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://practice.example/iphone/practicelogupload";
		RequestParams params = new RequestParams();
		params.put("uid", SharedPreferencesUtil.getInstance(this).getInt("userid", 0));
		params.put("dataFrom", "android");
		params.put("resultlist", resultlist);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				if (statusCode == 200) {
					// new String(bytes) decodes with the platform default charset.
					String json = new String(bytes);
					Log.i("同步下", json);
					if(!TextUtils.isEmpty(json)){
						JsonObjectUtils result = new JsonObjectUtils();
						if(result.resultParse(json).getStatus()==1 && list!=null && list.size()>0){
							for(ListingDoQuestLogEntity one : list){
								ListenDoQuestLogDataBase.getInstance(ListenDoQuestionActivity.this).updateSuccess(one);
							}
						}
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes,
					Throwable throwable) {
				Log.e("", "", throwable);
			}
		});
	}
	
}
