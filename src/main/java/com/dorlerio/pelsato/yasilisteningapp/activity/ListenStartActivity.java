/*
 * Start screen for one listening section: it shows title lines built from the section's fields,
 * the score of the latest recorded question attempt, a dictation count, and a three-tab pager in
 * which only the first tab lists collected sentences. onCreate reads the SectionEntity from the
 * intent, fills missing question ids from SectionDataBase, then binds views. The counts and pager
 * pages are rebuilt in initData from onResume, so they refresh every time the screen comes back.
 * The buttons release the sentence adapter, then finish or launch the listening, question or
 * result screens through ActivityJumpControl.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.ListienStartCollectionAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.PagerTabViewAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.ListenDoQuestLogDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListingDoQuestLogEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ListenStartActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Set at the end of each onCreate, so it holds the most recently created instance.
     */
    public static ListenStartActivity actThis;
    private SectionEntity sectionEntity;
    private ImageView im_goback;
    private TextView tv_title;
    private TextView tv_jingtingcount;
    private TextView tv_doquestion2;
    private TextView tv_doquestion1;
    private TextView tv_details;
    private TextView tv_start_jingting;
    private TextView tv_start_duquestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listen_start);
        sectionEntity = (SectionEntity) getIntent().getSerializableExtra("SectionEntity");
        // If either question id is missing, the whole entity is replaced by the result of the
        // section lookup.
        if (sectionEntity.getQid_1() == null || sectionEntity.getQid_2() == null) {
            sectionEntity = SectionDataBase.getInstance(this).getQidBySection(sectionEntity);
        }
        initView();
        actThis = this;
    }

    private void initView() {
        im_goback = (ImageView) findViewById(R.id.im_goback);
        im_goback.setOnClickListener(this);
//将菜单名换成本章的名字
        tv_title = (TextView) findViewById(R.id.tv_title);
        // substring(1) drops the first character of the source and substring(4) the first four of
        // the exam; a source "c9", exam "test2" and seq 1 give "剑9 - T2 S1". Shorter strings would
        // throw.
        tv_title.setText("剑" + sectionEntity.getSource().substring(1) + " - T" + sectionEntity.getExam().substring(4) + " S" + sectionEntity.getSeq());
        TextView tv_title_en = (TextView) findViewById(R.id.tv_title_en);
        tv_title_en.setText(sectionEntity.getTitle());
        TextView tv_title_ch = (TextView) findViewById(R.id.tv_title_ch);
        tv_title_ch.setText("剑桥雅思" + sectionEntity.getSource().substring(1) + " - Test" + sectionEntity.getExam().substring(4) + " Section" + sectionEntity.getSeq());
        tv_jingtingcount = (TextView) findViewById(R.id.tv_jingtingcount);

        tv_doquestion1 = (TextView) findViewById(R.id.tv_doquestion1);
        tv_doquestion2 = (TextView) findViewById(R.id.tv_doquestion2);
        tv_details = (TextView) findViewById(R.id.tv_details);
        tv_start_jingting = (TextView) findViewById(R.id.tv_start_jingting);
        tv_start_duquestion = (TextView) findViewById(R.id.tv_start_duquestion);

        tv_details.setOnClickListener(this);
        tv_start_jingting.setOnClickListener(this);
        tv_start_duquestion.setOnClickListener(this);

        // Tab布局填充Viewpage标页
        vp = (ViewPager) findViewById(R.id.main_vp);
        // Only looked up here; the pager adapter and the tab link are attached in initData on each
        // resume.
        tiv = (TabLayout) findViewById(R.id.main_tiv);
    }

    private TabLayout tiv;
    private ViewPager vp;

    /**
     * Runs on every onResume, so every value set here is recomputed each time the activity returns
     * to the foreground.
     */
    private void initData() {
        //将题目list取出来算出对应数目
        //获取那次的，1的个数

        String timeId = ListenDoQuestLogDataBase.getInstance(this).getOneResultTime(sectionEntity.getId());
        // The first 11 characters of the stored time string are the key used to load that
        // attempt's log entries; a null or empty value means no attempt, giving an empty list.
        if (timeId != null && !timeId.equals("")) {
            onelist = ListenDoQuestLogDataBase.getInstance(this).getListingDoQuestLogEntityById(timeId.substring(0, 11));
        } else {
            onelist = new ArrayList<ListingDoQuestLogEntity>();
        }

        int right = 0;
        // Counts entries whose judge is 1; judges 1, 0, 1 show "2" and "/3".
        if (onelist != null) {
            for (int i = 0; i < onelist.size(); i++) {
                if (onelist.get(i).getJudge() == 1) {
                    right++;
                }
            }
        }
        tv_doquestion1.setText(right + "");
        tv_doquestion2.setText("/" + onelist.size());
        // 获取精听遍数
        int jtcount = DictationDataBase.getInstance(this).getDictationCount(sectionEntity);
        tv_jingtingcount.setText("精听遍数：" + jtcount);

        // A fresh view list and adapter replace the old ones on every resume, so the tabs reflect
        // current data.
        viewList = new ArrayList<View>();

        viewList.add(setView1());
        viewList.add(setView2());
        viewList.add(setView3());


        mPagerAdapter = new PagerTabViewAdapter(this, TITLES, viewList);
        vp.setAdapter(mPagerAdapter);
        tiv.setupWithViewPager(vp);
        // Tab titles come from TITLES in the same order as the views added above.
        tiv.setTabsFromPagerAdapter(mPagerAdapter);
    }

    private ArrayList<View> viewList;
    String[] TITLES = new String[]{"收藏的句子", "收藏的单词", "我的笔记"};
    private PagerTabViewAdapter mPagerAdapter;
    private ArrayList<ListingDoQuestLogEntity> onelist;
    private ListienStartCollectionAdapter listienStartCollectionAdapter;
    private ListView list;
    private LinearLayout linear_top2;

    private View setView1() {
        View view = getLayoutInflater().inflate(R.layout.listen_empty_list, null);
        // Unlike the other pages, this page stores its empty layout, list and adapter in fields,
        // so onClick can release the adapter.
        linear_top2 = (LinearLayout) view.findViewById(R.id.linear_top);
        ImageView im_empty = (ImageView) view.findViewById(R.id.im_empty);
        im_empty.setImageResource(R.mipmap.listen_empty_1);
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty.setText("还没有收藏的句子");
        // Sentences are matched by the user id from preferences, which falls back to 0 when none
        // is stored and is turned into a string, and by the section title.
        List<CollectEntity> itemCollectionEntity = CollectDataBase.getInstance(this).queryCollectByTitle(SharedPreferencesUtil.getInstance(this).getInt("userid", 0)+"", sectionEntity.getTitle());
        // A null or empty result keeps the empty placeholder; otherwise the placeholder is hidden
        // and the list is shown.
        if (itemCollectionEntity != null && itemCollectionEntity.size() > 0) {
            linear_top2.setVisibility(View.GONE);
            list = (ListView) view.findViewById(R.id.list);
            list.setVisibility(View.VISIBLE);
            listienStartCollectionAdapter = new ListienStartCollectionAdapter(ListenStartActivity.this, itemCollectionEntity);
            list.setAdapter(listienStartCollectionAdapter);
        } else {
            linear_top2.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * A fixed placeholder page: it always shows the empty layout with its own image and message.
     */
    private View setView2() {
        View view = getLayoutInflater().inflate(R.layout.listen_empty_list, null);
        LinearLayout linear_top2 = (LinearLayout) view.findViewById(R.id.linear_top);
        ImageView im_empty = (ImageView) view.findViewById(R.id.im_empty);
        im_empty.setImageResource(R.mipmap.listen_empty_2);
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty.setText("功能开发中");
        linear_top2.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Same fixed placeholder as the second page, with a third image.
     */
    private View setView3() {
        View view = getLayoutInflater().inflate(R.layout.listen_empty_list, null);
        LinearLayout linear_top2 = (LinearLayout) view.findViewById(R.id.linear_top);
        ImageView im_empty = (ImageView) view.findViewById(R.id.im_empty);
        im_empty.setImageResource(R.mipmap.listen_empty_3);
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty.setText("功能开发中");
        linear_top2.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_goback:
                // Every branch releases the sentence adapter first, when it exists, before leaving
                // or opening another screen.
                if (listienStartCollectionAdapter != null) {
                    listienStartCollectionAdapter.release();
                }
                finish();
                break;
            case R.id.tv_start_jingting:
                if (listienStartCollectionAdapter != null) {
                    listienStartCollectionAdapter.release();
                }
                ActivityJumpControl.getInstance(this).gotoListenPageActivity(sectionEntity);
                break;
            case R.id.tv_start_duquestion:
                if (listienStartCollectionAdapter != null) {
                    listienStartCollectionAdapter.release();
                }
                ActivityJumpControl.getInstance(this).gotoListenDoQuestionActivity(sectionEntity);
                break;
            case R.id.tv_details:
                if (listienStartCollectionAdapter != null) {
                    listienStartCollectionAdapter.release();
                }
                // The result screen opens only when the latest attempt loaded in initData has
                // entries; otherwise a toast prompts the user to do the questions.
                if ((onelist != null && onelist.size() == 0) || onelist == null) {
                    Toast.makeText(this, "还没有做题记录，快去做题吧~", Toast.LENGTH_SHORT).show();
                } else {
                    ActivityJumpControl.getInstance(this).gotoListenDoQResultActivity(sectionEntity);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate keeps the score and dictation count current after
        // the user returns from a launched screen.
        initData();
    }
}
