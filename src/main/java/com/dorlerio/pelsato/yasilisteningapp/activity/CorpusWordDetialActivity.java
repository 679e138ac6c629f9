/*
 * Shows the detail of one corpus word chosen from a list passed in the intent, and lets the user
 * step through that list, hear the word, and collect or uncollect it. onCreate picks one of five
 * lists by the mold extra, then initData looks up the word at postion in CorpusDatabase, fills the
 * views and reads the collect state from LocalCorpusDatabase. The previous and next handlers move
 * postion and redraw. From the collected-word list they first go through downloadOrNext, which may
 * offer a data-package download instead. A collect toggle writes a local row and then posts it to
 * a sync endpoint, whose reply marks the row as uploaded or not.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusWordPropertyAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusWordSampleAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.LocalCorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusCollectWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusUngraspWord;
import com.dorlerio.pelsato.yasilisteningapp.entity.DBWordListEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadCorpusCollectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordDetialEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordSampleEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.myview.ScrollViewWithListView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.DateUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.DownLoadFileThread;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.JSONHelper1;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.ThreadPoolManager;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @Title: CorpusWordDetialActivity
 * @Description: 语料库单词释义
 */
public class CorpusWordDetialActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView im_goback;
    private TextView tv_title;

    private ScrollView scroll;
    private TextView tv_content;
    private ImageView iv_collect;

    private TextView tv_master;//是否掌握
    private TextView tv_phon;
    private ImageView iv_voice;//播放声音

    private ScrollViewWithListView list_property, list_sample;
    private TextView tv_last, tv_current, tv_next;

    /**
     * Only the list that matches mold is filled from the intent and the other four stay null, so
     * each access to them is guarded by a mold check.
     */
    private ArrayList<WordDetialEntity> wordlist;
    private ArrayList<CorpusUngraspWord> wordlist1;
    private ArrayList<DBWordListEntity> wordlist2;
    private ArrayList<CorpusSheetEntity> contentList;
    private ArrayList<CorpusCollectWordEntity> corpusCollectList;

    /**
     * The word now on screen, loaded by initData; the collect, voice and sync paths all read its
     * content, id, phon or uk_pron.
     */
    private WordDetialEntity oneWord;

    ///**  0:从已掌握/未掌握列表选择 ;  1:从未掌握列表选择；  2:从已掌握列表选择；  3：从基础词汇文件词汇列表选择  4：从收藏词汇列表跳入 **/
    private int postion = 0;            //当前单词在列表中的位置
    /**
     * Word type used for database lookups, the audio path and sync; when mold is 4, initData
     * replaces it with the type stored on the collected entry.
     */
    private int typename = 0;           //所选单词类型
    private int mold = 0;               //选择方式
    /**
     * Length of the active list, used for the counter text and to decide when previous and next
     * are disabled.
     */
    private int countAll = 0;
    /**
     * Index that initData last displayed; downloadOrNext rolls postion back to it when the target
     * word's data package is missing.
     */
    private int shownPostion = 0;       //当前显示单词的位置

    /**
     * One player is reused for every pronunciation tap and is released in onDestroy, after which
     * the field is set to null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();     //播放音频
    private AnimationDrawable animationDrawable = null;      //声音动画部分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corpus_word_detial);

        // Mode decides which list extra is read; modes 3 and 4 both read the extra named wordlist3
        // and differ only in the element type they cast to.
        mold = getIntent().getIntExtra("mold",0);
        if (mold == 0) {
            wordlist = (ArrayList<WordDetialEntity>) getIntent().getSerializableExtra("wordlist0");
            countAll = wordlist.size();
        }else if (mold == 1) {
            wordlist1 = (ArrayList<CorpusUngraspWord>) getIntent().getSerializableExtra("wordlist1");
            countAll = wordlist1.size();
        } else if (mold == 2) {
            wordlist2 = (ArrayList<DBWordListEntity>) getIntent().getSerializableExtra("wordlist2");
            countAll = wordlist2.size();
        } else if (mold == 3) {
            contentList = (ArrayList<CorpusSheetEntity>) getIntent().getSerializableExtra("wordlist3");
            countAll = contentList.size();
        } else if (mold == 4) {
            corpusCollectList = (ArrayList<CorpusCollectWordEntity>) getIntent().getSerializableExtra("wordlist3");
            countAll = corpusCollectList.size();
        }

        // Both default to 1 when the caller omits them; postion is the zero-based index of the
        // first word to show.
        typename = getIntent().getIntExtra("typename",1);
        postion = getIntent().getIntExtra("postion",1);

        initView();
        initData();
    }

    /**
     * Binds the views and registers this activity as click listener for back, collect, voice,
     * previous and next; it must run before initData, which writes into these views.
     */
    private void initView() {
        im_goback = (ImageView) findViewById(R.id.im_goback);
        im_goback.setImageResource(R.drawable.btn_white_out);
        im_goback.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("单词释义");


        scroll = (ScrollView) findViewById(R.id.scroll);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(this);


        tv_master = (TextView) findViewById(R.id.tv_master);          //熟练程度
        tv_phon = (TextView) findViewById(R.id.tv_phon);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        iv_voice.setOnClickListener(this);

        list_property = (ScrollViewWithListView) findViewById(R.id.list_property);
        list_sample = (ScrollViewWithListView) findViewById(R.id.list_sample);

        tv_last = (TextView) findViewById(R.id.tv_last);
        tv_last.setOnClickListener(this);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
    }

    /**
     * Redraws everything for the word at postion, so onCreate and each navigation step call it.
     * Button states come from postion alone: with countAll 5, postion 0 disables previous and
     * postion 4 disables next.
     */
    private void initData() {
        if (postion == 0) {
            tv_last.setEnabled(false);
            tv_last.setTextColor(getResources().getColor(R.color.color_c7));
        } else {
            tv_last.setEnabled(true);
            tv_last.setTextColor(getResources().getColor(R.color.color_c1));
        }
        if (postion == countAll-1) {
            tv_next.setEnabled(false);
            tv_next.setTextColor(getResources().getColor(R.color.color_c7));
        } else {
            tv_next.setEnabled(true);
            tv_next.setTextColor(getResources().getColor(R.color.color_c1));
        }

        // The lookup key is the word text plus typename; the index check keeps an out-of-range
        // postion from reaching get, in which case oneWord keeps whatever value it had.
        if (mold == 0 && postion< wordlist.size()) {
            //从单词表选择
            oneWord = CorpusDatabase.getInstance(this).queryOneWordDetialEntityByContent(typename,wordlist.get(postion).getContent());
        }else if (mold == 1 && postion< wordlist1.size()) {
            //从未掌握单词表选择
            oneWord = CorpusDatabase.getInstance(this).queryOneWordDetialEntityByContent(typename,wordlist1.get(postion).getContent());
        }else if (mold == 2 && postion< wordlist2.size()) {
            //从已掌握单词表选择
            oneWord = CorpusDatabase.getInstance(this).queryOneWordDetialEntityByContent(typename,wordlist2.get(postion).getContent());
        }else if (mold == 3 && postion< contentList.size()) {
            //从基础词汇文件词汇列表选择
            oneWord = CorpusDatabase.getInstance(this).queryOneWordDetialEntityByContent(typename,contentList.get(postion).getContent());
        }else if (mold == 4 && postion< corpusCollectList.size()) {
            //从收藏词汇列表跳转
            typename = corpusCollectList.get(postion).getTypename();
            // For collected words the type comes from the entry itself, since each collected entry
            // carries its own type; the overwritten field then drives the collect check, the audio
            // path and sync.
            oneWord = CorpusDatabase.getInstance(this).queryOneWordDetialEntityByContent(typename,corpusCollectList.get(postion).getContent());
        }

        //data
        tv_content.setText(oneWord.getContent());
        tv_phon.setText(oneWord.getPhon());
        //词性释义
        CorpusWordPropertyAdapter propertyAdapter = new CorpusWordPropertyAdapter(this, oneWord.getTranslateEntity());
        list_property.setAdapter(propertyAdapter);

        // Examples from every translation are flattened into one list in translation order,
        // skipping translations whose sample list is null or empty.
        ArrayList<WordSampleEntity> sampleEntity = new ArrayList<>();
        for (int i = 0; i < oneWord.getTranslateEntity().size(); i++) {
            if (oneWord.getTranslateEntity().get(i).getSampleEntity() != null
                    && oneWord.getTranslateEntity().get(i).getSampleEntity().size() > 0) {
                sampleEntity.addAll(oneWord.getTranslateEntity().get(i).getSampleEntity());
            }
        }

        CorpusWordSampleAdapter sampleAdapter = new CorpusWordSampleAdapter(this, sampleEntity);
        list_sample.setAdapter(sampleAdapter);
        Utils.setListViewHeightBasedOnChildren1(list_sample);

        // Resets the scroll so a newly shown word starts at the top rather than at the previous
        // word's offset.
        scroll.scrollTo(0, 0);

        // The counter is one-based: postion 2 of 10 words reads 3/10. shownPostion records this
        // index as the last one drawn.
        tv_current.setText((1 + postion) + "/" + countAll);
        shownPostion = postion;


        //是否收藏
        boolean result = LocalCorpusDatabase.getInstance(this).queryCollectionWordIsExist(typename, oneWord.getContent());
        // The icon reflects whether LocalCorpusDatabase already holds a collected row for this
        // word text and type.
        if (result) {
            iv_collect.setImageResource(R.mipmap.icon_collection_start);
        } else {
            iv_collect.setImageResource(R.mipmap.icon_uncollection_start);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_goback:          //当动画在播放时，停止播放

                // Stops the horn animation and any playing audio before finishing, so playback
                // ends as soon as back is pressed rather than waiting for onDestroy.
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {          //声音播放
                    mediaPlayer.stop();
                }
                finish();
                break;

            case R.id.iv_collect:
                //加入收藏
                if (oneWord != null) {
                    CorpusCollectWordEntity collectWordEntity = new CorpusCollectWordEntity();

                    // The stored state, not the icon, decides the toggle: an existing row leads to
                    // an uncollect record and a missing one to a collect record.
                    boolean result = LocalCorpusDatabase.getInstance(this).queryCollectionWordIsExist(typename, oneWord.getContent());
                    if (result) {           //已收藏
                        iv_collect.setImageResource(R.mipmap.icon_uncollection_start);
                        // The timestamp is whole seconds since the epoch, kept as a string;
                        // uploadCorpusCollectionWord parses it back with Long.parseLong, so it
                        // must stay numeric.
                        String createTime = String.valueOf(System.currentTimeMillis() / 1000);

                        collectWordEntity.setCreateTime(createTime);
                        collectWordEntity.setTypename(typename);
                        collectWordEntity.setContent(oneWord.getContent());
                        collectWordEntity.setVocab_id(oneWord.getId());

                        collectWordEntity.setIsCollection(0);//取消收藏
                        // isUpload 0 marks the change as not yet synced until the server reply
                        // arrives.
                        collectWordEntity.setIsUpload(0);
                    } else {
                        //未收藏
                        iv_collect.setImageResource(R.mipmap.icon_collection_start);
                        collectWordEntity.setUserid(SharedPreferencesUtil.getInstance(this).getIntValue("userid"));//曾经登陆过的userid
                        collectWordEntity.setTypename(typename);
                        collectWordEntity.setVocab_id(oneWord.getId());
                        collectWordEntity.setContent(oneWord.getContent());

                        collectWordEntity.setPhon(oneWord.getPhon());
                        collectWordEntity.setUk_pron(oneWord.getUk_pron());

                        String createTime = String.valueOf(System.currentTimeMillis() / 1000);
                        collectWordEntity.setCreateTime(createTime);

                        collectWordEntity.setIsCollection(1);
                        collectWordEntity.setIsUpload(0);

                        // Explanation and sample are stored as empty strings rather than copied
                        // from the word.
                        collectWordEntity.setExplan("");
                        collectWordEntity.setSample("");
                    }
                    // The local row is written before the network call, so the collect state
                    // changes even if syncing fails; the sync callbacks later rewrite only its
                    // isUpload flag.
                    LocalCorpusDatabase.getInstance(this).insertOrUpdate(collectWordEntity);

                    //同步收藏或取消收藏
                    boolean isCollection = !result;
                    // isCollection is the new state: true when the word was not collected and is
                    // being added.
                    uploadCorpusCollectionWord(isCollection,collectWordEntity);
                }
                break;

            case R.id.iv_voice:

                //单词发音
                String path = Configs.getPath(typename)+oneWord.getUk_pron();

                // Pronunciation is played only when the audio file for this type already exists
                // under Configs.getPath; otherwise the tap does nothing.
                if (FileUtils.isFileExist1(path)) {

                    // The animated horn drawable is set as the background and started; the
                    // completion listener stops it and restores the static play icon.
                    iv_voice.setBackgroundResource(R.anim.horn_flash);
                    animationDrawable = (AnimationDrawable) iv_voice.getBackground();
                    animationDrawable.start();

                    Utils.playWav(this, mediaPlayer, path);
                    // The listener is set again on each tap, replacing the previous one on the
                    // shared player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }
                            iv_voice.setBackgroundResource(R.mipmap.im_play0);
                        }
                    });
                }
                break;

            case R.id.tv_next:                              //需要判断是否下载
                //下一个
                if (postion == countAll - 2) {
                    // Moving from the second-to-last word makes the new word the last, so next is
                    // disabled; with countAll 5 and postion 3 the step gives postion 4.
                    tv_next.setEnabled(false);
                    tv_next.setTextColor(getResources().getColor(R.color.color_c7));
                    postion++;
                    // Mode 4 first checks that the data package for the new word's type is present
                    // before drawing it.
                    if (mold==4){
                        downloadOrNext();
                    }else initData();

                } else if (postion < countAll - 2) {
                    tv_next.setEnabled(true);
                    tv_next.setTextColor(getResources().getColor(R.color.color_c1));
                    postion++;
                    if (mold == 4) {
                       downloadOrNext();
                    }else initData();
                } else if (postion == countAll - 1) {
                    // Already on the last word, so next stays disabled and postion is unchanged.
                    tv_next.setEnabled(false);
                    tv_next.setTextColor(getResources().getColor(R.color.color_c7));
                }
                break;

            case R.id.tv_last:
                //上一个
                if (postion == 1) {
                    // Stepping back from index 1 lands on index 0, the first word, so previous is
                    // disabled.
                    tv_last.setEnabled(false);
                    tv_last.setTextColor(getResources().getColor(R.color.color_c7));
                    postion--;
                    if (mold == 4) {
                        downloadOrNext();
                    }else initData();
                } else if (postion > 1) {
                    tv_last.setEnabled(true);
                    tv_last.setTextColor(getResources().getColor(R.color.color_c1));
                    postion--;
                    if (mold == 4) {
                        downloadOrNext();
                    }else initData();
                } else if (postion < 1) {
                    // At index 0 there is no earlier word, so previous stays disabled and nothing
                    // is redrawn.
                    tv_last.setEnabled(false);
                    tv_last.setTextColor(getResources().getColor(R.color.color_c7));
                }
                break;
        }
    }

    /**
     * Called after postion has already moved. The local typename shadows the field and is taken
     * from the collected entry at the new postion.
     */
    private void downloadOrNext() {
        final int typename = corpusCollectList.get(postion).getTypename();
        // Type ranges map to source folders: below 4 is vocab1, 4 to 13 is vocab2, and 14 and up
        // is vocab3. Typename 7 gives a dataPath ending in vocab2/7 and checks for 7.sqlite there.
        String typeSourse = typename < 14 ? "vocab2" : "vocab3";
        if (typename < 4) {
            typeSourse = "vocab1";
        }
        final String dataPath = "pelsato/kaoyasi2.0/download2/" + typeSourse + "/" + typename;
        // When that package file exists, the move goes ahead and initData draws the new word.
        if (FileUtils.isFileExist(dataPath + "/" + typename + ".sqlite")) {//文件存在
            initData();
        } else {
            //没有数据包，下载
            postion = shownPostion;
            // postion has just been reverted to the word still on screen, and this redraw restores
            // the counter and the button states that the click handler changed.
            initData();
            final MyDialogView downloadDialog = new MyDialogView(this, getResources().getString(R.string.downDialog_tip), "");
            downloadDialog.show();
            // The choice is read when the dialog is cancelled, and choose() returning true starts
            // the download; nothing here moves postion afterwards.
            downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (downloadDialog.choose()) {
                        // Same folder mapping as above, recomputed inside the listener from the
                        // captured typename.
                        String typeSourse = typename < 14 ? "vocab2" : "vocab3";
                        if (typename < 4) {
                            typeSourse = "vocab1";
                        }
                        downloadCorpusData(typename, typeSourse, dataPath);
                    }
                }
            });
        }
    }

    //下载数据
    private void downloadCorpusData(final int typename, final String typeSourse, final String path) {
        // On Wi-Fi the download starts at once, on mobile data the user is asked first, and with
        // no connection a toast is shown; any exception thrown while setting this up is printed
        // and swallowed.
        try {
            //判断网络
            if (NetWorkHelper.isWifi(this)) {       //wifi：直接下载
                // The progress dialog is handed to the download thread. The zip is saved under
                // Configs.download_path2 plus the source folder and type, for example
                // vocab2/7.zip, after path's folders are created.
                AlertProgressDialog progress = new AlertProgressDialog(this);
                progress.showProgress("正在下载数据包...");
                FileUtils.createSDDirs(path);
                DownLoadFileThread downLoadFileThread = new DownLoadFileThread(this, typename + ".zip",
                        "http://img.vocab-download.example/ielts/vocab/" + typename + ".zip",
                        Configs.download_path2 + typeSourse + "/" + typename + ".zip",
                        progress);
                //将下载任务添加到线程池
                ThreadPoolManager.getInstance().addThreadTask(downLoadFileThread);
            } else if (NetWorkHelper.isMobile(this)) {

                //非WiFi网络，弹框提示……   //移动网络为自己的流量，询问用户
                final MyDialogView downloadDialog = new MyDialogView(this,
                        getResources().getString(R.string.downDialog_text1), "");
                // On mobile data the same download task runs only if the user confirms in this
                // dialog.
                downloadDialog.show();
                downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (downloadDialog.choose()) {
                            //下载数据包
                            AlertProgressDialog progress = new AlertProgressDialog(CorpusWordDetialActivity.this);
                            progress.showProgress("正在下载数据包...");
                            FileUtils.createSDDirs(path);
                            DownLoadFileThread downLoadFileThread = new DownLoadFileThread(CorpusWordDetialActivity.this,
                                    typename + ".zip", "http://img.vocab-download.example/ielts/vocab/" + typename + ".zip",
                                    Configs.download_path2 + typeSourse + "/" + typename + ".zip",
                                    progress);
                            //将下载任务添加到线程池
                            ThreadPoolManager.getInstance().addThreadTask(downLoadFileThread);
                        }
                    }
                });
            } else {
                // Neither Wi-Fi nor mobile data is reported, so no download is attempted.
                Toast.makeText(this, "请连接网络", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback if needed, releases the shared player once the activity is destroyed and
        // clears the field.
        if (mediaPlayer != null) {          //声音播放
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * URL: /iphone/ajaxappopfavwords
     * 方法: POST
     * 说明: app收藏或取消收藏单词并同步本地收藏列表
     */
    //收藏同步
    private void uploadCorpusCollectionWord(boolean isCollection, final CorpusCollectWordEntity entity) {
        // Builds a one-element payload for the changed word; typename comes from the field, which
        // for mode 4 initData set from the collected entry.
        List<UploadCorpusCollectionEntity> data = new ArrayList<>();
        UploadCorpusCollectionEntity collectionEntity = new UploadCorpusCollectionEntity();
        collectionEntity.setType(isCollection ? 1 : 0);
        collectionEntity.setWord_type(typename);
        collectionEntity.setWord(entity.getContent());
        // The stored createTime is seconds since the epoch, parsed back to a long and formatted by
        // DateUtils; the same value is also sent as the last-modified time.
        String createTime = DateUtils.getDateToString(Long.parseLong(entity.getCreateTime()));
        collectionEntity.setCreateTime(createTime);
        collectionEntity.setLastmodifyTime(createTime);
        data.add(collectionEntity);

        String json = JSONHelper1.list2json(data);
        String favWords;
        String unFavWords;
        // The server takes two JSON arrays: the change goes into favWords when adding and into
        // unFavWords when removing, and the other array is sent as [].
        if (isCollection) {        //添加到收藏
            favWords = json;
            unFavWords = "[]";

        } else {                 //取消收藏
            favWords = "[]";
            unFavWords = json;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://api.listening-sync.example/iphone/ajaxappopfavwords";
        RequestParams params = new RequestParams();
        // uid falls back to 0 when no userid is saved; syncTime is sent as -1 and dataFrom as
        // android.
        params.put("uid", SharedPreferencesUtil.getInstance(this).getInt("userid", 0));
        params.put("dataFrom", "android");
        params.put("syncTime", -1);
        params.put("favWords", favWords);
        params.put("unFavWords", unFavWords);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Only a 200 reply marks the local row as uploaded, by setting isUpload to 1 on
                // the same entity that was inserted earlier.
                if (statusCode == 200) {
                    Log.d("", "同步语料库单词成功");
                    CorpusCollectWordEntity collectWordEntity = entity;
                    collectWordEntity.setIsUpload(1);
                    LocalCorpusDatabase.getInstance(CorpusWordDetialActivity.this).updateCollectionWordToDB(collectWordEntity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure the row is written back with isUpload 0, leaving it recorded as
                // unsynced.
                Log.e("", "同步语料库单词失败", throwable);
                CorpusCollectWordEntity collectWordEntity = entity;
                collectWordEntity.setIsUpload(0);
                LocalCorpusDatabase.getInstance(CorpusWordDetialActivity.this).updateCollectionWordToDB(collectWordEntity);
            }
        });
    }
}
