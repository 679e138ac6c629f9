/*
 * Shows one word's detail screen: its text, phonetics, senses and example sentences, read from the
 * local word database. It also lets the user toggle the word in the collection and plays the UK
 * pronunciation streamed over the network. initView must run before initData, because initData
 * writes into the views it finds. The exist flag tracks whether the word is collected for the
 * given question and article. Each toggle writes to CollectWordDatabase at once, and onDestroy
 * deletes the row if the word ends uncollected. One MediaPlayer is reused across taps, returns the
 * horn icon on completion and is released in onDestroy.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.WordDetailPropertyAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.WordDetailSampleAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectWordDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.QueryWordDetailDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.BaseWordInfo;
import com.dorlerio.pelsato.yasilisteningapp.entity.BaseWordProperty;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationCollectionWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordInfo;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordSample;
import com.dorlerio.pelsato.yasilisteningapp.myview.ScrollViewWithListView;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WordDetailActivity extends BaseAppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    private ScrollViewWithListView listViewProperty;
    private ScrollViewWithListView listViewSample;
    private TextView tvContent;
    private TextView tvPron;
    private TextView tvSample;
    private ScrollView scrollView;

    /**
     * Filled from the detailed record, or from the base record when the detailed one has no
     * content.
     */
    private WordInfo wordInfo;
    private int wordId;
    private int userId;

    private ImageView ivCollection;
    private ImageView ivVoice;
    /**
     * The current collection state; it is set on load, flipped on each tap and read in onDestroy
     * to decide whether to delete the row.
     */
    private boolean exist;
    private MediaPlayer mediaPlayer;
    private String articleId;
    /**
     * With wordId, the article id and qid identify the collection row; getStringExtra returns null
     * when an extra is absent.
     */
    private String qid;
    private DateFormat dateFormat;
    private AnimationDrawable animationDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detial);
        // Views must exist before initData sets icons, text and adapters on them.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives wordId 0.
        wordId = intent.getIntExtra("wordId", 0);
        articleId = intent.getStringExtra("articleId");
        qid = intent.getStringExtra("qid");

        // Created here, so a tap on the voice icon takes the reset-and-play path in playWordPron.
        mediaPlayer = new MediaPlayer();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mediaPlayer.setOnCompletionListener(this);
        userId = SharedPreferencesUtil.getInstance(this).getInt("userid", 0);
        exist = CollectWordDatabase.getInstance(this).isCollectionWordExist(wordId, qid, articleId);
        if (exist) {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection_start);
        } else {
            ivCollection.setBackgroundResource(R.mipmap.icon_uncollection_start);
        }
        wordInfo = QueryWordDetailDatabase.getInstance(this).getWordInfo(String.valueOf(wordId));
        // Empty content means there is no detailed record, so the base fields are copied in;
        // samples are not copied, so the sample section may end up hidden.
        if (TextUtils.isEmpty(wordInfo.getContent())) {
            BaseWordInfo wordBaseInfo = QueryWordDetailDatabase.getInstance(this).getWordBaseInfo(wordId);
            wordInfo.setId(wordBaseInfo.getId());
            wordInfo.setContent(wordBaseInfo.getContent());
            wordInfo.setUk_pron(wordBaseInfo.getUk_pron());
            wordInfo.setUs_pron(wordBaseInfo.getUs_pron());
            wordInfo.setPhon(wordBaseInfo.getPhon());
            wordInfo.setProperty(wordBaseInfo.getProperty());
        }
        tvContent.setText(wordInfo.getContent());
        // Together with smoothScrollTo(0, 0) below, this keeps the screen at the top once the
        // lists are filled.
        tvContent.requestFocus();
        tvPron.setText(wordInfo.getPhon());

        List<BaseWordProperty> propertyList = wordInfo.getProperty();
        // Each section is hidden when its list is empty; the getters are expected to return a
        // list, not null.
        if (propertyList.size() > 0) {
            listViewProperty.setVisibility(View.VISIBLE);
            WordDetailPropertyAdapter propertyAdapter = new WordDetailPropertyAdapter(this, propertyList);
            listViewProperty.setAdapter(propertyAdapter);
        } else {
            listViewProperty.setVisibility(View.GONE);
        }

        List<WordSample> sampleList = wordInfo.getSamples();
        if (sampleList.size() > 0) {
            listViewSample.setVisibility(View.VISIBLE);
            tvSample.setVisibility(View.VISIBLE);
            WordDetailSampleAdapter sampleAdapter = new WordDetailSampleAdapter(this, sampleList);
            listViewSample.setAdapter(sampleAdapter);
        } else {
            listViewSample.setVisibility(View.GONE);
            tvSample.setVisibility(View.GONE);
        }
        scrollView.smoothScrollTo(0, 0);
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        ivCollection = (ImageView) findViewById(R.id.iv_collect);
        ivCollection.setOnClickListener(this);

        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivVoice.setOnClickListener(this);

        listViewProperty = (ScrollViewWithListView) findViewById(R.id.list_property);
        listViewSample = (ScrollViewWithListView) findViewById(R.id.list_sample);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvPron = (TextView) findViewById(R.id.tv_phon);
        tvSample = (TextView) findViewById(R.id.tv_sample);
        scrollView = (ScrollView) findViewById(R.id.scroll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collect:
                // One timestamp is used for both the update and any new row.
                String time = dateFormat.format(new Date());
                // Toggling updates the flag of an existing row, and a word never collected gets a
                // new row; an uncollected row is deleted in onDestroy.
                if (exist) {
                    exist = false;
                    ivCollection.setBackgroundResource(R.mipmap.icon_uncollection_start);
                    CollectWordDatabase.getInstance(this).updateCollectionWordInfo(wordId, userId, time, 0, 0);
                } else {
                    exist = true;
                    ivCollection.setBackgroundResource(R.mipmap.icon_collection_start);
                    CollectWordDatabase.getInstance(this).updateCollectionWordInfo(wordId, userId, time, 1, 0);
                    // If the update found no row, a full entity is built and inserted so the
                    // collection has a record for this word.
                    if (!CollectWordDatabase.getInstance(this).isCollectionWordExist(wordId, qid, articleId)) {
                        CollectWordDatabase.getInstance(this).addCollectionWord(newCollectionWord(time));
                    }
                }
                break;
            case R.id.iv_voice:
                String ukPron = wordInfo.getUk_pron();
                // The URL uses the first five characters as a folder, so shorter or empty names
                // are treated as having no audio.
                if (!TextUtils.isEmpty(ukPron) && ukPron.length() >= 5) {
                    if (NetWorkHelper.isConnect(WordDetailActivity.this)) {
                        // The horn animation starts before loading and stops in onCompletion or on
                        // an IOException.
                        ivVoice.setBackgroundResource(R.anim.horn_flash);
                        animationDrawable = (AnimationDrawable) ivVoice.getBackground();
                        animationDrawable.start();
                        playWordPron(ukPron);
                    } else {
                        Toast.makeText(WordDetailActivity.this, "需要联网才能播放", Toast.LENGTH_SHORT).show();
                        // Stops an animation still running from an earlier tap.
                        if (animationDrawable != null && animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                    }
                } else {
                    Toast.makeText(WordDetailActivity.this, "单词没有音频", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The property text has one line per sense, as "name translate\n"; for example, senses
     * n./apple and v./run give "n. apple\nv. run\n". Fields with no value on this screen are set
     * to empty strings.
     */
    private DictationCollectionWordEntity newCollectionWord(String time) {
        StringBuilder property = new StringBuilder();
        for (BaseWordProperty p : wordInfo.getProperty()) {
            property.append(p.getPropertyName()).append(" ").append(p.getPropertyTranslate()).append("\n");
        }
        DictationCollectionWordEntity entity = new DictationCollectionWordEntity();
        entity.setWordId(wordId);
        entity.setUserId(userId);
        entity.setLid(articleId);
        entity.setQid(qid);
        entity.setJid("");
        entity.setWordContent(wordInfo.getContent());
        entity.setProperty(property.toString());
        entity.setUsPron(wordInfo.getUs_pron());
        entity.setUkPron(wordInfo.getUk_pron());
        entity.setCreateTime(time);
        entity.setLastmodifyTime(time);
        entity.setCollectionStatus(1);
        entity.setTitle("");
        entity.setTypeTitle("");
        entity.setWordChange("");
        return entity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Puts the static horn icon back in place of the animation once playback ends.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            ivVoice.setBackgroundResource(R.mipmap.icon_horn);
        }
    }

    private void playWordPron(String ukPron) {
        if (!TextUtils.isEmpty(ukPron)) {
            // For example, "abcde123.mp3" maps to the folder "abcde" followed by "/abcde123.mp3".
            String uk_path = "http://media.example/toefl/dict/" + ukPron.substring(0, 5) + "/" + ukPron;
            // A null player is only created here, and nothing plays on that tap; playback happens
            // in the else branch.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                try {
                    // reset() returns the player to the idle state so a new data source can be
                    // set, including when the same word is replayed. prepareAsync() loads the
                    // stream in the background and playback starts once it is prepared.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(uk_path);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A bad data source stops the animation, and no playback starts.
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (mediaPlayer != null) {
            // Releases the player's resources; it is not used after this point.
            mediaPlayer.release();
        }
        // A word left uncollected has its row deleted, so toggling off and leaving removes the
        // record.
        if (!exist) {
            CollectWordDatabase.getInstance(this).deleteCollectionWord(wordId, userId, qid, articleId);
        }

        super.onDestroy();
    }
}
