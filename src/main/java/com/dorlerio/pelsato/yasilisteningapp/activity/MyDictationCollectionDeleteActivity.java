/*
 * Shows the current user's collected dictation sentences grouped by article title in an expandable
 * list, and lets the user select some or all of them and, after confirming, un-collect them in the
 * local database. initData builds two parallel lists, the distinct sections and one list of
 * collected rows per section, which the adapter displays; it is rerun and the adapter refreshed
 * after every change. The adapter reports selection counts back through updateCount, which drives
 * the delete button label and the select-all control. For a logged-in user on Wi-Fi, a deletion
 * also triggers uploadData, which posts pending rows, merges rows the server returns, then cleans
 * up the sent rows and reloads the list.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.DictationDeleteExpandableAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadCollectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.interfaces.IUpdateCount;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.JSONHelper1;
import com.dorlerio.pelsato.yasilisteningapp.utils.JsonUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUpdateCount so the adapter can push the number of selected rows back into this
 * screen whenever the selection changes.
 */
public class MyDictationCollectionDeleteActivity extends BaseAppCompatActivity implements View.OnClickListener,IUpdateCount{


    /**
     * Child lists for the adapter: index i holds the rows whose title matches
     * allSectionEntity.get(i), so both lists must keep the same length and order.
     */
    private List<List<CollectEntity>> sectionEntitys;
    private List<SectionEntity> allSectionEntity;
    /**
     * Every collected row for the current user; its size is the total that select-all reports and
     * that updateCount compares against to decide whether everything is selected.
     */
    private List<CollectEntity> allCollection;
    /**
     * Rows sent in the most recent upload; filled in uploadData before the request and read again
     * in onSuccess to delete or mark them.
     */
    private List<CollectEntity> unUploadCollect;
    private DictationDeleteExpandableAdapter collectionExpandableAdapter;
    private AlertProgressDialog progress;
    private TextView tvSelectAll;
    private ImageView ivSelectAll;
    /**
     * Select-all toggle state; onClick flips it and updateCount also overwrites it to match the
     * actual selection count.
     */
    private boolean isSelectAll=false;
    private Button delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dictation_collection_delete);
        // initData must run first because initView decides between the list and the empty view
        // from allSectionEntity.
        initData();
        initView();
    }

    private void initData(){
        // User id falls back to 0 when none is stored and is turned into a string for the query.
        allCollection = CollectDataBase.getInstance(this).queryCollectByUid(SharedPreferencesUtil.getInstance(this).getInt("userid",0)+"");
        // Mode defaults to 1; any value other than 1 or 2 leaves the rows in database order.
        int mode =getIntent().getIntExtra("mode",1);
        if(mode == 2){
            //按时间排序
            Collections.sort(allCollection, new Comparator<CollectEntity>() {
                @Override
                public int compare(CollectEntity lhs, CollectEntity rhs) {
                    // Arguments are reversed (rhs before lhs), giving descending order so the
                    // newest rows come first.
                    return  rhs.getLastModifyTime().compareTo(lhs.getLastModifyTime());
                }
            });
        }else if(mode==1){
            //按文章题目分组
            Collections.sort(allCollection, new Comparator<CollectEntity>() {
                @Override
                public int compare(CollectEntity lhs, CollectEntity rhs) {
                    // Ascending by title; since sections are discovered in this order below, mode
                    // 1 lists sections alphabetically while mode 2 lists them by their newest row.
                    return lhs.getTitle_1().compareTo(rhs.getTitle_1());
                }
            });
        }

        // Lists are cleared in place rather than replaced, so the same objects are kept across
        // reloads and handed to reflashData.
        if (sectionEntitys == null) {
            sectionEntitys = new ArrayList<List<CollectEntity>>();
        } else {
            sectionEntitys.clear();
        }
        if (allSectionEntity == null) {
            allSectionEntity = new ArrayList<SectionEntity>();
        } else {
            allSectionEntity.clear();
        }

        //取出文章的标题列表
        for (CollectEntity collection : allCollection) {
            // One section lookup per row, including rows whose title has already been seen.
            SectionEntity sectionEntity = SectionDataBase.getInstance(this).getSectionEntityByTitle(collection.getTitle_1());
            // Linear de-duplication by title where the first occurrence wins, e.g. row titles B,
            // A, B yield sections [B, A].
            if (allSectionEntity.size() == 0) {
                allSectionEntity.add(sectionEntity);
            } else {
                boolean isExist = false;
                for (SectionEntity section : allSectionEntity) {
                    if (section.getTitle().equals(sectionEntity.getTitle())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    allSectionEntity.add(sectionEntity);
                }
            }
        }

        for (int i = 0; i < allSectionEntity.size(); i++) {
            SectionEntity sectionEntity = allSectionEntity.get(i);
            // Children are re-queried from the database per title instead of taken from
            // allCollection, so row order inside a section follows that query, not the mode sort.
            List<CollectEntity> itemCollectionEntity = CollectDataBase.getInstance(this).queryCollectByTitle(SharedPreferencesUtil.getInstance(this).getInt("userid",0)+"", sectionEntity.getTitle());
            sectionEntitys.add(itemCollectionEntity);
        }
    }

    private void initView(){
        ImageView load=(ImageView)findViewById(R.id.load);
        load.setVisibility(View.GONE);

        ImageView ivBack =(ImageView)findViewById(R.id.im_goback);
        ivBack.setOnClickListener(this);
        // The back button shows a close icon on this editing screen.
        ivBack.setImageResource(R.mipmap.close_unpressed);

        TextView tvTitle= (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("编辑");

        LinearLayout llSelectAll = (LinearLayout)findViewById(R.id.ll_select_all);
        llSelectAll.setOnClickListener(this);

        tvSelectAll = (TextView)findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);

        ivSelectAll = (ImageView)findViewById(R.id.iv_select_all);

        delete=(Button)findViewById(R.id.btn_delete);
        delete.setOnClickListener(this);

        ImageView im_empty = (ImageView)findViewById(R.id.im_empty);
        ExpandableListView elListView = (ExpandableListView)findViewById(R.id.el_collection);

        LinearLayout llTop = (LinearLayout)findViewById(R.id.linear_top);
        TextView tv_empty = (TextView)findViewById(R.id.tv_empty);
        // The adapter is only created when there is at least one section, so
        // collectionExpandableAdapter stays null on the empty screen and onClick checks for that.
        if (allSectionEntity != null && allSectionEntity.size() >0) {
            llTop.setVisibility(View.GONE);
            elListView.setVisibility(View.VISIBLE);
            collectionExpandableAdapter = new DictationDeleteExpandableAdapter(sectionEntitys,allSectionEntity,this);
            elListView.setAdapter(collectionExpandableAdapter);
            // Registers this activity so selection changes in the list update the delete button
            // and select-all control.
            collectionExpandableAdapter.setUpdateCount(this);
        } else {
            llTop.setVisibility(View.VISIBLE);
            tv_empty.setText("还没有要删除的句子");
            im_empty.setImageResource(R.mipmap.listen_empty_1);
            elListView.setVisibility(View.GONE);
        }

    }

    private void deleteListenData(final List<CollectEntity> deleteCollection) {
        // The dialog's outcome is read in the cancel listener below through mydialog.choose().
        final MyDialogView mydialog = new MyDialogView(MyDictationCollectionDeleteActivity.this,
                "确定要删除选中的听力记录？", "");
        mydialog.show();
        mydialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Deletion runs only when choose() returns true; otherwise the dialog is just
                // dismissed.
                if (mydialog.choose()) {
                    mydialog.dismiss();
                    for (final CollectEntity entity : deleteCollection) {
                       // Rows are not removed here: each is updated with "1" and "0", matching the
                       // upload_success=1 that uploadData selects and the is_favorite "0" that
                       // triggers local deletion after a successful sync.
                       CollectDataBase.getInstance(MyDictationCollectionDeleteActivity.this).updateSuccessAndFavorite(
                                entity.getJid(), "1", "0");
                    }
                    allCollection = CollectDataBase.getInstance(MyDictationCollectionDeleteActivity.this).queryCollectByUid(SharedPreferencesUtil.getInstance(MyDictationCollectionDeleteActivity.this).getInt("userid",0)+"");
                    // initData re-queries and regroups, then the adapter receives the rebuilt
                    // lists.
                    initData();
                    collectionExpandableAdapter.reflashData(allSectionEntity,sectionEntitys);
                    // Syncing happens only for a logged-in user (id not 0) on Wi-Fi; otherwise the
                    // updated rows stay pending locally.
                    if(SharedPreferencesUtil.getInstance(MyDictationCollectionDeleteActivity.this).getIntValue("userid")!=0 && NetWorkHelper.isWifi(MyDictationCollectionDeleteActivity.this)){
                        uploadData();
                    }
                    // Resets the button and select-all control, then drops the adapter's stored
                    // selection so deleted rows are not resubmitted.
                    updateCount(0);
                    collectionExpandableAdapter.deleteCollectionEntity.clear();
                } else {
                    mydialog.dismiss();
                }
            }
        });
    }

    private void uploadData(){
        // The progress dialog is dismissed only in the response callbacks of getCollectFromServer.
        progress = new AlertProgressDialog(this);
        progress.showProgress("正在同步数据");
        // Pending rows are type 4 rows of the current user still flagged upload_success=1.
        unUploadCollect = CollectDataBase.getInstance(this).queryCollect("select * from user_label_jj where type=4 and uid="+SharedPreferencesUtil.getInstance(this).getInt("userid",0)+" and upload_success=1");
        if(unUploadCollect!=null && unUploadCollect.size()>0){
            List<UploadCollectionEntity> collectList = new ArrayList<>();
            for(CollectEntity collect:unUploadCollect){
                UploadCollectionEntity uce = new UploadCollectionEntity();
                uce.setUid(collect.getUid());
                uce.setJid(collect.getJid());
                uce.setType(collect.getType());
                // A q_source of "0" is replaced by the source of the section found by the row's
                // title; other values are sent unchanged.
                if (collect.getQ_source().equals("0")){
                    SectionEntity sectionEntityByTitle = SectionDataBase.getInstance(this).getSectionEntityByTitle(collect.getTitle_1());
                    uce.setQ_source(sectionEntityByTitle.getSource());
                }else {
                    uce.setQ_source(collect.getQ_source());
                }
                uce.setIs_favorite(collect.getIs_favorite());
                // Each row gets the current device time as its modify time, formatted to the
                // second.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                uce.setLastmodifyTime(df.format(new Date()));
                collectList.add(uce);
            }
            // The rows are serialized to a JSON array string; with no pending rows an empty string
            // is passed, which getCollectFromServer turns into "[]".
            String result_list = JSONHelper1.list2json(collectList);
            getCollectFromServer(result_list);
        }else{
            getCollectFromServer("");
        }
    }

    private void getCollectFromServer(final String result){
        String result_list;
        // Guarantees result_list is always a JSON array, even when nothing is pending.
        if(TextUtils.isEmpty(result)){
            result_list = "[]";
        }else{
            result_list = result;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://api.example/iphone/ajaxfavoritelog";
        RequestParams params = new RequestParams();
        // The request carries the user id, the client tag, type 4 matching the local query, the
        // last sync time stored per user (0 if never synced) and the pending rows.
        params.put("uid", SharedPreferencesUtil.getInstance(this).getInt("userid", 0));
        params.put("dataFrom", "android");
        params.put("type","4");
        params.put("syncTime", SharedPreferencesUtil.getInstance(this).getLong("lastSyncTime"+SharedPreferencesUtil.getInstance(this).getInt("userid",0), 0L));
        params.put("result_list", result_list);
        client.post(url, params,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Everything below, including the cleanup of uploaded rows and the reload, happens
                // only on status 200.
                if (statusCode == 200) {
                    // The sync time is saved in seconds, keyed by "lastSyncTime" plus the user id,
                    // before the body is parsed, so it advances even if parsing fails.
                    SharedPreferencesUtil.getInstance(MyDictationCollectionDeleteActivity.this).putLongValue("lastSyncTime"+SharedPreferencesUtil.getInstance(MyDictationCollectionDeleteActivity.this).getInt("userid",0), System.currentTimeMillis() / 1000);

                    String json = new String(responseBody);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // The "result" field holds a JSON array string of rows from the
                            // server; an empty or missing value skips the merge.
                            String s = JsonUtils.getStringJson("result", obj);
                            if (!TextUtils.isEmpty(s)) {
                                JSONArray jsonArray = new JSONArray(s);
                                if(jsonArray.length()>0){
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
                                        // Rows from the server are stored as already uploaded
                                        // ("0") so they are not selected for the next upload;
                                        // fields the server does not send are set to empty
                                        // strings.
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
                                        // A row is inserted only when this user has no row with
                                        // the same jid; existing local rows are not updated from
                                        // the server.
                                        boolean isExist = CollectDataBase.getInstance(MyDictationCollectionDeleteActivity.this).queryCollectByJid(SharedPreferencesUtil.getInstance(MyDictationCollectionDeleteActivity.this).getInt("userid",0)+"",ce.getJid());
                                        if(!isExist){
                                            CollectDataBase.getInstance(MyDictationCollectionDeleteActivity.this).addCollect(ce);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error only skips the merge; the cleanup and reload below
                            // still run.
                            e.printStackTrace();
                            Log.e("", "", e);
                        }
                    }
                    // After a 200 response, the un-collected rows just uploaded are deleted locally
                    // by jid, and the still-collected ones are marked uploaded.
                    if(unUploadCollect!=null && unUploadCollect.size()>0){
                        for(CollectEntity collect:unUploadCollect){
                            if ("0".equals(collect.getIs_favorite())) {
                                CollectDataBase.getInstance(MyDictationCollectionDeleteActivity.this).deleteCollect(collect.getJid());
                            } else {
                                CollectDataBase.getInstance(MyDictationCollectionDeleteActivity.this).updateSuccess(collect.getJid(), "0");
                            }
                        }
                    }
                    if (progress != null)
                        progress.dismissProgress();

                    // Reload and regroup from the database so the list reflects both the deletions
                    // and any rows merged from the server.
                    allCollection = CollectDataBase.getInstance(MyDictationCollectionDeleteActivity.this).queryCollectByUid(SharedPreferencesUtil.getInstance(MyDictationCollectionDeleteActivity.this).getInt("userid",0)+"");
                    initData();
                    collectionExpandableAdapter.reflashData(allSectionEntity,sectionEntitys);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure nothing is changed locally, so the rows keep upload_success=1 and are
                // sent again on the next upload.
                Log.e("", "", error);
                if (progress != null)
                    progress.dismissProgress();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.im_goback:
                finish();
                break;

            case R.id.tv_select_all:
            case R.id.ll_select_all:
                // 全选
                if (collectionExpandableAdapter == null) {
                    break;
                }
                if (isSelectAll) {
                    isSelectAll = false;
                    ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
                    tvSelectAll.setText("全选");
                    collectionExpandableAdapter.selectNone();
                    updateCount(0);
                } else {
                    isSelectAll = true;
                    ivSelectAll.setBackgroundResource(R.mipmap.offline_check_press);
                    tvSelectAll.setText("取消全选");
                    collectionExpandableAdapter.selectAllData();
                    // Reporting allCollection.size() makes updateCount take its all-selected
                    // branch, keeping the control state consistent.
                    updateCount(allCollection.size());
                }
                break;
            case R.id.btn_delete:
                //删除所选项
                if(collectionExpandableAdapter != null) {
                    List<CollectEntity> deleteCollection = collectionExpandableAdapter.getDeleteCollection();
                    // An empty selection shows a hint instead of opening the confirmation dialog.
                    if (deleteCollection.size() > 0) {

                        deleteListenData(deleteCollection);
                    } else {
                        Toast.makeText(this, "请选择要删除的条目", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // This message shows when the list was empty at creation and no adapter
                    // exists.
                    Toast.makeText(this, "没有删除的内容", Toast.LENGTH_SHORT).show();
                }



                break;
        }
    }

    @Override
    public void updateCount(int count) {
        // Three states: none selected gives the plain label in the muted colour; some selected
        // adds the count and clears select-all; a count equal to the total also turns select-all
        // on. With 5 rows, a count of 3 shows "(3)" with select-all off, and 5 switches it on.
        if(count == 0){
            delete.setTextColor(this.getResources().getColor(R.color.color_c20));
            delete.setText("取消收藏");
            isSelectAll=false;
            tvSelectAll.setText("全选");
            ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
        }else if(count <allCollection.size()) {
            delete.setTextColor(this.getResources().getColor(R.color.color_c4));
            delete.setText("取消收藏"+"("+count+")");
            isSelectAll=false;
            tvSelectAll.setText("全选");
            ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
        }else{
            delete.setTextColor(this.getResources().getColor(R.color.color_c4));
            delete.setText("取消收藏"+"("+count+")");
            isSelectAll=true;
            tvSelectAll.setText("取消全选");
            ivSelectAll.setBackgroundResource(R.mipmap.offline_check_press);
        }
    }
}
