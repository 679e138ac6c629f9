/*
 * Runs a quiz over the questions of one corpus sheet. With typename 1 the user picks the right
 * option from a shuffled list; with any other value the user judges whether two sentences mean the
 * same. onCreate reads the type and sheet from the intent, and initData1 groups database rows by
 * question id into option lists plus one answer record per question. setView1 then builds two
 * pager pages per question: an answer page at position 2*i and a result page at 2*i+1. A click
 * stores the choice on the answer record and calls viewChange, which marks the page, plays a sound
 * and, one second later, moves on by one or two pages or opens the result activity with resultMap
 * and a record entity. The pager is given setCanScroll(false), and cuttrentPosition is advanced
 * here and re-synced in onPageSelected.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusReadDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusReadQuestionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.CorpusReadSettingPopupWindow;
import com.dorlerio.pelsato.yasilisteningapp.myview.CustomScrollViewPager;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.myview.ScrollViewWithListView;
import com.dorlerio.pelsato.yasilisteningapp.myview.mPagerAdapter;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorpusReadDoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView im_goback;
    private ImageView im_result;
    private TextView tv_do_count;
    private ImageView im_setting;
    private TextView tv_title;
    private ArrayList<View> pageview;
    private CorpusReadSettingPopupWindow corpusReadSettingPopupWindow;
    /**
     * Keyed by question id; each list holds that question's rows with judge 1, in database order,
     * and is empty when a question has none.
     */
    private Map<Integer, ArrayList<CorpusReadQuestionEntity>> contentMap;//存放所有选项
    /**
     * Question ids in database order; the entry at index i is question number i + 1 and owns pager
     * pages 2*i and 2*i+1.
     */
    private ArrayList<Integer> qidList;
    /**
     * Set at the end of initData1; getRecordEntity derives the cost and the start time from it.
     */
    private Long startTime;
    private ImageView im_level;
    private TextView tv_result;
    /**
     * Keyed by question id; holds the row with judge 2 for each question, whose answer_id is the
     * correct answer and on which the click handlers store the user's choice and the 0/1/2
     * outcome. If several judge 2 rows share a qid, the last one read is kept.
     */
    private Map<Integer, CorpusReadQuestionEntity> resultMap;//存放答案和用户所选答案
    /**
     * Keyed by question index i, not qid: the icon on the result page, which onPageSelected
     * updates.
     */
    private Map<Integer, ImageView> imageMap;//存放图片
    /**
     * Keyed by question index i: the icon on the answer page that viewChange reveals, looked up
     * with cuttrentPosition / 2.
     */
    private Map<Integer, ImageView> judgeMap;
    /**
     * Keyed by question index i: the result page text, set to "?" at first and overwritten in
     * onPageSelected for typename 1.
     */
    private Map<Integer, TextView> textMap;//存放结果文字
    private ImageView im_judge;
    private  ProgressBar do_progressbar ;
    private mPagerAdapter mpagerAdapter;
    private CorpusSheetEntity corpusSheetEntity;
    /**
     * 1 selects the option-list mode; any other value selects the two-sentence mode in setView1
     * and setResultView, while onPageSelected updates icons only for 1 and 2.
     */
    private int typename = 1;
    private ArrayList<CorpusReadQuestionEntity> questionEntities;
    private CustomScrollViewPager read_do_viewpager;
    View view;
    /**
     * Current pager position. Even values are answer pages and odd values are result pages, so
     * cuttrentPosition / 2 is the question index. Example: with 3 questions there are 6 pages, and
     * position 3 is the result page of question 2.
     */
    private int cuttrentPosition = 0;
    /**
     * Player for feedback sounds; replaced on each playSound call and released in goback and
     * onDestroy.
     */
    private MediaPlayer mp;
    private AssetManager assets;
    private AssetFileDescriptor audioFile;
    //存储对象的id
    private int[] ids = {R.id.read_radioGroup_0, R.id.read_radioGroup_1, R.id.read_radioGroup_2, R.id.read_radioGroup_3, R.id.read_radioGroup_4,
            R.id.read_radioGroup_5, R.id.read_radioGroup_6, R.id.read_radioGroup_7, R.id.read_radioGroup_8, R.id.read_radioGroup_9};

    /**
     * Outcome of the last click, read by the delayed runnable in viewChange: 0 wrong, 1 right, 2
     * "don't know".
     */
    private int answer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corpus_read_do);
        typename = getIntent().getIntExtra("typename", 1);
        // The sheet extra must be present, because initView reads its title and initData1 reads
        // its sheet id.
        corpusSheetEntity = (CorpusSheetEntity) getIntent().getSerializableExtra("CorpusSheetEntity");
        // Keeps the screen on while this window is visible, so it does not dim during a quiz.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView must run first, because initData1 configures read_do_viewpager and
        // do_progressbar, which initView looks up.
        initView();
        initData1();
    }

    private void initView() {
        im_goback = (ImageView) findViewById(R.id.im_goback);
        im_goback.setImageResource(R.drawable.btn_white_out);
        im_goback.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(corpusSheetEntity.getTitle());
        im_setting = (ImageView) findViewById(R.id.load);
        im_setting.setImageResource(R.mipmap.icon_setting);
        im_setting.setOnClickListener(this);
        read_do_viewpager = (CustomScrollViewPager) findViewById(R.id.read_do_viewpager);
        do_progressbar = (ProgressBar) findViewById(R.id.do_progressbar);
    }

    private void initData1() {
        // Two queries for the same type and sheet: the question ids, and all rows for those
        // questions, which the loop below splits by qid.
        qidList = CorpusReadDatabase.getInstance(this).queryQuestionID(typename, corpusSheetEntity.getSheetId());
        questionEntities = (ArrayList) CorpusReadDatabase.getInstance(this).queryQuestionEntity1(typename, corpusSheetEntity.getSheetId());
        pageview = new ArrayList<>();
        contentMap = new HashMap<>();
        resultMap = new HashMap<>();
        imageMap = new HashMap<>();
        judgeMap = new HashMap<>();
        textMap = new HashMap<>();
        // Pages are built only when both queries return data; otherwise a toast is shown and the
        // pager gets an empty page list.
        if (qidList != null && qidList.size() > 0 && questionEntities != null && questionEntities.size() > 0) {
            for (int i = 0; i < qidList.size(); i++) {
                ArrayList<CorpusReadQuestionEntity> contentEntity = new ArrayList<>();
                for (int j = 0; j < questionEntities.size(); j++) {
                    // Matches each row to the current question. Example: for qidList [7, 9], rows
                    // with qid 7 and judge 1 go into contentMap[7], and the qid 7 row with judge 2
                    // gets id 0 and becomes resultMap[7]; rows with other judge values are
                    // dropped.
                    if (questionEntities.get(j).getQid() == qidList.get(i)) {
                        if (questionEntities.get(j).getJudge() == 1) {
                            contentEntity.add(questionEntities.get(j));
                        } else if (questionEntities.get(j).getJudge() == 2) {
                            questionEntities.get(j).setId(i);
                            resultMap.put(qidList.get(i), questionEntities.get(j));
                        }
                    }
                }
                contentMap.put(qidList.get(i), contentEntity);
            }
            setView1();
        } else {
            Toast.makeText(this, "获取题目信息错误！", Toast.LENGTH_SHORT).show();
        }
        // The adapter is created on both paths, with whatever pages setView1 added.
        mpagerAdapter = new mPagerAdapter(this, pageview);
        read_do_viewpager.setAdapter(mpagerAdapter);
        read_do_viewpager.setOnPageChangeListener(new GuidePageChangeListener());
        read_do_viewpager.setCanScroll(false);
        Executors.newSingleThreadScheduledExecutor();
        // Progress counts questions, not pages: the max is the question count, and onPageSelected
        // sets position / 2 + 1.
        do_progressbar.setMax(qidList.size());
        do_progressbar.setProgress(1);
        // Timing starts only after all pages are built, so inflating them is not counted in the
        // record's cost.
        startTime = System.currentTimeMillis();
    }

    /**
     * Builds an answer page for each question in qidList order and then, through setResultView,
     * its result page, so pageview alternates answer and result pages. resultMap must hold an
     * entry for every qid, because the level icon and the click handlers read it.
     */
    private void setView1() {
        for (int i = 0; i < qidList.size(); i++) {
            //存放答题页面
            view = getLayoutInflater().inflate(R.layout.corpus_read_do_view1, null);
            tv_do_count = (TextView) view.findViewById(R.id.tv_do_count);
            im_level = (ImageView) view.findViewById(R.id.im_level);
            im_judge = (ImageView) view.findViewById(R.id.im_judge);
            LinearLayout judge_question = (LinearLayout) view.findViewById(R.id.judge_question);
            final int qid = qidList.get(i);
            tv_do_count.setText("第 " + (i + 1) + "/" + qidList.size() + " 题");
            // Levels 4 and 5 map to readdolevel2 and readdolevel3, and every other level shows
            // readdolevel1; setResultView repeats the same mapping.
            if (resultMap.get(qid).getLevel() == 4) {
                im_level.setImageResource(R.mipmap.readdolevel2);
            } else if (resultMap.get(qid).getLevel() == 5) {
                im_level.setImageResource(R.mipmap.readdolevel3);
            } else {
                im_level.setImageResource(R.mipmap.readdolevel1);
            }
            // The shared fields tv_do_count, im_level and im_judge are overwritten on each pass,
            // so judgeMap keeps this page's icon under index i for viewChange.
            judgeMap.put(i, im_judge);
            if (typename == 1) {
                judge_question.setVisibility(View.GONE);
                RadioGroup read_radio_group = (RadioGroup) view.findViewById(R.id.read_radio_group1);
                read_radio_group.setVisibility(View.VISIBLE);
                // ids holds the radio button ids, and the options plus the trailing "don't know"
                // button need size() + 1 slots. With 10 options that is 11 > 10, so the field
                // grows once to 15 ids and stays grown for later questions.
                if (ids.length < contentMap.get(qidList.get(i)).size() + 1) {
                    int length = ids.length;
                    ids = Arrays.copyOf(ids, length + 5);
                    ids[length] = R.id.read_radioGroup_10;
                    ids[length + 1] = R.id.read_radioGroup_11;
                    ids[length + 2] = R.id.read_radioGroup_12;
                    ids[length + 3] = R.id.read_radioGroup_13;
                    ids[length + 4] = R.id.read_radioGroup_14;
                }
                //显示选项
                ArrayList<CorpusReadQuestionEntity> list1 = new ArrayList<>();
                // Utils.questionRandom gives the display order: each entry is an index into this
                // question's option list, and list1 collects the options in that order.
                int[] a = Utils.questionRandom(contentMap.get(qidList.get(i)).size());
                for (int random = 0; random < a.length; random++) {
                    list1.add(contentMap.get(qidList.get(i)).get(a[random]));
                }
                for (int choosecount = 0; choosecount < contentMap.get(qidList.get(i)).size(); choosecount++) {
                    final ArrayList<CorpusReadQuestionEntity> list = new ArrayList<>();
                    list.addAll(list1);
                    // The button at slot choosecount shows the option at the same slot of the
                    // shuffled list, and its tag holds that slot so the click can find the option
                    // again.
                    RadioButton read_radioButton = (RadioButton) view.findViewById(ids[choosecount]);
                    read_radioButton.setTag(choosecount);
                    read_radioButton.setText(getContentString(list.get(choosecount).getContent()));
                    read_radioButton.setVisibility(View.VISIBLE);
                    read_radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Utils.isFastDoubleClick gates every handler so a quick repeat tap is
                            // ignored. The chosen option's answer_id and text are stored on the
                            // question's answer record before scoring.
                            if (!Utils.isFastDoubleClick()) {
                                resultMap.get(qid).setUserSubmitAnswer(String.valueOf(list.get((int) v.getTag()).getAnswer_id()));
                                resultMap.get(qid).setUserSubmitAnswerContent(String.valueOf(list.get((int) v.getTag()).getContent()));
                                // The choice is right when the chosen option's answer_id equals
                                // the answer record's answer_id; any other option counts as wrong.
                                if (list.get((int) v.getTag()) != null && list.get((int) v.getTag()).getAnswer_id() == resultMap.get(qid).getAnswer_id()) {
                                    //答对了
                                    resultMap.get(qid).setCustomAnswer(1);
                                    viewChange(1);
                                } else {//答错了
                                    resultMap.get(qid).setCustomAnswer(0);
                                    viewChange(0);
                                }
                            }
                        }
                    });
                }
                //最后添加一个“我不会”
                final CorpusReadQuestionEntity one = null;
                // The slot after the last option holds the "don't know" button, whose choice is
                // stored as answer "-1" with outcome 2.
                RadioButton read_radioButton = (RadioButton) view.findViewById(ids[contentMap.get(qidList.get(i)).size()]);
                read_radioButton.setVisibility(View.VISIBLE);
                read_radioButton.setTag(contentMap.get(qidList.get(i)).size());
                read_radioButton.setText("我不会");
                read_radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Utils.isFastDoubleClick() && one == null) {
                            resultMap.get(qid).setUserSubmitAnswer("-1");
                            resultMap.get(qid).setUserSubmitAnswerContent("我不会");
                            resultMap.get(qid).setCustomAnswer(2);
                            viewChange(2);
                        }
                    }
                });
                // The answer page is added before its result page, which keeps answer pages at
                // even positions.
                pageview.add(view);
                setResultView(qid, i);//设置答题结果页面
            } else {
                // Two-sentence mode: the answer record's content is JSON whose "content" array
                // holds sentence A at index 0 and sentence B at index 1, with CRLF pairs removed
                // for display.
                judge_question.setVisibility(View.VISIBLE);
                TextView tv_judge_a = (TextView) view.findViewById(R.id.tv_judge_a);
                TextView tv_judge_b = (TextView) view.findViewById(R.id.tv_judge_b);
                RadioGroup read_radio_group = (RadioGroup) view.findViewById(R.id.read_radio_group);
                read_radio_group.setVisibility(View.VISIBLE);
                final RadioButton read_radioButtonA = (RadioButton) view.findViewById(R.id.read_radioGroup_a);
                final RadioButton read_radioButtonB = (RadioButton) view.findViewById(R.id.read_radioGroup_b);
                final RadioButton read_radioButtonC = (RadioButton) view.findViewById(R.id.read_radioGroup_c);
                read_radioButtonA.setVisibility(View.VISIBLE);
                read_radioButtonB.setVisibility(View.VISIBLE);
                read_radioButtonC.setVisibility(View.VISIBLE);
                // Each button's tag is the qid, so the handlers look up resultMap and contentMap
                // by tag rather than by the loop variable.
                read_radioButtonA.setTag(qid);
                read_radioButtonB.setTag(qid);
                read_radioButtonC.setTag(qid);
                try {
                    tv_judge_a.setText(getContentJson(resultMap.get(qid).getContent()).get(0).toString().replace("\r\n", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_judge_a.setText("");
                    Bugtags.sendException(e);
                }
                try {
                    tv_judge_b.setText(getContentJson(resultMap.get(qid).getContent()).get(1).toString().replace("\r\n", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_judge_b.setText("");
                    Bugtags.sendException(e);
                }
                read_radioButtonA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Utils.isFastDoubleClick()) {
                            resultMap.get((int) v.getTag()).setUserSubmitAnswerContent("同义");
                            resultMap.get((int) v.getTag()).setUserSubmitAnswer("同义");
                            // Scoring compares the answer record's answer_id with option 0 (same
                            // meaning) and option 1 (different meaning): A is right when it
                            // matches option 0 and wrong when it matches option 1. If it matches
                            // neither, the choice is stored but no outcome is set and viewChange
                            // is not called.
                            if (resultMap.get((int) v.getTag()) != null && resultMap.get((int) v.getTag()).getAnswer_id() == contentMap.get((int) v.getTag()).get(0).getAnswer_id()) {
                                //答对了
                                resultMap.get((int) v.getTag()).setCustomAnswer(1);
                                viewChange(1);
                            } else if (resultMap.get((int) v.getTag()) != null && resultMap.get((int) v.getTag()).getAnswer_id() == contentMap.get((int) v.getTag()).get(1).getAnswer_id()){
                                resultMap.get((int) v.getTag()).setCustomAnswer(0);
                                viewChange(0);
                            }
                        }
                    }
                });
                read_radioButtonB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Utils.isFastDoubleClick()) {
                            resultMap.get((int) v.getTag()).setUserSubmitAnswerContent("不同义");
                            resultMap.get((int) v.getTag()).setUserSubmitAnswer("不同义");
                            // Mirrors button A: B is right when the answer matches option 1 and
                            // wrong when it matches option 0.
                            if (resultMap.get((int) v.getTag()) != null && resultMap.get((int) v.getTag()).getAnswer_id() == contentMap.get((int) v.getTag()).get(1).getAnswer_id()) {
                                //答对了
                                resultMap.get((int) v.getTag()).setCustomAnswer(1);
                                viewChange(1);
                            } else if (resultMap.get((int) v.getTag()) != null && resultMap.get((int) v.getTag()).getAnswer_id() == contentMap.get((int) v.getTag()).get(0).getAnswer_id()){
                                resultMap.get((int) v.getTag()).setCustomAnswer(0);
                                viewChange(0);
                            }
                        }
                    }
                });
                read_radioButtonC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Utils.isFastDoubleClick()) {
                            // Button C is the "don't know" choice, scored as outcome 2 with answer
                            // "-1", as in the option-list mode.
                            resultMap.get((int) v.getTag()).setUserSubmitAnswerContent("不会");
                            resultMap.get((int) v.getTag()).setUserSubmitAnswer("-1");
                            resultMap.get((int) v.getTag()).setCustomAnswer(2);
                            viewChange(2);
                        }
                    }
                });
                pageview.add(view);
                setResultView(qid, i);//设置答题结果页面
            }
        }
    }

    /**
     * 处理答题页面的效果
     *
     * @param ok
     */
    private void viewChange(final int ok) {
        // The outcome is stored in the field because the delayed runnable reads answer, not ok,
        // when it fires one second later.
        answer = ok;
        // cuttrentPosition is on an answer page here, so dividing by 2 gives the question index
        // used as the judgeMap key.
        judgeMap.get(cuttrentPosition / 2).setVisibility(View.VISIBLE);
        if (answer == 0) {
            judgeMap.get(cuttrentPosition / 2).setImageResource(R.mipmap.corpusread_wrong);
        } else if (answer == 1) {
            judgeMap.get(cuttrentPosition / 2).setImageResource(R.mipmap.corpusread_right);
        } else if (answer == 2) {
            judgeMap.get(cuttrentPosition / 2).setImageResource(R.mipmap.corpusread_unknow);
        }
        // Outcome 2 plays the same sound as a wrong answer.
        if (ok == 0) {
            playSound("yuliaoku_wrong");
        } else if (ok == 1) {
            playSound("yuliaoku_right");
        } else {
            playSound("yuliaoku_wrong");
        }
        // The Handler is created on the calling UI thread and runs the advance after 1000 ms, so
        // the mark and the sound come first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cuttrentPosition < pageview.size()) {
                    // With isReadALLAuto on, result pages are skipped for every outcome: positions
                    // before the last answer page jump by 2, and the last one opens the result
                    // activity. Example: with 3 questions (6 pages), positions 0 and 2 are below 4
                    // and advance, while position 4 finishes.
                    if (SharedPreferencesUtil.getInstance(CorpusReadDoActivity.this).getBoolean("isReadALLAuto", false)) {
                        if (cuttrentPosition < pageview.size() - 2) {
                            cuttrentPosition = cuttrentPosition + 2;
                            read_do_viewpager.setCurrentItem(cuttrentPosition);
                        } else {
                            ActivityJumpControl.getInstance(CorpusReadDoActivity.this).gotoCorpusReadResultActivity(typename, corpusSheetEntity, resultMap, getRecordEntity());
                            CorpusReadDoActivity.this.finish();
                        }
                    } else {
                        // Otherwise a wrong or "don't know" answer always moves to its own result
                        // page (+1), where the next button continues.
                        if (answer == 0) {
                            cuttrentPosition++;
                            read_do_viewpager.setCurrentItem(cuttrentPosition);
                        } else if (answer == 1) {
                            // A right answer skips the result page only when isReadRightAutoJump
                            // is set. On the last question it goes straight to the result activity
                            // without showing that question's result page.
                            if (cuttrentPosition < pageview.size() - 2) {
                                if (SharedPreferencesUtil.getInstance(CorpusReadDoActivity.this).getBooleanValue("isReadRightAutoJump")) {
                                    cuttrentPosition = cuttrentPosition + 2;
                                    read_do_viewpager.setCurrentItem(cuttrentPosition);
                                } else {
                                    cuttrentPosition++;
                                    read_do_viewpager.setCurrentItem(cuttrentPosition);
                                }
                            } else {
                                ActivityJumpControl.getInstance(CorpusReadDoActivity.this).gotoCorpusReadResultActivity(typename, corpusSheetEntity, resultMap, getRecordEntity());
                                CorpusReadDoActivity.this.finish();
                            }
                        } else if (answer == 2) {
                            cuttrentPosition++;
                            read_do_viewpager.setCurrentItem(cuttrentPosition);
                        }
                    }
                } else {
                    // Reached only when the position is already past the last page, and ends the
                    // quiz the same way.
                    ActivityJumpControl.getInstance(CorpusReadDoActivity.this).gotoCorpusReadResultActivity(typename, corpusSheetEntity, resultMap, getRecordEntity());
                    CorpusReadDoActivity.this.finish();
                }
            }
        }, 1000);
    }

    /**
     * Builds the record passed to the result activity from the elapsed time and the sheet.
     * Example: started at 1,000,000 ms and called at 1,065,500 ms, it gives cost 65, start "1000",
     * end "1065", and an exam id of "u1065" followed by the first value from
     * Utils.randomCommon(10, 99, 3).
     */
    private CorpusRecordEntity getRecordEntity() {
        CorpusRecordEntity recordEntity = new CorpusRecordEntity();
        int[] randomCommon = Utils.randomCommon(10, 99, 3);
        Long time = System.currentTimeMillis() - startTime;
        Long endtime = System.currentTimeMillis() / 1000;
        // Listen number and right word number are always 0 here; the type is fixed at 3, and the
        // total is the number of questions.
        recordEntity.setListenNumber(0);
        recordEntity.setExamUnique("u" + endtime + randomCommon[0]);
        recordEntity.setType(3);
        recordEntity.setTypeName(typename);
        recordEntity.setUserId(SharedPreferencesUtil.getInstance(CorpusReadDoActivity.this).getIntValue("userid"));
        recordEntity.setTotalWordNumber(qidList.size());
        recordEntity.setRightWordNumber(0);
        recordEntity.setTitle(corpusSheetEntity.getTitle());
        // Elapsed milliseconds are truncated to whole seconds, and parsing the string form turns
        // the long into an int.
        recordEntity.setCost(Integer.parseInt(String.valueOf(time / 1000)));
        recordEntity.setSheetId(corpusSheetEntity.getSheetId());
        recordEntity.setStartTime(String.valueOf(startTime / 1000));
        recordEntity.setEndTime(String.valueOf(endtime));
        recordEntity.setIsUpload(0);
        recordEntity.setSpace1("");
        recordEntity.setSpace2("");
        return recordEntity;
    }

    /**
     * 设置答题结果界面
     *
     * @param qid
     * @param i
     */
    private void setResultView(int qid, int i) {
        View view = getLayoutInflater().inflate(R.layout.corpus_read_do_view2, null);
        TextView tv_do_count = (TextView) view.findViewById(R.id.tv_do_count);
        ImageView im_level = (ImageView) view.findViewById(R.id.im_level);
        // The im_result and tv_result fields are overwritten for each question; imageMap and
        // textMap keep this page's copies under index i for onPageSelected.
        im_result = (ImageView) view.findViewById(R.id.im_result);
        tv_do_count.setText("第 " + (i + 1) + "/" + qidList.size() + " 题");
        tv_result = (TextView) view.findViewById(R.id.tv_result);
        if (resultMap.get(qid).getLevel() == 4) {
            im_level.setImageResource(R.mipmap.readdolevel2);
        } else if (resultMap.get(qid).getLevel() == 5) {
            im_level.setImageResource(R.mipmap.readdolevel3);
        } else {
            im_level.setImageResource(R.mipmap.readdolevel1);
        }
        Button button_next = (Button) view.findViewById(R.id.button_next);
        // From a result page at 2*i+1 the button lands on the next answer page at 2*i+2. After the
        // last question's result page the position equals pageview.size(), which ends the quiz.
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cuttrentPosition++;
                read_do_viewpager.setCurrentItem(cuttrentPosition);
                if (cuttrentPosition >= pageview.size()) {
                    ActivityJumpControl.getInstance(CorpusReadDoActivity.this).gotoCorpusReadResultActivity(typename, corpusSheetEntity, resultMap, getRecordEntity());
                    CorpusReadDoActivity.this.finish();
                }
            }
        });
        tv_result.setText("?");
        imageMap.put(i, im_result);
        textMap.put(i, tv_result);
        //判断是选择模式还是判断模式
        if (typename == 1) {
            LinearLayout ll_typename_1 = (LinearLayout) view.findViewById(R.id.ll_typename_1);
            ll_typename_1.setVisibility(View.VISIBLE);
            TextView tv_unlike = (TextView) view.findViewById(R.id.tv_unlike);
            ScrollViewWithListView list_like = (ScrollViewWithListView) view.findViewById(R.id.list_like);
            // Shows the correct answer with each "[+]" as two spaces, and below it every option
            // whose answer_id differs from the correct one.
            tv_unlike.setText(getContentString1(resultMap.get(qid).getContent()));//正确答案
            ArrayList<String> strs = new ArrayList<>();
            for (int a = 0; a < contentMap.get(qid).size(); a++) {
                if (contentMap.get(qid).get(a).getAnswer_id() != resultMap.get(qid).getAnswer_id()) {
                    strs.add(getContentString1(contentMap.get(qid).get(a).getContent()));
                }
            }
            list_like.setAdapter(new ArrayAdapter(this, R.layout.corpusread_result_item, R.id.tv_contentitem, strs));
        } else {
            LinearLayout ll_typename_2 = (LinearLayout) view.findViewById(R.id.ll_typename_2);
            ll_typename_2.setVisibility(View.VISIBLE);
            TextView tv_result0 = (TextView) view.findViewById(R.id.tv_result0);
            TextView tv_a_en = (TextView) view.findViewById(R.id.tv_a_en);
            TextView tv_a_cn = (TextView) view.findViewById(R.id.tv_a_cn);
            TextView tv_b_en = (TextView) view.findViewById(R.id.tv_b_en);
            TextView tv_b_cn = (TextView) view.findViewById(R.id.tv_b_cn);
            tv_result0.setText("答案：");
            // The relation text depends on which option (0 same, 1 different) shares the answer
            // record's answer_id; if neither does, tv_result keeps "?".
            if (resultMap.get(qid) != null && resultMap.get(qid).getAnswer_id() == contentMap.get(qid).get(0).getAnswer_id()) {
                tv_result.setText("A 和 B 同义");
            } else if(resultMap.get(qid) != null && resultMap.get(qid).getAnswer_id() == contentMap.get(qid).get(1).getAnswer_id()){
                tv_result.setText("A 和 B 不同义");
            }
            try {
                tv_a_en.setText(getContentJson(resultMap.get(qid).getContent()).get(0).toString().replace("\r\n", ""));
            } catch (JSONException e) {
                e.printStackTrace();
                tv_a_en.setText("");
                Bugtags.sendException(e);
            }
            try {
                tv_b_en.setText(getContentJson(resultMap.get(qid).getContent()).get(1).toString().replace("\r\n", ""));
            } catch (JSONException e) {
                e.printStackTrace();
                tv_b_en.setText("");
                Bugtags.sendException(e);
            }
            try {
                // Chinese glosses come from the parallel "content_zh" array: index 0 for A and 1
                // for B.
                tv_a_cn.setText("释义：" + getContentCnJson(resultMap.get(qid).getContent()).get(0).toString().replace("\r\n", ""));
            } catch (JSONException e) {
                e.printStackTrace();
                tv_a_cn.setText("");
                Bugtags.sendException(e);
            }
            try {
                tv_b_cn.setText("释义：" + getContentCnJson(resultMap.get(qid).getContent()).get(1).toString().replace("\r\n", ""));
            } catch (JSONException e) {
                e.printStackTrace();
                tv_b_cn.setText("");
                Bugtags.sendException(e);
            }
        }
        pageview.add(view);
    }

    @Override
    public void onClick(View v) {
        // Handles the two header icons: the back icon opens the leave confirmation, and the
        // settings icon creates a new settings popup anchored to the pager on each tap.
        switch (v.getId()) {
            case R.id.im_goback:
                goback();
                break;
            case R.id.load:
                corpusReadSettingPopupWindow = new CorpusReadSettingPopupWindow(this);
                corpusReadSettingPopupWindow.showPopupWindow(read_do_viewpager);
                break;
            default:
                break;
        }
    }

    private void goback() {
        // The decision is read in the cancel listener. Only when my.choose() returns true does the
        // screen close, after dismissing any open settings popup and stopping and releasing the
        // player.
        final MyDialogView my = new MyDialogView(CorpusReadDoActivity.this, getResources().getString(R.string.listion_goback), "");
        my.show();
        my.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (my.choose()) {
                    if (corpusReadSettingPopupWindow != null && corpusReadSettingPopupWindow.isShowing()) {
                        corpusReadSettingPopupWindow.dismissPopupWindow();
                    }
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.stop();
                        }
                        mp.release();
                        mp = null;
                    }
                    CorpusReadDoActivity.this.finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same confirmation as the back icon, and super.onKeyDown is not
        // called for it, so pressing back does not close the screen on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases any player left by playSound, covering exits that do not pass through goback,
        // such as the jump to the result activity.
        super.onDestroy();
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    /**
     * ViewPager的Item切换效果
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == pageview.size() - 1) {

            }
            // Keeps cuttrentPosition in step with the shown page, so later viewChange and
            // next-button arithmetic starts from it.
            cuttrentPosition = position;
            do_progressbar.setProgress(cuttrentPosition / 2 + 1);
            //结果页，根据答题情况变换图标
            if (cuttrentPosition % 2 == 1) {
                Log.i("1111", cuttrentPosition / 2 + "");
                if (typename == 1) {
                    if (resultMap.get(qidList.get(cuttrentPosition / 2)).getCustomAnswer() == 0) {//答错
                        imageMap.get(cuttrentPosition / 2).setImageResource(R.mipmap.corpusread_wrong);
                        // In option-list mode the text shows the chosen option cut at its first
                        // '+'; a "don't know" shows "?".
                        textMap.get(cuttrentPosition / 2).setText(getContentString(resultMap.get(qidList.get(cuttrentPosition / 2)).getUserSubmitAnswerContent()));
                    } else if (resultMap.get(qidList.get(cuttrentPosition / 2)).getCustomAnswer() == 1) {//答对了
                        imageMap.get(cuttrentPosition / 2).setImageResource(R.mipmap.corpusread_right);
                        textMap.get(cuttrentPosition / 2).setText(getContentString(resultMap.get(qidList.get(cuttrentPosition / 2)).getUserSubmitAnswerContent()));
                    } else if (resultMap.get(qidList.get(cuttrentPosition / 2)).getCustomAnswer() == 2) {//不会
                        imageMap.get(cuttrentPosition / 2).setImageResource(R.mipmap.corpusread_unknow);
                        textMap.get(cuttrentPosition / 2).setText("?");
                    }
                } else if (typename == 2) {
                    // In two-sentence mode tv_result already holds the relation text from
                    // setResultView, so only the icon changes.
                    if (resultMap.get(qidList.get(cuttrentPosition / 2)).getCustomAnswer() == 0) {//答错
                        imageMap.get(cuttrentPosition / 2).setImageResource(R.mipmap.corpusread_wrong);
                    } else if (resultMap.get(qidList.get(cuttrentPosition / 2)).getCustomAnswer() == 1) {//答对了
                        imageMap.get(cuttrentPosition / 2).setImageResource(R.mipmap.corpusread_right);
                    } else if (resultMap.get(qidList.get(cuttrentPosition / 2)).getCustomAnswer() == 2) {//不会
                        imageMap.get(cuttrentPosition / 2).setImageResource(R.mipmap.corpusread_unknow);
                    }
                }
            }
        }

        boolean misScrolled;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case ViewPager.SCROLL_STATE_DRAGGING://用户在滑动
                    misScrolled = false;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:       //不滑动

                    misScrolled = true;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    misScrolled = true;
                    break;
            }
        }
    }

    /**
     * 删除单词中括号内的单词
     *
     * @param content
     * @return
     */
    private String getContentString(String content) {
        try {
            // split takes a regex, and "[+]" is a character class matching one '+', so the text is
            // cut at the first '+' and any '[' is removed. Example: "take[+]off" splits into
            // "take[" and "]off", giving "take".
            if (content.contains("[+]")) {
                content = content.split("[+]")[0].replace("[", "");
            }
        } catch (Exception e) {
            // Any exception, such as a null content, is sent to Bugtags, and the value is returned
            // unchanged.
            Bugtags.sendException(e);
        }
        return content;
    }

    /**
     * 将单词中的[+]替换为空格
     *
     * @param content
     * @return
     */
    private String getContentString1(String content) {
        try {
            if (content.contains("[+]")) {
                // replace is literal, so each "[+]" becomes two spaces: "take[+]off" gives "take
                // off".
                content = content.replace("[+]", "  ");
            }
        } catch (Exception e) {
            Bugtags.sendException(e);
        }
        return content;
    }

    /**
     * 得到英文释义
     *
     * @param json
     * @return
     */
    private JSONArray getContentJson(String json) {
        // Returns null when the string is not a JSON object with a "content" array; the error is
        // only printed.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(json).getJSONArray("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 得到中文释义
     *
     * @param json
     * @return
     */
    private JSONArray getContentCnJson(String json) {
        // Same as getContentJson but reads the "content_zh" array, returning null when parsing
        // fails.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(json).getJSONArray("content_zh");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Plays the asset "<type>.wav", but only when isReadAutoSound is enabled. Each call releases
     * the previous player and stores a new MediaPlayer in mp, which goback or onDestroy releases.
     */
    private void playSound(String type) {
        // When the isReadAutoSound preference is off, nothing plays and mp is left as it is.
        if (SharedPreferencesUtil.getInstance(this).getBooleanValue("isReadAutoSound")) {
            if (mp != null) {
                // The previous player is released before it is replaced, so at most one player is
                // held at a time.
                mp.release();
            }
            mp = new MediaPlayer();
            try {
                assets = getAssets();
                audioFile = assets.openFd(type + ".wav");
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mp.setDataSource(audioFile.getFileDescriptor(), audioFile.getStartOffset(), audioFile.getLength());
                // The descriptor is closed once the data source is set; MediaPlayer allows the
                // caller to close it after setDataSource returns.
                audioFile.close();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }//设置音频文件到MediaPlayer对象中
            try {
                // prepare is synchronous, so start can follow directly on the UI thread.
                mp.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }//让MediaPlayer对象准备
            mp.start();//开始播放
        }
    }

}
