/*
 * Shows a learning-record screen whose content area holds either a list fragment or a calendar
 * fragment, created on first use and switched by a header button, and syncs the user's records
 * with the server on demand. A sync needs a nonzero stored user id and a network connection, and
 * asks first when on mobile data. It then fires three parallel POST requests: a practice-log
 * download, a dictation upload that also downloads, and a corpus word-log download. On a 200
 * response each request saves a per-user sync time in seconds to shared preferences and writes its
 * results to local databases. Their success and failure callbacks each post one DISMISS_PROGRESS
 * message to UpdateHandler, which counts to three before closing the progress dialog and telling
 * the existing fragments to reload.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusUngraspWordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.LocalCorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.LearningRecodeEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.QuestionToSectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadDictationRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.fragment.CalendarRecordFragment;
import com.dorlerio.pelsato.yasilisteningapp.fragment.ListenRecordFragment;
import com.dorlerio.pelsato.yasilisteningapp.json.JsonObjectUtils;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.JSONHelper1;
import com.dorlerio.pelsato.yasilisteningapp.utils.JsonUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title : ListenLogActivity.java
 * @Description : 精听记录Activity
 */
public class ListenLogActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView ivChange;
    /**
     * Message code that each of the three sync callbacks sends when it finishes; UpdateHandler
     * counts these.
     */
    private final static int DISMISS_PROGRESS = 100;
    /**
     * Created anew by every loadData call and closed by UpdateHandler after the third finished
     * request; null until the first sync.
     */
    public AlertProgressDialog progress;
    public ListenRecordFragment listenRecordFragment;
    /**
     * Stays null until the header toggle first switches to the calendar view, so every use checks
     * it or runs after that switch.
     */
    public CalendarRecordFragment calendarRecordFragment;
    /**
     * Built in initData and cleared in onDestroy; it also holds the finished-request counter
     * shared across syncs.
     */
    private UpdateHandler handler;
    /**
     * Pattern yyyy-MM-dd HH:mm:ss in the default locale and time zone; parses the time_start and
     * time strings of downloaded corpus summaries.
     */
    private DateFormat dateFormat;
    private RelativeLayout rlTop;
    public IUpdateData iUpdateData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_log);
        // Views are bound before initData, so the header listeners exist when the first fragment
        // is attached.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued DISMISS_PROGRESS messages so a request that finishes late does not reach a
        // dismissed dialog or fragment; handleMessage also ignores messages once the activity is
        // finishing or destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initData() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        handler = new UpdateHandler(this);
        listenRecordFragment = new ListenRecordFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only the list fragment is attached at start; the calendar fragment joins the same
        // container the first time the toggle is pressed.
        fragmentTransaction.add(R.id.frame_content, listenRecordFragment)
                .commit();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ImageView ivLoad = (ImageView) findViewById(R.id.iv_load);
        ivLoad.setOnClickListener(this);
        ivChange = (ImageView) findViewById(R.id.iv_change);
        ivChange.setOnClickListener(this);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        // setElevation and setTranslationZ exist from API 21; the header starts flat, matching the
        // list branch of the toggle.
        if (Build.VERSION.SDK_INT >= 21) {
            rlTop.setElevation(0);
            rlTop.setTranslationZ(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_load:
                syncData();
                break;
            case R.id.iv_change:
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // A hidden list fragment means the calendar is showing, so the toggle swaps back
                // to the list and shows a calendar icon; otherwise it swaps to the calendar and
                // shows a list icon.
                if (listenRecordFragment.isHidden())
                {
                    fragmentTransaction
                            .hide(calendarRecordFragment)
                            .show(listenRecordFragment)
                            .commit();
                    ivChange.setImageResource(R.mipmap.icon_calendar);
                    if (Build.VERSION.SDK_INT >= 21)
                    {
                        rlTop.setElevation(0);
                        rlTop.setTranslationZ(0);
                    }
                }
                else
                {
                    if (calendarRecordFragment == null)
                    {
                        // Created and added inside the same transaction that then shows it, so
                        // hide and show act on an attached fragment.
                        calendarRecordFragment = new CalendarRecordFragment();
                        fragmentTransaction
                                .add(R.id.frame_content, calendarRecordFragment);
                    }
                    fragmentTransaction
                            .hide(listenRecordFragment)
                            .show(calendarRecordFragment)
                            .commit();
                    ivChange.setImageResource(R.mipmap.icon_list);
                    if (Build.VERSION.SDK_INT >= 21)
                    {
                        // The calendar view gets a 2 dp header shadow, converted to pixels by
                        // Utils.dip2px; the list view resets it to 0.
                        rlTop.setElevation(Utils.dip2px(this, 2));
                        rlTop.setTranslationZ(Utils.dip2px(this, 2));
                    }
                }
                break;
        }
    }

    private void syncData() {
        int userId = SharedPreferencesUtil.getInstance(this).getIntValue("userid");
        // A stored user id of 0 ends the sync before any dialog or request.
        if (userId == 0) {
            return;
        }
        try {
            // On Wi-Fi the sync starts at once; on mobile data it waits for the user's answer in a
            // dialog; with neither, a toast asks for a connection.
            if (NetWorkHelper.isWifi(this)) {
                loadData();
            } else if (NetWorkHelper.isMobile(this)) {
                final MyDialogView dialogView = new MyDialogView(this, getResources().getString(R.string.tongbu1), "");
                dialogView.show();
                dialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The dialog reports its result through its cancel listener, and loadData
                        // runs only when choose() returns true.
                        if (dialogView.choose()) {
                            ListenLogActivity.this.loadData();
                        }
                    }
                });
            } else {
                Toast.makeText(this, "请连接网络", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception from the network checks or the dialog setup is printed, and the sync
            // is skipped.
            e.printStackTrace();
        }

    }

    private void loadData() {
        progress = new AlertProgressDialog(this);
        // The dialog stays up until UpdateHandler has counted three DISMISS_PROGRESS messages, one
        // from each request below.
        progress.showProgress("正在同步学习记录");
        // The three requests are asynchronous and may finish in any order; none waits for another.
        getQuestionLogFromServer();
        uploadDictation();
        syncDataFromServer();
    }

    /**
     * Downloads practice logs changed since this user's last practice-log sync and passes a
     * non-empty result to JsonObjectUtils for storage.
     */
    private void getQuestionLogFromServer() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://api.example/iphone/practicelogdownload";
        RequestParams params = new RequestParams();
        params.put("uid", SharedPreferencesUtil.getInstance(this).getInt("userid", 0));
        // syncTime is this user's last practice-log sync in seconds, read under a key that ends in
        // the user id; 0 on the first sync.
        params.put("syncTime", SharedPreferencesUtil.getInstance(this).getLong("QuestionLoglastSyncTime" + SharedPreferencesUtil.getInstance(this).getInt("userid", 0), 0));
        params.put("dataFrom", "android");

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (statusCode == 200) {
                    // The new sync time is saved as soon as a 200 arrives, before the body is
                    // parsed, as whole seconds; for example 1500000000123 ms is stored as
                    // 1500000000.
                    SharedPreferencesUtil.getInstance(ListenLogActivity.this).putLongValue("QuestionLoglastSyncTime" + SharedPreferencesUtil.getInstance(ListenLogActivity.this).getInt("userid", 0), System.currentTimeMillis() / 1000);

                    String json = new String(response);
                    Log.i("同步下", json);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            String s = obj.optString("result");
                            // Only a non-empty result value is handed on; a missing result key
                            // gives an empty string, and nothing is written.
                            if (!TextUtils.isEmpty(s)) {
                                JsonObjectUtils.downLoadJsonToDBLQ(ListenLogActivity.this, obj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("", "", e);
                        }

                    }
                }
                // Sent for every onSuccess whatever the status code, so the handler's count still
                // reaches three.
                handler.sendEmptyMessage(DISMISS_PROGRESS);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("", "", throwable);
                handler.sendEmptyMessage(DISMISS_PROGRESS);
            }
        });
    }

    /**
     * Reads the pending dictation rows on the calling thread and posts them with the last sync
     * time; on a 200 it marks them sent and stores the dictation entries the server returns.
     */
    private void uploadDictation() {
        int uId = SharedPreferencesUtil.getInstance(this).getInt("userid", 0);
        String result_list;
        List<UploadDictationRecordEntity> recordList = new ArrayList<>();
        // Only this user's rows with upload_success=1 are sent; the list is final so the success
        // callback can mark exactly these rows afterwards.
        final List<DictationRecordEntity> dictationRecordEntities = DictationDataBase.getInstance(this).queryDictation("select * from dictation_log where uid=" + uId + " and upload_success=1");
        for (DictationRecordEntity entity : dictationRecordEntities) {
            UploadDictationRecordEntity uce = new UploadDictationRecordEntity();
            uce.setUid(entity.getUid());
            uce.setType(entity.getType());
            uce.setSubtype("1");
            uce.setQid(entity.getQid());
            uce.setExam_unique(entity.getExam_unique());
            uce.setLyric_id(entity.getLyric_id());
            String createTime = entity.getCreateTime();
            // createTime holds seconds, and multiplying by 1000 gives the milliseconds Date
            // expects; for example "60" becomes 60000 ms before it is formatted as yyyy-MM-dd
            // HH:mm:ss in the default time zone.
            long time = Long.parseLong(createTime) * 1000;
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String finalTime = dateFormat.format(new Date(time));
            uce.setLastmodifyTime(finalTime);
            recordList.add(uce);
        }
        // An empty upload still posts, with result_list set to the literal "[]", so the download
        // half of this request still happens.
        if (recordList.size() > 0) {
            result_list = JSONHelper1.list2json(recordList);
        } else {
            result_list = "[]";
        }
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://api.example/iphone/syncdrillinglog";
        RequestParams params = new RequestParams();
        params.put("uid", uId);
        params.put("dataFrom", "android");
        // Uses its own per-user sync-time key, separate from the practice-log and corpus keys.
        params.put("syncTime", SharedPreferencesUtil.getInstance(this).getLong("lastSyncTimeDictation" + SharedPreferencesUtil.getInstance(this).getInt("userid", 0), 0));
        params.put("result_list", result_list);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (statusCode == 200) {
                    SharedPreferencesUtil.getInstance(ListenLogActivity.this).putLongValue("lastSyncTimeDictation" + SharedPreferencesUtil.getInstance(ListenLogActivity.this).getInt("userid", 0), System.currentTimeMillis() / 1000);
                    for (DictationRecordEntity entity : dictationRecordEntities) {
                        // Each sent row gets upload_success "0", so the next query for
                        // upload_success=1 leaves it out.
                        DictationDataBase.getInstance(ListenLogActivity.this).updateDictationSuccess(entity.getId(), "0");
                    }
                    String json = new String(response);

                    try {
                        JSONObject obj = new JSONObject(json);
                        // The result field is read as a string and parsed again as a JSON array of
                        // dictation entries.
                        JSONArray jsonArray = new JSONArray(JsonUtils.getStringJson("result", obj));
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                String uid = JsonUtils.getStringJson("uid", object);
                                String type = JsonUtils.getStringJson("type", object);
                                String qid = JsonUtils.getStringJson("qid", object);
                                String exam_unique = JsonUtils.getStringJson("exam_unique", object);
                                String lyric_id = JsonUtils.getStringJson("lyric_id", object);
                                JsonUtils.getStringJson("title", object);
                                String subTitle = JsonUtils.getStringJson("subTitle", object);
                                JsonUtils.getStringJson("introduceTitle", object);
                                DictationRecordEntity entity = new DictationRecordEntity();
                                entity.setUid(uid);
                                entity.setType(type);
                                entity.setQid(qid);
                                entity.setExam_unique(exam_unique);
                                entity.setLyric_id(lyric_id);
                                // Downloaded entries are stored with upload_success "0", so they
                                // are not sent back on the next sync.
                                entity.setUpload_success("0");
                                entity.setLog_title_en(subTitle);
                                entity.setDictation_total("");
                                // The Chinese title comes from local data: the qid maps to a
                                // section id, and that id maps to the section row.
                                QuestionToSectionEntity questionToSectionEntity = SectionDataBase.getInstance(ListenLogActivity.this).getQuestionToSectionEntityByQid(qid);
                                SectionEntity sectionEntity = SectionDataBase.getInstance(ListenLogActivity.this).getSectionEntityById(questionToSectionEntity.getSectionId());
                                // The title joins a fixed prefix, the source without its first
                                // character, " - Test" with the exam name minus its first four
                                // characters, and " Section" with the section sequence.
                                entity.setLog_title_ch("剑" + sectionEntity.getSource().substring(1) + " - Test" + sectionEntity.getExam().substring(4) + " Section " + sectionEntity.getSeq());
                                entity.setLog_time("");
                                // Characters 1 to 10 of exam_unique, ten in all, are parsed as the
                                // create time in seconds; for example "x1500000000..." gives
                                // 1500000000, the form uploadDictation multiplies by 1000.
                                String substring = exam_unique.substring(1, 11);
                                entity.setCreateTime(String.valueOf(Long.parseLong(substring)));

                                // Skips entries already stored for this user with the same lyric
                                // id and exam_unique, so repeated syncs add no duplicates.
                                boolean isExist = DictationDataBase.getInstance(ListenLogActivity.this).queryDictationByLyricId(String.valueOf(uId), entity.getLyric_id(), entity.getExam_unique());
                                if (!isExist) {
                                    DictationDataBase.getInstance(ListenLogActivity.this).addDictation(entity);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(DISMISS_PROGRESS);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("", "同步精听失败", throwable);
                handler.sendEmptyMessage(DISMISS_PROGRESS);
            }
        });
    }

    /**
     * Downloads corpus word logs changed since this user's last corpus sync and stores the words
     * and one summary record per key.
     */
    public void syncDataFromServer() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://api.example/iphone/ylklogdownload";
        RequestParams params = new RequestParams();
        params.put("uid", SharedPreferencesUtil.getInstance(this).getInt("userid", 0));
        params.put("dataFrom", "android");
        // The corpus sync time is kept under its own per-user key and sent as seconds; it is 0 on
        // the first sync.
        params.put("syncTime", SharedPreferencesUtil.getInstance(this).getLong("lastSyncTimeCorpus" + SharedPreferencesUtil.getInstance(this).getInt("userid", 0), 0));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (statusCode == 200) {
                    SharedPreferencesUtil.getInstance(ListenLogActivity.this).putLongValue("lastSyncTimeCorpus" + SharedPreferencesUtil.getInstance(ListenLogActivity.this).getInt("userid", 0), System.currentTimeMillis() / 1000);
                    String json = new String(response);
                    try {
                        JSONObject object = new JSONObject(json);
                        JSONObject result = JsonUtils.getJSONObjectJson("result", object);
                        if (result != null) {
                            // result maps each key to an object that carries a log array of word
                            // entries and a result summary object; each key is handled on its own.
                            Iterator<String> keys = result.keys();
                            while (keys != null && keys.hasNext()) {
                                String next = keys.next();
                                JSONObject vocabulary = result.optJSONObject(next);
                                List<LearningRecodeEntity> recodeEntities = new ArrayList<>();
                                JSONArray log = JsonUtils.getJSONArrayJson("log", vocabulary);
                                // After the loop these hold the values of the last log entry; with
                                // an empty log they stay 1, 0, 0 and "".
                                int typename = 1;
                                int sheet_id = 0;
                                int userId = 0;
                                String exam_unique="";
                                for (int i = 0; i < log.length(); i++) {
                                    LearningRecodeEntity recodeEntity = new LearningRecodeEntity();
                                    JSONObject word = log.getJSONObject(i);
                                    userId = JsonUtils.getIntJson("uid", word);
                                    recodeEntity.setUid(userId);
                                    recodeEntity.setWord(JsonUtils.getStringJson("word", word));
                                    recodeEntity.setWord_type(JsonUtils.getIntJson("word_type", word));
                                    typename = JsonUtils.getIntJson("word_type", word);
                                    recodeEntity.setU_answer_submitted(JsonUtils.getStringJson("u_answer_submitted", word));
                                    recodeEntity.setJudge(JsonUtils.getIntJson("judge", word));
                                    recodeEntity.setCost(JsonUtils.getIntJson("cost", word));
                                    final String time = JsonUtils.getStringJson("time", word);
                                    recodeEntity.setTime(time);
                                    recodeEntity.setExam_unique(JsonUtils.getStringJson("exam_unique", word));
                                    exam_unique = JsonUtils.getStringJson("exam_unique", word);
                                    recodeEntity.setMode(JsonUtils.getStringJson("mode", word));
                                    sheet_id = JsonUtils.getIntJson("sheet_id", word);
                                    recodeEntity.setSheet_id(sheet_id);
                                    recodeEntity.setTime_start(JsonUtils.getStringJson("time_start", word));
                                    recodeEntities.add(recodeEntity);
                                }
                                // A nonzero sheet id from the last entry sends the words to the
                                // ungrasped-word table; sheet id 0 sends them to the local corpus
                                // word list.
                                if (sheet_id != 0) {

                                    final String time = CorpusUngraspWordDataBase.getInstance(ListenLogActivity.this).selectList(typename, sheet_id);

                                    // An empty stored time means nothing is stored for this type
                                    // and sheet yet, so the words are inserted. Otherwise the
                                    // first ten characters of the last exam_unique and of the
                                    // stored time are compared as strings, which follows numeric
                                    // order for equal-length digit strings; for example
                                    // "1500000000" against "1400000000" is positive, so the words
                                    // are updated.
                                    if (time.equals("")) {
                                        CorpusUngraspWordDataBase.getInstance(ListenLogActivity.this).downinsertCorpusUngraspWord(recodeEntities);
                                    } else {
                                        // Replace the stored words only when the downloaded record is newer
                                        if (exam_unique.substring(0,10).compareTo(time.substring(0,10))>0) {
                                            CorpusUngraspWordDataBase.getInstance(ListenLogActivity.this).updateCorpusUngraspWord(recodeEntities);
                                        }
                                    }

                                } else {
                                    LocalCorpusDatabase.getInstance(ListenLogActivity.this).insertWordList(recodeEntities);
                                }
                                // Each key also carries a summary object; a nonzero sheet id there
                                // leads to one corpus record, added only when no record with its
                                // exam_unique exists.
                                JSONObject recordJson = JsonUtils.getJSONObjectJson("result", vocabulary);
                                int sheetId = JsonUtils.getIntJson("sheet_id", recordJson);
                                if (sheetId != 0) {
                                    try {
                                        String examUnique = JsonUtils.getStringJson("exam_unique", recordJson);
                                        boolean recordExist = CorpusRecordDataBase.getInstance(ListenLogActivity.this).isRecordExist(examUnique);
                                        if (!recordExist) {
                                            // Both strings must match dateFormat; a ParseException
                                            // skips only this summary, and the loop goes on.
                                            Date startDate = dateFormat.parse(JsonUtils.getStringJson("time_start", recordJson));
                                            Date endDate = dateFormat.parse(JsonUtils.getStringJson("time", recordJson));
                                            CorpusRecordEntity recordEntity = new CorpusRecordEntity();
                                            recordEntity.setIsUpload(0);
                                            recordEntity.setSpace2("");
                                            recordEntity.setSpace1("");
                                            // Start and end times are stored as strings of
                                            // seconds, getTime() divided by 1000.
                                            recordEntity.setStartTime(Long.toString(startDate.getTime() / 1000));
                                            recordEntity.setEndTime(Long.toString(endDate.getTime() / 1000));
                                            recordEntity.setExamUnique(examUnique);
                                            recordEntity.setCost(JsonUtils.getIntJson("cost_total", recordJson));
                                            recordEntity.setListenNumber(1);
                                            recordEntity.setRightWordNumber(JsonUtils.getIntJson("word_correct", recordJson));
                                            recordEntity.setTotalWordNumber(JsonUtils.getIntJson("word_total", recordJson));
                                            recordEntity.setType(2);
                                            // typename and userId come from the last log entry of
                                            // this key, not from the summary object.
                                            recordEntity.setTypeName(typename);
                                            recordEntity.setTitle(JsonUtils.getStringJson("sheet_title", recordJson));
                                            recordEntity.setSheetId(sheetId);
                                            recordEntity.setUserId(userId);
                                            CorpusRecordDataBase.getInstance(ListenLogActivity.this).addCorpusRecord(recordEntity);
                                        }

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error stops work on the remaining keys; entries already written
                        // stay in the databases.
                        e.printStackTrace();
                    }
                }
                // As in the other requests, onSuccess with any status and onFailure each send one
                // DISMISS_PROGRESS.
                handler.sendEmptyMessage(DISMISS_PROGRESS);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                handler.sendEmptyMessage(DISMISS_PROGRESS);
            }
        });
    }

    /**
     * Counts finished sync requests and refreshes the fragments once all three are done.
     */
    private static class UpdateHandler extends Handler {
        /**
         * Holds the activity weakly, so queued messages do not keep a finished activity alive.
         */
        private final WeakReference<ListenLogActivity> weakReference;
        /**
         * Counts DISMISS_PROGRESS messages across requests and goes back to 0 after the third, so
         * the next sync counts from zero.
         */
        private int count = 0;
        private ListenLogActivity activity;

        public UpdateHandler(ListenLogActivity mActivity) {
            weakReference = new WeakReference<ListenLogActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = weakReference.get();
            // Messages that arrive after the activity is finishing or destroyed are dropped
            // without being counted.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case DISMISS_PROGRESS:
                    count++;
                    // A sync makes three requests, so the third message triggers the refresh,
                    // whichever request sends it.
                    if (count >= 3) {
                        if (activity.progress != null) {
                            activity.progress.dismissProgress();
                        }
                        count = 0;
                        // Each fragment is refreshed only if it exists; the calendar fragment may
                        // never have been created.
                        if (activity.listenRecordFragment.listenFragment != null) {
                            activity.listenRecordFragment.listenFragment.iUpdateData.updateData();
                        }
                        if (activity.listenRecordFragment.corpusFragment != null) {
                            activity.listenRecordFragment.corpusFragment.updateData();
                        }
                        if (activity.calendarRecordFragment != null) {
                            activity.calendarRecordFragment.iUpdateData.updateData();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Single-method refresh callback; the activity's public iUpdateData field has this type.
     */
    public interface IUpdateData{
        void updateData();
    }
}
