/*
 * Hosts one listening-corpus chapter, picked by the integer extra "typename" (values 1 to 17 each
 * set a title), as three ViewPager pages: a smart mode with range and order options, a traditional
 * mode listing workbooks, and a full word list. onCreate binds the title bar, then builds all
 * three pages at once, reading counts from CorpusDatabase, LocalCorpusDatabase and
 * CorpusUngraspWordDataBase. If the local table holds fewer words than the corpus, a pooled
 * background task seeds it and reports back through SmartModeHandler. The same handler runs
 * refreshData one second after each onResume, and that refresh touches only the page last
 * selected, tracked by onPageSelected.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusAllWordListAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusOrdinaryAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.PagerTabViewAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusUngraspWordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.LocalCorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DBWordListEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CorpusStartActivity extends BaseAppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

    private TabLayout tlTitle;
    private ViewPager vpCorpus;
    /**
     * 返回
     */
    private ImageView ivBack;
    private ImageView ivLoad;
    private TextView tvTitle;
    /**
     * 智能模式
     * 单词总数
     */
    private TextView tvWordsNumber;
    /**
     * 智能模式
     * 练习描述
     */
    private TextView tvPracticeDescription;
    /**
     * 智能模式
     * 练习量
     */
    private ProgressBar pbSmartMode;
    /**
     * 智能模式
     * 单词练习范围
     */
    private RadioGroup radioGroupWordNumber;
    /**
     * 智能模式
     * 练习顺序
     */
    private RadioGroup radioGroupOrder;
    /**
     * 传统模式
     * 总练习册
     */
    private TextView tvWordbookNumber;
    /**
     * 传统模式
     * 已完成练习册
     */
    private TextView tvPracticeWordbookNumber;
    /**
     * 传统模式
     * 练习量
     */
    private ProgressBar pbOrdinaryMode;
    /**
     * 传统模式
     * 语料库练习册列表
     */
    private List<CorpusSheetEntity> corpusSheetEntities;
    /**
     * 单词列表
     */
    private ArrayList<CorpusSheetEntity> contentList;
    /**
     * 传统模式
     * 语料库练习册列表适配器
     */
    private CorpusOrdinaryAdapter corpusOrdinaryAdapter;
    /**
     * 单词列表适配器
     */
    private CorpusAllWordListAdapter allWordListAdapter;

    /**
     * Tab titles in page order. The index matches both viewList and the selectedPage values tested
     * in refreshData.
     */
    String[] TITLES = new String[]{"智能模式", "传统模式", "单词列表"};
    /**
     * 存放ViewPager展示的所有View
     */
    private ArrayList<View> viewList;
    /**
     * Non-null only while the seeding dialog is up. It is set to null once dismissed, so the
     * handler and onDestroy never dismiss it twice.
     */
    private AlertProgressDialog progress;
    private static final int DISMISS_PROGRESS = 100;
    private static final int REFRESH_DATA = 200;
    /**
     * Created with no Looper argument in initData on the UI thread, so messages sent from the
     * background seeding task are handled on the UI thread.
     */
    private SmartModeHandler handler;

    /**
     * Chapter number from the intent. It is 0 when the extra is absent, and no title case matches
     * 0.
     */
    private int typename;

    /**
     * Corpus vocabulary count, set by setView1 and compared in initData to decide whether seeding
     * is needed.
     */
    private int wordsCount;

    /**
     * Index of the page last selected, starting at 0 to match the pager's first page.
     */
    private int selectedPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corpus_start);
        // Both calls finish before onResume, which relies on the handler that initData creates.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh is posted with a delay rather than run inline, and onDestroy removes it if
        // the activity goes first.
        handler.sendEmptyMessageDelayed(REFRESH_DATA, 1000);
    }

    private void refreshData() {
        if (selectedPage == 0) {
            // This local shadows the wordsCount field, so the field keeps the value read in
            // setView1.
            int wordsCount = CorpusDatabase.getInstance(this).queryVocabularyCount(typename);
            tvWordsNumber.setText("共 " + wordsCount + " 个词");
            int practiceNumber = LocalCorpusDatabase.getInstance(this).getPracticeNumber(typename);
            int masteredNumber = LocalCorpusDatabase.getInstance(this).getMasteredNumber(typename);
            // Example: 200 words, 50 practised and 30 mastered give 待学习 150 and 未掌握 20. The bar
            // below then has 30 as primary and 50 as secondary progress out of 200.
            tvPracticeDescription.setText("练习过 " + practiceNumber + " 个，" + "待学习 " +
                    (wordsCount - practiceNumber) + " 个，" + "已掌握 " + masteredNumber + " 个，" +
                    "未掌握 " + (practiceNumber - masteredNumber) + " 个");
            pbSmartMode.setMax(wordsCount);
            pbSmartMode.setProgress(masteredNumber);
            pbSmartMode.setSecondaryProgress(practiceNumber);
        } else if (selectedPage == 1) {
            int testCount = CorpusUngraspWordDataBase.getInstance(this).getDoSheet(typename);
            tvPracticeWordbookNumber.setText("已完成" + testCount + "个");
            corpusSheetEntities = CorpusDatabase.getInstance(this).querySheetEntity(typename);
            tvWordbookNumber.setText("共 " + corpusSheetEntities.size() + " 个练习册");
            pbOrdinaryMode.setMax(corpusSheetEntities.size());
            pbOrdinaryMode.setProgress(testCount);
            // The existing adapter is updated in place, and corpusSheetEntities now points to the
            // fresh list that onItemClick indexes.
            corpusOrdinaryAdapter.changeData(corpusSheetEntities);
        } else if (selectedPage == 2) {
            // The word-list page only redraws its existing contentList; no new query is made here.
            if (allWordListAdapter != null) {
                allWordListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initView() {
        tlTitle = (TabLayout) findViewById(R.id.tl_title);
        vpCorpus = (ViewPager) findViewById(R.id.vp_corpus);
        ivBack = (ImageView) findViewById(R.id.im_goback);
        ivLoad = (ImageView) findViewById(R.id.load);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack.setOnClickListener(this);
        // The shared title bar's load icon has no use on this screen.
        ivLoad.setVisibility(View.GONE);
        // Page changes reach selectedPage through onPageSelected.
        vpCorpus.setOnPageChangeListener(this);
    }

    private void initData() {
        // Created before anything can post to it, since both the seeding task below and onResume
        // send messages to handler.
        handler = new SmartModeHandler();
        typename = getIntent().getIntExtra("typename", 0);
        switch (typename) {
            case 1:
                tvTitle.setText("Ch3 名词");
                break;
            case 2:
                tvTitle.setText("Ch4 形容词/副词");
                break;
            case 3:
                tvTitle.setText("Ch5 吞音/连读");
                break;
            case 4:
                tvTitle.setText("Ch6 复数");
                break;
            case 5:
                tvTitle.setText("Ch7 缩写");
                break;
            case 6:
                tvTitle.setText("Ch7 发音");
                break;
            case 7:
                tvTitle.setText("Ch7 语法错觉");
                break;
            case 8:
                tvTitle.setText("Ch9 动词");
                break;
            case 9:
                tvTitle.setText("Ch8 数字和字母");
                break;
            case 10:
                tvTitle.setText("Ch8 钱数");
                break;
            case 11:
                tvTitle.setText("Ch8 地址");
                break;
            case 12:
                tvTitle.setText("Ch8 日期");
                break;
            case 13:
                tvTitle.setText("Ch8 专业");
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

        // 创建一个集合用于存放之前设置填充的view
        viewList = new ArrayList<>(3);
        viewList.add(setView1());
        viewList.add(setView2());
        viewList.add(setView3());
        PagerTabViewAdapter mPagerAdapter = new PagerTabViewAdapter(this, TITLES, viewList);
        vpCorpus.setAdapter(mPagerAdapter);
        tlTitle.setupWithViewPager(vpCorpus);
        tlTitle.setTabsFromPagerAdapter(mPagerAdapter);

        // This relies on setView1 having set wordsCount above. For example, 0 local rows against
        // 200 corpus words starts seeding, while equal counts skip it.
        int queryWordCount = LocalCorpusDatabase.getInstance(this).queryWordCount(typename);
        if (queryWordCount < wordsCount) {
            progress = new AlertProgressDialog(this);
            progress.showProgress("首次进入正在处理数据，请稍候...");
            // Seeding runs off the UI thread, and the dialog stays up until initDatabaseInfo posts
            // DISMISS_PROGRESS.
            ThreadPoolManager.getInstance().addThreadTask(new Thread() {
                @Override
                public void run() {
                    super.run();
                    initDatabaseInfo();
                }
            });
        }
    }

    private View setView1() {
        View view = getLayoutInflater().inflate(R.layout.corpus_smart_mode, null);
        tvWordsNumber = (TextView) view.findViewById(R.id.tv_words_number);
        tvPracticeDescription = (TextView) view.findViewById(R.id.tv_practice_description);
        pbSmartMode = (ProgressBar) view.findViewById(R.id.pb_smart_mode);
        radioGroupWordNumber = (RadioGroup) view.findViewById(R.id.radioGroupWordNumber);
        radioGroupOrder = (RadioGroup) view.findViewById(R.id.radioGroupOrder);
        Button btnSmartStart = (Button) view.findViewById(R.id.btn_smart_start);
        btnSmartStart.setOnClickListener(this);
        // Kept in the field rather than a local because initData compares it with the local word
        // count after the pages are built.
        wordsCount = CorpusDatabase.getInstance(this).queryVocabularyCount(typename);
        tvWordsNumber.setText("共 " + wordsCount + " 个词");
        int practiceNumber = LocalCorpusDatabase.getInstance(this).getPracticeNumber(typename);
        int masteredNumber = LocalCorpusDatabase.getInstance(this).getMasteredNumber(typename);
        tvPracticeDescription.setText("练习过 " + practiceNumber + " 个，" + "待学习 " +
                (wordsCount - practiceNumber) + " 个，" + "已掌握 " + masteredNumber + " 个，" +
                "未掌握 " + (practiceNumber - masteredNumber) + " 个");
        pbSmartMode.setMax(wordsCount);
        pbSmartMode.setProgress(masteredNumber);
        pbSmartMode.setSecondaryProgress(practiceNumber);
        return view;
    }

    private View setView2() {
        View view = getLayoutInflater().inflate(R.layout.corpus_ordinary_mode, null);
        tvWordbookNumber = (TextView) view.findViewById(R.id.tv_wordbook_number);
        tvPracticeWordbookNumber = (TextView) view.findViewById(R.id.tv_practice_wordbook_number);
        pbOrdinaryMode = (ProgressBar) view.findViewById(R.id.pb_ordinary_mode);
        // The ListView is held only here; later refreshes go through
        // corpusOrdinaryAdapter.changeData.
        ListView lvWorkbook = (ListView) view.findViewById(R.id.lv_workbook);
        int testCount = CorpusUngraspWordDataBase.getInstance(this).getDoSheet(typename);
        tvPracticeWordbookNumber.setText("已完成" + testCount + "个");
        corpusSheetEntities = CorpusDatabase.getInstance(this).querySheetEntity(typename);
        tvWordbookNumber.setText("共 " + corpusSheetEntities.size() + " 个练习册");
        pbOrdinaryMode.setMax(corpusSheetEntities.size());
        pbOrdinaryMode.setProgress(testCount);
        corpusOrdinaryAdapter = new CorpusOrdinaryAdapter(this, corpusSheetEntities);
        lvWorkbook.setAdapter(corpusOrdinaryAdapter);
        lvWorkbook.setOnItemClickListener(this);
        return view;
    }

    private View setView3() {
        // The shared empty-list layout is reused by hiding its top section and showing the list.
        View view = getLayoutInflater().inflate(R.layout.listen_empty_list, null);LinearLayout linear_top2 = (LinearLayout) view.findViewById(R.id.linear_top);
        ListView list = (ListView) view.findViewById(R.id.list);
        linear_top2.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        // The same list goes to the adapter and to the detail screen, so a clicked position
        // matches the row shown.
        contentList = CorpusDatabase.getInstance(this).getOneSheetContent(typename);
        allWordListAdapter = new CorpusAllWordListAdapter(this, typename, contentList);
        list.setAdapter(allWordListAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the whole contentList and the tapped index rather than a single entry.
                ActivityJumpControl.getInstance(CorpusStartActivity.this).gotoCorpusWordDetialActivity(3, typename, contentList, position);
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_goback:
                finish();
                break;
            case R.id.btn_smart_start:
                // The defaults are 20 words in order (wordWay 0) unless another radio button is
                // checked. For example, rb_words100 with rb_disorder sends 100 and 1.
                int wordNumber = 20;
                int wordWay = 0;
                if (radioGroupWordNumber.getCheckedRadioButtonId() == R.id.rb_words50) {
                    wordNumber = 50;
                } else if (radioGroupWordNumber.getCheckedRadioButtonId() == R.id.rb_words100) {
                    wordNumber = 100;
                }
                if (radioGroupOrder.getCheckedRadioButtonId() == R.id.rb_disorder) {
                    wordWay = 1;
                } else if (radioGroupOrder.getCheckedRadioButtonId() == R.id.rb_order) {
                    wordWay = 0;
                }
                ActivityJumpControl.getInstance(this).gotoCorpusSmartModeActivity(typename, wordNumber, wordWay);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes corpusSheetEntities, the list last loaded by setView2 or refreshData
        // and given to the adapter.
        CorpusSheetEntity sheetEntity = corpusSheetEntities.get(position);
        // A sheet with any stored ungrasped words opens its result screen; a sheet with none opens
        // the exercise screen.
        if (CorpusUngraspWordDataBase.getInstance(this).getWordList(typename, sheetEntity.getSheetId())
                .size() > 0) {
            ActivityJumpControl.getInstance(this).gotoCorpusChuantongResultActivity(sheetEntity, typename, 0);
        } else {
            ActivityJumpControl.getInstance(this).gotoCorpusChuantongDoActivity(sheetEntity, typename, 0);
        }
    }

    private void initDatabaseInfo() {
        // Runs on a pool thread. The chapter's corpus rows are shuffled, so rows are inserted in
        // random order.
        List<DBWordListEntity> corpusWordEntities = CorpusDatabase.getInstance(this).queryVocabularyAndSheetId(typename);
        Collections.shuffle(corpusWordEntities);
        for (int i = 0; i < corpusWordEntities.size(); i++) {
            DBWordListEntity entity = corpusWordEntities.get(i);
            // userid is read again for every row and is 0 when none is stored.
            entity.setUserid(SharedPreferencesUtil.getInstance(this).getInt("userid", 0));
            entity.setTypename(typename);
            entity.setFalseWord("");
            entity.setUngrasp(0);
            entity.setMistaken(0);
            entity.setListenNum(0);
            entity.setCost(0);
            // Timestamp in whole seconds since the epoch, taken for each row, so rows can differ
            // by a second.
            long time = System.currentTimeMillis() / 1000;
            entity.setTime(String.valueOf(time));
            entity.setIsUpload(0);
            entity.setNone(0);
            // luanxu records each row's place in the shuffled order, from 0 to size minus 1.
            entity.setLuanxu(i);
        }
        LocalCorpusDatabase.getInstance(this).insertWordListToDB(corpusWordEntities);
        // Sent only after the insert returns, so the dialog closes once the local table is filled.
        handler.sendEmptyMessage(DISMISS_PROGRESS);
    }

    /**
     * ViewPager 滑动监听
     * 监听页面滑动状态
     *
     * @param position             当前滑动界面/下一个滑动界面
     * @param positionOffset       当前界面滑动进度
     * @param positionOffsetPixels 当前界面滑动的像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the index changes here. The page's numbers are refreshed by the next REFRESH_DATA,
        // which follows a resume.
        selectedPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class SmartModeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISMISS_PROGRESS:
                    // A DISMISS_PROGRESS that arrives once progress is already null does nothing.
                    if (progress != null) {
                        progress.dismissProgress();
                        progress = null;
                    }
                    break;
                case REFRESH_DATA:
                    refreshData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (progress != null) {
            progress.dismissProgress();
            progress = null;
        }
        super.onDestroy();
        // Drops any pending REFRESH_DATA or DISMISS_PROGRESS so neither is handled after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
