/*
 * Runs a listening and dictation screen for one downloaded exam section. It reads the sentences
 * and their start times from the local section database, opens the section's audio in a native
 * player, and keeps the sentence list, seek bar and sentence counter in step through a runnable
 * that the handler reposts every 100 ms. Mode flags are saved in SharedPreferences: show text,
 * whole file or single sentence, listening or word-fill, translation, and speed. showOrHideView
 * reads them back, and onClick flips them. Sentence collections, notes and word lookups are
 * written to local databases, and collections, notes and finished-session records are then posted
 * to a server without blocking. Every time a new file is opened, initMediaPlayer must run before
 * startMediaPlayer, because it resets the firstClick and isPlaying pair that decides between
 * starting and resuming.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.DictationAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.WordCollectionPopupAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectWordDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.NoteDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.QueryWordDetailDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.BaseWordInfo;
import com.dorlerio.pelsato.yasilisteningapp.entity.BaseWordProperty;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationCollectionWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.Lyric;
import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadCollectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadDictationRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadNoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.interfaces.IDictationAddNote;
import com.dorlerio.pelsato.yasilisteningapp.myview.DictationViewGroup;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.myview.SelectedTextView;
import com.dorlerio.pelsato.yasilisteningapp.setting.OffLineWordActivity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.JSONHelper1;
import com.dorlerio.pelsato.yasilisteningapp.utils.JsonUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.dorlerio.pelsato.yasilisteningapp.utils.WordChangeUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bramelia.tlplayer.TlPlayerV2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the listener for view clicks, long clicks, seek bar drags, list taps and
 * scrolls, note requests from the adapter and note popup dismissals. onClick and onLongClick tell
 * the source views apart by view id, and this includes views inside the popups, which register
 * this same listener.
 */
public class ListenPageActivity extends BaseAppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener, IDictationAddNote, PopupWindow.OnDismissListener, View.OnLongClickListener {

    /**
     * True while the part whose id comes from getQid_1 is loaded, and false for the getQid_2 part.
     * The tv_part click flips it before initDataB reloads. UpdateTimeRunnable also reads it to
     * choose the qid of the finished-session record.
     */
    private boolean isPartA = true;
    /**
     * Saved under "dictationShowText" with a default of false. When true, the sentence text (the
     * full list or the single-sentence panel) replaces the tip text.
     */
    private boolean dictationShowText = false;
    /**
     * Saved under "dictationCycleAll" with a default of true. True plays the whole section file
     * and follows sentences by start time. False plays each sentence's own mp3. Entering the
     * word-fill layout sets it to false in memory without saving that.
     */
    private boolean dictationCycleAll = true;
    /**
     * Saved under "dictationType" with a default of true. True shows the listening layout
     * (llListen). False shows the word-fill layout built by setWordsView, where the show-text and
     * cycle buttons only show a toast.
     */
    private boolean dictationType = true;
    /**
     * Decides whether the Chinese line appears under the sentence when a sentence is shown on its
     * own. Toggling it only changes the icon, and the text follows the next time a sentence is
     * displayed.
     */
    private boolean dictationTranslation = false;
    private DictationAdapter dictationAdapter;
    /**
     * Index of the current sentence into lyricContentList and playTimeList, and the key into
     * collectEntities. Forward and backward keep it within 0 to totalLyricCount-1. It is public
     * because DictationHandler reads it from outside the instance.
     */
    public int mp3Position = 0;
    private static final String TAG = "ListenPageActivity";
    /**
     * Sentences of every paragraph of the article, appended in paragraph order, so a sentence's
     * position here is its global index. The same list instance goes to the adapter, and a part
     * switch clears and refills it.
     */
    private ArrayList<Lyric> lyricContentList;
    /**
     * Views from the main layout are bound in initView. ivPlayUs, ivPlayUk and ivWordCollection
     * belong to the word popup and are bound only when that popup is first built.
     */
    private ImageView ivShowText, ivCycle, ivDictationType, ivTranslation, ivPlay, ivCollection, ivBackward, ivForward, ivWordCollection, ivCollectionBackgroundSingle, ivNoteSingle,
            ivPlayUs, ivPlayUk;
    private TextView tvWords, tvWordsChinese, tvCycleChinese, tvTip, tvTitle, tvStartTime, tvEndTime, tvCurrentPosition;
    /**
     * A custom text view that, after a long press, reports the word under the touch and its start
     * and end character offsets. onLongClick uses it to highlight and look up a word.
     */
    private SelectedTextView tvCycleEnglish;
    private ListView listView;
    /**
     * Container that holds one inflated tile per token of the current sentence in the word-fill
     * layout. setWordsView empties and refills it.
     */
    private DictationViewGroup dictationViewGroup;
    /**
     * Read from preferences in onCreate, and again in showOrHideView.
     */
    private float speed;
    private SeekBar timeProgress;
    /**
     * Start time in whole seconds of each sentence, in the same order as lyricContentList. It is
     * used to seek the full file to a sentence, to find a sentence from a seek bar position, and
     * to detect when playback crosses into the next sentence.
     */
    private ArrayList<Integer> playTimeList;
    private TextView iv_speed;
    private ListView lvExplain;
    /**
     * Source folder name of the section, taken from the SectionEntity. It is the first path
     * segment under the download folder for every audio file opened here.
     */
    private String source;
    /**
     * Id of the article for the current part. An empty value makes initData and initDataB show a
     * toast, delete the section's download folder and finish the screen.
     */
    private String articleId = "";
    /**
     * Double-tap state: itemClickCount and lastItemClickTime belong to list rows, and
     * singleClickCount and lastSingleClickTime belong to the single-sentence panel. Each counter
     * is read by DictationHandler when the delayed message arrives 350 ms after the first tap.
     */
    public int itemClickCount = 0;
    public long lastItemClickTime = 0;
    public int singleClickCount = 0;
    public long lastSingleClickTime = 0;
    /**
     * Row of the previous list tap. A tap on a different row always starts a new single-or-double
     * decision, even if it comes within 300 ms.
     */
    public int lastPosition = -1;
    private SectionEntity sectionEntity;
    private String dictationId;
    private String partId;
    /**
     * True right after a file is opened. The next start then calls Play, and later starts call
     * Resume on the same file.
     */
    private boolean firstClick = true;
    private boolean isPlaying = false;
    /**
     * Message codes for the delayed single-or-double tap decisions in DictationHandler: one for
     * list rows and one for the single-sentence panel.
     */
    private static final int ITEM_CLICK_MESSAGE = 100;
    private static final int SINGLE_CLICK_MESSAGE = 200;
    private RelativeLayout parentView;
    /**
     * Cleared while the user drags the list by touch, so that automatic scrolling to the playing
     * sentence does not fight the finger. onScrollStateChanged sets it again when scrolling goes
     * idle or flings.
     */
    boolean canScroll = true;
    /**
     * Section length in whole seconds, as a string. The seek bar maximum is this value times 1000,
     * and a drop exactly at that maximum selects the last sentence.
     */
    private String total_time;
    private TextView tvPart;
    private LinearLayout llShowText, llCycle, llDictationType, llTranslation, llListen, llWords, llNewWords, llCycleText, ll_speed, llAllPron;
    private DictationHandler handler;
    private UpdateTimeRunnable runnable;
    /**
     * Collected sentences keyed by sentence index rather than by sentence id. The adapter gets the
     * same map for drawing its stars, doCollection adds and removes entries, and setWordsView
     * reads the entry for the current index.
     */
    private HashMap<Integer, CollectEntity> collectEntities;
    private BaseWordInfo wordBaseInfo;
    /**
     * Returned by getMediaName for the current part. Index 0 is the audio file name inside the
     * section folder, and index 1 is the duration, whose part before the first dot becomes
     * total_time.
     */
    private String[] mediaInfo;
    /**
     * Up to three meaning lines of the last word found in the dictionary. It is shown in the popup
     * list and joined with newlines when that word is collected.
     */
    private List<String> propertyNames;
    private TlPlayerV2 mediaPlayer;
    /**
     * The word exactly as it was selected, before lowercasing or inflection lookup. It is stored
     * with a collected word next to the dictionary form.
     */
    private String wordChange;
    private int totalLyricCount;
    private int userid;
    /**
     * Time in milliseconds at which initData ran. The finished-session record uses it for its
     * creation time and its duration.
     */
    private long enterTime;
    /**
     * One-shot guard so the finished-session record is written once for each loaded part.
     * UpdateTimeRunnable clears it, and a part switch sets it again.
     */
    private boolean ifSetDB = true;
    private SimpleDateFormat dateFormat;
    private PopupWindow addNotePopupWindow;
    private PopupWindow editNotePopupWindow;
    private PopupWindow collectionPopupWindow;
    private EditText etNote;
    private TextView tvEditContent;
    private TextView tvOriginalSentence;
    /**
     * A separate platform MediaPlayer used only for word pronunciations, so the section audio in
     * the native player keeps its position. It is created with the word popup and released in
     * onDestroy.
     */
    private MediaPlayer wordPlayer;
    private AnimationDrawable animationUs, animationUk;
    private TextView tvWord, tvNoContent, tvPronEn, tvPronUs, tvWordCollection;

    static {
        // Loads the native player library when the class loads, before any instance asks the
        // player for its shared instance.
        loadPlugin("tlplayer");
    }

    /**
     * Turns any error from System.loadLibrary, including link errors, into a logged warning, so
     * class initialization does not fail when the library is missing.
     */
    private static boolean loadPlugin(String name) {
        boolean result = false;

        try {
            System.loadLibrary(name);
        } catch (Throwable ex) {
            Log.w(name, "Unable to load the " + name + " library: " + ex);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_page);
        // Speed is read before the player is opened, because Open applies it to every file it
        // loads.
        speed = SharedPreferencesUtil.getInstance(this).getFloat("speed",1.0f);
        if (mediaPlayer == null) {
            // The player comes from a shared accessor and is fetched only while the field is still
            // null.
            mediaPlayer = TlPlayerV2.GetInstand();
        }
        // initView must run first, because initData writes into the views it binds.
        initView();
        initData();
    }

    //初始化控件，找到对应的控件并初始化监听事件
    private void initView() {
        // Every popup on this screen is shown anchored to this root layout.
        parentView = (RelativeLayout) findViewById(R.id.relative_all);

        tvWords = (TextView) findViewById(R.id.tv_words);
        tvWordsChinese = (TextView) findViewById(R.id.tv_words_chinese);
        ivCollection = (ImageView) findViewById(R.id.iv_collection);
        ivCollection.setOnClickListener(this);
        dictationViewGroup = (DictationViewGroup) findViewById(R.id.dictationViewGroup);

        llWords = (LinearLayout) findViewById(R.id.ll_words);

        llListen = (LinearLayout) findViewById(R.id.ll_listen);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivBackward = (ImageView) findViewById(R.id.iv_backward);
        ivBackward.setOnClickListener(this);
        ivForward = (ImageView) findViewById(R.id.iv_forward);
        ivForward.setOnClickListener(this);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);


        llShowText = (LinearLayout) findViewById(R.id.ll_show_text);
        llShowText.setOnClickListener(this);
        llCycle = (LinearLayout) findViewById(R.id.ll_cycle);
        llCycle.setOnClickListener(this);
        llDictationType = (LinearLayout) findViewById(R.id.ll_dictationType);
        llDictationType.setOnClickListener(this);
        llTranslation = (LinearLayout) findViewById(R.id.ll_translation);
        llTranslation.setOnClickListener(this);
        llNewWords = (LinearLayout) findViewById(R.id.ll_new_words);
        llNewWords.setOnClickListener(this);
        tvPart = (TextView) findViewById(R.id.tv_part);
        tvPart.setOnClickListener(this);

