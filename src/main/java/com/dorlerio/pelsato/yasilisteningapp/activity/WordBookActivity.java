/*
 * Shows a two-tab word book and, from the title bar's download icon, syncs the user's corpus word
 * collection with a server. syncData checks for a stored user and a network, and asks before using
 * mobile data. uploadCorpusCollectionWord reads unsent collect and uncollect records from
 * LocalCorpusDatabase and posts them as JSON together with the last sync time. On a 200 reply it
 * marks collected rows as uploaded, deletes uncollected rows, stores the new sync time and inserts
 * the server's collected words. WordBookHandler then dismisses the progress dialog and refreshes
 * the corpus tab, holding the activity only weakly.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.ViewPagerTabAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.LocalCorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusCollectWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadCorpusCollectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.fragment.CorpusWordFragment;
import com.dorlerio.pelsato.yasilisteningapp.fragment.WordFragment;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.DateUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.JSONHelper1;
import com.dorlerio.pelsato.yasilisteningapp.utils.JsonUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordBookActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * The adapter pairs fragments with titles by position, so index 0 is the word tab and index 1
     * is the corpus tab; both lists must keep the same order and length.
     */
    private List<Fragment> fragments;
    //单词标签
    private String[] titles = new String[]{"单词", "语料库"};
    //语料库收藏界面
    private CorpusWordFragment corpusWordFragment;
    /**
     * A new dialog is made for each sync and stored here so the handler can dismiss it; it is null
     * until the first sync, which the handler checks.
     */
    private AlertProgressDialog progress;
    private WordBookHandler handler;

    /**
     * The message code sent after both a successful and a failed upload, so the dialog closes
     * either way.
     */
    private static final int DISMISS_PROGRESS = 100;
    private static final String TAG = "WordBookActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_book);
        // initData must run first because initView builds the pager adapter from the fragments
        // list.
        initData();
        initView();
    }

    private void initData() {
        fragments = new ArrayList<>();
        WordFragment wordFragment = new WordFragment();
        corpusWordFragment = new CorpusWordFragment();
        fragments.add(wordFragment);
        fragments.add(corpusWordFragment);
        handler = new WordBookHandler(this);
    }

    private void initView() {
        View titleView = findViewById(R.id.inc1);
        ImageView ivBack = (ImageView) titleView.findViewById(R.id.im_goback);
        ivBack.setOnClickListener(this);
        TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
        tvTitle.setText("单词本");
        ImageView ivLoad = (ImageView) titleView.findViewById(R.id.load);
        ivLoad.setOnClickListener(this);
        ivLoad.setImageResource(R.mipmap.icon_web_download);

        TabLayout tlTitle = (TabLayout) findViewById(R.id.tl_title);
        ViewPager tvpWord = (ViewPager) findViewById(R.id.vp_word);

        ViewPagerTabAdapter wordBookAdapter =
                new ViewPagerTabAdapter(getSupportFragmentManager(), titles, fragments);
        tvpWord.setAdapter(wordBookAdapter);
        tlTitle.setTabsFromPagerAdapter(wordBookAdapter);
        // The tabs take their labels from the adapter's titles, in the same order as the pages.
        tlTitle.setupWithViewPager(tvpWord);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_goback:
                finish();
                break;
            case R.id.load:
                syncData();
                break;
        }
    }

    private void syncData() {
        int userid = SharedPreferencesUtil.getInstance(this).getIntValue("userid");
        // A stored id of 0 means no user is logged in, so the sync stops without any message.
        if (userid == 0) return;
        try {
            // On Wi-Fi the upload starts at once, on mobile data only after confirmation, and with
            // no network a toast is shown instead.
            if (NetWorkHelper.isWifi(this)) {
                uploadCorpusCollectionWord();
            } else if (NetWorkHelper.isMobile(this)) {
                final MyDialogView dialogView = new MyDialogView(this, getResources().getString(R.string.tongbu1), "");
                dialogView.show();
                // The choice is read when the dialog is cancelled; the upload runs only if
                // choose() reports true at that moment.
                dialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (dialogView.choose()) {
                            uploadCorpusCollectionWord();
                        }
                    }
                });
            } else {
                Toast.makeText(this, "请连接网络", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception thrown while checking the network or showing the dialog is printed,
            // and the sync is skipped.
            e.printStackTrace();
        }
    }

    /**
     * 同步网络收藏记录
     */
    private void uploadCorpusCollectionWord() {
        progress = new AlertProgressDialog(this);
        progress.showProgress("正在同步语料库单词记录");

        //收藏记录
        final List<CorpusCollectWordEntity> notUploadCollectionWordEntity = LocalCorpusDatabase.getInstance(this).queryNotUploadCollectionWordEntity();
        List<UploadCorpusCollectionEntity> collectionData = new ArrayList<>();
        for (CorpusCollectWordEntity entity : notUploadCollectionWordEntity) {
            UploadCorpusCollectionEntity collectionEntity = new UploadCorpusCollectionEntity();
            collectionEntity.setType(1);//收藏
            collectionEntity.setWord_type(entity.getTypename());
            collectionEntity.setWord(entity.getContent());
            // The stored creation time must parse as a long; the formatted string is used as both
            // creation and last-modify time.
            String createTime = DateUtils.getDateToString(Long.parseLong(entity.getCreateTime()));
            collectionEntity.setCreateTime(createTime);
            collectionEntity.setLastmodifyTime(createTime);
            collectionData.add(collectionEntity);
        }
        //取消收藏记录
        final List<CorpusCollectWordEntity> cancelCollectionWordEntity = LocalCorpusDatabase.getInstance(this).queryNotUploadCancelCollectionWordEntity();
        List<UploadCorpusCollectionEntity> cancelCollectionData = new ArrayList<>();
        for (CorpusCollectWordEntity entity : cancelCollectionWordEntity) {
            UploadCorpusCollectionEntity cancelEntity = new UploadCorpusCollectionEntity();
            // Type 0 marks an uncollect record, as opposed to type 1 for collect.
            cancelEntity.setType(0);
            cancelEntity.setWord_type(entity.getTypename());
            cancelEntity.setWord(entity.getContent());
            String createTime = DateUtils.getDateToString(Long.parseLong(entity.getCreateTime()));
            cancelEntity.setCreateTime(createTime);
            cancelEntity.setLastmodifyTime(createTime);
            cancelCollectionData.add(cancelEntity);
        }

        // Both lists are always serialized, so an empty list is still sent as a JSON array.
        String favWords = JSONHelper1.list2json(collectionData);
        String unFavWords = JSONHelper1.list2json(cancelCollectionData);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://api.example/iphone/ajaxappopfavwords";
        final int userid = SharedPreferencesUtil.getInstance(this).getInt("userid", 0);
        RequestParams params = new RequestParams();
        params.put("uid", userid);
        params.put("dataFrom", "android");
        // The sync time is stored under a key per user, for example "syncCorpusCollectionWord42"
        // for user 42, and defaults to 0 on the first sync.
        params.put("syncTime", SharedPreferencesUtil.getInstance(this).getLong("syncCorpusCollectionWord" + userid, 0L));
        params.put("favWords", favWords);
        params.put("unFavWords", unFavWords);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only status 200 triggers the local updates and the dismiss message; any other
                // success code skips both.
                if (statusCode == 200) {
                    // The time is stored in seconds: 12,345,678 ms becomes 12,345.
                    SharedPreferencesUtil.getInstance(WordBookActivity.this).putLongValue("syncCorpusCollectionWord" + userid, System.currentTimeMillis() / 1000);
                    Log.d("WordBookActivity", "同步语料库单词成功");
                    //更新本地收藏为已上传状态
                    for (CorpusCollectWordEntity entity : notUploadCollectionWordEntity) {
                        entity.setIsUpload(1);
                        entity.setIsCollection(1);
                        LocalCorpusDatabase.getInstance(WordBookActivity.this).updateCollectionWordToDB(entity);
                    }
                    //删除本地记录
                    for (CorpusCollectWordEntity entity : cancelCollectionWordEntity) {
                        LocalCorpusDatabase.getInstance(WordBookActivity.this).deleteCorpusWord(entity);
                    }

                    //得到返回内容
                    String text = new String(responseBody);
                    // The pattern must match the server's createTime text, or parse throws
                    // ParseException.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    List<CorpusCollectWordEntity> corpusCollectWordList = new ArrayList<>();

                    try {
                        //解析JSON数据
                        JSONObject jsonObject = new JSONObject(text);
                        JSONArray jsonArray = JsonUtils.getJSONArrayJson("result", jsonObject);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                CorpusCollectWordEntity corpusCollectWordEntity = new CorpusCollectWordEntity();
                                corpusCollectWordEntity.setUserid(JsonUtils.getIntJson("uid", jsonObject1));
                                corpusCollectWordEntity.setContent(JsonUtils.getStringJson("word", jsonObject1));
                                corpusCollectWordEntity.setTypename(JsonUtils.getIntJson("word_type", jsonObject1));
                                // The parsed date becomes whole seconds: a Date of 90,500 ms is
                                // stored as "90", which matches the seconds used for the sync
                                // time.
                                Date date = simpleDateFormat.parse(JsonUtils.getStringJson("createTime", jsonObject1));
                                long time = date.getTime() / 1000;
                                corpusCollectWordEntity.setCreateTime(String.valueOf(time));
                                corpusCollectWordEntity.setIsCollection(1);
                                corpusCollectWordEntity.setIsUpload(1);
                                // Only server records of type 1 are saved locally; type 0 records
                                // from the server are dropped and delete nothing here.
                                int type = JsonUtils.getIntJson("type", jsonObject1);
                                if (type == 1) {
                                    corpusCollectWordList.add(corpusCollectWordEntity);
                                }
                            }
                        }
                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                    }
                    //同步网络收藏记录到本地
                    if (corpusCollectWordList.size() > 0) {
                        LocalCorpusDatabase.getInstance(WordBookActivity.this).insertSyncCorpusCollectWord(corpusCollectWordList);
                    }
                    // Sent after the insert so that the fragment refresh in the handler sees the
                    // new rows.
                    handler.sendEmptyMessage(DISMISS_PROGRESS);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "同步语料库单词失败", error);
                handler.sendEmptyMessage(DISMISS_PROGRESS);
            }
        });
    }


    /**
     * A static class with a WeakReference lets the activity be collected after it finishes; a
     * message that arrives afterwards finds null and is ignored.
     */
    private static class WordBookHandler extends Handler {
        private final WeakReference<WordBookActivity> weakReference;
        private WordBookActivity activity;
        private int count = 0;

        public WordBookHandler(WordBookActivity activity) {
            this.weakReference = new WeakReference<WordBookActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case DISMISS_PROGRESS:
                    // count reaches 1 on the first message, so each DISMISS_PROGRESS message
                    // dismisses the dialog right away and resets count to 0.
                    count++;
                    if (count >= 1) {
                        if (activity.progress != null)
                            activity.progress.dismissProgress();
                        count = 0;

                        // Reloads the corpus tab so it shows the synced collection.
                        if (activity.corpusWordFragment != null) {
                            activity.corpusWordFragment.updateData();
                        }
                    }
                    break;
            }
        }
    }
}
