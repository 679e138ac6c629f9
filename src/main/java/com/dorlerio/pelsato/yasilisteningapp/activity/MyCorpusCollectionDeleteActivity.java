/*
 * Lets the user pick collected corpus words and cancel their collection. initData loads the words
 * from LocalCorpusDatabase, sorts them by the intent's "mode" and hands them to
 * CorpusDeleteWordAdapter. The adapter reports selection changes back through updateCount, which
 * keeps the delete button label and the select-all state in step with the number selected. A
 * confirmed delete writes each selected word back with its upload and collection flags cleared,
 * then reloads the list. When a user id is stored and the device is on Wi‑Fi, it also posts
 * pending favourite and unfavourite words to the server, and on a 200 reply updates or removes
 * those rows locally.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusDeleteWordAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.LocalCorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusCollectWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadCorpusCollectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.interfaces.IUpdateCount;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.DateUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.JSONHelper1;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;

public class MyCorpusCollectionDeleteActivity extends BaseAppCompatActivity implements View.OnClickListener, IUpdateCount {

    /**
     * Tag for the Log calls in the upload callback.
     */
    private static String TAG = MyCorpusCollectionDeleteActivity.class.getSimpleName();
    private ListView corpusListView;//我的语料库单词收藏ListView
    /**
     * Replaced on every initData call, so updateCount always compares the selection count with the
     * most recently loaded list.
     */
    private List<CorpusCollectWordEntity> corpusCollectWordEntities;
    /**
     * Placeholder layout shown only when no collected words are loaded.
     */
    private LinearLayout linear_top2;
    /**
     * Null whenever the loaded list is empty; onClick checks it before select-all or delete so
     * those actions do nothing or show a toast.
     */
    private CorpusDeleteWordAdapter corpusDeleteWordAdapter;
    private ImageView ivSelectAll;
    private TextView tvSelectAll;
    private Button delete;
    /**
     * Mirrors the select-all checkbox; flipped in onClick and reset or set again by updateCount.
     */
    private boolean isSelectAll = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_corpus_collection_delete);
        // initView must run first because initData uses linear_top2 and corpusListView.
        initView();
        initData();
    }
    private void initView(){
        ImageView load = (ImageView) findViewById(R.id.load);
        load.setVisibility(View.GONE);

        ImageView back = (ImageView) findViewById(R.id.im_goback);
        back.setOnClickListener(this);
        back.setImageResource(R.mipmap.close_unpressed);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("编辑");

        linear_top2 = (LinearLayout) findViewById(R.id.linear_top);
        corpusListView = (ListView)  findViewById(R.id.list);

        LinearLayout ll_select_all = (LinearLayout) findViewById(R.id.ll_select_all);
        ll_select_all.setOnClickListener(this);

        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);

        ivSelectAll = (ImageView) findViewById(R.id.iv_select_all);
        delete = (Button) findViewById(R.id.btn_delete);
        delete.setOnClickListener(this);
        // The delete button starts in the same inactive colour that updateCount(0) sets.
        delete.setTextColor(getResources().getColor(R.color.color_c20));
    }

    private void initData(){
        // Re-queried on each call, so a reload after a delete reflects the current database rows.
        corpusCollectWordEntities = LocalCorpusDatabase.getInstance(this).queryCollectionWordEntity();
        // Mode 0 sorts by content ascending, ignoring case through upper-casing, so "apple" comes
        // before "Banana". Mode 1 sorts in the reverse order. Mode 2 sorts by createTime, newest
        // first. Any other value keeps the database order.
        int mmode = getIntent().getIntExtra("mode",0);
        if (mmode == 0){
            Collections.sort(corpusCollectWordEntities, new Comparator<CorpusCollectWordEntity>() {
                @Override
                public int compare(CorpusCollectWordEntity lhs, CorpusCollectWordEntity rhs) {
                    return lhs.getContent().toUpperCase().compareTo(rhs.getContent().toUpperCase());
                }
            });
        }else  if (mmode == 1){
            Collections.sort(corpusCollectWordEntities, new Comparator<CorpusCollectWordEntity>() {
                @Override
                public int compare(CorpusCollectWordEntity lhs, CorpusCollectWordEntity rhs) {
                    return rhs.getContent().toUpperCase().compareTo(lhs.getContent().toUpperCase());
                }
            });
        }else if (mmode==2){
            Collections.sort(corpusCollectWordEntities, new Comparator<CorpusCollectWordEntity>() {
                @Override
                public int compare(CorpusCollectWordEntity lhs, CorpusCollectWordEntity rhs) {
                    // createTime is compared as a string with rhs first, giving a descending
                    // order; for digit strings of equal length this puts the later time first.
                    return rhs.getCreateTime().compareTo(lhs.getCreateTime());
                }
            });
        }

        // A non-empty list hides the placeholder and gets a fresh adapter; an empty list shows the
        // placeholder and drops the adapter.
        if (corpusCollectWordEntities.size()>0){
            linear_top2.setVisibility(View.GONE);
            corpusListView.setVisibility(View.VISIBLE);
            corpusDeleteWordAdapter = new CorpusDeleteWordAdapter(this,mmode,corpusCollectWordEntities);
            corpusListView.setAdapter(corpusDeleteWordAdapter);
            // Registers this activity so the adapter's selection changes reach updateCount.
            corpusDeleteWordAdapter.setUpdateCount(this);
        }else{
            linear_top2.setVisibility(View.VISIBLE);
            corpusListView.setVisibility(View.GONE);
            corpusDeleteWordAdapter = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_goback:
                finish();
                break;
            case R.id.tv_select_all:
            case R.id.ll_select_all:
                // No adapter means the list is empty, so select-all clicks are ignored.
                if (corpusDeleteWordAdapter == null) {
                    break;
                }
                if (isSelectAll){
                    isSelectAll = false;
                    ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
                    tvSelectAll.setText("全选");
                    // updateCount(0) repeats the checkbox reset and also restores the delete
                    // button's plain label and inactive colour.
                    corpusDeleteWordAdapter.selectDeleteNone();
                    updateCount(0);
                }else {
                    isSelectAll = true;
                    ivSelectAll.setBackgroundResource(R.mipmap.offline_check_press);
                    tvSelectAll.setText("取消全选");
                    corpusDeleteWordAdapter.selectDeleteAll();
                    // Passing the full size makes updateCount take its all-selected branch, which
                    // keeps isSelectAll true and shows the count on the button.
                    updateCount(corpusCollectWordEntities.size());
                }
                break;
            case R.id.btn_delete://删除语料库收藏单词
                if (corpusDeleteWordAdapter!=null){
                    // Held as final so the dialog callback can still use the selection when the
                    // user answers.
                    final List<CorpusCollectWordEntity> corpusDeleteWordEntities = corpusDeleteWordAdapter.getCorpusDeleteWordEntities();
                    if (corpusDeleteWordEntities.size()>0){
                        final MyDialogView mydialog = new MyDialogView(this,"确定要取消收藏选中的单词吗？","");
                        mydialog.show();
                        // The answer is read in onCancel through mydialog.choose(); only a true
                        // result goes on to delete, and either way the dialog is dismissed.
                        mydialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if(mydialog.choose()) {
                                    mydialog.dismiss();
                                    deleteListenData(corpusDeleteWordEntities);
                                } else {
                                    mydialog.dismiss();
                                }
                            }
                        });
                    }else {
                        Toast.makeText(this,"请选择要删除的条目",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this,"没有删除的内容",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Writes each selected word back with isUpload and isCollection set to 0, syncs when allowed,
     * then rebuilds the screen.
     */
    private void deleteListenData(List<CorpusCollectWordEntity> corpusDeleteWordEntities) {
        for (CorpusCollectWordEntity corpusCollectWordEntity:corpusDeleteWordEntities){
            corpusCollectWordEntity.setIsUpload(0);
            corpusCollectWordEntity.setIsCollection(0);
            LocalCorpusDatabase.getInstance(this).updateCollectionWordToDB(corpusCollectWordEntity);
        }

        // Sync runs only for a nonzero stored user id on Wi‑Fi; otherwise the rows stay as written
        // here.
        if(SharedPreferencesUtil.getInstance(MyCorpusCollectionDeleteActivity.this).getIntValue("userid") != 0 && NetWorkHelper.isWifi(this)) {
            uploadCorpusCollectionWord();
        }

        // The request is asynchronous, so this reload does not wait for the server. It re-reads
        // the same intent mode, keeping the sort order, and builds a new adapter.
        initData();
        updateCount(0);
        if (corpusDeleteWordAdapter != null) {
            // After the reload this is the new adapter's selection list, which is null-checked
            // because an emptied list leaves no adapter.
            corpusDeleteWordAdapter.corpusDeleteWordEntities.clear();
        }

    }
    /**
     * Builds two upload lists from the database: words pending as favourites and words pending as
     * cancelled. Each word is copied with type 1, its typename, its content, and a creation and
     * modify time formatted from createTime.
     */
    private void uploadCorpusCollectionWord() {
        final List<CorpusCollectWordEntity> notUploadCollectionWordEntity = LocalCorpusDatabase.getInstance(this).queryNotUploadCollectionWordEntity();
        List<UploadCorpusCollectionEntity> collectionData = new ArrayList<>();
        UploadCorpusCollectionEntity uploadCorpusCollectionEntity;

        for (CorpusCollectWordEntity noUploadEntity:notUploadCollectionWordEntity){
            uploadCorpusCollectionEntity = new UploadCorpusCollectionEntity();
            uploadCorpusCollectionEntity.setType(1);
            uploadCorpusCollectionEntity.setWord_type(noUploadEntity.getTypename());
            uploadCorpusCollectionEntity.setWord(noUploadEntity.getContent());
            // A non-numeric createTime makes Long.parseLong throw NumberFormatException, which
            // aborts the sync before any request is built.
            String time = DateUtils.getDateToString(Long.parseLong(noUploadEntity.getCreateTime()));
            uploadCorpusCollectionEntity.setCreateTime(time);
            uploadCorpusCollectionEntity.setLastmodifyTime(time);
            collectionData.add(uploadCorpusCollectionEntity);
        }

        final List<CorpusCollectWordEntity> cancelCollectionWordEntity = LocalCorpusDatabase.getInstance(this).queryNotUploadCancelCollectionWordEntity();
        List<UploadCorpusCollectionEntity> cancelCollectionData = new ArrayList<>();
        UploadCorpusCollectionEntity cancelUploadCollectionEntity;

        for (CorpusCollectWordEntity noUploadEntity:cancelCollectionWordEntity){
            cancelUploadCollectionEntity = new UploadCorpusCollectionEntity();
            cancelUploadCollectionEntity.setType(1);
            cancelUploadCollectionEntity.setWord_type(noUploadEntity.getTypename());
            cancelUploadCollectionEntity.setWord(noUploadEntity.getContent());
            String time = DateUtils.getDateToString(Long.parseLong(noUploadEntity.getCreateTime()));
            cancelUploadCollectionEntity.setCreateTime(time);
            cancelUploadCollectionEntity.setLastmodifyTime(time);
            cancelCollectionData.add(cancelUploadCollectionEntity);
        }

        // Both lists go out as JSON strings, even when one is empty.
        String uploadCollectionData = JSONHelper1.list2json(collectionData);
        String cancelUploadCollectionData = JSONHelper1.list2json(cancelCollectionData);

        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://listening.example/iphone/ajaxappopfavwords";
        RequestParams params = new RequestParams();
        // The uid defaults to 0 here, but the only caller checks first that a nonzero id is
        // stored.
        params.put("uid", SharedPreferencesUtil.getInstance(MyCorpusCollectionDeleteActivity.this).getInt("userid", 0));
        params.put("dataFrom", "android");
        params.put("syncTime", -1);

        params.put("favWords", uploadCollectionData);
        params.put("unFavWords", cancelUploadCollectionData);


        // The callback uses the entity lists captured above, not a fresh query, so only the rows
        // that were actually sent are updated.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // On 200, sent favourites are marked uploaded and collected, and sent
                // cancellations are deleted from the local database. Other success codes change
                // nothing.
                if (statusCode == 200) {
                    Log.d(TAG, "同步语料库单词成功");

                    for (CorpusCollectWordEntity noUploadEntity : notUploadCollectionWordEntity) {
                        noUploadEntity.setIsUpload(1);
                        noUploadEntity.setIsCollection(1);
                        LocalCorpusDatabase.getInstance(MyCorpusCollectionDeleteActivity.this).updateCollectionWordToDB(noUploadEntity);
                    }

                    for (CorpusCollectWordEntity cancelEntity:cancelCollectionWordEntity){
                        //删除操作，直接删除本地数据库语料库单词。
                        LocalCorpusDatabase.getInstance(MyCorpusCollectionDeleteActivity.this).deleteCorpusWord(cancelEntity);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure only logs, leaving the local rows as they were before the request.
                Log.e(TAG, "同步语料库单词失败", throwable);
            }
        });
    }
    @Override
    public void updateCount(int count) {
        if (count == 0){
            delete.setTextColor(getResources().getColor(R.color.color_c20));
            delete.setText("取消收藏");
            tvSelectAll.setText("全选");
            isSelectAll = false;
            ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
        }else if (count<corpusCollectWordEntities.size()){
            delete.setTextColor(getResources().getColor(R.color.color_c4));
            delete.setText("取消收藏("+count+")");
            tvSelectAll.setText("全选");
            isSelectAll  = false;
            ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
        }else {
            delete.setTextColor(getResources().getColor(R.color.color_c4));
            delete.setText("取消收藏("+count+")");
            tvSelectAll.setText("取消全选");
            isSelectAll = true;
            ivSelectAll.setBackgroundResource(R.mipmap.offline_check_press);
        }
    }
}