        llCycleText = (LinearLayout) findViewById(R.id.ll_cycle_text);
        llCycleText.setOnClickListener(this);
        // The single-sentence panel has two roles. A tap goes through the delayed single-or-double
        // tap logic, and a long press starts a dictionary lookup of the touched word.
        llCycleText.setOnLongClickListener(this);
        tvCycleEnglish = (SelectedTextView) findViewById(R.id.tv_cycle_english);
        tvCycleChinese = (TextView) findViewById(R.id.tv_cycle_chinese);

        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvStartTime = (TextView) findViewById(R.id.tv_startTime);
        tvEndTime = (TextView) findViewById(R.id.tv_endTime);
        timeProgress = (SeekBar) findViewById(R.id.time_progress);
        listView = (ListView) findViewById(R.id.listView);
        ivShowText = (ImageView) findViewById(R.id.iv_show_text);
        ivCycle = (ImageView) findViewById(R.id.iv_cycle);
        ivDictationType = (ImageView) findViewById(R.id.iv_dictationType);
        ivTranslation = (ImageView) findViewById(R.id.iv_translation);

        ll_speed = (LinearLayout) findViewById(R.id.ll_speed);
        ll_speed.setOnClickListener(this);
        iv_speed = (TextView) findViewById(R.id.iv_speed);
        ivCollectionBackgroundSingle = (ImageView) findViewById(R.id.iv_collection_background_single);
        ivNoteSingle = (ImageView) findViewById(R.id.iv_note_single);
        ivNoteSingle.setOnClickListener(this);

