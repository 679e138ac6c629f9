/*
 * Shows the listening transcript of one section in two swipeable tabs, PartA and PartB. The
 * section comes in through the launching Intent; its fields build the header title and are kept as
 * query keys. For each part, SectionDataBase is queried in three steps (article id, then paragraph
 * ids, then the sentence lyrics of each paragraph), and the sentences are joined into one list.
 * Each tab shows that list, or an empty placeholder when no sentences come back. The back icon
 * closes the screen.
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

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.ListenDetailAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.PagerTabViewAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.Lyric;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 听力PART详情界面
 */
public class ListenDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Tab titles, matched by index to the pages added to viewList, so the order here must follow
     * setView1 then setView2.
     */
    String[] TITLES = {"PartA", "PartB"};
    // 返回、加载
    private ImageView ivBack, ivLoad;
    // 数据库使用
    private String source, dictationId, partAId, partBId;
    // Tab
    private TabLayout tlTitle;
    // 主体
    private ViewPager vpListenDetail;
    // 标题
    private TextView tvTitle;
    private ArrayList<View> viewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the collection screen layout, which is why the pager is found by the
        // vp_collection id.
        setContentView(R.layout.activity_my_collection);
        initView();
        // initView must run first, since initData writes into tvTitle and the pager that initView
        // looks up.
        initData();
    }

    private void initView() {
        tlTitle = (TabLayout) findViewById(R.id.tl_title);
        vpListenDetail = (ViewPager) findViewById(R.id.vp_collection);

        ivBack = (ImageView) findViewById(R.id.im_goback);
        ivLoad = (ImageView) findViewById(R.id.load);
        // The load icon from the shared layout has no use here and stays hidden.
        ivLoad.setVisibility(View.GONE);

        tvTitle = (TextView) findViewById(R.id.tv_title);


        ivBack.setOnClickListener(this);
    }

    private void initData() {
        // Needs a SectionEntity extra under this key; source must have at least 1 character and
        // exam at least 4, or substring throws.
        SectionEntity sectionEntity = (SectionEntity) getIntent().getSerializableExtra("SectionEntity");
        // Drops the first character of source and the first four of exam, so a source of "X5" and
        // an exam of "Test2" with seq 1 read "剑5 - T2 S1".
        tvTitle.setText("听力原文 - 剑" + sectionEntity.getSource().substring(1) + " - T" + sectionEntity.getExam().substring(4) + " S" + sectionEntity.getSeq());

        // These keys must be set before setView1 and setView2 run, because both read them.
        source = sectionEntity.getSource();
        dictationId = String.valueOf(sectionEntity.getId());
        partAId = sectionEntity.getQid_1();
        partBId = sectionEntity.getQid_2();

        viewList = new ArrayList<>();
        viewList.add(setView1());
        viewList.add(setView2());

        PagerTabViewAdapter mPagerAdapter = new PagerTabViewAdapter(this, TITLES, viewList);
        vpListenDetail.setAdapter(mPagerAdapter);
        tlTitle.setupWithViewPager(vpListenDetail);
        // Builds the tabs from the adapter, which labels them with TITLES.
        tlTitle.setTabsFromPagerAdapter(mPagerAdapter);
    }

    // PartA
    private View setView1() {
        ArrayList<Lyric> lyricContentList = new ArrayList<>();
        View view1 = getLayoutInflater().inflate(R.layout.listen_empty_list, null);
        LinearLayout llTop = (LinearLayout) view1.findViewById(R.id.linear_top);
        ListView partAList = (ListView) view1.findViewById(R.id.list);

        // Maps the PartA question id to an article, then lists that article's paragraph ids.
        String articleId = SectionDataBase.getInstance(this).getArticleId(source, dictationId, partAId);
        List<String> paragraphId = SectionDataBase.getInstance(this).getParagraphLyric(source, dictationId, articleId);
        // Sentences are appended paragraph by paragraph, so the list keeps the order the database
        // returns.
        for (int i = 0; i < paragraphId.size(); i++) {
            List<Lyric> sentenceLyric = SectionDataBase.getInstance(this).getSentenceLyric(source, dictationId, paragraphId.get(i));
            lyricContentList.addAll(sentenceLyric);
        }

        // With no sentences, the top placeholder is shown instead of an empty list.
        if (lyricContentList.size() > 0) {
            llTop.setVisibility(View.GONE);
            partAList.setVisibility(View.VISIBLE);
            partAList.setAdapter(new ListenDetailAdapter(lyricContentList, this));
        } else {
            llTop.setVisibility(View.VISIBLE);
            partAList.setVisibility(View.GONE);
        }

        return view1;
    }

    // PartB
    private View setView2() {
        // Same steps as setView1 but keyed by partBId; the list variable keeps the partAList name
        // even though it shows PartB.
        ArrayList<Lyric> lyricContentList = new ArrayList<>();
        View view2 = getLayoutInflater().inflate(R.layout.listen_empty_list, null);
        LinearLayout llTop = (LinearLayout) view2.findViewById(R.id.linear_top);
        ListView partAList = (ListView) view2.findViewById(R.id.list);

        String articleId = SectionDataBase.getInstance(this).getArticleId(source, dictationId, partBId);
        List<String> paragraphId = SectionDataBase.getInstance(this).getParagraphLyric(source, dictationId, articleId);
        for (int i = 0; i < paragraphId.size(); i++) {
            List<Lyric> sentenceLyric = SectionDataBase.getInstance(this).getSentenceLyric(source, dictationId, paragraphId.get(i));
            lyricContentList.addAll(sentenceLyric);
        }

        if (lyricContentList.size() > 0) {
            llTop.setVisibility(View.GONE);
            partAList.setVisibility(View.VISIBLE);
            partAList.setAdapter(new ListenDetailAdapter(lyricContentList, this));
        } else {
            llTop.setVisibility(View.VISIBLE);
            partAList.setVisibility(View.GONE);
        }

        return view2;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so other ids fall through with no action.
        switch (v.getId()) {
            case R.id.im_goback:
                // 点击返回
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
