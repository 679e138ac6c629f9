/*
 * Runs one listening-dictation round for a word sheet. It loads the sheet's words (all of them, or
 * only the ones stored as wrong when mode is 1) and preloads each word's pronunciation into a
 * SoundPool. After the start button it plays them one by one on a Timer. The user then ticks words
 * in an answer list, and submit writes per-word progress rows plus one summary record on a pool
 * thread before opening the result screen. Layout visibility walks the user through prepare,
 * dictation, over and answer panels, while `current`, the SoundPool and its id map are shared by
 * the UI, loader and Timer threads.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusDoAnswerListAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusUngraspWordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusUngraspWord;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordDetialEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.ThreadPoolManager;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语料库传统模式做题页面
 */

public class CorpusChuantongDoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Word contents for this round; its index is the common key for wordDetialEntityArrayList,
     * musicId1 and the adapter's check map.
     */
    private ArrayList<String> contentList;
    private CorpusSheetEntity sheetEntity;
    private AlertProgressDialog progress;
    /**
     * Plays the sample clip on the prepare panel; created on the first tap and released in
     * onDestroy.
     */
    private MediaPlayer prepareMp;
    //音频
    private String path;
    /**
     * Built and filled on a background thread in initData, released by the Timer task after the
     * last word or by an exit path; only the Timer task sets it back to null.
     */
    private SoundPool soundPool;

    //练习册的类型
    private int typename;
    //正确答案的单词内容list
    private ArrayList<WordDetialEntity> wordDetialEntityArrayList;
    private ArrayList<String> voiceList;
    /**
     * Set when start is pressed; submit subtracts it from the current time to get the whole
     * dictation time and stores it in seconds as the record's start.
     */
    private long startTime;
    //模式 0传统模式 1错词模式
    private int mode = 0;

    // 控件
    private ImageView im_goback;
    private ProgressBar pic_ProgressBar;
    private TextView tv_title;

    private ImageView im_prepare_play;

    private Button bt_start;
    private Button bt_over;
    private Button bt_submit;

    private TextView tv_cuttren;
    private TextView tv_all;

    private LinearLayout ll_prepare;
    private LinearLayout ll_dictation;
    private LinearLayout ll_over;

    private ScrollView rl_chooseanswer;
    private ScrollView rl_chooseanswer1;

    private ListView answer_list;
    private ListView answer_list1;

    private RelativeLayout bottomRg;
    private TextView tv_over_count;
    private TextView tv_wrong_over;

    private CorpusDoAnswerListAdapter answerListAdapter;
    private CorpusDoAnswerListAdapter answerListAdapter1;

    /**
     * Index of the next word to play; the Timer thread increments it after each play, so after n
     * ticks it equals the number of words played.
     */
    private int current = 0; // 用于记录当前的位置

    /**
     * A new Timer is created on each start press; it is cancelled by its own task after the last
     * word or by the exit paths.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;


    // 创建Handler
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 100 comes from the submit task once every row is saved; the handler was
            // created on the activity's thread, so dismissing the dialog and finishing happen on
            // the main thread.
            switch (msg.what) {
                case 100:// 保存
                    progress.dismissProgress();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The horn animation taken from the prepare play button's background; stopped when the clip
     * completes, when start is pressed and on exit.
     */
    private AnimationDrawable animationDrawable = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corpus_chuantong_do);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // typename defaults to 1 and selects both the word type for every database query and the
        // audio folder through Configs.getPath.
        mode = getIntent().getIntExtra("mode", 0);
        sheetEntity = (CorpusSheetEntity) getIntent().getSerializableExtra("sheetEntity");
        typename = getIntent().getIntExtra("typename", 1);

        // initView must run first because initData writes into the views it binds.
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        im_goback = (ImageView) findViewById(R.id.im_goback);
        im_goback.setImageResource(R.drawable.btn_white_out);
        im_goback.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(sheetEntity.getTitle() + "-传统模式");

        pic_ProgressBar = (ProgressBar) findViewById(R.id.pic_ProgressBar);

        ll_prepare = (LinearLayout) findViewById(R.id.ll_prepare);
        ll_dictation = (LinearLayout) findViewById(R.id.ll_dictation);
        ll_over = (LinearLayout) findViewById(R.id.ll_over);
        rl_chooseanswer = (ScrollView) findViewById(R.id.rl_chooseanswer);
        rl_chooseanswer1 = (ScrollView) findViewById(R.id.rl_chooseanswer1);

        im_prepare_play = (ImageView) findViewById(R.id.im_prepare_play);
        bt_start = (Button) findViewById(R.id.bt_start);
        bt_over = (Button) findViewById(R.id.bt_over);
        bt_submit = (Button) findViewById(R.id.bt_submit);

        im_prepare_play.setOnClickListener(this);
        bt_start.setOnClickListener(this);
        bt_over.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

        tv_cuttren = (TextView) findViewById(R.id.tv_cuttren);
        tv_all = (TextView) findViewById(R.id.tv_all);

        answer_list = (ListView) findViewById(R.id.answer_list);
        answer_list1 = (ListView) findViewById(R.id.answer_list1);
        tv_over_count = (TextView) findViewById(R.id.tv_over_count);
        bottomRg = (RelativeLayout) findViewById(R.id.bottomRg);
        tv_wrong_over = (TextView) findViewById(R.id.tv_wrong_over);
        tv_wrong_over.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Mode 0 takes the sheet's whole test; any other mode takes only the words this sheet has
        // in the wrong-word table.
        if (mode == 0) {
            contentList = CorpusDatabase.getInstance(this).getOneTest(typename, sheetEntity.getSheetId());
        } else {
            contentList = CorpusUngraspWordDataBase.getInstance(this).getContentWordListWrong(typename, sheetEntity.getSheetId());
        }

        //根据内容获取到WordDetailEntity
        wordDetialEntityArrayList = new ArrayList<>();
        // One detail entity per content string, in the same order, so index i refers to the same
        // word in both lists.
        for (int i = 0; i < contentList.size(); i++) {
            wordDetialEntityArrayList.add(CorpusDatabase.getInstance(this).queryOneWordDetialEntityByContentlite(typename, contentList.get(i)));
        }

        tv_cuttren.setText("1");
        tv_all.setText("/" + contentList.size());
        path = Configs.getPath(typename);
        // Sounds load off the main thread; each word's index maps to the id SoundPool.load
        // returns, and the pool allows as many streams as there are words.
        new Thread(new Runnable() {
            @Override
            public void run() {
                soundPool = new SoundPool(contentList.size(), AudioManager.STREAM_MUSIC, 0);
                for (int i = 0; i < contentList.size(); i++) {
                    musicId1.put(i, soundPool.load(path + wordDetialEntityArrayList.get(i).getUk_pron(), 1));
                }
            }
        }).start();

        //设置进度
        pic_ProgressBar.setMax(contentList.size());
        // The maximum equals the word count so each Timer tick moves the bar by one.
        pic_ProgressBar.setProgress(0);

        // 设置结果答案
        if (mode == 1) {
            // Only the adapter for the current mode is created; the other stays null, and submit
            // picks the same one by mode.
            answerListAdapter1 = new CorpusDoAnswerListAdapter(CorpusChuantongDoActivity.this, contentList, mode);
            answer_list1.setAdapter(answerListAdapter1);
            Utils.setListViewHeightBasedOnChildren(answer_list1);
            rl_chooseanswer1.smoothScrollTo(0, 0);
        } else {
            answerListAdapter = new CorpusDoAnswerListAdapter(CorpusChuantongDoActivity.this, contentList, mode);
            answer_list.setAdapter(answerListAdapter);
            Utils.setListViewHeightBasedOnChildren(answer_list);
            rl_chooseanswer.smoothScrollTo(0, 0);
        }

        tv_over_count.setText(contentList.size() + "个词听写完毕");
    }

    /**
     * Word index to SoundPool sound id; written by the loader thread in initData and read by the
     * Timer task.
     */
    HashMap<Integer, Integer> musicId1 = new HashMap<>();

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.im_prepare_play:
                //播放声音
                im_prepare_play.setBackgroundResource(R.anim.horn_flash);
                // The background is swapped to the animation list before reading it back as an
                // AnimationDrawable; the completion listener restores the static image.
                animationDrawable = (AnimationDrawable) im_prepare_play.getBackground();
                animationDrawable.start();
                if (prepareMp == null) {
                    prepareMp = new MediaPlayer();
                }
                // A tap while the clip is still playing only restarts the animation.
                if (!prepareMp.isPlaying()) {
                    try {
                        // The clip is the asset test.mp3, read through its file descriptor with
                        // start offset and length; the descriptor is closed once setDataSource has
                        // taken it.
                        AssetFileDescriptor audioFile = getAssets().openFd("test.mp3");
                        try {
                            prepareMp.setDataSource(audioFile.getFileDescriptor(), audioFile.getStartOffset(), audioFile.getLength());
                        } finally {
                            audioFile.close();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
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
                            if (animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }
                            im_prepare_play.setBackgroundResource(R.mipmap.im_play0);
                        }
                    });
                }

                break;
            case R.id.bt_start:
                // Taps that Utils.isFastDoubleClick reports as repeats are ignored here, as on
                // over and submit.
                if (!Utils.isFastDoubleClick()) {
                    if (prepareMp != null && prepareMp.isPlaying()) {
                        prepareMp.stop();
                    }

                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        im_prepare_play.setBackgroundResource(R.mipmap.im_play0);
                    }


                    ll_prepare.setVisibility(View.GONE);
                    ll_dictation.setVisibility(View.VISIBLE);

                    //播放list里的音频
                    startTime = System.currentTimeMillis();
                    mTimer = new Timer();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Each tick plays one word; the tick after the last word takes the
                            // else branch. With 3 words, plays come at 2 s, 6 s and 10 s, and at
                            // 14 s the else branch ends the round.
                            if (current < contentList.size()) {
                                soundPool.play(musicId1.get(current), 1, 1, 0, 0, 1);
                                current++;
                                pic_ProgressBar.setProgress(current);
                                //更新tv_cuttren
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shows current after the increment, so the first word
                                        // shows 1, matching the 1 that initData set.
                                        tv_cuttren.setText(current + "");
                                    }
                                });
                            } else {
                                // Cancelling from inside its own task stops further runs; mTimer
                                // becomes null so the exit paths skip it.
                                mTimer.cancel();
                                mTimer = null;
                                try {
                                    // Nulling the pool keeps the exit paths from releasing it a
                                    // second time.
                                    soundPool.release();
                                    soundPool = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // This runs on the Timer thread, so the panel switch is posted to
                                // the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_dictation.setVisibility(View.GONE);
                                        ll_over.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    };
                    mTimer.schedule(mTimerTask, 2000, 4000);
                }

                break;
            case R.id.bt_over:
                // Reveals the answer list whose adapter initData created for this mode; the bottom
                // bar with the submit button is shown only in mode 1.
                if (!Utils.isFastDoubleClick()) {
                    ll_over.setVisibility(View.GONE);
                    if (mode == 1) {
                        rl_chooseanswer1.setVisibility(View.VISIBLE);
                        rl_chooseanswer.setVisibility(View.GONE);
                        bottomRg.setVisibility(View.VISIBLE);
                    } else {
                        rl_chooseanswer.setVisibility(View.VISIBLE);
                        rl_chooseanswer1.setVisibility(View.GONE);
                        bottomRg.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.bt_submit:
                if (!Utils.isFastDoubleClick()) {
                    //提交存储到本地数据库
                    progress = new AlertProgressDialog(CorpusChuantongDoActivity.this);
                    progress.showProgress("正在保存，请稍候...");
                    ThreadPoolManager.getInstance().addThreadTask(new Thread() {
                        @Override
                        public void run() {
                            super.run();

                            // 错词模式下只创建了answerListAdapter1
                            Map<Integer, Boolean> checkList = (mode == 1 ? answerListAdapter1 : answerListAdapter).getChecklist();
                            // A checked entry marks a missed word (below it sets ungrasp 1 and
                            // adds a mistake), so right words are total minus num: 10 words with 3
                            // checked gives 7.
                            int num = 0;
                            // Reads keys 0 to size-1 of the check map, one per list row.
                            for (int i = 0; i < checkList.size(); i++) {
                                if (checkList.get(i)) {
                                    num++;
                                }
                            }
                            //记录
                            CorpusRecordEntity recordEntity = new CorpusRecordEntity();
                            // Only the first value is used; it is appended to the end time to form
                            // one exam_unique shared by every row of this submission.
                            int[] exam_rand = Utils.randomCommon(10, 99, 3);
                            //修改进度
                            Long time = System.currentTimeMillis() - startTime;
                            Long endtime = System.currentTimeMillis() / 1000;
                            for (int i = 0; i < contentList.size(); i++) {
                                // A stored row for this type, sheet and word id is updated and
                                // accumulated; without one a new row is inserted.
                                CorpusUngraspWord one = CorpusUngraspWordDataBase.getInstance(CorpusChuantongDoActivity.this).getOneWord(typename, sheetEntity.getSheetId(), wordDetialEntityArrayList.get(i).getId());
                                if (one != null) {
                                    // Words with no check entry keep their stored ungrasp and
                                    // mistake values, while cost and listen count still advance.
                                    if (i < checkList.size()) {
                                        if (checkList.get(i)) {
                                            one.setUngrasp(1);
                                            one.setMistaken(one.getMistaken() + 1);
                                        } else {
                                            one.setUngrasp(2);
                                            one.setMistaken(one.getMistaken());
                                        }
                                    }
                                    // Per-word cost in whole seconds by integer division: 62000 ms
                                    // over 10 words gives 6200 ms, then 6 is added.
                                    one.setCost(one.getCost() + Integer.parseInt(String.valueOf(time)) / contentList.size() / 1000);
                                    one.setListenNum(one.getListenNum() + 1);

                                    one.setCreatTime(String.valueOf(endtime));
                                    one.setExam_unique("u" + endtime + exam_rand[0]);

                                    // These record fields are overwritten on each iteration, so
                                    // the record keeps the last word's listen count.
                                    recordEntity.setListenNumber(one.getListenNum());
                                    recordEntity.setExamUnique(one.getExam_unique());
                                    CorpusUngraspWordDataBase.getInstance(CorpusChuantongDoActivity.this).updateCorpusUngraspWord(one);

                                } else {
                                    // A new row starts with listen count 1 and mistakes 1 if
                                    // checked or 0 if not; with no check entry ungrasp and
                                    // mistakes are not set here.
                                    CorpusUngraspWord one1 = new CorpusUngraspWord();
                                    one1.setTypename(typename);
                                    one1.setSheetId(sheetEntity.getSheetId());
                                    one1.setWordId(wordDetialEntityArrayList.get(i).getId());

                                    one1.setContent(wordDetialEntityArrayList.get(i).getContent());
                                    one1.setPhon(wordDetialEntityArrayList.get(i).getPhon());
                                    one1.setUk_pron(wordDetialEntityArrayList.get(i).getUk_pron());
                                    if (i < checkList.size()) {
                                        if (checkList.get(i)) {
                                            one1.setUngrasp(1);
                                            one1.setMistaken(1);
                                        } else {
                                            one1.setUngrasp(2);
                                            one1.setMistaken(0);
                                        }
                                    }
                                    one1.setCost(Integer.parseInt(String.valueOf(time)) / contentList.size() / 1000);
                                    one1.setListenNum(1);
                                    one1.setCreatTime(String.valueOf(endtime));
                                    one1.setExam_unique("u" + endtime + exam_rand[0]);

                                    recordEntity.setListenNumber(1);
                                    recordEntity.setExamUnique(one1.getExam_unique());
                                    CorpusUngraspWordDataBase.getInstance(CorpusChuantongDoActivity.this).insertCorpusUngraspWord(one1);
                                }
                            }
                            //更新记录
                            recordEntity.setType(2);
                            recordEntity.setTypeName(typename);
                            recordEntity.setUserId(SharedPreferencesUtil.getInstance(CorpusChuantongDoActivity.this).getIntValue("userid"));
                            recordEntity.setTotalWordNumber(contentList.size());
                            recordEntity.setRightWordNumber(contentList.size() - num);
                            recordEntity.setTitle(sheetEntity.getTitle());
                            // The record's cost is the whole dictation in seconds, the unit of
                            // the other records that the record list formats: 62000 ms gives 62.
                            recordEntity.setCost(Integer.parseInt(String.valueOf(time)) / 1000);
                            recordEntity.setSheetId(sheetEntity.getSheetId());
                            // Stored in seconds, the same unit as endtime.
                            recordEntity.setStartTime(String.valueOf(startTime / 1000));
                            recordEntity.setEndTime(String.valueOf(endtime));
                            recordEntity.setIsUpload(0);
                            recordEntity.setSpace1("");
                            recordEntity.setSpace2("");
                            CorpusRecordDataBase.getInstance(CorpusChuantongDoActivity.this).addCorpusRecord(recordEntity);


                            //记录sp
                            SharedPreferencesUtil.getInstance(CorpusChuantongDoActivity.this).putStringValue("CorpusList" + typename, CorpusUngraspWordDataBase.getInstance(CorpusChuantongDoActivity.this).getDoSheet(typename) + "/"
                                    + CorpusDatabase.getInstance(CorpusChuantongDoActivity.this).querySheetEntity(typename).size() + "个练习册");

                            //跳转结果页面
                            ActivityJumpControl.getInstance(CorpusChuantongDoActivity.this).gotoCorpusChuantongResultActivity(sheetEntity, typename, 1);

                            // By this point the summary string keyed CorpusList plus typename has
                            // been stored (getDoSheet output, a slash, and the sheet count) and
                            // the result screen has been requested; message 100 then closes this
                            // one.
                            handle.sendEmptyMessage(100);

                        }
                    });
                }
                break;
            // Exits at once without the confirmation dialog, stopping timer, sample clip, sound
            // pool and animation in the same order as goback.
            case R.id.tv_wrong_over:
                //返回
                if (mTimer != null) {
                    mTimer.cancel();
                }
                if (prepareMp != null && prepareMp.isPlaying()) {
                    prepareMp.stop();
                }
                if (soundPool != null) {
                    soundPool.release();
                }
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                finish();
                break;
            case R.id.im_goback://返回键
                goback();
                break;
            default:
                break;
        }

    }

    /**
     * Asks for confirmation before leaving; the cleanup runs from the dialog's cancel callback
     * only when my.choose() returns true.
     */
    private void goback() {
        final MyDialogView my = new MyDialogView(this, getResources().getString(R.string.corpus_goback), "");
        my.show();
        my.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (my.choose()) {//选择取消便不继续执行
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    if (prepareMp != null && prepareMp.isPlaying()) {
                        prepareMp.stop();
                    }
                    if (soundPool != null) {
                        soundPool.release();
                    }
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    finish();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so the dialog alone decides whether the activity
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            goback();// 弹出确认退出对话框
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the sample player is released here; the timer and sound pool are stopped by the end
        // of playback or the exit paths.
        if (prepareMp != null) {
            prepareMp.release();
            prepareMp = null;
        }
    }
}