        tvCurrentPosition = (TextView) findViewById(R.id.tv_current_position);
    }

    //初始化数据
    private void initData() {

        // Captured before anything else loads, so a session's logged duration includes the loading
        // time.
        enterTime = System.currentTimeMillis();

        WindowManager wm = getWindowManager();
        // Display height in pixels. scrollToPosition places the current row one fifth of it below
        // the list top, so a 1920 px screen gives an offset of 384 px.
        height = wm.getDefaultDisplay().getHeight();
        Intent intent = getIntent();
        // The SectionEntity extra is required. Every later step reads from it, starting with the
        // title on the next line.
        sectionEntity = (SectionEntity) intent.getSerializableExtra("SectionEntity");
        // substring(1) drops the first character of the source and substring(4) drops the first
        // four characters of the exam value. An exam value shorter than four characters throws
        // here, and one of exactly four yields an empty test number.
        tvTitle.setText("剑" + sectionEntity.getSource().substring(1) + " - T" + sectionEntity.getExam().substring(4) + " S" + sectionEntity.getSeq() + "-Part A");
        // The button shows the part it would switch to, so it reads "Part B" while Part A is
        // loaded.
        tvPart.setText("Part B");


        // The handler is created before any path that can post the runnable or send delayed tap
        // messages.
        handler = new DictationHandler(this);
        lyricContentList = new ArrayList<>();
        source = sectionEntity.getSource();
        dictationId = String.valueOf(sectionEntity.getId());
        // The first load always uses the Qid_1 part, which matches the initial isPartA value of
        // true.
        partId = sectionEntity.getQid_1();
        articleId = getArticleId();
        // When the article id cannot be read, the downloaded data for this section is treated as
        // broken. The folder is deleted recursively and the method returns before the player,
        // adapter or lists are set up.
        if (TextUtils.isEmpty(articleId)) {
            Toast.makeText(this, "文件损坏，请重新点击下载", Toast.LENGTH_SHORT).show();
            FileUtils.RecursionDeleteFile(new File(Configs.download_path + "/" + source + "/" + dictationId));
            finish();
            return;
        }
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Gets paragraph ids for the article, then appends each paragraph's sentences in turn, so
        // that index i across all paragraphs is the sentence number shown as i+1.
        List<String> paragraphId = SectionDataBase.getInstance(this).getParagraphLyric(source, dictationId, articleId);
        for (int i = 0; i < paragraphId.size(); i++) {
            List<Lyric> sentenceLyric = SectionDataBase.getInstance(this).getSentenceLyric(source, dictationId, paragraphId.get(i));
            lyricContentList.addAll(sentenceLyric);
        }

        userid = SharedPreferencesUtil.getInstance(this).getInt("userid", 0);
        // String form of the user id. It is used for the collection query and as the suffix of the
        // note sync time key.
        userId = Integer.toString(userid);

        List<CollectEntity> allCollection = CollectDataBase.getInstance(this).queryCollectByArticleId(userId, articleId);
        collectEntities = new HashMap<>();
        totalLyricCount = lyricContentList.size();
        // Maps each stored collection to the index of the first sentence whose id equals the
        // collection's jid. Entries that match no sentence are dropped, and two entries for the
        // same sentence leave the later one in the map.
        for (CollectEntity en:allCollection) {
            for (int i = 0; i < totalLyricCount; i++) {
                Lyric lyric = lyricContentList.get(i);
                if (lyric.getId().equals(en.getJid())) {
                    collectEntities.put(i , en);
                    break;
                }
            }
        }
        mediaInfo = SectionDataBase.getInstance(this).getMediaName(source, dictationId, partId);
        // Opens the whole-section file first. showOrHideView may replace it with a single
        // sentence's file if the saved mode asks for that.
        initMediaPlayer(Configs.download_path + source + "/" + dictationId + "/" + mediaInfo[0]);

        // Keeps only the whole seconds of the duration: "185.6" becomes "185", which gives a seek
        // bar maximum of 185000 and an end label of "03:05".
        total_time = mediaInfo[1].split("\\.")[0];
        timeProgress.setMax(Integer.parseInt(total_time) * 1000);
        tvEndTime.setText(stringToTime(total_time));

        //listview
        dictationAdapter = new DictationAdapter(this, lyricContentList, collectEntities);
        dictationAdapter.setDictationAddNote(this);
        listView.setAdapter(dictationAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        // The list starts hidden, and showOrHideView decides what becomes visible once the saved
        // flags are read.
        listView.setVisibility(View.GONE);


        SpannableStringBuilder builder = getSpannableStringBuilder();
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(builder);
        ivPlay.setBackgroundResource(R.drawable.dictation_play_selector);

        playTimeList = new ArrayList<>();
        // Converts each start time to whole seconds. "2:12.4" splits on the colon into 2 and 12.4,
        // and 12.4 is formatted to 12 by the default half-even rounding, giving 132. A dotted
        // value such as "3.20" splits on the dot into 3 and 20, giving 200.
        for (Lyric lyric : lyricContentList) {
            String[] split;
            if (lyric.getStart_time().contains(":")) {
                split = lyric.getStart_time().split(":");
            } else {
                split = lyric.getStart_time().split("\\.");
            }
            int minute = Integer.valueOf(split[0].trim());
            // Formatting an int with the "0" pattern leaves it unchanged. Only the seconds part
            // goes through real rounding, where 7.5 becomes 8 and 6.5 becomes 6 under half-even
            // rounding.
            int play_minute = Integer.parseInt(new DecimalFormat("0").format(minute));
            double second = Double.valueOf(split[1]);
            int play_second = Integer.parseInt(new DecimalFormat("0").format(second));
            playTimeList.add(play_minute * 60 + play_second);
        }
        // The listener is attached only after the maximum is set, so no user callback sees the
        // default range.
        timeProgress.setOnSeekBarChangeListener(this);
        // Created here but not posted; the first tick is posted by startMediaPlayer.
        runnable = new UpdateTimeRunnable();
        // Applies the saved mode flags last, because in single-sentence or word-fill mode it
        // reopens the player on the current sentence's own file.
        showOrHideView();
        tvCurrentPosition.setText("第" + (mp3Position + 1) + "/" + totalLyricCount + "句");
    }

    /**
     * Reads through source, dictationId and partId as they are at call time, so callers must set
     * those three fields first.
     */
    private String getArticleId() {
        return SectionDataBase.getInstance(this).getArticleId(source, dictationId, partId);
    }

    //切换Part A/B后重新加载数据
    private void initDataB() {
        mp3Position = 0;
        if (isPartA) {
            tvTitle.setText("剑" + sectionEntity.getSource().substring(1) + " - T" + sectionEntity.getExam().substring(4) + " S" + sectionEntity.getSeq() + "-Part A");
            tvPart.setText("Part B");
        } else {
            tvTitle.setText("剑" + sectionEntity.getSource().substring(1) + " - T" + sectionEntity.getExam().substring(4) + " S" + sectionEntity.getSeq() + "-Part B");
            tvPart.setText("Part A");
        }

        // Cleared in place; the adapter keeps this same instance and is given it again through
        // updateAdapter further down.
        lyricContentList.clear();

        source = sectionEntity.getSource();
        dictationId = String.valueOf(sectionEntity.getId());
        if (isPartA) {
            partId = sectionEntity.getQid_1();
        } else {
            partId = sectionEntity.getQid_2();
        }
        articleId = getArticleId();
        if (TextUtils.isEmpty(articleId)) {
            Toast.makeText(this, "文件损坏，请重新点击下载", Toast.LENGTH_SHORT).show();
            FileUtils.RecursionDeleteFile(new File(Configs.download_path + "/" + source + "/" + dictationId));
            finish();
            return;
        }

        List<String> paragraphId = SectionDataBase.getInstance(this).getParagraphLyric(source, dictationId, articleId);
        for (int i = 0; i < paragraphId.size(); i++) {
            List<Lyric> sentenceLyric = SectionDataBase.getInstance(this).getSentenceLyric(source, dictationId, paragraphId.get(i));
            lyricContentList.addAll(sentenceLyric);
        }

        // Rebuilds the index map for the new part. Here a collection is matched to the first
        // sentence whose text equals the collection's content_en, rather than by id as in
        // initData.
        List<CollectEntity> allCollection = CollectDataBase.getInstance(this).queryCollectByArticleId(userId, articleId);
        totalLyricCount = lyricContentList.size();
        collectEntities = new HashMap<>();

        for (CollectEntity en:allCollection) {
            for (int i = 0; i < totalLyricCount; i++) {
                Lyric lyric = lyricContentList.get(i);
                if (lyric.getContent().equals(en.getContent_en())) {
                    collectEntities.put(i , en);
                    break;
                }
            }
        }
        mediaInfo = SectionDataBase.getInstance(this).getMediaName(source, dictationId, partId);
        // Switching parts always reopens the whole-section file of the new part and resets
        // firstClick and isPlaying.
        initMediaPlayer(Configs.download_path + source + "/" + dictationId + "/" + mediaInfo[0]);

        total_time = mediaInfo[1].split("\\.")[0];
        timeProgress.setMax(Integer.parseInt(total_time) * 1000);
        // The progress and start label go back to zero because the newly opened file starts at its
        // beginning.
        timeProgress.setProgress(0);
        tvEndTime.setText(stringToTime(total_time));
        tvStartTime.setText("00:00");
        //listview
        dictationAdapter.updateAdapter(lyricContentList, collectEntities);
        dictationAdapter.dataChanged(mp3Position);


        SpannableStringBuilder builder = getSpannableStringBuilder();
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(builder);
        ivPlay.setBackgroundResource(R.drawable.dictation_play_selector);

        // Start times are recomputed with the same colon-or-dot rule as initData, because sentence
        // indices and counts change with the part.
        playTimeList = new ArrayList<>();
        for (Lyric lyric : lyricContentList) {
            String[] split;
            if (lyric.getStart_time().contains(":")) {
                split = lyric.getStart_time().split(":");
            } else {
                split = lyric.getStart_time().split("\\.");
            }
            int minute = Integer.valueOf(split[0].trim());
            int play_minute = Integer.parseInt(new DecimalFormat("0").format(minute));
            double second = Double.valueOf(split[1]);
            int play_second = Integer.parseInt(new DecimalFormat("0").format(second));
            playTimeList.add(play_minute * 60 + play_second);
        }
        timeProgress.setOnSeekBarChangeListener(this);

        showOrHideView();
        // Moves the list back to the first sentence after the reload, unless the user is
        // touch-scrolling it.
        scrollToPosition(mp3Position);
        tvCurrentPosition.setText("第" + (mp3Position + 1) + "/" + totalLyricCount + "句");
    }

    /**
     * Shows the star overlay for the current sentence when any collected entry's jid equals the
     * sentence id. The loop hides the overlay on each mismatch and breaks on a match, so the final
     * state is visible exactly when a match exists. The note icon then switches between add and
     * modify, depending on whether the note database holds a note for the sentence.
     */
    public void showSingleCollection() {
        Lyric lyric = lyricContentList.get(mp3Position);
        if (collectEntities != null && collectEntities.size() > 0) {
            for (CollectEntity entity:collectEntities.values()) {
                if (lyric.getId().equals(entity.getJid())) {
                    ivCollectionBackgroundSingle.setVisibility(View.VISIBLE);
                    break;
                } else {
                    ivCollectionBackgroundSingle.setVisibility(View.GONE);
                }
            }
        } else {
            ivCollectionBackgroundSingle.setVisibility(View.GONE);
        }
        boolean noteExists = NoteDatabase.getInstance(this).isNoteExists(lyric.getId());
        if (noteExists) {
            ivNoteSingle.setImageResource(R.mipmap.icon_modify_note);
        } else {
            ivNoteSingle.setImageResource(R.mipmap.icon_add_note);
        }
    }

    //显示只看原文/同步到原文
    private void showOrHideView() {
        dictationShowText = SharedPreferencesUtil.getInstance(this).getBoolean("dictationShowText",false);
        dictationCycleAll = SharedPreferencesUtil.getInstance(this).getBoolean("dictationCycleAll",true);
        dictationType = SharedPreferencesUtil.getInstance(this).getBoolean("dictationType",true);
        dictationTranslation = SharedPreferencesUtil.getInstance(this).getBoolean("dictationTranslation",false);
        speed = SharedPreferencesUtil.getInstance(this).getFloat("speed",1.0f);
         // The label is "x" followed by the float, for example "x1.2" for 1.2f. The speed button
         // finds its next step by comparing against these exact texts.
         iv_speed.setText("x" + speed);

        if (dictationShowText) {
            ivShowText.setBackgroundResource(R.mipmap.icon_dictation_hide_text);
            tvTip.setVisibility(View.GONE);
            if (dictationCycleAll) {
                listView.setVisibility(View.VISIBLE);
                llCycleText.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                llCycleText.setVisibility(View.VISIBLE);
                showSingleCollection();
            }
        } else {
            ivShowText.setBackgroundResource(R.mipmap.icon_dictation_show_text);
            SpannableStringBuilder builder = getSpannableStringBuilder();
            listView.setVisibility(View.GONE);
            llCycleText.setVisibility(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(builder);
        }

        if (dictationCycleAll) {
            ivCycle.setBackgroundResource(R.mipmap.icon_dictation_cycle_one);
            llCycleText.setVisibility(View.GONE);
            if (dictationShowText) {
                listView.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
            }
        } else {
            ivCycle.setBackgroundResource(R.mipmap.icon_dictation_cycle_all);
            listView.setVisibility(View.GONE);
            if (dictationShowText) {
                llCycleText.setVisibility(View.VISIBLE);
                showSingleCollection();
                tvTip.setVisibility(View.GONE);
            } else {
                llCycleText.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
            }
            // In single-sentence mode the panel shows the current sentence, and its translation
            // when translation is on and the Chinese text is not empty.
            Lyric lyric = lyricContentList.get(mp3Position);
            tvCycleEnglish.setText(lyric.getContent());
            if (dictationTranslation && !TextUtils.isEmpty(lyric.getContent_zh())) {
                tvCycleChinese.setVisibility(View.VISIBLE);
                tvCycleChinese.setText(lyric.getContent_zh());
            } else {
                tvCycleChinese.setVisibility(View.GONE);
            }
            // Each sentence has its own file named by sentence id under the section folder.
            // initMediaPlayer resets firstClick, so the next start plays it from the beginning.
            String forwardPath = Configs.download_path + source + "/" + dictationId + "/";
            String forwardName = lyricContentList.get(mp3Position).getId() + ".mp3";
            initMediaPlayer(forwardPath + forwardName);
        }

        if (dictationType) {
            ivDictationType.setBackgroundResource(R.mipmap.icon_dictation_write);
            llWords.setVisibility(View.GONE);
            llListen.setVisibility(View.VISIBLE);
            if (dictationShowText) {
                ivShowText.setBackgroundResource(R.mipmap.icon_dictation_hide_text);
            } else {
                ivShowText.setBackgroundResource(R.mipmap.icon_dictation_show_text);
            }
            if (dictationCycleAll) {
                ivCycle.setBackgroundResource(R.mipmap.icon_dictation_cycle_one);
            } else {
                ivCycle.setBackgroundResource(R.mipmap.icon_dictation_cycle_all);
            }
        } else {
            // Word-fill mode always plays per-sentence files. The in-memory flag is forced to
            // false, but the saved preference keeps its old value.
            dictationCycleAll = false;
            ivDictationType.setBackgroundResource(R.mipmap.icon_dictation_listen);
            llWords.setVisibility(View.VISIBLE);
            llListen.setVisibility(View.GONE);
            setWordsView(lyricContentList.get(mp3Position).getContent());
            // In word-fill mode the show-text and cycle icons switch to their disabled look,
            // matching the toasts those buttons show in this mode.
            ivShowText.setBackgroundResource(R.mipmap.icon_show_text_enable);
            ivCycle.setBackgroundResource(R.mipmap.icon_cyclet_enable);
            String forwardPath = Configs.download_path + source + "/" + dictationId + "/";
            String forwardName = lyricContentList.get(mp3Position).getId() + ".mp3";
            initMediaPlayer(forwardPath + forwardName);
        }

        if (dictationTranslation) {
            ivTranslation.setBackgroundResource(R.mipmap.icon_dictation_translation_off);
        } else {
            ivTranslation.setBackgroundResource(R.mipmap.icon_dictation_translation_on);
        }
    }

    //初始化播放多媒体文件
    private void initMediaPlayer(String path) {
        Open(path);
        firstClick = true;
        isPlaying = false;
    }

    /**
     * Applies the current speed, then opens the file. A non-OK return code becomes an IOException
     * that is caught right below, like any exception from the player, and reported with a toast,
     * so callers continue either way.
     */
    private boolean Open(String filename) {
        try {
            mediaPlayer.SetSpeed(speed);
            if (mediaPlayer.OpenUrl(filename) != TlPlayerV2.RET_OK) {
                throw new IOException("not found file:" + filename);
            }
        } catch (Exception ex) {

            ex.printStackTrace();
            Toast.makeText(this, "音频不存在.", Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    /**
     * Shows the pause icon, then calls Play for the first start after an open or Resume otherwise,
     * and applies the speed again. It then marks the current row, scrolls to it, and posts the
     * first 100 ms tick of UpdateTimeRunnable, which keeps reposting itself until the end of the
     * file is reached.
     */
    private void startMediaPlayer() {
        ivPlay.setBackgroundResource(R.drawable.dictation_pause_selector);
        try {
            if (firstClick) {
                mediaPlayer.Play();
                firstClick = false;
            } else {
                mediaPlayer.Resume();
            }

            isPlaying = true;
            mediaPlayer.SetSpeed(speed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dictationAdapter.dataChanged(mp3Position);
        scrollToPosition(mp3Position);
        handler.postDelayed(runnable, 100);
    }

    /**
     * Toggles playback: pauses and shows the play icon when isPlaying is set, and otherwise starts
     * or resumes through startMediaPlayer.
     */
    private void controlPlay() {
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.Pause();
            isPlaying = false;
            ivPlay.setBackgroundResource(R.drawable.dictation_play_selector);
        } else {
            startMediaPlayer();
        }
    }

    /**
     * Takes whole seconds as a string and formats them as minutes and seconds, so "185"
     * becomes "03:05". Only minutes and seconds are printed, so lengths of an hour or more wrap
     * around.
     */
    private String stringToTime(String str) {
        int seconds = Integer.parseInt(str);
        return String.format(Locale.US, "%02d:%02d", (seconds / 60) % 60, seconds % 60);
    }

    /**
     * Only the single-sentence panel registers this listener. Returning true consumes the long
     * press, so the tap handling for the same touch does not also run.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cycle_text:
                String databaseFilename = Configs.wordsqlite_local_path;
                // Word lookup needs the offline dictionary file. Without it, the user is asked
                // whether to open the screen that downloads it.
                if (FileUtils.isFileExist1(databaseFilename)) {
                    String selectedWord = tvCycleEnglish.getSelectedWord();
                    int startPoint = tvCycleEnglish.getStartPoint();
                    int endPoint = tvCycleEnglish.getEndPoint();
                    // Paints the whole sentence in a light background and the selected range, from
                    // start inclusive to end exclusive, in blue. The word popup's dismiss listener
                    // restores the plain text.
                    BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#99CAF4"));
                    BackgroundColorSpan backgroundColorSpan2 = new BackgroundColorSpan(Color.parseColor("#F9F9F9"));
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(tvCycleEnglish.getText());
                    builder.setSpan(backgroundColorSpan2, 0, tvCycleEnglish.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(backgroundColorSpan, startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvCycleEnglish.setText(builder);
                    showPopupWindow(selectedWord);
                } else {
                    final MyDialogView myDialogView = new MyDialogView(this, "没有找到英语词库，是否下载离线词库？", "");
                    myDialogView.show();
                    // The dialog reports the user's answer through choose() inside its cancel
                    // callback. Both answers dismiss it, and only a positive answer opens the
                    // offline word screen.
                    myDialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (myDialogView.choose()) {
                                myDialogView.dismiss();
                                Intent intent = new Intent(ListenPageActivity.this, OffLineWordActivity.class);
                                startActivity(intent);
                            } else {
                                myDialogView.dismiss();
                            }
                        }
                    });
                }
                break;
        }
        return true;
    }

    /**
     * Dims the window to 85 percent alpha and pauses playback. It builds the word popup only on
     * the first call and shows the same instance later. Every call then repeats the dictionary
     * lookup and refreshes the collected state and the meaning list.
     */
    private void showPopupWindow(final String selectedWord) {
        Utils.setWindowAlpha(this, 0.85f);
        if (isPlaying) {
            controlPlay();
        }
        if (collectionPopupWindow == null) {
            // The pronunciation player is created together with the popup. When a clip ends, both
            // horn animations stop and their icons go back to the still image.
            wordPlayer = new MediaPlayer();
            wordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (animationUs != null) {
                        animationUs.stop();
                        ivPlayUs.setBackgroundResource(R.mipmap.icon_horn);
                    }
                    if (animationUk != null) {
                        animationUk.stop();
                        ivPlayUk.setBackgroundResource(R.mipmap.icon_horn);
                    }
                }
            });
            View inflate = LayoutInflater.from(this).inflate(R.layout.popup_window_dictation, null, false);

            tvWord = (TextView) inflate.findViewById(R.id.tv_word);
            tvPronEn = (TextView) inflate.findViewById(R.id.tv_pron_uk);
            tvPronUs = (TextView) inflate.findViewById(R.id.tv_pron_us);
            tvNoContent = (TextView) inflate.findViewById(R.id.tv_no_content);
            tvWordCollection = (TextView) inflate.findViewById(R.id.tv_word_collection);
            TextView tvClose = (TextView) inflate.findViewById(R.id.tv_close);
            lvExplain = (ListView) inflate.findViewById(R.id.lv_explain);
            ivWordCollection = (ImageView) inflate.findViewById(R.id.iv_word_collection);
            ivPlayUk = (ImageView) inflate.findViewById(R.id.iv_play_uk);
            ivPlayUs = (ImageView) inflate.findViewById(R.id.iv_play_us);
            LinearLayout llWordDetail = (LinearLayout) inflate.findViewById(R.id.ll_word_detail);
            LinearLayout llCollection = (LinearLayout) inflate.findViewById(R.id.ll_collection);
            LinearLayout llPronUk = (LinearLayout) inflate.findViewById(R.id.ll_pron_uk);
            LinearLayout llPronUs = (LinearLayout) inflate.findViewById(R.id.ll_pron_us);
            llAllPron = (LinearLayout) inflate.findViewById(R.id.ll_all_pron);

            tvClose.setOnClickListener(this);
            llWordDetail.setOnClickListener(this);
            llCollection.setOnClickListener(this);
            llPronUk.setOnClickListener(this);
            llPronUs.setOnClickListener(this);

            collectionPopupWindow = new PopupWindow(this);
            collectionPopupWindow.setOutsideTouchable(true);
            collectionPopupWindow.setFocusable(true);
            collectionPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            collectionPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            collectionPopupWindow.setContentView(inflate);
            // A background drawable is set together with outside-touchable, so that touches
            // outside the popup close it.
            collectionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // On dismiss, refreshing the adapter and resetting the panel text removes the
            // highlight spans added by the long press, and the window alpha goes back to full.
            collectionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dictationAdapter.notifyDataSetChanged();
                    tvCycleEnglish.setText(lyricContentList.get(mp3Position).getContent());
                    tvCycleChinese.setText(lyricContentList.get(mp3Position).getContent_zh());
                    Utils.setWindowAlpha(ListenPageActivity.this, 1.0f);
                }
            });
            collectionPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        } else {
            collectionPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
        wordChange = selectedWord;


        tvWord.setText(selectedWord);
        // Looks up the lowercased word. If no entry has content, the variants from WordChangeUtil
        // are tried in order until one has content. When none does, wordBaseInfo holds the last
        // failed lookup, and the popup shows its no-content state.
        String lowerWord = selectedWord.toLowerCase();
        wordBaseInfo = QueryWordDetailDatabase.getInstance(this).getWordBaseInfo(lowerWord);
        if (wordBaseInfo.getContent() == null) {
            List<String> changeWord = WordChangeUtil.getChangeWord(lowerWord);
            for (String word : changeWord) {
                wordBaseInfo = QueryWordDetailDatabase.getInstance(this).getWordBaseInfo(word.toLowerCase());
                if (wordBaseInfo.getContent() != null) {
                    break;
                }
            }
        }
        // A word counts as collected per word id, part and article, so the same word can be
        // collected separately in each part.
        boolean collectionWordExist = CollectWordDatabase.getInstance(this).isCollectionWordExist(wordBaseInfo.getId(), partId, articleId);
        if (collectionWordExist) {
            tvWordCollection.setText("已收藏");
            ivWordCollection.setBackgroundResource(R.mipmap.icon_collection_start);
        } else {
            tvWordCollection.setText("未收藏");
            ivWordCollection.setBackgroundResource(R.mipmap.icon_uncollection_start);
        }
        if (wordBaseInfo.getContent() != null) {
            tvNoContent.setVisibility(View.GONE);
            llAllPron.setVisibility(View.VISIBLE);
            lvExplain.setVisibility(View.VISIBLE);
            // Both pronunciation lines show the same phonetic text from getPhon.
            tvPronEn.setText("英 " + wordBaseInfo.getPhon());
            tvPronUs.setText("美 " + wordBaseInfo.getPhon());

            // Merges consecutive properties with the same name, ignoring case, into one line of
            // the form name,translations. Properties n:A, n:B, v:C produce "", then "n,AB", then
            // "v,C". Index 0 is always the empty placeholder added on the first change, and
            // remove(0) drops it. An empty property list leaves an empty result.
            List<BaseWordProperty> htmls = wordBaseInfo.getProperty();
            String lastProperty = "";
            String lastContent = "";
            propertyNames = new ArrayList<>();
            for (BaseWordProperty property : htmls) {
                if (!lastProperty.equalsIgnoreCase(property.getPropertyName())) {
                    lastProperty = property.getPropertyName();
                    propertyNames.add(lastContent);
                    lastContent = property.getPropertyName() + "," + property.getPropertyTranslate();
                } else {
                    lastContent = lastContent + property.getPropertyTranslate();
                }
            }
            propertyNames.add(lastContent);
            propertyNames.remove(0);
            // Keeps at most three meaning lines. subList returns a view backed by the larger list.
            if (propertyNames.size() > 3) {
                propertyNames = propertyNames.subList(0, 3);
            }
            WordCollectionPopupAdapter wordCollectionPopupAdapter = new WordCollectionPopupAdapter(this, propertyNames);
            lvExplain.setAdapter(wordCollectionPopupAdapter);
        } else {
            tvNoContent.setVisibility(View.VISIBLE);
            llAllPron.setVisibility(View.GONE);
            lvExplain.setVisibility(View.GONE);
        }
    }

    //实现控件的点击事件
    @Override
    public void onClick(View v) {
        // Handles the screen's buttons and the views inside the word and note popups, since all of
        // them register this same listener.
        switch (v.getId()) {
            case R.id.iv_back://退出页面
                finish();
                break;
            case R.id.tv_part://全文听写A/B版本切换
                // Stops the update ticks and re-arms the finished-session guard before reloading,
                // so the new part can write its own record.
                isPartA = !isPartA;
                handler.removeCallbacks(runnable);
                ifSetDB = true;
                initDataB();
                if (isPartA) {
                    Toast toast = Toast.makeText(this, "已切换到PartA", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(this, "已切换到PartB", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.iv_play://播放/暂停
                // After play or pause, the seek depends on the mode. Word-fill and single-sentence
                // modes move to second 0 of the sentence file, and whole-file mode moves to the
                // current sentence's start second. The player takes whole seconds, the same unit
                // UpdateTimeRunnable compares Curpos against.
                handler.removeCallbacks(runnable);
                controlPlay();

                if (!dictationType) {
                    try {
                        mediaPlayer.Seek(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!dictationCycleAll) {
                        try {
                            mediaPlayer.Seek(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!dictationType ||dictationCycleAll) {
                            try {
                                mediaPlayer.Seek(playTimeList.get(mp3Position));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case R.id.iv_backward://上一句播放
                // In whole-file mode, backward steps the index and seeks the open file to that
                // sentence. In single-sentence mode it opens the previous sentence's file and
                // shows it in the panel. At index 0 the toast appears and the first sentence plays
                // again.
                ivPlay.setBackgroundResource(R.drawable.dictation_pause_selector);
                handler.removeCallbacks(runnable);
                if (dictationCycleAll) {
                    mp3Position--;
                    if (mp3Position < 0) {
                        Toast.makeText(this, "已经是第一句了", Toast.LENGTH_SHORT).show();
                        mp3Position = 0;
                    }
                    startMediaPlayer();
                    try {
                        mediaPlayer.Seek(playTimeList.get(mp3Position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mp3Position--;
                    if (mp3Position < 0) {
                        Toast.makeText(this, "已经是第一句了", Toast.LENGTH_SHORT).show();
                        mp3Position = 0;
                    }
                    listView.setVisibility(View.GONE);
                    tvTip.setVisibility(View.GONE);
                    llCycleText.setVisibility(View.VISIBLE);
                    showSingleCollection();
                    Lyric lyric = lyricContentList.get(mp3Position);
                    tvCycleEnglish.setText(lyric.getContent());
                    if (dictationTranslation && !TextUtils.isEmpty(lyric.getContent_zh())) {
                        tvCycleChinese.setVisibility(View.VISIBLE);
                        tvCycleChinese.setText(lyric.getContent_zh());
                    } else {
                        tvCycleChinese.setVisibility(View.GONE);
                    }
                    playSingleMedia();
                }
                // The word tiles are rebuilt for the new sentence in every mode, even while the
                // word-fill layout is hidden.
                setWordsView(lyricContentList.get(mp3Position).getContent());
                break;
            case R.id.iv_forward://下一句播放
                ivPlay.setBackgroundResource(R.drawable.dictation_pause_selector);
                handler.removeCallbacks(runnable);
                if (dictationCycleAll) {
                    mp3Position++;
                    // Stepping past the last sentence shows a toast and replays the last one. With
                    // 12 sentences, index 11 stays at 11.
                    if (mp3Position > totalLyricCount - 1) {
                        Toast.makeText(this, "已经是最后一句了", Toast.LENGTH_SHORT).show();
                        mp3Position = totalLyricCount - 1;
                    }
                    startMediaPlayer();
                    try {
                        mediaPlayer.Seek(playTimeList.get(mp3Position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mp3Position++;
                    if (mp3Position > totalLyricCount - 1) {
                        Toast.makeText(this, "已经是最后一句了", Toast.LENGTH_SHORT).show();
                        mp3Position = totalLyricCount - 1;
                    }
                    listView.setVisibility(View.GONE);
                    tvTip.setVisibility(View.GONE);
                    llCycleText.setVisibility(View.VISIBLE);
                    showSingleCollection();
                    Lyric lyric = lyricContentList.get(mp3Position);
                    tvCycleEnglish.setText(lyric.getContent());
                    if (dictationTranslation && !TextUtils.isEmpty(lyric.getContent_zh())) {
                        tvCycleChinese.setVisibility(View.VISIBLE);
                        tvCycleChinese.setText(lyric.getContent_zh());
                    } else {
                        tvCycleChinese.setVisibility(View.GONE);
                    }
                    String forwardPath = Configs.download_path + source + "/" + dictationId + "/";
                    String forwardName = lyricContentList.get(mp3Position).getId() + ".mp3";
                    // In single-sentence mode each step opens the next sentence's own file, which
                    // resets firstClick, and then starts it.
                    initMediaPlayer(forwardPath + forwardName);
                    startMediaPlayer();
                }
                setWordsView(lyricContentList.get(mp3Position).getContent());
                break;
            case R.id.ll_show_text://是否展示原文
                // Showing text only applies to the listening layout. The new value is saved at
                // once, so showOrHideView will restore it next time.
                if (dictationType) {
                    if (dictationShowText) {
                        dictationShowText = false;
                        SharedPreferencesUtil.getInstance(this).putBooleanValue("dictationShowText", false);
                        ivShowText.setBackgroundResource(R.mipmap.icon_dictation_show_text);
                        SpannableStringBuilder builder = getSpannableStringBuilder();
                        listView.setVisibility(View.GONE);
                        llCycleText.setVisibility(View.GONE);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip.setText(builder);
                    } else {
                        dictationShowText = true;
                        SharedPreferencesUtil.getInstance(this).putBooleanValue("dictationShowText", true);
                        ivShowText.setBackgroundResource(R.mipmap.icon_dictation_hide_text);
                        tvTip.setVisibility(View.GONE);
                        if (dictationCycleAll) {
                            listView.setVisibility(View.VISIBLE);
                            llCycleText.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            llCycleText.setVisibility(View.VISIBLE);
                            showSingleCollection();
                        }
                    }
                } else {
                    Toast.makeText(this, "精听模式下不可用", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_cycle://是否是只看泛听一句
                handler.removeCallbacks(runnable);
                if (dictationType) {
                    ivPlay.setBackgroundResource(R.drawable.dictation_play_selector);
                    // The direction of the switch is taken from the saved preference rather than
                    // from the field, because word-fill mode changes the field without saving it.
                    if (SharedPreferencesUtil.getInstance(this).getBoolean("dictationCycleAll", true)) {
                        dictationCycleAll = false;
                        SharedPreferencesUtil.getInstance(this).putBooleanValue("dictationCycleAll", false);
                        ivCycle.setBackgroundResource(R.mipmap.icon_dictation_cycle_all);
                        listView.setVisibility(View.GONE);
                        if (dictationShowText) {
                            llCycleText.setVisibility(View.VISIBLE);
                            showSingleCollection();
                            tvTip.setVisibility(View.GONE);
                        } else {
                            llCycleText.setVisibility(View.GONE);
                            tvTip.setVisibility(View.VISIBLE);
                        }
                        Lyric lyric = lyricContentList.get(mp3Position);
                        tvCycleEnglish.setText(lyric.getContent());
                        if (dictationTranslation && !TextUtils.isEmpty(lyric.getContent_zh())) {
                            tvCycleChinese.setVisibility(View.VISIBLE);
                            tvCycleChinese.setText(lyric.getContent_zh());
                        } else {
                            tvCycleChinese.setVisibility(View.GONE);
                        }

                        // Switching to single-sentence mode opens the current sentence's file.
                        // isPlaying is cleared so that controlPlay takes its start branch and
                        // plays it from the beginning.
                        String backwardPath = Configs.download_path + source + "/" + dictationId + "/";
                        String backwardName = lyric.getId() + ".mp3";
                        initMediaPlayer(backwardPath + backwardName);
                        isPlaying = false;
                        controlPlay();
                    } else {
                        dictationCycleAll = true;
                        SharedPreferencesUtil.getInstance(this).putBooleanValue("dictationCycleAll", true);
                        ivCycle.setBackgroundResource(R.mipmap.icon_dictation_cycle_one);
                        llCycleText.setVisibility(View.GONE);
                        if (dictationShowText) {
                            listView.setVisibility(View.VISIBLE);
                            tvTip.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            tvTip.setVisibility(View.VISIBLE);
                        }
                        // Switching back to whole-file mode reopens the section file, starts it,
                        // and seeks to the current sentence's start second.
                        initMediaPlayer(Configs.download_path + source + "/" + dictationId + "/" + mediaInfo[0]);
                        startMediaPlayer();
                        try {
                            mediaPlayer.Seek(playTimeList.get(mp3Position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(this, "精听模式下不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_dictationType://切换精听和听写
                ivPlay.setBackgroundResource(R.drawable.dictation_play_selector);
                handler.removeCallbacks(runnable);
                if (dictationType) {
                    dictationType = false;
                    SharedPreferencesUtil.getInstance(this).putBooleanValue("dictationType", false);
                    ivDictationType.setBackgroundResource(R.mipmap.icon_dictation_listen);
                    llWords.setVisibility(View.VISIBLE);
                    llListen.setVisibility(View.GONE);
                    setWordsView(lyricContentList.get(mp3Position).getContent());
                    ivShowText.setBackgroundResource(R.mipmap.icon_show_text_enable);
                    ivCycle.setBackgroundResource(R.mipmap.icon_cyclet_enable);
                    String forwardPath = Configs.download_path + source + "/" + dictationId + "/";
                    String forwardName = lyricContentList.get(mp3Position).getId() + ".mp3";
                    // Entering word-fill mode opens and plays the current sentence's file.
                    // dictationCycleAll is cleared after startMediaPlayer, in memory only.
                    initMediaPlayer(forwardPath + forwardName);
                    startMediaPlayer();
                    dictationCycleAll = false;
                } else {
                    dictationType = true;
                    SharedPreferencesUtil.getInstance(this).putBooleanValue("dictationType", true);
                    ivDictationType.setBackgroundResource(R.mipmap.icon_dictation_write);
                    llWords.setVisibility(View.GONE);
                    llListen.setVisibility(View.VISIBLE);
                    if (dictationShowText) {
                        ivShowText.setBackgroundResource(R.mipmap.icon_dictation_hide_text);
                    } else {
                        ivShowText.setBackgroundResource(R.mipmap.icon_dictation_show_text);
                    }
                    if (dictationCycleAll) {
                        ivCycle.setBackgroundResource(R.mipmap.icon_dictation_cycle_one);
                    } else {
                        ivCycle.setBackgroundResource(R.mipmap.icon_dictation_cycle_all);
                    }
                    // Leaving word-fill mode reopens the whole-section file at the current
                    // sentence. The saved cycle flag is then restored, and showOrHideView
                    // reapplies everything. With a saved value of false, that call opens the
                    // sentence's own file again and resets firstClick and isPlaying.
                    initMediaPlayer(Configs.download_path + source + "/" + dictationId + "/" + mediaInfo[0]);

                    startMediaPlayer();
                    try {
                        mediaPlayer.Seek(playTimeList.get(mp3Position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dictationCycleAll = SharedPreferencesUtil.getInstance(this).getBoolean("dictationCycleAll", true);
                    showOrHideView();
                }
                break;
            case R.id.ll_translation:
                if (dictationTranslation) {
                    dictationTranslation = false;
                    SharedPreferencesUtil.getInstance(this).putBooleanValue("dictationTranslation", false);
                    ivTranslation.setBackgroundResource(R.mipmap.icon_dictation_translation_on);
                } else {
                    dictationTranslation = true;
                    SharedPreferencesUtil.getInstance(this).putBooleanValue("dictationTranslation", true);
                    ivTranslation.setBackgroundResource(R.mipmap.icon_dictation_translation_off);
                }

                break;
            case R.id.ll_speed://变速播放
                // Cycles through the speeds 1.0, 1.2, 1.5, 0.8 and back to 1.0 by matching the
                // label text. A label outside these four, such as one from another saved speed,
                // keeps the speed unchanged, though it is still saved again.
                if (iv_speed.getText().equals("x1.0")) {
                    iv_speed.setText("x1.2");
                    speed = (float) 1.2;
                } else if (iv_speed.getText().equals("x1.2")) {
                    iv_speed.setText("x1.5");
                    speed = (float) 1.5;
                } else if (iv_speed.getText().equals("x1.5")) {
                    iv_speed.setText("x0.8");
                    speed = (float) 0.8;
                } else if (iv_speed.getText().equals("x0.8")) {
                    iv_speed.setText("x1.0");
                    speed = (float) 1.0;
                }
                SharedPreferencesUtil.getInstance(this).setFloat("speed", speed);

                try {
                    // The new speed applies immediately to whatever is playing. Open also applies
                    // it to every file opened later.
                    mediaPlayer.SetSpeed(speed);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ll_new_words://生词笔记
                Intent intent = new Intent(this, ListenPagerWordNoteActivity.class);
                intent.putExtra("partA", sectionEntity.getQid_1());
                intent.putExtra("partB", sectionEntity.getQid_2());
                startActivity(intent);
                break;
            case R.id.ll_cycle_text:
                // The first tap, or any tap more than 300 ms after the previous one, resets the
                // count to one and schedules the decision 350 ms later. With taps at 0 and 200 ms
                // the count is 2 when the message runs, so the sentence's collection toggles. A
                // lone tap replays the sentence.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastSingleClickTime < 300) {
                    singleClickCount++;
                } else {
                    singleClickCount = 0;
                    singleClickCount++;
                    handler.sendEmptyMessageDelayed(SINGLE_CLICK_MESSAGE, 350);
                }
                lastSingleClickTime = System.currentTimeMillis();
                break;
            case R.id.iv_note_single:
                Lyric singleLyric = lyricContentList.get(mp3Position);
                // Opens the note viewer when the current sentence already has a note, and
                // otherwise an empty note editor.
                boolean noteExists = NoteDatabase.getInstance(this).isNoteExists(singleLyric.getId());
                addNote(noteExists, false, mp3Position, singleLyric);
                break;
            case R.id.iv_collection://只看单句模式下的收藏
                doCollection(mp3Position);
                break;
            case R.id.tv_sure:
                // An empty or whitespace-only entry saves nothing and shows a toast, and the
                // editor closes in both cases. The part id, article id and sentence id must be
                // numeric strings, because they are parsed as ints for the note.
                String content = etNote.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    if (dateFormat == null) {
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    }
                    String createTime = dateFormat.format(new Date());
                    Lyric lyric;
                    // In whole-file mode the note belongs to the row that the adapter reports as
                    // its position. In single-sentence mode it belongs to the current sentence.
                    if (dictationCycleAll) {
                        int position = dictationAdapter.getPosition();
                        lyric = dictationAdapter.getItem(position);
                    } else {
                        lyric = lyricContentList.get(mp3Position);
                    }
                    NoteEntity entity = new NoteEntity();
                    // A delete status of 1 is the value uploadNotes sends as a note to save rather
                    // than one to delete. An upload status of 0 marks it as new locally.
                    entity.setType(1);
                    entity.setDeleteStatus(1);
                    entity.setUploadStatus(0);
                    entity.setUserId(userid);
                    entity.setQid(Integer.parseInt(partId));
                    entity.setLid(Integer.parseInt(articleId));
                    entity.setJid(Integer.parseInt(lyric.getId()));
                    entity.setNoteContent(content);
                    entity.setOriginalSentence(lyric.getContent());
                    entity.setTranslate(lyric.getContent_zh());
                    entity.setTitle(sectionEntity.getTitle());
                    entity.setTypeTitle("C" + sectionEntity.getSource().substring(1) + " - TEST" + sectionEntity.getExam().substring(4) + " - S" + sectionEntity.getSeq());
                    entity.setCreateTime(createTime);
                    entity.setLastmodifyTime(createTime);
                    NoteDatabase.getInstance(this).addNote(entity);
                } else {
                    Toast.makeText(this, "输入内容为空，操作未保存", Toast.LENGTH_SHORT).show();
                }
                if (addNotePopupWindow != null && addNotePopupWindow.isShowing()) {
                    addNotePopupWindow.dismiss();
                }
                break;
            case R.id.tv_cancel:
                // Asks for confirmation only when there is text to lose. An empty editor closes
                // right away.
                content = etNote.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    final MyDialogView cancelAddNoteDialog = new MyDialogView(this, "确定放弃添加笔记吗", "");
                    cancelAddNoteDialog.show();
                    cancelAddNoteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (cancelAddNoteDialog.choose()) {
                                cancelAddNoteDialog.dismiss();
                                if (addNotePopupWindow != null && addNotePopupWindow.isShowing()) {
                                    addNotePopupWindow.dismiss();
                                }
                            } else {
                                cancelAddNoteDialog.dismiss();
                            }
                        }
                    });
                } else {
                    if (addNotePopupWindow != null && addNotePopupWindow.isShowing()) {
                        addNotePopupWindow.dismiss();
                    }
                }
                break;
            case R.id.iv_delete_note:
                // After confirmation, the note's row is updated through updateNoteStatus with both
                // status arguments 0 and the current time, and the viewer closes.
                final MyDialogView deleteNoteDialog = new MyDialogView(this, "确定删除笔记内容吗", "");
                deleteNoteDialog.show();
                deleteNoteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (deleteNoteDialog.choose()) {
                            int position = dictationCycleAll ? dictationAdapter.getPosition() : mp3Position;
                            Lyric lyric = dictationAdapter.getItem(position);
                            NoteDatabase.getInstance(ListenPageActivity.this).updateNoteStatus(lyric.getId(), 0, 0,
                                    dateFormat.format(new Date()));
                            deleteNoteDialog.dismiss();
                            if (editNotePopupWindow != null && editNotePopupWindow.isShowing()) {
                                editNotePopupWindow.dismiss();
                            }
                        } else {
                            deleteNoteDialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.iv_edit_note:
                if (editNotePopupWindow != null && editNotePopupWindow.isShowing()) {
                    editNotePopupWindow.dismiss();
                }
                // Editing closes the viewer and opens the editor filled with the stored note text
                // for the same sentence.
                int position = dictationCycleAll ? dictationAdapter.getPosition() : mp3Position;
                Lyric lyric = dictationAdapter.getItem(position);
                addNote(false, true, position, lyric);
                break;
            case R.id.ll_pron_uk:
                String uk_pron = wordBaseInfo.getUk_pron();
                // The pronunciation value must have at least five characters, because playWordPron
                // uses its first five characters as a folder name. Network access is checked
                // before the horn animation starts, and the completion listener or a load error
                // stops it again.
                if (!TextUtils.isEmpty(uk_pron) && uk_pron.length() >= 5) {
                    if (NetWorkHelper.isConnect(this)) {
                        ivPlayUk.setBackgroundResource(R.anim.horn_flash);
                        animationUk = (AnimationDrawable) ivPlayUk.getBackground();
                        animationUk.start();
                        playWordPron(uk_pron);
                    } else {
                        Toast.makeText(this, "需要联网才能播放音频", Toast.LENGTH_SHORT).show();
                        if (animationUk != null && animationUk.isRunning()) {
                            animationUk.stop();
                        }
                    }
                } else {
                    Toast.makeText(this, "单词没有音频", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_pron_us:
                String us_pron = wordBaseInfo.getUs_pron();
                if (!TextUtils.isEmpty(us_pron) && us_pron.length() >= 5) {
                    if (NetWorkHelper.isConnect(this)) {
                        ivPlayUs.setBackgroundResource(R.anim.horn_flash);
                        animationUs = (AnimationDrawable) ivPlayUs.getBackground();
                        animationUs.start();
                        playWordPron(us_pron);
                    } else {
                        Toast.makeText(this, "需要联网才能播放音频", Toast.LENGTH_SHORT).show();
                        if (animationUs != null && animationUs.isRunning()) {
                            animationUs.stop();
                        }
                    }
                } else {
                    Toast.makeText(this, "单词没有音频", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_collection:
                // Collecting needs a dictionary entry with content. Collecting again removes the
                // word for this part and article. A new entry stores the meaning lines joined with
                // newlines, both pronunciations and the current sentence id, with an upload status
                // of 0.
                if (wordBaseInfo != null && !TextUtils.isEmpty(wordBaseInfo.getContent())) {
                    boolean collectionWordExist = CollectWordDatabase.getInstance(this).isCollectionWordExist(wordBaseInfo.getId(), partId, articleId);

                    String createTime = dateFormat.format(new Date());
                    if (collectionWordExist) {
                        tvWordCollection.setText("未收藏");
                        ivWordCollection.setBackgroundResource(R.mipmap.icon_uncollection_start);
                        CollectWordDatabase.getInstance(this).deleteCollectionWord(wordBaseInfo.getId(), userid, partId, articleId);
                    } else {
                        tvWordCollection.setText("已收藏");
                        ivWordCollection.setBackgroundResource(R.mipmap.icon_collection_start);

                        StringBuilder stringBuilder = new StringBuilder();
                        for (String str : propertyNames) {
                            stringBuilder.append(str);
                            stringBuilder.append("\n");
                        }

                        DictationCollectionWordEntity dictationCollectionWordEntity = new DictationCollectionWordEntity();
                        dictationCollectionWordEntity.setLid(articleId);
                        dictationCollectionWordEntity.setUploadStatus(0);
                        dictationCollectionWordEntity.setCollectionStatus(1);
                        dictationCollectionWordEntity.setCreateTime(createTime);
                        dictationCollectionWordEntity.setLastmodifyTime(createTime);
                        dictationCollectionWordEntity.setQid(partId);
                        dictationCollectionWordEntity.setProperty(stringBuilder.toString());
                        dictationCollectionWordEntity.setUsPron(wordBaseInfo.getUs_pron());
                        dictationCollectionWordEntity.setUkPron(wordBaseInfo.getUk_pron());
                        dictationCollectionWordEntity.setWordType(0);
                        dictationCollectionWordEntity.setUserId(userid);
                        dictationCollectionWordEntity.setWordId(wordBaseInfo.getId());
                        dictationCollectionWordEntity.setTitle(sectionEntity.getTitle());
                        dictationCollectionWordEntity.setTypeTitle("C" + sectionEntity.getSource().substring(1) + " - TEST" + sectionEntity.getExam().substring(4) + " - S" + sectionEntity.getSeq());
                        dictationCollectionWordEntity.setWordChange(wordChange);
                        dictationCollectionWordEntity.setWordContent(wordBaseInfo.getContent());
                        dictationCollectionWordEntity.setJid(lyricContentList.get(mp3Position).getId());
                        CollectWordDatabase.getInstance(this).addCollectionWord(dictationCollectionWordEntity);
                    }
                } else {
                    Toast.makeText(this, "抱歉，无法收藏该单词", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_word_detail:
                // The detail screen receives the word id plus the article and part ids, and only
                // for a word that has dictionary content.
                if (wordBaseInfo != null && !TextUtils.isEmpty(wordBaseInfo.getContent())) {
                    Intent wordDetailIntent = new Intent(this, WordDetailActivity.class);
                    wordDetailIntent.putExtra("wordId", wordBaseInfo.getId());
                    wordDetailIntent.putExtra("articleId", articleId);
                    wordDetailIntent.putExtra("qid", partId);
                    startActivity(wordDetailIntent);
                } else {
                    Toast.makeText(this, "抱歉，没有单词详情信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_close:
                if (collectionPopupWindow != null && collectionPopupWindow.isShowing()) {
                    collectionPopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Builds the remote clip address from the first five characters of the value as a folder,
     * followed by the full value. It resets the pronunciation player, prepares it asynchronously
     * and starts it once prepared. An IOException from setDataSource stops both horn animations.
     */
    private void playWordPron(String pron) {
        if (!TextUtils.isEmpty(pron)) {
            String playPath = "http://media.example/toefl/dict/" + pron.substring(0, 5) + "/" + pron;
            if (mediaPlayer == null) {
                wordPlayer = new MediaPlayer();
            } else {
                try {
                    wordPlayer.reset();
                    wordPlayer.setDataSource(playPath);
                    wordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    wordPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (animationUs != null) {
                        animationUs.stop();
                        ivPlayUs.setBackgroundResource(R.mipmap.icon_horn);
                    }
                    if (animationUk != null) {
                        animationUk.stop();
                        ivPlayUk.setBackgroundResource(R.mipmap.icon_horn);
                    }
                }
            }
        }

    }

    /**
     * Opens the current sentence's own file, which resets firstClick, and plays it from the start.
     */
    private void playSingleMedia() {
        String backwardPath = Configs.download_path + source + "/" + dictationId + "/";
        String backwardName = lyricContentList.get(mp3Position).getId() + ".mp3";
        initMediaPlayer(backwardPath + backwardName);
        startMediaPlayer();
    }

    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder() {
        String text1 = "点击 ";
        String text2 = "  ";
        String text3 = " 显示原文\n";
        String text4 = "  ";
        String text5 = " 切换到听写模式";
        ImageSpan imageSpan1 = new ImageSpan(this, R.mipmap.icon_dictation_show_text_small);
        ImageSpan imageSpan2 = new ImageSpan(this, R.mipmap.icon_dictation_write_small);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text1).append(text2).append(text3).append(text1).append(text4).append(text5);
        builder.setSpan(imageSpan1, text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(imageSpan2, text1.length() * 2 + text2.length() + text3.length(), text1.length() * 2 + text2.length() + text3.length() + text4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Removes all pending ticks and delayed tap messages first, so none of them runs against a
     * closing screen. It then releases the pronunciation player and stops and closes the native
     * player, and any error from the native player is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (wordPlayer != null) {
            wordPlayer.release();
            wordPlayer = null;
        }
        try {
            releaseMediaPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseMediaPlayer() throws Exception {
        mediaPlayer.Stop();
        mediaPlayer.Close();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            CharSequence time = Utils.toTime(progress);
            tvStartTime.setText(time);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // The drop search in onStopTrackingTouch starts from this reset index.
        mp3Position = 0;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Picks the sentence i where start(i) <= progress/1000 < start(i+1), the last sentence
        // running to the end. With starts [0, 5, 12], dropping at 7300 ms gives 7 s and sentence
        // 1, and 13000 ms gives sentence 2. A progress of exactly 0 or exactly the maximum selects
        // the first or last sentence. Any other unmatched value keeps the 0 set in
        // onStartTrackingTouch.
        for (int i = 0; i < playTimeList.size(); i++) {

            if (seekBar.getProgress() / 1000 >= playTimeList.get(i) && (i == playTimeList.size() - 1 || seekBar.getProgress() / 1000 < playTimeList.get(i + 1))) {
                mp3Position = i;
                break;
            } else if (seekBar.getProgress() == 0) {
                mp3Position = 0;
                break;
            } else if (seekBar.getProgress() == Integer.parseInt(total_time) * 1000) {
                mp3Position = playTimeList.size() - 1;
                break;
            }
        }
        // After a drop, whole-file mode resumes the open file and seeks to the chosen sentence's
        // start second. Single-sentence mode shows that sentence in the panel and plays its own
        // file from its beginning.
        if (dictationCycleAll) {
            startMediaPlayer();
            try {
                mediaPlayer.Seek(playTimeList.get(mp3Position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            listView.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
            llCycleText.setVisibility(View.VISIBLE);
            showSingleCollection();
            Lyric lyric = lyricContentList.get(mp3Position);
            tvCycleEnglish.setText(lyric.getContent());

            if (dictationTranslation && !TextUtils.isEmpty(lyric.getContent_zh())) {
                tvCycleChinese.setVisibility(View.VISIBLE);
                tvCycleChinese.setText(lyric.getContent_zh());
            } else {
                tvCycleChinese.setVisibility(View.GONE);
            }
            playSingleMedia();
        }
        // The word tiles follow the chosen sentence as well, so the word-fill layout matches it
        // when shown.
        setWordsView(lyricContentList.get(mp3Position).getContent());
    }

    /**
     * Set in initData from the display height, and only used for the scroll offset.
     */
    private int height;

    //滑动listview到相应的位置
    private void scrollToPosition(final int position) {
        // Scrolling is skipped while the user is dragging the list by touch, so playback does not
        // pull the list away from the finger.
        if (canScroll) {
            listView.smoothScrollToPositionFromTop(position, height / 5);
        }
    }

    /**
     * Puts a space before each punctuation mark, so that splitting on single spaces makes every
     * mark a token of its own. "Hello, world." becomes "Hello , world ." and then the tokens
     * Hello, comma, world and full stop. Two spaces in a row give an empty token between them.
     */
    private void setWordsView(String str_content) {
        for (int i = 0; i < sign.length; i++) {
            if (str_content.contains(sign[i])) {
                str_content = str_content.replace(sign[i], " " + sign[i]);
            }
        }
        // Earlier tiles and maps are cleared only when a previous sentence was built, which is
        // detected by content being non-empty.
        if (content != null && content.length > 0) {
            count = 0;
            view_word = null;
            view_word_luan = null;
            content = null;
            content_1.clear();
            hm.clear();
            hm_show.clear();
            hm_underline.clear();
            dictationViewGroup.removeAllViews();
        }
        content = str_content.split(" ");
        tvWords.setText("第" + (mp3Position + 1) + "句");
        // The word-fill star is looked up by sentence index and counts as collected only when the
        // entry's is_favorite is "1".
        CollectEntity collectEntity = collectEntities.get(mp3Position);
        if (collectEntity != null && collectEntity.getIs_favorite().equals("1")) {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection_start);
        } else {
            ivCollection.setBackgroundResource(R.mipmap.icon_uncollection_start);
        }

        for (int i = 0; i < content.length; i++) {
            final int word_pos = i;
            view_word = View.inflate(this, R.layout.child_view, null);
            final RelativeLayout rl_text_bg = (RelativeLayout) view_word.findViewById(R.id.rl_text_bg);
            final ImageView iv_underline_bg = (ImageView) view_word.findViewById(R.id.iv_underline_bg);
            final TextView tv = (TextView) view_word.findViewById(R.id.tv_text);
            // The underline and the tile background are sized only after the word has been
            // measured: the underline is 10 px narrower than the word and 2 px tall, and the tile
            // is as wide as the word and 100 px tall. The listener removes itself first, so it
            // runs once per tile.
            ViewTreeObserver vto2 = tv.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    iv_underline_bg.setLayoutParams(new LinearLayout.LayoutParams(tv.getWidth() - 10, 2));
                    rl_text_bg.setLayoutParams(new LinearLayout.LayoutParams(tv.getWidth(), 100));
                }
            });
            rl_text_bg.setBackgroundResource(R.mipmap.tianci_word_bg_null);
            tv.setText(content[i]);
            iv_underline_bg.setBackgroundColor(Color.parseColor("#919191"));
            tv.setTextColor(Color.parseColor("#3d3f41"));
            // Words start INVISIBLE rather than GONE, so each tile keeps its word's width while
            // the word stays hidden. Punctuation tokens are shown at once and lose their
            // underline.
            tv.setVisibility(View.INVISIBLE);
            dictationViewGroup.addView(view_word);
            tv.setTag(i);
            hm.put(i, tv);
            hm_underline.put(i, iv_underline_bg);
            hm_textBg.put(i, rl_text_bg);
            if (Arrays.asList(sign).contains(content[i])) {
                hm_underline.get(i).setBackgroundResource(0);
                tv.setVisibility(View.VISIBLE);
                hm_textBg.get(i).setBackgroundResource(R.mipmap.tianci_word_bg_null);
            }
            content_1.add(content[i]);
            // Tapping a tile reveals its word and records the revealed view in hm_show under the
            // token index.
            hm_textBg.get(word_pos).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hm.get(word_pos).setVisibility(View.VISIBLE);
                    hm_textBg.get(word_pos).setBackgroundResource(R.mipmap.tianci_word_bg_null);
                    hm_show.put(word_pos, hm.get(word_pos));
                }
            });
            hm_textBg.get(word_pos).setClickable(true);

        }
    }

    /**
     * The same marks are used twice: setWordsView pads them apart, and tokens equal to one of them
     * are shown without an underline.
     */
    String[] sign = {",", ".", "?", ";", "!", ":"};
    String[] content;
    int count = 0;
    View view_word;
    View view_word_luan;
    View view_word_tianci;
    /**
     * Keyed by token index of the current sentence: hm holds each word's TextView, hm_underline
     * its underline, hm_textBg its tile background, and hm_show the words revealed by a tap.
     */
    HashMap<Integer, View> hm = new HashMap<>();
    HashMap<Integer, View> hm_show = new HashMap<>();
    HashMap<Integer, View> hm_underline = new HashMap<>();
    HashMap<Integer, View> hm_textBg = new HashMap<>();
    List<String> content_1 = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a different row, or one 300 ms or more after the last tap, resets the count to
        // one and schedules a decision 350 ms later. A quick repeat on the same row only raises
        // the count. Taps on row 4 at 0 and 150 ms collect row 4. Row 4 then row 5 within 300 ms
        // resets the count, so both messages play.
        long currentTime = System.currentTimeMillis();
        if (position != lastPosition || currentTime - lastItemClickTime >= 300) {
            itemClickCount = 0;
            itemClickCount++;
            Message message = Message.obtain();
            message.what = ITEM_CLICK_MESSAGE;
            message.obj = position;
            handler.sendMessageDelayed(message, 350);
        } else {
            itemClickCount++;
        }

        lastItemClickTime = System.currentTimeMillis();

        lastPosition = position;
    }

    //切换到对应的mp3Position对应的句子进行播放
    private void playMedia(int position) {
        // Makes the tapped row current, resumes or starts the open file, and seeks it to that
        // row's start second. This assumes whole-file mode, which is the only mode that shows the
        // list.
        mp3Position = position;
        startMediaPlayer();
        try {
            mediaPlayer.Seek(playTimeList.get(mp3Position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dictationAdapter.dataChanged(mp3Position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String databaseFilename = Configs.wordsqlite_local_path;
        if (FileUtils.isFileExist1(databaseFilename)) {
            SelectedTextView selectedTextView = (SelectedTextView) view.findViewById(R.id.tv_english);
            String selectedWord = selectedTextView.getSelectedWord();
            int startPoint = selectedTextView.getStartPoint();
            int endPoint = selectedTextView.getEndPoint();
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#86B1D6"));
            BackgroundColorSpan backgroundColorSpan2;
            if (position == mp3Position) {
                backgroundColorSpan2 = new BackgroundColorSpan(Color.parseColor("#FFE0EEF9"));
            } else {
                backgroundColorSpan2 = new BackgroundColorSpan(Color.parseColor("#F9F9F9"));
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(selectedTextView.getText());
            builder.setSpan(backgroundColorSpan2, 0, selectedTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(backgroundColorSpan, startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            selectedTextView.setText(builder);
            showPopupWindow(selectedWord);
        } else {
            final MyDialogView myDialogView = new MyDialogView(this, "没有找到英语词库，是否下载离线词库？", "");
            myDialogView.show();
            myDialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (myDialogView.choose()) {
                        myDialogView.dismiss();
                        Intent intent = new Intent(ListenPageActivity.this, OffLineWordActivity.class);
                        startActivity(intent);
                    } else {
                        myDialogView.dismiss();
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                canScroll = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                canScroll = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                canScroll = true;
                break;
            default:
                canScroll = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * A static class with a weak reference, so delayed tap messages do not keep a finished
     * activity alive. Each message looks the activity up again and is dropped if it has been
     * collected. The tap count read at that moment decides between a single and a double tap.
     */
    private static class DictationHandler extends Handler {
        private ListenPageActivity activity;
        private final WeakReference<Activity> reference;

        public DictationHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = (ListenPageActivity) reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case ITEM_CLICK_MESSAGE:
                    // The row index was stored as a boxed Integer in onItemClick and is unboxed
                    // here.
                    int position = (int) msg.obj;
                    if (activity.itemClickCount >= 2) {
                        activity.doCollection(position);
                    } else {
                        activity.playMedia(position);
                    }
                    break;
                case SINGLE_CLICK_MESSAGE:
                    if (activity.singleClickCount >= 2) {
                        // A double tap on the panel toggles the current sentence's collection and
                        // refreshes the panel's star and note icon.
                        activity.doCollection(activity.mp3Position);
                        activity.showSingleCollection();
                    } else {
                        activity.playSingleMedia();
                    }
                    break;
            }
        }
    }

    //收藏的代码
    private void doCollection(int posit) {
        int position = posit;
        Lyric item = dictationAdapter.getItem(position);
        CollectEntity collect = collectEntities.get(position);
        if (collect != null && item.getContent().equals(collect.getContent_en())) {
            //已收藏
            ivCollection.setBackgroundResource(R.mipmap.icon_uncollection_start);
            Toast toast = Toast.makeText(ListenPageActivity.this, "取消收藏", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            CollectEntity collectEntity = setCollectValue("1", "0", position);
            collectEntities.remove(position);
            dictationAdapter.updateCollection(collectEntities);
            // The local row is removed by sentence id. The removal is still posted to the server
            // with is_favorite "0".
            CollectDataBase.getInstance(ListenPageActivity.this).deleteCollect(collectEntity.getJid());
            uploadCollect(collectEntity);
        } else {
            //未收藏
            ivCollection.setBackgroundResource(R.mipmap.icon_collection_start);

            Toast toast = Toast.makeText(ListenPageActivity.this, "收藏成功", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            CollectEntity collectEntity = setCollectValue("1", "1", position);
            collectEntities.put(position, collectEntity);
            dictationAdapter.updateCollection(collectEntities);
            CollectDataBase.getInstance(ListenPageActivity.this).addCollect(collectEntity);
            uploadCollect(collectEntity);

        }
    }

    /**
     * Builds the record for one sentence. The first argument goes into upload_success. The
     * creation time is stored in whole seconds, title_2 is the 1-based sentence label, the
     * question fields stay empty, and type "4" matches the type posted in uploadCollect.
     */
    private CollectEntity setCollectValue(String success, String is_favorite, int position) {
        CollectEntity ce = new CollectEntity();
        ce.setType("4");
        ce.setUid(String.valueOf(SharedPreferencesUtil.getInstance(this).getInt("userid", 0)));
        ce.setJid(lyricContentList.get(position).getId());
        ce.setLid(articleId);
        ce.setCreateTime(String.valueOf(System.currentTimeMillis()/1000));
        ce.setQ_source(source);
        ce.setIs_favorite(is_favorite);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ce.setLastModifyTime(df.format(new Date()));
        ce.setUpload_success(success);
        ce.setTitle_1(sectionEntity.getTitle());
        ce.setTitle_2("第" + (position + 1) + "句");
        ce.setContent_en(lyricContentList.get(position).getContent());
        ce.setContent_zh(lyricContentList.get(position).getContent_zh());
        ce.setQuestion_type("");
        ce.setQuestion_title("");
        ce.setQuestion_option("");
        ce.setQuestion_title_little("");
        ce.setAnswer("");
        return ce;
    }

    //上传收藏
    private void uploadCollect(final CollectEntity entity) {
        List<UploadCollectionEntity> collectList = new ArrayList<>();

        UploadCollectionEntity uce = new UploadCollectionEntity();
        uce.setUid(entity.getUid());
        uce.setJid(entity.getJid());
        uce.setType(entity.getType());
        uce.setQ_source(entity.getQ_source());
        uce.setIs_favorite(entity.getIs_favorite());
        uce.setLastmodifyTime(entity.getLastModifyTime());
        collectList.add(uce);

        String result_list = JSONHelper1.list2json(collectList);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://api.example/iphone/ajaxfavoritelog";
        RequestParams params = new RequestParams();
        params.put("uid", SharedPreferencesUtil.getInstance(this).getInt("userid", 0));
        params.put("dataFrom", "android");
        params.put("type", "4");
        params.put("syncTime", SharedPreferencesUtil.getInstance(this).getLong("lastSyncTime" + SharedPreferencesUtil.getInstance(this).
                getInt("userid", 0), 0));
        params.put("result_list", result_list);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (statusCode == 200) {
                    SharedPreferencesUtil.getInstance(ListenPageActivity.this).putLongValue("lastSyncTime" + SharedPreferencesUtil.getInstance(ListenPageActivity.this).
                            getInt("userid", 0), System.currentTimeMillis() / 1000);
                    Log.d(TAG, "同步收藏成功");
                    CollectDataBase.getInstance(ListenPageActivity.this).updateSuccess(String.valueOf(entity.getJid()), String.valueOf(0));
                    String json = new String(bytes);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            String s = JsonUtils.getStringJson("result", obj);
                            if (!TextUtils.isEmpty(s)) {
                                JSONArray jsonArray = new JSONArray(s);
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        CollectEntity ce = new CollectEntity();
                                        ce.setType(JsonUtils.getStringJson("type", object));
                                        ce.setUid(JsonUtils.getStringJson("uid", object));
                                        ce.setJid(JsonUtils.getStringJson("jid", object));
                                        ce.setLid(JsonUtils.getStringJson("lid", object));
                                        ce.setCreateTime(JsonUtils.getStringJson("createTime", object));
                                        ce.setQ_source(JsonUtils.getStringJson("q_source", object));
                                        ce.setIs_favorite(JsonUtils.getStringJson("is_favorite", object));
                                        ce.setLastModifyTime(JsonUtils.getStringJson("lastmodifyTime", object));
                                        ce.setUpload_success("0");
                                        ce.setContent_en(JsonUtils.getStringJson("body", object));
                                        ce.setContent_zh(JsonUtils.getStringJson("subBody", object));
                                        ce.setTitle_1(JsonUtils.getStringJson("title", object));
                                        ce.setTitle_2("");
                                        ce.setQuestion_type("");
                                        ce.setQuestion_title("");
                                        ce.setQuestion_option("");
                                        ce.setQuestion_title_little("");
                                        ce.setAnswer("");
                                        // The existence check uses the user id from preferences
                                        // and the server's sentence id, so a reply that repeats
                                        // this user's own collections adds no duplicates.
                                        boolean isExist = CollectDataBase.getInstance(ListenPageActivity.this).queryCollectByJid(SharedPreferencesUtil.getInstance(ListenPageActivity.this).getInt("userid", 0) + "", ce.getJid());
                                        if (!isExist) {
                                            CollectDataBase.getInstance(ListenPageActivity.this).addCollect(ce);
                                        }
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("", "", e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                CollectDataBase.getInstance(ListenPageActivity.this).updateSuccess(String.valueOf(entity.getJid()), String.valueOf(1));
                Log.e(TAG, "同步收藏失败", throwable);

            }
        });
    }

    //上传听写数据，不用接口返回值
    private void uploadDictation(final DictationRecordEntity recordEntity) {
        List<UploadDictationRecordEntity> recordList = new ArrayList<>();

        UploadDictationRecordEntity uce = new UploadDictationRecordEntity();
        uce.setUid(recordEntity.getUid());
        uce.setType(recordEntity.getType());
        uce.setSubtype("1");
        uce.setQid(recordEntity.getQid());
        uce.setExam_unique(recordEntity.getExam_unique());
        uce.setLyric_id(recordEntity.getLyric_id());
        String createTime = recordEntity.getCreateTime();
        long time = Long.parseLong(createTime) * 1000;
        String finalTime = dateFormat.format(new Date(time));
        uce.setLastmodifyTime(finalTime);
        recordList.add(uce);

        String result_list = JSONHelper1.list2json(recordList);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://api.example/iphone/syncdrillinglog";
        RequestParams params = new RequestParams();
        params.put("uid", userid);
        params.put("dataFrom", "android");
        params.put("syncTime",-1);
        params.put("result_list", result_list);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (statusCode == 200) {
                    Log.d(TAG, "同步精听成功");
                    DictationDataBase.getInstance(ListenPageActivity.this).updateDictationSuccess(recordEntity.getId(), "0");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                DictationDataBase.getInstance(ListenPageActivity.this).updateDictationSuccess(recordEntity.getId(), "1");
                Log.e(TAG, "同步精听失败", throwable);
            }
        });
    }

    @Override
    public void addNote(boolean isAdded, boolean isEdit, int position, Lyric lyric) {
        if (mediaPlayer != null && isPlaying) {
            controlPlay();
        }
        if (isAdded) {
            if (editNotePopupWindow == null) {
                View view = LayoutInflater.from(this).inflate(R.layout.edit_note_popup_window, null, false);
                ImageView ivDeleteNote = (ImageView) view.findViewById(R.id.iv_delete_note);
                ivDeleteNote.setOnClickListener(this);
                ImageView ivEditNote = (ImageView) view.findViewById(R.id.iv_edit_note);
                ivEditNote.setOnClickListener(this);
                tvEditContent = (TextView) view.findViewById(R.id.tv_edit_content);
                tvOriginalSentence = (TextView) view.findViewById(R.id.tv_original_sentence);
                editNotePopupWindow = new PopupWindow(view);
                editNotePopupWindow.setFocusable(true);
                editNotePopupWindow.setOutsideTouchable(false);
                editNotePopupWindow.setTouchable(true);
                editNotePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                editNotePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                editNotePopupWindow.setBackgroundDrawable(new BitmapDrawable());
                editNotePopupWindow.setOnDismissListener(this);
            }
            NoteEntity noteEntity = NoteDatabase.getInstance(this).getNoteByJid(lyric.getId());
            tvEditContent.setText(noteEntity.getNoteContent());
            tvOriginalSentence.setText("原句：" + noteEntity.getOriginalSentence());
            editNotePopupWindow.showAtLocation(parentView, Gravity.TOP, 0, Utils.getStatusHeight(this));
        } else {
            if (addNotePopupWindow == null) {
                View view = LayoutInflater.from(this).inflate(R.layout.add_note_popup_window, null, false);
                etNote = (EditText) view.findViewById(R.id.et_note);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                tvCancel.setOnClickListener(this);
                TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
                tvSure.setOnClickListener(this);
                addNotePopupWindow = new PopupWindow(view);
                addNotePopupWindow.setFocusable(true);
                addNotePopupWindow.setOutsideTouchable(false);
                addNotePopupWindow.setTouchable(true);
                // The editor has a fixed height of 232 dp converted to pixels, while the viewer
                // wraps its content.
                int height = Utils.dip2px(this, 232);
                addNotePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                addNotePopupWindow.setHeight(height);
                addNotePopupWindow.setOnDismissListener(this);
            }
            if (isEdit) {
                NoteEntity noteEntity = NoteDatabase.getInstance(this).getNoteByJid(lyric.getId());
                etNote.setText(noteEntity.getNoteContent());
            } else {
                etNote.setText("");
            }
            addNotePopupWindow.showAtLocation(parentView, Gravity.TOP, 0, Utils.getStatusHeight(this));
        }
        Utils.setWindowAlpha(this, 0.85f);
    }

    @Override
    public void onDismiss() {
        Utils.setWindowAlpha(this, 1.0f);
        if (dictationCycleAll) {
            if (dictationAdapter != null) {
                dictationAdapter.notifyDataSetChanged();
            }
        } else {
            showSingleCollection();
        }
    }

    @Override
    public void onBackPressed() {
        if (addNotePopupWindow != null && addNotePopupWindow.isShowing()) {
            addNotePopupWindow.dismiss();
        } else if (editNotePopupWindow != null && editNotePopupWindow.isShowing()) {
            editNotePopupWindow.dismiss();
        } else {
            List<NoteEntity> uploadNotes = NoteDatabase.getInstance(this).getUploadNotes();
            if (NetWorkHelper.isConnect(this) && uploadNotes != null && uploadNotes.size() > 0) {
                uploadNotes(uploadNotes);
            }
            super.onBackPressed();
        }
    }

    private String userId;

    /**
     * Splits pending notes into deletions (delete status 0) and uploads, and posts both lists with
     * the note sync time saved for this user, defaulting to "0". On a reply status of 1, it saves
     * the new sync time, removes deleted rows, marks uploaded rows with status 1 and 1, and then
     * adds every note in the server's result list as already uploaded. A failed request changes
     * nothing locally.
     */
    public void uploadNotes(final List<NoteEntity> uploadNotes) {
        List<UploadNoteEntity> uploadNoteEntities = new ArrayList<>();
        List<UploadNoteEntity> deleteNoteEntities = new ArrayList<>();
        for (NoteEntity entity : uploadNotes) {
            UploadNoteEntity noteEntity = new UploadNoteEntity();
            noteEntity.setContent(entity.getNoteContent());
            noteEntity.setCreateTime(entity.getCreateTime());
            noteEntity.setLastmodifyTime(entity.getLastmodifyTime());
            noteEntity.setArticle_id(Integer.toString(entity.getLid()));
            noteEntity.setSentence_id(Integer.toString(entity.getJid()));
            noteEntity.setQid(Integer.toString(entity.getQid()));
            if (entity.getDeleteStatus() == 0) {
                deleteNoteEntities.add(noteEntity);
            } else {
                uploadNoteEntities.add(noteEntity);
            }
        }
        String notes = JSONHelper1.list2json(uploadNoteEntities);
        String deleteNotes = JSONHelper1.list2json(deleteNoteEntities);

        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://api.example/iphone/appnote";
        String lastSyncNoteTime = SharedPreferencesUtil.getInstance(this).getString("lastSyncNoteTime" + userId, "0");
        RequestParams params = new RequestParams();
        params.put("uid", userid);
        params.put("dataFrom", "android");
        params.put("syncTime", lastSyncNoteTime);
        params.put("notes", notes);
        params.put("delnotes", deleteNotes);
        client.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (statusCode == 200) {
                    String json = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int status = JsonUtils.getIntJson("status", jsonObject);
                        if (status == 1) {
                            SharedPreferencesUtil.getInstance(ListenPageActivity.this).putStringValue("lastSyncNoteTime" + userId,
                                    String.valueOf(System.currentTimeMillis() / 1000));
                            String lastModifyTime = dateFormat.format(new Date());
                            for (NoteEntity note : uploadNotes) {
                                if (note.getDeleteStatus() == 0) {
                                    NoteDatabase.getInstance(ListenPageActivity.this).deleteNoteByJid(Integer.toString(note.getJid()));
                                } else {
                                    NoteDatabase.getInstance(ListenPageActivity.this).updateNoteStatus(Integer.toString(note.getJid()), 1, 1, lastModifyTime);
                                }
                            }
                            JSONArray jsonArray = JsonUtils.getJSONArrayJson("result", jsonObject);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The cast can throw JSONException; the catch below then ends the
                                // merge early, after the local status updates are already done.
                                JSONObject object = (JSONObject) jsonArray.get(i);
                                NoteEntity noteEntity = new NoteEntity();
                                noteEntity.setUserId(JsonUtils.getIntJson("uid", object));
                                noteEntity.setJid(JsonUtils.getIntJson("sentence_id", object));
                                noteEntity.setLid(JsonUtils.getIntJson("article_id", object));
                                noteEntity.setQid(JsonUtils.getIntJson("qid", object));
                                noteEntity.setCreateTime(JsonUtils.getStringJson("createTime", object));
                                noteEntity.setLastmodifyTime(JsonUtils.getStringJson("lastmodifyTime", object));
                                noteEntity.setNoteContent(JsonUtils.getStringJson("content", object));
                                noteEntity.setOriginalSentence(JsonUtils.getStringJson("body", object));
                                noteEntity.setTranslate(JsonUtils.getStringJson("subBody", object));
                                noteEntity.setTypeTitle(JsonUtils.getStringJson("section", object));
                                noteEntity.setTitle(JsonUtils.getStringJson("title", object));
                                noteEntity.setType(1);
                                noteEntity.setUploadStatus(1);
                                noteEntity.setDeleteStatus(1);
                                NoteDatabase.getInstance(ListenPageActivity.this).addNote(noteEntity);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    //刷新seekbar等的代码
    private class UpdateTimeRunnable implements Runnable {

        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.IsPlaying()) {
                CharSequence time = Utils.toTime(playTimeList.get(mp3Position) + timeProgress.getProgress());
                tvStartTime.setText(time.toString());
                if (mp3Position < playTimeList.size() - 1) {
                    // Curpos is truncated to whole seconds and compared for equality with the next
                    // start. Ten ticks fall within each second, so normal playback meets the
                    // value, while a seek past it does not advance the index.
                    if (playTimeList.get(mp3Position + 1) == (int) mediaPlayer.Curpos()) {
                        mp3Position++;
                        dictationAdapter.dataChanged(mp3Position);
                        scrollToPosition(mp3Position);
                    }
                }

                Log.i("mediaPlayer.Curpos", (int) mediaPlayer.Curpos() + "----" + (int) mediaPlayer.Duration() +
                        "  " + mediaPlayer.Curpos() + "----" + mediaPlayer.Duration());
                if (dictationCycleAll) {
                    // In whole-file mode the bar shows the file position, and the cast applies
                    // before the multiplication, so 12.7 s becomes 12000. In single-sentence mode
                    // the sentence start is added, so second 3 of a sentence starting at 66 shows
                    // 69000 on the section-wide bar.
                    timeProgress.setProgress((int) mediaPlayer.Curpos() * 1000);
                } else {
                    timeProgress.setProgress(playTimeList.get(mp3Position) * 1000 + (int) mediaPlayer.Curpos() * 1000);
                }
            }

            // Runs on any tick where the last sentence is current, even while paused, and only
            // once per load. Entering at 5000 ms and ending at second 305 logs a duration of
            // "300". The total is the count of earlier records for this qid plus one, and the exam
            // id is "u" followed by the end second and a number from 0 to 99.
            if (mp3Position == totalLyricCount - 1 && ifSetDB) {
                ifSetDB = false;
                long endTime = System.currentTimeMillis() / 1000;
                DictationRecordEntity recordEntity = new DictationRecordEntity();
                recordEntity.setLog_time(String.valueOf(endTime - enterTime / 1000));
                recordEntity.setCreateTime(String.valueOf(enterTime / 1000));
                recordEntity.setType("1");
                recordEntity.setLyric_id(articleId);
                recordEntity.setLevel("0");
                recordEntity.setUid(String.valueOf(SharedPreferencesUtil.getInstance(ListenPageActivity.this).getInt("userid", 0)));
                recordEntity.setLog_title_ch("剑" + sectionEntity.getSource().substring(1) + " - Test" + sectionEntity.getExam().substring(4) + " Section " + sectionEntity.getSeq());
                if (isPartA) {
                    recordEntity.setQid(sectionEntity.getQid_1());
                } else {
                    recordEntity.setQid(sectionEntity.getQid_2());
                }
                SectionEntity sectionEntityById = SectionDataBase.getInstance(ListenPageActivity.this).getSectionEntityById(String.valueOf(sectionEntity.getId()));
                recordEntity.setLog_title_en(sectionEntityById.getTitle());
                recordEntity.setExam_unique("u" + endTime + (int) (Math.random() * 100));
                recordEntity.setUpload_success("1");
                List<DictationRecordEntity> dictationRecordEntities = DictationDataBase.getInstance(ListenPageActivity.this).queryDictation("select * from " + "dictation_log where qid=" + recordEntity.getQid());
                recordEntity.setDictation_total(String.valueOf((dictationRecordEntities.size() + 1)));
                DictationDataBase.getInstance(ListenPageActivity.this).addDictation(recordEntity);
                uploadDictation(recordEntity);

            }
            if (dictationCycleAll) {
                // Playback counts as finished one second before the reported duration. In
                // whole-file mode ticking stops and firstClick stays false, so the next play
                // resumes. The listening layout also goes back to sentence 0 and a zero bar.
                if (mediaPlayer.Curpos() >= mediaPlayer.Duration() - 1) {
                    ivPlay.setBackgroundResource(R.drawable.dictation_play_selector);
                    CharSequence time = Utils.toTime(playTimeList.get(mp3Position) +
                            timeProgress.getProgress() + 1);
                    tvStartTime.setText(time);
                    handler.removeCallbacks(runnable);
                    firstClick = false;
                    isPlaying = false;
                    if (dictationType) {
                        timeProgress.setProgress(0);
                        mp3Position = 0;
                        tvStartTime.setText("00:00");
                    }
                } else {
                    handler.postDelayed(runnable, 100);
                }
            } else {
                // In single-sentence mode, reaching the end only stops ticking and clears
                // isPlaying, leaving firstClick unchanged.
                if (mediaPlayer.Curpos() >= mediaPlayer.Duration() - 1) {
                    ivPlay.setBackgroundResource(R.drawable.dictation_play_selector);
                    handler.removeCallbacks(runnable);
                    isPlaying = false;
                } else {
                    handler.postDelayed(runnable, 100);
                }
            }
            // The counter is refreshed on every tick, even the last one, so it shows the index
            // after any advance or reset made above.
            tvCurrentPosition.setText("第" + (mp3Position + 1) + "/" + totalLyricCount + "句");
        }
    }
}
