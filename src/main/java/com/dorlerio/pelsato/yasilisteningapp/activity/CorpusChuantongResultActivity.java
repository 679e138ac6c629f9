/*
 * Shows the result screen after a traditional-mode pass over one corpus sheet. It reads the sheet
 * and category from the launching intent and loads that sheet's wrong and right words from the
 * local word database. Those words fill three charts, an encouragement text and two word lists,
 * and clicks lead to word details, a wrong-word retry, a full retry or closing. onCreate must call
 * initView before initData, because initData writes into the views that initView finds. On
 * destroy, with a stored user id and Wi-Fi, pending words are posted to a server and each is
 * marked uploaded after HTTP 200.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusWordListAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusUngraspWordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusUngraspWord;
import com.dorlerio.pelsato.yasilisteningapp.json.JsonObjectUtils;
import com.dorlerio.pelsato.yasilisteningapp.myview.CircleChart02View;
import com.dorlerio.pelsato.yasilisteningapp.myview.DountChart01View;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class CorpusChuantongResultActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView im_goback;
    private TextView tv_title, tv_encourage_1, tv_encourage_2, tv_learn, tv_learnwrong,tv_again;
    private CircleChart02View chart0 = null;        //图表0
    private DountChart01View chart1 = null;         //图表1
    private CircleChart02View chart2 = null;        //图表2

    private ListView list_wrong,list_right;
    private ScrollView scroll;

    /**
     * Filled once in initData; the item click handlers hand these same list objects to the detail
     * screen.
     */
    private ArrayList<CorpusUngraspWord> wronglist, rightlist;

    private CorpusWordListAdapter wrongAdapter, rightAdapter;
    //typename分类corpus  sheetentity题目
    private int typename;
    private CorpusSheetEntity sheetEntity;
    private int mode = 0;       //0 显示返回按钮，其他显示完成按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corpus_chuantong_result);
        // Read before initView because the title and every database query use the sheet; typename
        // falls back to 1 and mode to 0 when the extras are absent.
        sheetEntity = (CorpusSheetEntity) getIntent().getSerializableExtra("sheetEntity");
        typename = getIntent().getIntExtra("typename", 1);
        mode = getIntent().getIntExtra("mode", 0);
        initView();
        initData();
    }

    private void initView() {
        im_goback = (ImageView) findViewById(R.id.im_goback);
        if (mode == 0) {
            im_goback.setImageResource(R.drawable.btn_white_goback);
        } else {
            im_goback.setImageResource(R.drawable.btn_white_over);
        }
        im_goback.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(sheetEntity.getTitle()+"-传统模式");
        chart0 = (CircleChart02View) findViewById(R.id.circle_0);
        chart1 = (DountChart01View) findViewById(R.id.circle_1);
        chart2 = (CircleChart02View) findViewById(R.id.circle_2);
        tv_encourage_1 = (TextView) findViewById(R.id.tv_encourage_1);
        tv_encourage_2 = (TextView) findViewById(R.id.tv_encourage_2);

        list_wrong = (ListView) findViewById(R.id.list_wrong);
        list_right = (ListView) findViewById(R.id.list_right);
        scroll = (ScrollView) findViewById(R.id.scroll);

        tv_learn = (TextView) findViewById(R.id.tv_learn);
        tv_learnwrong = (TextView) findViewById(R.id.tv_learnwrong);
        tv_again = (TextView) findViewById(R.id.tv_again);

        tv_learn.setOnClickListener(this);
        tv_learnwrong.setOnClickListener(this);
        tv_again.setOnClickListener(this);

    }

    private void initData() {

        wronglist =  CorpusUngraspWordDataBase.getInstance(this).getWordListWrong(typename, sheetEntity.getSheetId());
        rightlist =  CorpusUngraspWordDataBase.getInstance(this).getWordListRight(typename, sheetEntity.getSheetId());

        // Percentage of words answered right, e.g. 3 wrong and 7 right gives 100 - 0.3 * 100 = 70.
        // With both lists empty, 0.0 / 0.0 is NaN, so the casts below yield 0 and none of the
        // encouragement branches match, leaving those texts as the layout sets them.
        double per = 100 - ((double) wronglist.size() / (double) (wronglist.size() + rightlist.size())) * 100;
        //圆环图表，按第一个单词的数据设置
        if (wronglist.size() > 0) {
            chart0.setPercentage(0, wronglist.get(0).getListenNum());
            // First word's cost times the total word count times 1000, e.g. cost 0.5 over 10 words
            // gives 5000.
            chart2.setPercentage(2, wronglist.get(0).getCost() * (wronglist.size() + rightlist.size()) * 1000);
        } else if (rightlist.size() > 0) {
            chart0.setPercentage(0, rightlist.get(0).getListenNum());
            chart2.setPercentage(2, rightlist.get(0).getCost() * (wronglist.size() + rightlist.size()) * 1000);
        } else {
            // With no words at all, chart0 gets 1.0 and chart2 gets zero.
            chart0.setPercentage(0, 1.0);
            chart2.setPercentage(2, 0.0);
        }
        //刷新
        chart0.chartRender(0);
        chart0.invalidate();
        //环形图，显示正确率
        chart1.chartDataSet((int) per);
        // The percentage is truncated, not rounded, before charting, e.g. 66.7 becomes 66.
        chart1.chartRender((int) per);
        chart1.invalidate();
        chart2.chartRender(2);
        chart2.invalidate();

        //根据正确率设置提示语
        if (per < 50) {
            // Bands are below 50, 50 up to but not including 90, and 90 or above, so a score of 70
            // picks the middle text.
            tv_encourage_1.setText("潜力股");
            tv_encourage_2.setText("你的前途一片光明");
        } else if (per >= 50 && per < 90) {
            tv_encourage_1.setText("预备大神");
            tv_encourage_2.setText("神殿之门近在眼前");
        } else if (per >= 90) {
            tv_encourage_1.setText("简直完美");
            tv_encourage_2.setText("借我借我你的大腿吧");
        }

        // A list is bound only when it has words; otherwise its adapter stays null, which onResume
        // checks before refreshing it.
        if (wronglist != null && wronglist.size() > 0) {
            //加载数据
            wrongAdapter = new CorpusWordListAdapter(this,typename, wronglist);
            list_wrong.setAdapter(wrongAdapter);
            Utils.setListViewHeightBasedOnChildren(list_wrong);
            // Passes the whole wrong list plus the tapped position, with mode 1 and the given
            // category, to the word detail screen.
            list_wrong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    //跳转到词条详情
                    ActivityJumpControl.getInstance(CorpusChuantongResultActivity.this)
                            .gotoCorpusWordDetialActivity(1, typename, null, wronglist, null, position);
                }
            });
        }
        if (rightlist != null && rightlist.size() > 0) {
            //加载数据
            rightAdapter = new CorpusWordListAdapter(this,typename, rightlist);
            list_right.setAdapter(rightAdapter);
            Utils.setListViewHeightBasedOnChildren1(list_right);
            // Same as the wrong list, but with the right list, so positions index into rightlist.
            list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    //跳转到词条详情
                    ActivityJumpControl.getInstance(CorpusChuantongResultActivity.this)
                            .gotoCorpusWordDetialActivity(1, typename, null, rightlist, null, position);
                }
            });
        }


        // Runs last so that the scroll view starts at its top after both lists have been bound and
        // sized.
        scroll.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_learn:
                // Queries all words of the sheet afresh instead of joining the two loaded lists,
                // and opens the detail screen at the first word.
                ArrayList<CorpusUngraspWord> wordlist = CorpusUngraspWordDataBase.getInstance(this).getWordList(typename, sheetEntity.getSheetId());
                ActivityJumpControl.getInstance(this)
                        .gotoCorpusWordDetialActivity(1, typename, null, wordlist, null, 0);
                break;
            case R.id.tv_learnwrong:
                // The wrong-word retry (last argument 1) starts only when there are wrong words,
                // and this screen stays open beneath it.
                if(wronglist.size()!=0) {
                    ActivityJumpControl.getInstance(this).gotoCorpusChuantongDoActivity(sheetEntity, typename, 1);
                }else {
                    Toast.makeText(this,"没有错词哦~",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_again:
                // The full retry uses last argument 0 and then closes this screen, unlike the
                // wrong-word retry.
                ActivityJumpControl.getInstance(this).gotoCorpusChuantongDoActivity(sheetEntity, typename, 0);
                finish();
                break;
            case R.id.im_goback:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the bound lists each time the screen comes to the front again, e.g. after
        // returning from the word detail screen.
        if (wrongAdapter != null)
            wrongAdapter.notifyDataSetChanged();
        if (rightAdapter != null)
            rightAdapter.notifyDataSetChanged();
    }

    /**
     * Serializes the words to JSON and posts them with the user id and a fixed source tag. Only a
     * 200 response marks each word through updateSuccess; a failure is only logged and marks
     * nothing.
     */
    private void getQuestionLogToServer(final ArrayList<CorpusUngraspWord> list) {
        final String recode = JsonObjectUtils.CorpusChuantongListToJson(list);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://ielts-listening.example/iphone/ylklogupload";

        RequestParams params = new RequestParams();
        // Sends 0 as uid when no user id is stored.
        params.put("uid", SharedPreferencesUtil.getInstance(this).getInt("userid", 0));
        params.put("dataFrom", "android");
        params.put("resultlist", recode);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] resBody) {
                // A success callback with any status other than 200 marks no words.
                if (statusCode == 200) {
                    Log.d("", "同步语料库单词成功");
                    for (CorpusUngraspWord entity:list) {
                        CorpusUngraspWordDataBase.getInstance(CorpusChuantongResultActivity.this).updateSuccess(entity);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] resBody, Throwable e) {
                Log.e("", "同步语料库单词失败", e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uploads only for a stored nonzero user id over Wi-Fi; this check reads the id through
        // getIntValue, while the request itself reads it through getInt with default 0.
        if(SharedPreferencesUtil.getInstance(this).getIntValue("userid") !=0 && NetWorkHelper.isWifi(this)) {
            ArrayList<CorpusUngraspWord> list= CorpusUngraspWordDataBase.getInstance(this).getNeedUpWordList();
            // Skips the request when no words are pending upload.
            if(list!=null && list.size()>0){
                getQuestionLogToServer(list);
            }
        }
    }
}
