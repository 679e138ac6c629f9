/*
 * Shows the report for a finished corpus reading practice sheet and saves that session. It sorts
 * the sheet's questions into wrong, right and unknown by the answer code in the incoming result
 * map, stores the session and each answer in local databases, then fills three lists, the counts
 * and a percentage ring. onCreate reads the intent extras, initView binds the views, and initDate
 * groups and saves on a pool thread before posting the UI work back with runOnUiThread. A progress
 * dialog stays up from the start of initDate until the handler receives message 100 at the end of
 * that UI work. Buttons retry the sheet, open the next sheet of the same type, or show a settings
 * popup.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusRead1ListAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusRead2ListAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusReadDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusReadRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusReadQuestionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusReadQuestionRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SerializableMap;
import com.dorlerio.pelsato.yasilisteningapp.json.JsonObjectUtils;
import com.dorlerio.pelsato.yasilisteningapp.myview.ColorPhrase;
import com.dorlerio.pelsato.yasilisteningapp.myview.CorpusReadSettingPopupWindow;
import com.dorlerio.pelsato.yasilisteningapp.myview.ScrollViewWithListView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.ThreadPoolManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class CorpusReadResultActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private RelativeLayout titletop;
    private ImageView im_goback;
    private TextView tv_title;
    private ImageView im_setting;

    private TextView tvPercent;
    private ColorfulRingProgressView percent;

    private TextView tv_unknow_count,tv_wrong_count,tv_right_count;

    private ScrollViewWithListView list_wrong,list_right,list_unknow;
    private RelativeLayout rl_unknow,rl_wrong,rl_right;

    private TextView tv_string1,	tv_string2;


    private LinearLayout linear_goTo_onemore,linear_goTo_next;
    private CoordinatorLayout view_parent;
    private CorpusReadSettingPopupWindow corpusReadSettingPopupWindow;
    private NestedScrollView scroll_1 ;


    /**
     * Sheet being reported; its id keys every database query here and its title heads the accuracy
     * text.
     */
    private CorpusSheetEntity  corpusSheetEntity;

    //题目id列表
    private ArrayList<Integer> qidList;

    /**
     * Question ids split by the customAnswer code: 0 goes to wrong, 1 to right, 2 to unknown; any
     * other code lands in none of them but still counts in qidList's total.
     */
    private ArrayList<Integer> qidWrongList;
    private ArrayList<Integer> qidRightList;
    private ArrayList<Integer> qidUnknowList;

    private CorpusRecordEntity recordEntity;
    private ArrayList<CorpusReadQuestionEntity> questionEntities;
    /**
     * Question type from the intent, 1 when absent; 1 selects CorpusRead1ListAdapter and the first
     * toast, any other value selects CorpusRead2ListAdapter.
     */
    private int typename;
    /**
     * Maps each question id to its entities whose judge is 1; built in initDate and shared with
     * every list adapter.
     */
    private Map<Integer,ArrayList<CorpusReadQuestionEntity>> contentMap;
    /**
     * User's results keyed by question id; each entry's customAnswer decides the group and its
     * answer fields are copied into the saved records.
     */
    private Map<Integer,CorpusReadQuestionEntity> resultMap;
    private AlertProgressDialog progress;
    /**
     * Cleared by the handler once saving and display have finished.
     */
    private boolean ifsave = true;

    /**
     * Message 100 is sent at the end of the posted UI work, so the progress dialog closes only
     * after the lists, counts and percentage are set.
     */
    private Handler handle = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100:
                    ifsave = false;
                    progress.dismissProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corpus_read_result);
        // The sheet, result map and record all come from intent extras, and initDate uses them
        // without null checks, so the caller must supply them.
        typename = getIntent().getIntExtra("typename", 1);
        corpusSheetEntity = (CorpusSheetEntity) getIntent().getSerializableExtra("CorpusSheetEntity");

        SerializableMap serializableMap = (SerializableMap)getIntent().getSerializableExtra("resultMap");
        // initDate looks up every question id of the sheet in this map, so it needs an entry for
        // each one.
        resultMap = serializableMap.getMap();

        recordEntity = getIntent().getParcelableExtra("CorpusRecordEntity");

        // initView must run first, because the UI work posted from initDate writes into the views
        // it binds.
        initView();
        initDate();
    }

    private void initView(){

        view_parent = (CoordinatorLayout) findViewById(R.id.view_parent);
        titletop = (RelativeLayout) findViewById(R.id.titletop);
        titletop.setBackground(null);

        im_goback = (ImageView) findViewById(R.id.im_goback);
        im_goback.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("练习报告");

        // The view with id load is used as the settings button; onClick handles it under that same
        // id.
        im_setting = (ImageView) findViewById(R.id.load);
        im_setting.setImageResource(R.mipmap.icon_setting);
        im_setting.setOnClickListener(this);

        rl_wrong = (RelativeLayout) findViewById(R.id.rl_wrong);
        rl_unknow = (RelativeLayout) findViewById(R.id.rl_unknow);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        
        list_wrong = (ScrollViewWithListView) findViewById(R.id.list_wrong);
        list_right = (ScrollViewWithListView) findViewById(R.id.list_right);
        list_unknow = (ScrollViewWithListView) findViewById(R.id.list_unknow);

        tv_wrong_count = (TextView) findViewById(R.id.tv_wrong_count);
        tv_unknow_count = (TextView) findViewById(R.id.tv_unknow_count);
        tv_right_count = (TextView) findViewById(R.id.tv_right_count);

        tv_string1=(TextView) findViewById(R.id.tv_string1);
        tv_string2=(TextView) findViewById(R.id.tv_string2);

        percent = (ColorfulRingProgressView) findViewById(R.id.percent);
        tvPercent = (TextView) findViewById(R.id.tvPercent);


        linear_goTo_onemore = (LinearLayout) findViewById(R.id.linear_goTo_onemore);
        linear_goTo_next = (LinearLayout) findViewById(R.id.linear_goTo_next);

        linear_goTo_onemore.setOnClickListener(this);
        linear_goTo_next.setOnClickListener(this);

        scroll_1 = (NestedScrollView) findViewById(R.id.scroll_1);

    }

    private void initDate(){

        // Shown before any query; it is dismissed either in the else branch below or through
        // handler message 100.
        progress = new AlertProgressDialog(this);
        progress.showProgress("正在保存，请稍候...");
        // Created empty here, on the UI thread, before the background task fills them.
        qidWrongList = new ArrayList<Integer>();
        qidRightList = new ArrayList<Integer>();
        qidUnknowList = new ArrayList<Integer>();

        // Both queries use the same type and sheet id; the order of qidList sets the order of all
        // three lists and of the saved records.
        qidList = CorpusReadDatabase.getInstance(this).queryQuestionID(typename, corpusSheetEntity.getSheetId());
        questionEntities = (ArrayList<CorpusReadQuestionEntity> )CorpusReadDatabase.getInstance(this).queryQuestionEntity1(typename,corpusSheetEntity.getSheetId());
        contentMap = new HashMap<>();
        // Grouping and saving run only when both queries return rows; otherwise nothing is saved
        // and an error toast is shown.
        if (qidList != null && qidList.size() > 0 && questionEntities!=null && questionEntities.size()>0){

            ThreadPoolManager.getInstance().addThreadTask(new Thread(){
                @Override
                public void run() {
                    super.run();
                    // Nested scan: for each question id, every entity with that qid and judge 1 is
                    // collected, and an id with no match still gets an empty list.
                    for (int i = 0; i < qidList.size(); i ++){
                        ArrayList<CorpusReadQuestionEntity> contentEntity = new ArrayList<>();
                        for (int j = 0; j < questionEntities.size(); j ++){
                            if (questionEntities.get(j).getQid() == qidList.get(i) && questionEntities.get(j).getJudge() == 1){
                                contentEntity.add(questionEntities.get(j));
                            }
                        }
                        contentMap.put(qidList.get(i), contentEntity);
                    }

                    // Three question ids with codes 0, 1 and 1 give one wrong id and two right
                    // ids; qidList.size() stays the denominator for all the counts.
                    for (int result = 0; result < qidList.size(); result ++){
                        if (resultMap.get(qidList.get(result)).getCustomAnswer() == 0){
                            qidWrongList.add(qidList.get(result));
                        }else if (resultMap.get(qidList.get(result)).getCustomAnswer() == 1){
                            qidRightList.add(qidList.get(result));
                        }else if (resultMap.get(qidList.get(result)).getCustomAnswer() == 2){
                            qidUnknowList.add(qidList.get(result));
                        }
                    }



                    // The right count is set before the record is added, so the stored session
                    // carries it.
                    recordEntity.setRightWordNumber(qidRightList.size());
                    CorpusRecordDataBase.getInstance(CorpusReadResultActivity.this).addCorpusRecord(recordEntity);
                    // One entity holds the session-wide fields; the loop below overwrites only the
                    // per-question fields and inserts it once per question.
                    CorpusReadQuestionRecordEntity one = new CorpusReadQuestionRecordEntity();
                    one.setExam_unique(recordEntity.getExamUnique());
                    one.setIsUpoad(1);
                    one.setTime(recordEntity.getEndTime());
                    one.setTime_start(recordEntity.getStartTime());
                    // The record's cost is already in seconds, so this is the seconds per
                    // question: 90 over 30 questions gives 3.
                    one.setCost(recordEntity.getCost()/qidList.size());
                    one.setSource_id(26);
                    one.setSheet_id(corpusSheetEntity.getSheetId());
                    for (int record = 0; record < qidList.size(); record ++){
                        CorpusReadQuestionEntity onequestion = resultMap.get(qidList.get(record));
                        /**
                         * Mode and typename follow the question type; for types other than 1 or 2
                         * they are left as they were.
                         */
                        if (typename == 1){
                            one.setMode(1);
                            one.setTypename(1);
                        }else if (typename == 2){
                            one.setMode(2);
                            one.setTypename(2);
                        }
                        one.setQid(onequestion.getQid());
                        one.setAnswer_id(onequestion.getAnswer_id());
                        one.setUserSubmitAnswer(onequestion.getUserSubmitAnswer());
                        one.setCustomAnswer(onequestion.getCustomAnswer());
                        CorpusReadRecordDataBase.getInstance(CorpusReadResultActivity.this).insertCorpusReadRecord(one);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each section is made visible only when its group is non-empty.
                            if (qidWrongList!=null&&qidWrongList.size()>0) {
                                rl_wrong.setVisibility(View.VISIBLE);
                                // The braces mark the part ColorPhrase colors with the inner
                                // color: 3 wrong out of 10 gives "{3}/10", so "3" takes the inner
                                // color and "/10" the outer one.
                                String str="{" + qidWrongList.size() + "}/" + qidList.size();
                                CharSequence charsDay = ColorPhrase.from(str)
                                        .withSeparator("{}")
                                        .innerColor(0xFFF27C7C)
                                        .outerColor(0xFF757575)
                                        .format();
                                tv_wrong_count.setText(charsDay);

                                if (typename == 1) {
                                    CorpusRead1ListAdapter adapter = new CorpusRead1ListAdapter(CorpusReadResultActivity.this, qidWrongList, contentMap, resultMap);
                                    list_wrong.setAdapter(adapter);
                                } else {
                                    CorpusRead2ListAdapter adapter = new CorpusRead2ListAdapter(CorpusReadResultActivity.this, qidWrongList, contentMap, resultMap);
                                    list_wrong.setAdapter(adapter);
                                }

                            }
                            if (qidUnknowList!=null&&qidUnknowList.size()>0) {
                                rl_unknow.setVisibility(View.VISIBLE);
                                String str = "{"+qidUnknowList.size() + "}/" + qidList.size();
                                CharSequence charsDay = ColorPhrase.from(str)
                                        .withSeparator("{}")
                                        .innerColor(0xFFF27C7C)
                                        .outerColor(0xFF757575)
                                        .format();
                                tv_unknow_count.setText(charsDay);

                                if (typename == 1) {
                                    CorpusRead1ListAdapter adapter = new CorpusRead1ListAdapter(CorpusReadResultActivity.this, qidUnknowList, contentMap, resultMap);
                                    list_unknow.setAdapter(adapter);
                                } else {
                                    CorpusRead2ListAdapter adapter = new CorpusRead2ListAdapter(CorpusReadResultActivity.this, qidUnknowList, contentMap, resultMap);
                                    list_unknow.setAdapter(adapter);
                                }
                            }
                            if (qidRightList!=null&&qidRightList.size()>0) {
                                rl_right.setVisibility(View.VISIBLE);
                                String str ="{"+qidRightList.size()+"}/"+qidList.size();
                                CharSequence charsDay = ColorPhrase.from(str)
                                        .withSeparator("{}")
                                        .innerColor(0xFF87B97F)
                                        .outerColor(0xFF757575)
                                        .format();
                                tv_right_count.setText(charsDay);

                                if (typename == 1) {
                                    CorpusRead1ListAdapter adapter = new CorpusRead1ListAdapter(CorpusReadResultActivity.this, qidRightList, contentMap, resultMap);
                                    list_right.setAdapter(adapter);
                                } else {
                                    CorpusRead2ListAdapter adapter = new CorpusRead2ListAdapter(CorpusReadResultActivity.this, qidRightList, contentMap, resultMap);
                                    list_right.setAdapter(adapter);
                                }

                            }

                            // The first line always quotes a fixed 70% average, and the second
                            // line compares the user's ratio with that value.
                            tv_string1.setText(corpusSheetEntity.getTitle()+" 的平均正确率为 70%，我的正确率：");
                            // Float division, so 7 right of 10 gives 0.7 and takes the first
                            // message, while 6 of 10 takes the second.
                            if((float)qidRightList.size()/(float)qidList.size()>=0.7f){
                                tv_string2.setText("高于所有烤鸭的平均水平，继续努力，要多多练习哦~");
                            }else{
                                tv_string2.setText("低于所有烤鸭的平均水平，so sad 不要偷懒，要多多练习哦~");
                            }

                            Log.i("qidRightList",(float)qidRightList.size()+" "+(float)qidList.size()+" "+(((float)qidRightList.size()/(float)qidList.size())*100));
                            // The cast truncates: 2 right of 3 gives 66.66…, shown as 66% and
                            // passed as 66 to the ring.
                            tvPercent.setText( (int)(((float)qidRightList.size()/(float)qidList.size())*100)+"%");
                            percent.setPercent((int)(((float)qidRightList.size()/(float)qidList.size())*100));
                            scroll_1.smoothScrollTo(0,0);

                            // The upload runs after the inserts above, so this session's records
                            // have already been written when pending rows are read.
                            getQuestionLogToServer();
                            handle.sendEmptyMessage(100);
                        }
                    });
                }
            });
        }else{
            progress.dismissProgress();
            Toast.makeText(CorpusReadResultActivity.this, "获取题目信息错误！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_goback:
                finish();
                break;
            case R.id.linear_goTo_onemore:

                // Reopens the same sheet for another attempt and closes this report.
                ActivityJumpControl.getInstance(this).gotoCorpusReadDoActivity(typename, corpusSheetEntity);
                finish();
                break;
            case R.id.linear_goTo_next:
                // Looks up the sheet after this one for the same type; when none is returned, the
                // user stays here and a toast for the current type is shown.
                CorpusSheetEntity corpusSheetEntityNext = CorpusReadDatabase.getInstance(this).queryNextReadSheetEntity(typename, corpusSheetEntity.getSheetId());
                if (corpusSheetEntityNext!=null) {
                    ActivityJumpControl.getInstance(this).gotoCorpusReadDoActivity(typename, corpusSheetEntityNext);
                    finish();
                }else{
                        if(typename == 1){
                            Toast.makeText(CorpusReadResultActivity.this,"已经是词汇选择题的最后一个Test !",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(CorpusReadResultActivity.this,"已经是判断正误题的最后一个Test !",Toast.LENGTH_SHORT).show();
                        }
                }
                break;
            case R.id.load:
                // A new popup is made on each click, and the field keeps the latest one so that
                // onBackPressed can close it.
                corpusReadSettingPopupWindow = new CorpusReadSettingPopupWindow(this);
                corpusReadSettingPopupWindow.showPopupWindow(view_parent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open settings popup first and only leaves the screen when no popup is
        // showing.
        if (corpusReadSettingPopupWindow!=null&&corpusReadSettingPopupWindow.isShowing()){
            corpusReadSettingPopupWindow.dismissPopupWindow();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 上传做题记录
     */
    ArrayList<CorpusReadQuestionRecordEntity> list = null;
    /**
     * Uploads the pending answer records and keeps them in the list field, so the response
     * callback marks exactly the rows it sent.
     */
    private void getQuestionLogToServer(){

        // Skipped when no user id is stored, since 0 is the default.
        if (SharedPreferencesUtil.getInstance(this).getIntValue("userid") == 0 )
            return;

        // Uploads only over Wi-Fi; otherwise the rows stay as they are in the database.
        if (!NetWorkHelper.isWifi(CorpusReadResultActivity.this))
            return;

        list  =  CorpusReadRecordDataBase.getInstance(CorpusReadResultActivity.this).getNeedCorpusReadRecordList();
        if( list!=null && list.size()>0 ){

            String str = JsonObjectUtils.CorpusReadDoQuestLogListToJson(list);
            Log.i("JsonObjectUtils1", str);

            // The request sends the user id, a fixed platform tag and all pending records
            // serialized as one JSON string.
            AsyncHttpClient client = new AsyncHttpClient();
            String url = "http://api.example/iphone/practicelogupload";
            RequestParams params = new RequestParams();
            params.put("uid", SharedPreferencesUtil.getInstance(CorpusReadResultActivity.this).getInt("userid", 0));
            params.put("dataFrom", "android");
            params.put("resultlist", str);
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    // Only a 200 status with a non-empty body is parsed, and only a parsed status
                    // of 1 marks the sent rows through updateSuccess.
                    if(statusCode == 200){

                        String json = new String(bytes);
                        Log.i("同步下", json);

                        if(TextUtils.isEmpty(json)){
                            return;
                        }
                        JsonObjectUtils jsonUp = new JsonObjectUtils();
                        if (jsonUp.resultParse(json).getStatus() == 1){
                            if(list != null && list.size()>0){
                                for (CorpusReadQuestionRecordEntity one: list) {
                                    CorpusReadRecordDataBase.getInstance(CorpusReadResultActivity.this).updateSuccess(one);
                                }
                            }
                        }

                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Failure is only logged and nothing is marked, so the rows keep their state.
                    Log.e("","",throwable);
                }
            });

        }
    }
}
