/*
 * Runs a spelling drill over corpus audio: each word's recording plays, the learner types what was
 * heard and presses Enter, and the answer is checked against the word at the head of a working
 * queue. Wrong or skipped words are put back into the queue at random positions until they are
 * answered correctly enough times. Finished words collect in a second list that feeds a result
 * screen with a mistake chart and statistics. On completion or an early exit the session is saved
 * locally and, for a logged-in user on Wi-Fi, posted to a server, while favourite toggles are
 * synced when the activity is destroyed.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusWordPropertyAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusWordSampleAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.SmartModeResultAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.LocalCorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusCollectWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DBWordListEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.LearningRecodeEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadCorpusCollectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordDetialEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordSampleEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.CircularGraphChartView;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.myview.ScrollViewWithListView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.DateUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.JSONHelper1;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

// 智能模式
public class CorpusSmartModeActivity extends AppCompatActivity implements View.OnClickListener,
        TextWatcher, MediaPlayer.OnCompletionListener, View.OnKeyListener ,
        SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {
    private String TAG = "CorpusSmartModeActivity";
    private TextView tvTitle;
    private ImageView ivWordCollectionCorpus;
    private ImageView ivPlayCorpus;
    private TextView tvWordStatus;
    private TextView tvTip;
    private EditText etWordCorpus;
    private TextView tvViewInterpretation;
    private TextView tvNextWord;
    private LinearLayout llBottom;
    private ImageView ivBack;
    private RelativeLayout rlWordInfo;
    private RelativeLayout rlWordDetail;
    private ScrollView scroll;
    private TextView tvContent;
    private ImageView ivCollect;
    private TextView tvPhon;
    private ImageView ivVoice;
    private ScrollViewWithListView listProperty;
    private ScrollViewWithListView listSample;
    private RelativeLayout rlSmartResult;
    private CircularGraphChartView chartView;
    private ListView listViewResult;
    private TextView tvFinishWordNumber;
    private TextView tvRight1;
    private TextView tvMistake1;
    private TextView tvMistake2;
    private TextView tvMistake3;
    private TextView tvRightOnce;
    private TextView tvCost;
    private TextView tvAgain;
    private ImageView ivSetting;

    /**
     * Category id from the intent extra; it picks the title, the rows queried from the local
     * tables, the audio folder, and the type stored in records and uploads.
     */
    private int typename;
    /**
     * Number of words in the current round. It starts at the requested count and is lowered to the
     * number of rows actually returned, and it divides every percentage and the per-word time on
     * the result screen.
     */
    private int wordNumber;
    /**
     * Ordering mode passed to the word query; 0 is recorded with the sequential title, any other
     * value with the shuffled one.
     */
    private int wordWay;
    /**
     * Working queue of the round. Index 0 is the word being played and checked, and the extra
     * entries of a missed word are the same object inserted more than once.
     */
    private List<DBWordListEntity> dbWordListEntities;
    /**
     * Contents of the words collected for this category, kept in memory so the star icons can be
     * set without a query and edited in step with the database row.
     */
    private List<String> collectionWords;
    /**
     * Words that have left the queue, each held once; it is sorted and counted for the result
     * screen and drives the learning-record upload.
     */
    private List<DBWordListEntity> completeWordListEntities;
    /**
     * Maps a word's content to how many queue entries it still has once it has been missed or
     * skipped. For a word that starts with one entry, each correct answer removes an entry and
     * lowers the count by one, and each miss tops both back up to 3.
     */
    private HashMap<String, Integer> wrongWord;
    /**
     * While true, typing restores the normal tip style; Enter sets it to false.
     */
    private boolean isChange = true;
    /**
     * Set when the first keystroke of an attempt starts the timer and cleared on Enter, so the
     * per-word start time is taken only once per attempt.
     */
    private boolean isBack = false;
    /**
     * Start of the current attempt in whole seconds, used for the word's cost and time fields.
     */
    private long singleWordStartTime;
    /**
     * Round start in milliseconds; paired with endTime for the practice record and the per-word
     * average.
     */
    private long startTime;
    private long endTime;
    /**
     * Requested count kept unchanged, so a new round asks for the same number even after
     * wordNumber was clamped.
     */
    private int wordNumberFromIntent;
    /**
     * Main-thread handler. Message 100 advances to the next word, used for auto-advance after a
     * correct answer, and message 200 raises the soft keyboard shortly after start-up; onDestroy
     * removes both.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    gotoNextWord();
                    break;
                case 200:
                    Utils.showInputMethod(CorpusSmartModeActivity.this, etWordCorpus);
                    break;
            }
        }
    };
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    /**
     * Count of words finished with no mistakes. It is a field because insertCorpusRecord stores it
     * as the right-word number after initResultData has computed it.
     */
    private int wrong0;
    private AlertProgressDialog progress;
    private SmartModeResultAdapter adapter;
    /**
     * True while the result screen is showing; goBack then finishes at once, without asking and
     * without saving again.
     */
    private boolean isResult = false;
    private ImageView ivSound;
    private ImageView ivSoundVolume;
    private SeekBar sbSoundVolume;
    private AudioManager am;
    private int currentVolume;
    /**
     * Exam id shared by the uploaded learning records and the local practice record of the same
     * round; null between rounds.
     */
    private String examUnique;
    private ImageView ivUnderline;
    private ImageView ivOperationTip;
    private ImageView ivAutoHump;
    private TextView tvWordCorpus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corpus_smart_mode);
        initView();
        initData();
    }

    /**
     * Binds the views and registers this activity as the listener for clicks, and for text changes
     * and keys on the answer box; tvNext stays local because only its click is needed.
     */
    private void initView() {
        ivUnderline = (ImageView) findViewById(R.id.iv_underline_bg);
        ivBack = (ImageView) findViewById(R.id.im_goback);
        ivBack.setImageResource(R.drawable.dictation_back_selector);
        ivBack.setOnClickListener(this);
        ivSetting = (ImageView) findViewById(R.id.load);
        ivSetting.setImageResource(R.mipmap.icon_setting);
        ivSetting.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivWordCollectionCorpus = (ImageView) findViewById(R.id.iv_word_collection_corpus);
        ivWordCollectionCorpus.setOnClickListener(this);
        ivPlayCorpus = (ImageView) findViewById(R.id.iv_play_corpus);
        ivPlayCorpus.setOnClickListener(this);
        tvWordStatus = (TextView) findViewById(R.id.tv_word_status);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvViewInterpretation = (TextView) findViewById(R.id.tv_view_interpretation);
        tvViewInterpretation.setOnClickListener(this);
        tvNextWord = (TextView) findViewById(R.id.tv_next_word);
        tvNextWord.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // The check/next bar stays hidden until an answer has been submitted with Enter.
        llBottom.setVisibility(View.INVISIBLE);
        etWordCorpus = (EditText) findViewById(R.id.et_word_corpus);
        etWordCorpus.addTextChangedListener(this);
        etWordCorpus.setOnKeyListener(this);
        rlWordInfo = (RelativeLayout) findViewById(R.id.rl_word_info);
        rlWordDetail = (RelativeLayout) findViewById(R.id.rl_word_detail);
        scroll = (ScrollView) findViewById(R.id.scroll);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        ivCollect.setOnClickListener(this);
        tvPhon = (TextView) findViewById(R.id.tv_phon);
        TextView tvNext = (TextView) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivVoice.setOnClickListener(this);
        listProperty = (ScrollViewWithListView) findViewById(R.id.list_property);
        listSample = (ScrollViewWithListView) findViewById(R.id.list_sample);
        rlSmartResult = (RelativeLayout) findViewById(R.id.rl_smart_result);
        chartView = (CircularGraphChartView) findViewById(R.id.circle_chart_view);
        listViewResult = (ListView) findViewById(R.id.lv_result);
        tvFinishWordNumber = (TextView) findViewById(R.id.tv_finish_word_number);
        tvRight1 = (TextView) findViewById(R.id.tv_right_1);
        tvMistake1 = (TextView) findViewById(R.id.tv_mistake_1);
        tvMistake2 = (TextView) findViewById(R.id.tv_mistake_2);
        tvMistake3 = (TextView) findViewById(R.id.tv_mistake_3);
        tvRightOnce = (TextView) findViewById(R.id.tv_right_once);
        tvCost = (TextView) findViewById(R.id.tv_cost);
        tvAgain = (TextView) findViewById(R.id.tv_again);
        tvAgain.setOnClickListener(this);
        tvWordCorpus = (TextView) findViewById(R.id.tv_word_corpus);
    }

    /**
     * Switches to the result screen once the queue is empty. Progress is saved first, and that
     * step may create examUnique, so the practice record inserted at the end carries the same id
     * as the upload.
     */
    private void initResultData() {
        updateDatabaseInfo();
        isResult = true;
        endTime = System.currentTimeMillis();
        rlWordInfo.setVisibility(View.GONE);
        rlWordDetail.setVisibility(View.GONE);
        rlSmartResult.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.mipmap.icon_smart_finish);
        tvAgain.setText("再来" + wordNumberFromIntent + "个");
        // 排序
        Collections.sort(completeWordListEntities, new Comparator<DBWordListEntity>() {
            @Override
            public int compare(DBWordListEntity lhs, DBWordListEntity rhs) {
                return rhs.getMistaken() - lhs.getMistaken();
            }
        });
        // Buckets each finished word by its mistake count, with every count of 3 or more in the
        // last bucket.
        wrong0 = 0;
        int wrong1 = 0;
        int wrong2 = 0;
        int wrong3 = 0;
        for (DBWordListEntity entity : completeWordListEntities) {
            if (entity.getMistaken() >= 3) {
                wrong3++;
            } else if (entity.getMistaken() == 2) {
                wrong2++;
            } else if (entity.getMistaken() == 1) {
                wrong1++;
            } else if (entity.getMistaken() == 0) {
                wrong0++;
            }
        }

        ivSetting.setVisibility(View.GONE);

        tvFinishWordNumber.setText("已完成" + wordNumber + "个语料的拼写");
        // Percentages use integer division and round down, so they can total less than 100: three
        // words with 0, 1 and 2 mistakes give 33, 33, 33 and 0.
        chartView.chartDataSet(wrong0 * 100 / wordNumber,
                wrong1 * 100 / wordNumber,
                wrong2 * 100 / wordNumber,
                wrong3 * 100 / wordNumber
        );
        chartView.invalidate();
        tvRight1.setText("1次拼对(" + wrong0 + "个, " + wrong0 * 100 / wordNumber + "%)");
        tvMistake1.setText("拼错1次 ( " + wrong1 + "个, " + wrong1 * 100 / wordNumber + "%)");
        tvMistake2.setText("拼错2次 ( " + wrong2 + "个, " + wrong2 * 100 / wordNumber + "%)");
        tvMistake3.setText("拼错3次以上 ( " + wrong3 + "个, " + wrong3 * 100 / wordNumber + "%)");
        tvRightOnce.setText("1次拼对：" + wrong0 + "/" + wordNumber);
        // Average time per word in milliseconds, which Utils.toTime formats: a 90000 ms round of
        // 20 words gives 4500.
        tvCost.setText("单个耗时：" + Utils.toTime(((int)(endTime - startTime)/ wordNumber)));

        adapter = new SmartModeResultAdapter(CorpusSmartModeActivity.this,
                typename,
                completeWordListEntities,
                wrong1, wrong2, wrong3);
        listViewResult.setAdapter(adapter);
        listViewResult.setOnItemClickListener(this);
        // 插入练习记录
        insertCorpusRecord();
    }

    /**
     * Stores one local practice record for the round with isUpload 0; start and end are written as
     * Unix seconds.
     */
    private void insertCorpusRecord() {
        CorpusRecordEntity recordEntity = new CorpusRecordEntity();
        recordEntity.setIsUpload(0);
        recordEntity.setSpace2("");
        recordEntity.setSpace1("");
        recordEntity.setStartTime(Long.toString(startTime / 1000));
        recordEntity.setEndTime(Long.toString(endTime / 1000));
        // Reuses the id that updateDatabaseInfo created when it posted the learning records;
        // otherwise a new id is made from the current second.
        if (TextUtils.isEmpty(examUnique)) {
            examUnique = Utils.createExamUnique
                    (String.valueOf(System.currentTimeMillis() / 1000));
            recordEntity.setExamUnique(examUnique);
        }else{
            recordEntity.setExamUnique(examUnique);
        }
        // Each time is truncated to whole seconds before subtracting: 100900 ms to 160200 ms gives
        // 160 - 100 = 60.
        recordEntity.setCost((int)(endTime / 1000 - startTime / 1000));
        recordEntity.setListenNumber(1);
        recordEntity.setRightWordNumber(wrong0);
        recordEntity.setTotalWordNumber(wordNumber);
        recordEntity.setType(1);
        recordEntity.setTypeName(typename);
        if (wordWay == 0) {
            recordEntity.setTitle("顺序");
        }else {
            recordEntity.setTitle("乱序");
        }
        recordEntity.setSheetId(0);
        recordEntity.setUserId(SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                .getIntValue("userid"));
        CorpusRecordDataBase.getInstance(CorpusSmartModeActivity.this)
                .addCorpusRecord(recordEntity);
        // Cleared so the next round generates a new id.
        examUnique = null;
    }

    /**
     * Persists the status of the finished words. For a logged-in user on Wi-Fi it builds one
     * learning record per word under a fresh examUnique, saves the words locally, posts the
     * records, and then writes isUpload 1 or 0 according to the response. Otherwise it marks every
     * word as not uploaded and saves. When no word has been finished it does nothing.
     */
    private void updateDatabaseInfo() {
        if (completeWordListEntities != null && completeWordListEntities.size() != 0) {
            // A stored user id of 0 means nobody is logged in.
            if (SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                    .getIntValue("userid") != 0
                    && NetWorkHelper.isWifi(CorpusSmartModeActivity.this)) {
                ArrayList<LearningRecodeEntity> learningRecodeEntities = new ArrayList<>();
                examUnique = Utils.createExamUnique
                        (String.valueOf(System.currentTimeMillis() / 1000));
                for (DBWordListEntity entity : completeWordListEntities) {
                    LearningRecodeEntity recode = new LearningRecodeEntity();
                    recode.setUid(entity.getUserid());
                    recode.setWord(entity.getContent());
                    recode.setU_answer_submitted(entity.getFalseWord());
                    // Turns ungrasp into the judge value: 2 (mastered) becomes 1, and 1 (not
                    // mastered) becomes 0.
                    recode.setJudge(entity.getUngrasp() - 1);
                    recode.setCost(entity.getCost());
                    recode.setTime(entity.getTime());
                    recode.setExam_unique(examUnique);
                    recode.setMode("free");
                    recode.setSheet_id(0);
                    recode.setTime_start(entity.getTime());
                    recode.setWord_type(typename);
                    recode.setListen_num(entity.getListenNum());
                    recode.setWrong_num(entity.getMistaken());
                    learningRecodeEntities.add(recode);
                }
                // All records go out as one JSON string in the resultlist parameter.
                String recode = JSONHelper1.list2json(learningRecodeEntities);
                // Saved before the upload answers, so "再来N个" does not serve these words again.
                LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                        .updateWordStatus(completeWordListEntities);
                AsyncHttpClient client = new AsyncHttpClient();
                String url = "http://api.example/iphone/ylklogupload";
                RequestParams params = new RequestParams();
                params.put("uid", SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                        .getInt("userid", 0));
                params.put("dataFrom", "android");
                params.put("resultlist", recode);
                // The callback gets its own list because a new round clears
                // completeWordListEntities before the response may arrive; the entities inside are
                // still the shared objects.
                final List<DBWordListEntity> sentEntities = new ArrayList<>(completeWordListEntities);
                client.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        // Only a 200 status marks the words uploaded; any other success code
                        // leaves them as they were saved before the post.
                        if (statusCode == 200) {
                            Log.d(TAG, "同步语料库单词成功");
                            for (DBWordListEntity entity : sentEntities) {
                                entity.setIsUpload(1);
                            }
                            LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                                    .updateWordStatus(sentEntities);
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        Log.e(TAG, "同步语料库单词失败", throwable);
                        // On failure the sent words are saved as not uploaded.
                        for (DBWordListEntity entity : sentEntities) {
                            entity.setIsUpload(0);
                        }
                        LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                                .updateWordStatus(sentEntities);
                    }
                });
            } else {
                // Without a login or Wi-Fi nothing is sent, and every finished word is saved with
                // isUpload 0.
                for (DBWordListEntity entity : completeWordListEntities) {
                    entity.setIsUpload(0);
                }
                LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                        .updateWordStatus(completeWordListEntities);
            }
        }
    }

    /**
     * Reads the round settings from the intent and starts the first round; typename must be set
     * before setTitleByTypeName and prepareData use it.
     */
    private void initData() {
        Intent intent = getIntent();
        typename = intent.getIntExtra("typename", 0);  // 词汇类型
        setTitleByTypeName();

        wordNumber = intent.getIntExtra("wordNumber", 20);  // 练习单词个数
        wordNumberFromIntent = intent.getIntExtra("wordNumber", 20);
        wordWay = intent.getIntExtra("wordWay", 0);  // 练习形式: 顺序或者乱序
        completeWordListEntities = new ArrayList<>();
        wrongWord = new HashMap<>();
        // Raises the keyboard about a second later through message 200.
        handler.sendEmptyMessageDelayed(200, 998);
        prepareData();
    }

    /**
     * Loads the queue and the collected words, then plays the first word. With no rows it shows a
     * toast and closes the activity.
     */
    private void prepareData() {
        startTime = System.currentTimeMillis();
        dbWordListEntities = LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                .queryWordEntity(typename, wordNumber, wordWay);
        collectionWords = LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                .queryCollectionWordContent(typename);
        if (dbWordListEntities.size() <= 0) {
            Toast.makeText(CorpusSmartModeActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Clamps the count to what was returned: 20 requested and 12 rows gives 12 words, so
            // the statistics divide by 12.
            if (dbWordListEntities.size() < wordNumber) {
                wordNumber = dbWordListEntities.size();
            }
            playAudio(ivPlayCorpus);  // 播放第一个单词音频
            collectionWordStatus(ivWordCollectionCorpus);  // 更新收藏状态
            etWordCorpus.setText("");
            tvTip.setText("输入完成后，回车校对答案");
            if (SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                    .getBoolean("isOperationTipOpen", true)) {

                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_again:
                prepareNextData();
                break;
            case R.id.im_goback:
                goBack();
                break;
            case R.id.load: // 设置
                showSettingDialog();
                break;
            case R.id.iv_word_collection_corpus:
                // These actions read the head word, so they are skipped when the queue is empty.
                if (dbWordListEntities.size() > 0) {
                    prepareCollection(ivWordCollectionCorpus);
                }
                break;
            case R.id.iv_play_corpus:
                playAudio(ivPlayCorpus);
                break;
            case R.id.tv_view_interpretation:
                if (dbWordListEntities.size() > 0) {
                    rlWordDetail.setVisibility(View.VISIBLE);
                    rlWordInfo.setVisibility(View.GONE);
                    initWordDetailData();
                }
                break;
            case R.id.tv_next_word:
                gotoNextWord();
                break;
            case R.id.iv_collect:
                if (dbWordListEntities.size() > 0) {
                    prepareCollection(ivCollect);
                }
                break;
            case R.id.iv_voice:
                playAudio(ivVoice);
                break;
            case R.id.tv_next:
                rlWordDetail.setVisibility(View.GONE);
                rlWordInfo.setVisibility(View.VISIBLE);
                gotoNextWord();
                break;
            // The settings cases use ivOperationTip, ivAutoHump, ivSound and ivSoundVolume, which
            // only showSettingDialog assigns, so these ids only arrive from a sheet that is
            // already built. Each switch reads its preference with the same default used
            // elsewhere, flips it and swaps the icon.
            case R.id.iv_operation_tip:
                if (SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this).
                        getBoolean("isOperationTipOpen", true)) {
                    ivOperationTip.setImageResource(R.mipmap.set_switch_off);
                    SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                            .putBooleanValue("isOperationTipOpen", false);
                }else {
                    ivOperationTip.setImageResource(R.mipmap.set_switch_on);
                    SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                            .putBooleanValue("isOperationTipOpen", true);
                }
                break;
            case R.id.iv_auto_jump:
                if (SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this).
                        getBoolean("isAutoJump", false)) {
                    ivAutoHump.setImageResource(R.mipmap.set_switch_off);
                    SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                            .putBooleanValue("isAutoJump", false);
                }else {
                    ivAutoHump.setImageResource(R.mipmap.set_switch_on);
                    SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                            .putBooleanValue("isAutoJump", true);
                }
                break;
            case R.id.iv_sound:
                if (SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this).
                        getBoolean("isPlaySound", true)) {
                    ivSound.setImageResource(R.mipmap.set_switch_off);
                    SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                            .putBooleanValue("isPlaySound", false);
                }else {
                    ivSound.setImageResource(R.mipmap.set_switch_on);
                    SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                            .putBooleanValue("isPlaySound", true);
                }
                break;
            // Mutes the music stream and moves the slider to 0; the earlier volume is not kept.
            case R.id.iv_sound_volume:
                ivSoundVolume.setImageResource(R.mipmap.icon_horn_mute);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);// 设置静音
                sbSoundVolume.setProgress(0);
                break;
        }
    }

    /**
     * Starts another round of wordNumberFromIntent words from the result screen, resetting the
     * round state and switching the layout back to the drill.
     */
    private void prepareNextData() {
        dbWordListEntities = LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                .queryWordEntity(typename, wordNumberFromIntent, wordWay);
        // With no rows left, the toast shows and the result screen stays.
        if (dbWordListEntities.size() <= 0) {
            Toast.makeText(CorpusSmartModeActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
        } else {
            // Restores the requested count, then shrinks it again if fewer rows came back.
            wordNumber = wordNumberFromIntent;
            isResult = false;
            // Both lists and the repeat counts are cleared, so the new round starts with no
            // finished words and no pending repeats.
            completeWordListEntities.clear();
            wrongWord.clear();
            startTime = System.currentTimeMillis();
            collectionWords = LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                    .queryCollectionWordContent(typename);
            if (dbWordListEntities.size() < wordNumber) {
                wordNumber = dbWordListEntities.size();
            }
            rlWordDetail.setVisibility(View.GONE);
            rlWordInfo.setVisibility(View.VISIBLE);
            rlSmartResult.setVisibility(View.GONE);
            ivSetting.setVisibility(View.VISIBLE);
            ivBack.setImageResource(R.drawable.dictation_back_selector);
            playAudio(ivPlayCorpus);  // 播放第一个单词音频
            collectionWordStatus(ivWordCollectionCorpus);  // 更新收藏状态
            etWordCorpus.setText("");
            if (SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                    .getBoolean("isOperationTipOpen", true)) {
                tvTip.setText("输入完成后，回车校对答案");
                tvTip.setVisibility(View.VISIBLE);
            }

            // Brings back the edit box in place of the text view that showed the last submitted
            // answer.
            etWordCorpus.setVisibility(View.VISIBLE);
            tvWordCorpus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a round from the words of the last round that had any mistake. Their mistake counts
     * are reset to 0, and wordNumber becomes the number of such words.
     */
    private void prepareErrorWordData() {
        startTime = System.currentTimeMillis();
        rlWordDetail.setVisibility(View.GONE);
        rlWordInfo.setVisibility(View.VISIBLE);
        rlSmartResult.setVisibility(View.GONE);
        isResult = false;
        ivSetting.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.dictation_back_selector);
        collectionWordStatus(ivWordCollectionCorpus);  // 更新收藏状态
        wrongWord.clear();
        dbWordListEntities.clear();
        // Reuses the same entity objects, moving them from the finished list back into the queue.
        for (DBWordListEntity entity : completeWordListEntities) {
            if (entity.getMistaken() > 0) {
                entity.setMistaken(0);
                dbWordListEntities.add(entity);
            }
        }
        wordNumber = dbWordListEntities.size();
        completeWordListEntities.clear();
        etWordCorpus.setText("");
        tvTip.setText("输入完成后，回车校对答案");
        tvTip.setVisibility(View.VISIBLE);
        playAudio(ivPlayCorpus);  // 播放第一个单词音频
        // The head's mistake count was reset to 0, so the label shows it as a new word.
        updateWordStatus();
    }

    /**
     * Toggles the head word in the favourites. It flips the word's presence in collectionWords and
     * the icon, then writes a row with isCollection 1 or 0. isUpload is 0 either way, so the sync
     * in onDestroy picks up the change.
     */
    private void prepareCollection(ImageView imageView) {
        DBWordListEntity listEntity = dbWordListEntities.get(0);
        CorpusCollectWordEntity collectWordEntity = new CorpusCollectWordEntity();
        collectWordEntity.setUserid(listEntity.getUserid());
        collectWordEntity.setTypename(typename);
        collectWordEntity.setVocab_id(listEntity.getId());
        collectWordEntity.setContent(listEntity.getContent());
        collectWordEntity.setPhon(listEntity.getPhon());
        collectWordEntity.setUk_pron(listEntity.getUk_pron());
        // Creation time in Unix seconds; uploadCorpusCollectionWord later parses it back.
        String createTime = String.valueOf(System.currentTimeMillis() / 1000);
        collectWordEntity.setCreateTime(createTime);
        collectWordEntity.setExplan("");
        collectWordEntity.setSample("");
        if (collectionWords.contains(listEntity.getContent())) {
            collectionWords.remove(listEntity.getContent());
            imageView.setImageResource(R.mipmap.icon_uncollection_start);
            collectWordEntity.setIsCollection(0);
            collectWordEntity.setIsUpload(0);
        }else {
            collectionWords.add(listEntity.getContent());
            imageView.setImageResource(R.mipmap.icon_collection_start);
            collectWordEntity.setIsCollection(1);
            collectWordEntity.setIsUpload(0);
        }
        LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                .insertOrUpdate(collectWordEntity);
    }

    /**
     * Fills the detail panel for the head word from the word-detail table: spelling, phonetics, a
     * list of meanings, and one combined list of examples.
     */
    private void initWordDetailData() {
        WordDetialEntity wordDetialEntity = CorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                .queryOneWordDetialEntityByContent(typename, dbWordListEntities.get(0).getContent());
        tvContent.setText(wordDetialEntity.getContent());
        tvPhon.setText(wordDetialEntity.getPhon());
        CorpusWordPropertyAdapter propertyAdapter =
                new CorpusWordPropertyAdapter(CorpusSmartModeActivity.this,
                        wordDetialEntity.getTranslateEntity());
        listProperty.setAdapter(propertyAdapter);
        // The two lists sit inside a ScrollView, so their heights are set from their children to
        // show every row.
        Utils.setListViewHeightBasedOnChildren(listProperty);
        ArrayList<WordSampleEntity> sampleEntity = new ArrayList<>();
        // Gathers the examples of every meaning into one list, skipping meanings that have none.
        for (int i = 0; i < wordDetialEntity.getTranslateEntity().size(); i++) {
            if (wordDetialEntity.getTranslateEntity().get(i).getSampleEntity() != null
                    && wordDetialEntity.getTranslateEntity().get(i).getSampleEntity().size() > 0) {
                sampleEntity.addAll(wordDetialEntity.getTranslateEntity().get(i).getSampleEntity());
            }
        }
        CorpusWordSampleAdapter sampleAdapter = new CorpusWordSampleAdapter(CorpusSmartModeActivity.this,
                sampleEntity);
        listSample.setAdapter(sampleAdapter);
        Utils.setListViewHeightBasedOnChildren1(listSample);
        // Each word's panel opens scrolled to the top.
        scroll.scrollTo(0, 0);
        collectionWordStatus(ivCollect);
    }

    /**
     * Sends every pending favourite and unfavourite change of the category in one request. Both
     * sets are read from the local table, turned into upload entities and sent as two JSON
     * strings.
     */
    private void uploadCorpusCollectionWord(int typename) {
        final List<CorpusCollectWordEntity> notUploadCollectionWordEntity =
                LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this).
                        queryNotUploadCollectionWordEntityByTypeName(typename);
        List<UploadCorpusCollectionEntity> collectionData = new ArrayList<>();
        for(CorpusCollectWordEntity entity : notUploadCollectionWordEntity) {
            UploadCorpusCollectionEntity collectionEntity = new UploadCorpusCollectionEntity();
            collectionEntity.setType(1);
            collectionEntity.setWord_type(typename);
            collectionEntity.setWord(entity.getContent());
            // createTime is the seconds string written by prepareCollection; it is parsed to a
            // long and formatted by DateUtils, and the same value also fills the last-modified
            // time.
            String createTime = DateUtils.getDateToString(Long.parseLong(entity.getCreateTime()));
            collectionEntity.setCreateTime(createTime);
            collectionEntity.setLastmodifyTime(createTime);
            collectionData.add(collectionEntity);
        }
        final List<CorpusCollectWordEntity> cancelCollectionWordEntity =
                LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this).
                        queryNotUploadCancelCollectionWordEntityByTypeName(typename);
        List<UploadCorpusCollectionEntity> cancelCollectionData = new ArrayList<>();
        for(CorpusCollectWordEntity entity : cancelCollectionWordEntity) {
            UploadCorpusCollectionEntity cancelEntity = new UploadCorpusCollectionEntity();
            cancelEntity.setType(1);
            cancelEntity.setWord_type(typename);
            cancelEntity.setWord(entity.getContent());
            String createTime = DateUtils.getDateToString(Long.parseLong(entity.getCreateTime()));
            cancelEntity.setCreateTime(createTime);
            cancelEntity.setLastmodifyTime(createTime);
            cancelCollectionData.add(cancelEntity);
        }
        String favWords = JSONHelper1.list2json(collectionData);
        String unFavWords = JSONHelper1.list2json(cancelCollectionData);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://api.example/iphone/ajaxappopfavwords";
        RequestParams params = new RequestParams();
        params.put("uid", SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                .getInt("userid", 0));
        params.put("dataFrom", "android");
        params.put("syncTime", -1);
        params.put("favWords", favWords);
        params.put("unFavWords", unFavWords);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // On a 200 response, collected rows are marked uploaded and cancelled rows are
                // deleted. The lists captured before the post decide which rows are touched.
                if (statusCode == 200) {
                    Log.d(TAG, "同步语料库单词成功");
                    for (CorpusCollectWordEntity entity : notUploadCollectionWordEntity) {
                        entity.setIsUpload(1);
                        entity.setIsCollection(1);
                        LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                                .updateCollectionWordToDB(entity);
                    }
                    for (CorpusCollectWordEntity entity : cancelCollectionWordEntity) {
                        LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                                .deleteCorpusWord(entity);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure nothing changes locally, so the rows stay pending and are sent again
                // on a later sync.
                Log.e(TAG, "同步语料库单词失败", throwable);
            }
        });
    }

    /**
     * Advances the drill after the head word was answered or skipped, either from the next buttons
     * or from message 100. A head answered correctly (ungrasp 2) moves to the finished list and
     * loses one queue entry. Any other head stays at index 0, and extra entries are inserted where
     * needed so that it comes back later.
     */
    private void gotoNextWord() {
        // Restores the edit box that onKey hid, so the next answer can be typed.
        etWordCorpus.requestFocus();
        etWordCorpus.setCursorVisible(true);
        etWordCorpus.setVisibility(View.VISIBLE);
        tvWordCorpus.setVisibility(View.INVISIBLE);
        if (dbWordListEntities.size() > 0) {
            llBottom.setVisibility(View.INVISIBLE);
            if (SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this).getBoolean("isOperationTipOpen", true)) {
                tvTip.setVisibility(View.VISIBLE);
            }else {
                tvTip.setVisibility(View.INVISIBLE);
            }
            DBWordListEntity listEntity = dbWordListEntities.get(0);
            if (listEntity.getUngrasp() == 2) {
                // Drops the earlier entry of a repeated word so the finished list holds it once,
                // at the position of its latest completion.
                if (completeWordListEntities.contains(listEntity)) {
                    completeWordListEntities.remove(listEntity);
                }
                // One entry of a missed word has now been answered. A count of 3 becomes 2 and the
                // word is marked not mastered again until the count reaches 0, when its key is
                // removed.
                if (wrongWord.containsKey(listEntity.getContent())) {
                    Integer integer = wrongWord.get(listEntity.getContent()) - 1;
                    if (integer == 0) {
                        wrongWord.remove(listEntity.getContent());
                    }else {
                        wrongWord.put(listEntity.getContent(), integer);
                        listEntity.setUngrasp(1);
                    }
                }
                completeWordListEntities.add(listEntity);
                // Removes one queue entry for the word; any other entries stay queued.
                dbWordListEntities.remove(listEntity);
                if (dbWordListEntities.size() > 0) {
                    updateWindowStatus();
                }else {
                    initResultData();
                }
            } else {
                // Head skipped or answered wrongly. The word is topped up to 3 entries: one new
                // entry for a count of 2, two for a count of 1 or for a word never missed, none
                // for a count of 3. After a wrong answer onKey has already done this, so the same
                // word is served again.
                if (wrongWord.containsKey(listEntity.getContent())) {
                    Integer integer = wrongWord.get(listEntity.getContent());
                    if (integer == 2) {
                        // The insertion index is random in 0..size-1. An index of 0 puts the copy
                        // ahead of the head, but it is the same object, so the head word does not
                        // change.
                        dbWordListEntities.add(
                                (int) (Math.random() * dbWordListEntities.size()),
                                listEntity
                        );
                        wrongWord.put(listEntity.getContent(), 3);
                    } else if (integer == 1) {
                        dbWordListEntities.add(
                                (int) (Math.random() * dbWordListEntities.size()),
                                listEntity
                        );
                        dbWordListEntities.add(
                                (int) (Math.random() * dbWordListEntities.size()),
                                listEntity
                        );
                        wrongWord.put(listEntity.getContent(), 3);
                    }
                }else {
                    dbWordListEntities.add(
                            (int) (Math.random() * dbWordListEntities.size()),
                            listEntity
                    );
                    dbWordListEntities.add(
                            (int) (Math.random() * dbWordListEntities.size()),
                            listEntity
                    );
                    wrongWord.put(listEntity.getContent(), 3);
                }
                updateWindowStatus();
            }
            // Plays the new head word and refreshes its favourite icon.
            playAudio(ivPlayCorpus);
            collectionWordStatus(ivWordCollectionCorpus);
        }else {
            // Queue already empty: show the results.
            initResultData();
        }
    }

    /**
     * Sets the star icon for the head word; leaves it as it is when the queue is empty.
     */
    private void collectionWordStatus(ImageView imageView) {
        if (dbWordListEntities.size() > 0) {
            if (collectionWords.contains(dbWordListEntities.get(0).getContent())) {
                imageView.setImageResource(R.mipmap.icon_collection_start);
            } else {
                imageView.setImageResource(R.mipmap.icon_uncollection_start);
            }
        }
    }

    /**
     * Clears the answer, restores the input colour and the 14dp tip that a wrong answer changed,
     * then updates the status label for the new head.
     */
    private void updateWindowStatus() {
        etWordCorpus.setText("");
        etWordCorpus.setTextColor(getResources().getColor(R.color.color_c19));
        tvTip.setText("输入完成后，回车校对答案");
        tvTip.setTextColor(getResources().getColor(R.color.color_c15));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        updateWordStatus();
    }

    /**
     * Labels the head word as not mastered if it has any recorded mistake, otherwise as new.
     */
    private void updateWordStatus() {
        if (dbWordListEntities.size() > 0) {
            DBWordListEntity listEntity = dbWordListEntities.get(0);
            if (listEntity.getMistaken() > 0) {
                tvWordStatus.setText("未掌握");
                tvWordStatus.setBackgroundColor(getResources().getColor(R.color.colorWordStatusUnMasterBackground));
                tvWordStatus.setTextColor(getResources().getColor(R.color.colorWordStatusUnMaster));
                ivUnderline.setBackgroundColor(getResources().getColor(R.color.color_c20));

            }else {
                tvWordStatus.setText("新词");
                tvWordStatus.setBackgroundColor(getResources().getColor(R.color.colorWordStatusNewBackground));
                tvWordStatus.setTextColor(getResources().getColor(R.color.colorWordStatusNew));
                ivUnderline.setBackgroundColor(getResources().getColor(R.color.color_c20));
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // With nothing to check, keys are left to default handling.
        if (dbWordListEntities.size() <= 0) {
            return false;
        }else {
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                Utils.hideInputMethod(CorpusSmartModeActivity.this, etWordCorpus);
                etWordCorpus.setCursorVisible(false);
                etWordCorpus.clearFocus();
                llBottom.setVisibility(View.VISIBLE);
                // Stops typing from resetting the tip, and lets the next attempt restart the
                // timer.
                isChange = false;
                isBack = false;
                String content = etWordCorpus.getText().toString().trim();
                etWordCorpus.setVisibility(View.INVISIBLE);
                tvWordCorpus.setVisibility(View.VISIBLE);
                tvWordCorpus.setText(content);

                DBWordListEntity listEntity = dbWordListEntities.get(0);
                if (listEntity != null) {
                    // Cost is whole seconds since the first keystroke: a start of 1000 and Enter
                    // at 1007 give 7.
                    long singleWordEndTime = System.currentTimeMillis() / 1000;
                    listEntity.setCost((int)(singleWordEndTime - singleWordStartTime));
                    listEntity.setTime(String.valueOf(singleWordStartTime));

                    // Both sides are trimmed and then compared exactly, so case and inner spaces
                    // count: 'Ten' against 'ten' is a mistake.
                    if (listEntity.getContent().trim().equals(content)) {
                        listEntity.setUngrasp(2);
                        tvTip.setText("");
                        etWordCorpus.setTextColor(getResources().getColor(R.color.color_c19));
                        // 设置状态
                        if (wrongWord.containsKey(listEntity.getContent())) {
                            // A stored count of 1 means this is the word's last entry, so it is
                            // now shown as mastered; higher counts keep it unmastered.
                            Integer integer = wrongWord.get(listEntity.getContent()) - 1;
                            if (integer == 0) {
                                tvWordStatus.setText("已掌握");
                                tvWordStatus.setBackgroundColor(getResources().getColor(R.color.colorWordStatusMasterBackground));
                                tvWordStatus.setTextColor(getResources().getColor(R.color.colorWordStatusMaster));
                                ivUnderline.setBackgroundColor(getResources().getColor(R.color.colorWordStatusMasterUnderline));
                            }else {
                                tvWordStatus.setText("未掌握");
                                tvWordStatus.setBackgroundColor(getResources().getColor(R.color.colorWordStatusUnMasterBackground));
                                tvWordStatus.setTextColor(getResources().getColor(R.color.colorWordStatusUnMaster));
                                ivUnderline.setBackgroundColor(getResources().getColor(R.color.colorWordStatusUnMaster));
                            }
                        }else {
                            tvWordStatus.setText("已掌握");
                            tvWordStatus.setBackgroundColor(getResources().getColor(R.color.colorWordStatusMasterBackground));
                            tvWordStatus.setTextColor(getResources().getColor(R.color.colorWordStatusMaster));
                            ivUnderline.setBackgroundColor(getResources().getColor(R.color.colorWordStatusMasterUnderline));
                        }
                        // 播放音效
                        if (SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                                .getBoolean("isPlaySound", true)) {
                            playSound("yuliaoku_right.wav");
                        }
                        // With auto-advance on, the bottom bar is hidden and message 100 moves on
                        // after one second.
                        if (SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                                .getBoolean("isAutoJump", false)) {
                            llBottom.setVisibility(View.INVISIBLE);
                            handler.sendEmptyMessageDelayed(100, 1000);
                        }
                    } else {
                        // Keeps the wrong spelling for the upload and adds one to the mistake
                        // count that the result buckets use.
                        listEntity.setUngrasp(1); // 1表未掌握, 2表已掌握
                        listEntity.setFalseWord(content);
                        int mistaken = listEntity.getMistaken();
                        listEntity.setMistaken(mistaken + 1);
                        // Shows the correct spelling in the tip line, enlarged to 20dp.
                        tvTip.setText(dbWordListEntities.get(0).getContent());
                        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                        tvTip.setTextColor(getResources().getColor(R.color.colorWordStatusMaster));
                        etWordCorpus.setTextColor(getResources().getColor(R.color.colorWordStatusUnMaster));
                        tvWordStatus.setText("未掌握");
                        tvWordStatus.setBackgroundColor(getResources().getColor(R.color.colorWordStatusUnMasterBackground));
                        tvWordStatus.setTextColor(getResources().getColor(R.color.colorWordStatusUnMaster));
                        ivUnderline.setBackgroundColor(getResources().getColor(R.color.colorWordStatusUnMaster));
                        // 播放音效
                        if (SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                                .getBoolean("isPlaySound", true)) {
                            playSound("yuliaoku_wrong.wav");
                        }
                        // 更新数据
                        if (wrongWord.containsKey(listEntity.getContent())) {
                            // Same top-up rule as gotoNextWord: afterwards the word has 3 queue
                            // entries, counting the head.
                            Integer integer = wrongWord.get(listEntity.getContent());
                            if (integer == 2) {
                                dbWordListEntities.add(
                                        (int) (Math.random() * dbWordListEntities.size()),
                                        listEntity
                                );
                                wrongWord.put(listEntity.getContent(), 3);
                            } else if (integer == 1) {
                                dbWordListEntities.add(
                                        (int) (Math.random() * dbWordListEntities.size()),
                                        listEntity
                                );
                                dbWordListEntities.add(
                                        (int) (Math.random() * dbWordListEntities.size()),
                                        listEntity
                                );
                                wrongWord.put(listEntity.getContent(), 3);
                            }
                        } else {
                            dbWordListEntities.add(
                                    (int) (Math.random() * dbWordListEntities.size()),
                                    listEntity
                            );
                            dbWordListEntities.add(
                                    (int) (Math.random() * dbWordListEntities.size()),
                                    listEntity
                            );
                            wrongWord.put(listEntity.getContent(), 3);
                        }
                    }
                    // Consumes Enter so the edit box does not also handle it.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Plays a feedback effect from the app assets on the shared player. openFd supplies the
     * asset's offset and length inside the package file, and setDataSource needs them to read only
     * that part.
     */
    private void playSound(String name) {
        try {
            AssetFileDescriptor fileDescriptor = getAssets().openFd(name);
            // The player may still hold the word audio; reset clears it before a new source is
            // set.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // When the box is empty before a change and no timer is running, the first keystroke of an
        // attempt sets singleWordStartTime; isBack then blocks restarts until Enter.
        if (dbWordListEntities.size() > 0) {
            if (!isBack) {
                if (TextUtils.isEmpty(s)) {
                    singleWordStartTime = System.currentTimeMillis() / 1000;
                    DBWordListEntity wordListEntity = dbWordListEntities.get(0);
                    // Sets the word's time only when it has none yet.
                    if (TextUtils.isEmpty(wordListEntity.getTime())) {
                        long time = System.currentTimeMillis() / 1000;
                        wordListEntity.setTime(String.valueOf(time));
                    }
                    isBack = true;
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Restores the default tip text and 14dp style once typing begins, but only while isChange
        // is true.
        if (isChange) {
            if (!TextUtils.isEmpty(s)) {
                tvTip.setText("输入完成后，回车校对答案");
                tvTip.setTextColor(getResources().getColor(R.color.color_c15));
                tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Plays the head word's recording and animates the given horn icon, which onCompletion stops.
     * Each call, replays included, adds one to the listen count that is uploaded later.
     */
    private void playAudio(ImageView imageView) {
        if (dbWordListEntities.size() > 0) {
            etWordCorpus.requestFocus();
            Utils.showInputMethod(CorpusSmartModeActivity.this, etWordCorpus);
            DBWordListEntity wordListEntity = dbWordListEntities.get(0);
            if (wordListEntity != null) {
                wordListEntity.setListenNum(wordListEntity.getListenNum() + 1);
                // The file path is the category folder from Configs followed by the word's audio
                // file name.
                String path = Configs.getPath(typename) + wordListEntity.getUk_pron();
                imageView.setBackgroundResource(R.anim.horn_flash);
                animationDrawable = (AnimationDrawable) imageView.getBackground();
                animationDrawable.start();
                initMediaPlayer(path);
            }
        }
    }

    /**
     * Sets the screen title for category ids 1 to 17; any other id leaves the title from the
     * layout unchanged.
     */
    private void setTitleByTypeName() {
        switch (typename) {
            case 1:
                tvTitle.setText("Ch3 名词 - 智能模式");
                break;
            case 2:
                tvTitle.setText("Ch4 形容词/副词 - 智能模式");
                break;
            case 3:
                tvTitle.setText("Ch5 吞音/连读 - 智能模式");
                break;
            case 4:
                tvTitle.setText("Ch6 复数 - 智能模式");
                break;
            case 5:
                tvTitle.setText("Ch7 缩写 - 智能模式");
                break;
            case 6:
                tvTitle.setText("Ch7 发音 - 智能模式");
                break;
            case 7:
                tvTitle.setText("Ch7 语法错觉 - 智能模式");
                break;
            case 8:
                tvTitle.setText("Ch9 动词 - 智能模式");
                break;
            case 9:
                tvTitle.setText("Ch8 数字和字母 - 智能模式");
                break;
            case 10:
                tvTitle.setText("Ch8 钱数 - 智能模式");
                break;
            case 11:
                tvTitle.setText("Ch8 地址 - 智能模式");
                break;
            case 12:
                tvTitle.setText("Ch8 日期 - 智能模式");
                break;
            case 13:
                tvTitle.setText("Ch8 专业 - 智能模式");
                break;
            case 14:
                tvTitle.setText("Ch11 section1");
                break;
            case 15:
                tvTitle.setText("Ch11 section2");
                break;
            case 16:
                tvTitle.setText("Ch11 section3");
                break;
            case 17:
                tvTitle.setText("Ch11 section4");
                break;
        }
    }

    /**
     * Plays a file on the shared player, creating it on first use with this activity as completion
     * listener. On a read error the completion handler is called directly, so the horn animation
     * does not keep running.
     */
    private void initMediaPlayer(String path) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(this);
            }
            // reset returns a player that has already played to the idle state before
            // setDataSource is called.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            onCompletion(mediaPlayer);
        }
    }

    /**
     * Builds a new settings sheet on every call and binds the switch and volume fields that
     * onClick and the seek-bar callbacks use, then shows the sheet full width at the bottom.
     */
    private void showSettingDialog() {
        View view = LayoutInflater.from(CorpusSmartModeActivity.this)
                .inflate(R.layout.smart_setting_dialog, null, false);
        ivAutoHump = (ImageView) view.findViewById(R.id.iv_auto_jump);
        ivAutoHump.setOnClickListener(this);
        ivSound = (ImageView) view.findViewById(R.id.iv_sound);
        ivSound.setOnClickListener(this);
        ivSoundVolume = (ImageView) view.findViewById(R.id.iv_sound_volume);
        ivSoundVolume.setOnClickListener(this);
        ivOperationTip = (ImageView) view.findViewById(R.id.iv_operation_tip);
        ivOperationTip.setOnClickListener(this);
        sbSoundVolume = (SeekBar) view.findViewById(R.id.sb_sound_volume);

        // Each switch icon reflects its stored preference, with the same defaults onClick uses.
        if(SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                .getBoolean("isAutoJump", false)){
            ivAutoHump.setImageResource(R.mipmap.set_switch_on);
        }else {
            ivAutoHump.setImageResource(R.mipmap.set_switch_off);
        }

        if(SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                .getBoolean("isPlaySound", true)){
            ivSound.setImageResource(R.mipmap.set_switch_on);
        }else {
            ivSound.setImageResource(R.mipmap.set_switch_off);
        }

        if(SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                .getBoolean("isOperationTipOpen", true)){
            ivOperationTip.setImageResource(R.mipmap.set_switch_on);
        }else {
            ivOperationTip.setImageResource(R.mipmap.set_switch_off);
        }

        // The slider runs from 0 to the music stream's maximum and starts at the current volume; a
        // volume of 0 shows the mute icon.
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume == 0) {
            ivSoundVolume.setImageResource(R.mipmap.icon_horn_mute);
            sbSoundVolume.setProgress(0);
        }else {
            ivSoundVolume.setImageResource(R.mipmap.icon_horn);
            sbSoundVolume.setProgress(currentVolume);
        }
        sbSoundVolume.setMax(maxVolume);
        sbSoundVolume.setOnSeekBarChangeListener(this);
        Dialog dialog = new Dialog(CorpusSmartModeActivity.this, R.style.match_width_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Leaves the drill. On the result screen it just finishes. Mid-round it asks for confirmation,
     * and when the dialog is cancelled with choose() returning true it saves the finished words
     * and finishes.
     */
    private void goBack() {
        if (isResult) {
            finish();
        }else {
            final MyDialogView my = new MyDialogView(CorpusSmartModeActivity.this,
                    getResources().getString(R.string.corpus_smart_mode_back),
                    "");
            my.show();
            my.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (my.choose()) {
                        updateDatabaseInfo();
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        ivPlayCorpus.setBackgroundResource(R.mipmap.icon_horn_gray);
        ivVoice.setBackgroundResource(R.mipmap.icon_horn_gray);
    }

    @Override
    protected void onDestroy() {
        if(SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                .getIntValue("userid") != 0 && NetWorkHelper.isWifi
                (CorpusSmartModeActivity.this)){
            uploadCorpusCollectionWord(typename);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        SharedPreferencesUtil.getInstance(CorpusSmartModeActivity.this)
                .putStringValue("CorpusList" + typename,
                        LocalCorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                                .getPracticeNumber(typename) + "/" +
                                CorpusDatabase.getInstance(CorpusSmartModeActivity.this)
                                        .queryVocabularyCount(typename));
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            currentVolume = progress;
            if (currentVolume == 0) {
                ivSoundVolume.setImageResource(R.mipmap.icon_horn_mute);
            }else {
                ivSoundVolume.setImageResource(R.mipmap.icon_horn);
            }
            am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        currentVolume = seekBar.getProgress();
        am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityJumpControl.getInstance(CorpusSmartModeActivity.this)
                .gotoCorpusWordDetialActivity(2, typename, null, null, (ArrayList)completeWordListEntities, position);
    }
}
