/*
 * Lists the user's favourited sentences grouped by title, lets the user tick some or all of them,
 * and removes the ticked ones from favourites in the local note database. initData reads all
 * notes, keeps the first note of each title as a group head in parentList, optionally sorts the
 * heads, then fills childList with each title's notes at the matching index. The adapter reports
 * the tick count back through updateCount, which keeps the button label and select-all icon in
 * step. When the screen is destroyed, uploadNotes sends pending local changes to the server and
 * merges the server's reply into the database.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.NoteDeleteExpandableAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.NoteDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadNoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.interfaces.IUpdateCount;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.JSONHelper1;
import com.dorlerio.pelsato.yasilisteningapp.utils.JsonUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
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

public class DeleteNoteActivity extends AppCompatActivity implements View.OnClickListener, IUpdateCount {

    private ImageView ivSelectAll;
    private ExpandableListView expandableListView;
    private Button btnDelete;
    private List<String> titles;
    /**
     * One inner list per group, at the same index as its head in parentList; sortData only
     * appends, so it must be cleared first.
     */
    private List<List<NoteEntity>> childList;
    private NoteDeleteExpandableAdapter adapter;
    /**
     * Group heads: the first note met for each distinct title, in database order until sortData
     * sorts them.
     */
    private List<NoteEntity> parentList;
    /**
     * Every note, not just group heads; its size is the count at which updateCount treats the
     * selection as complete.
     */
    private List<NoteEntity> allNotes;
    /**
     * True means the next tap on the select-all row ticks everything; false means it clears all
     * ticks.
     */
    private boolean selectAll = true;
    private DateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_note);
        initView();
        initData();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        LinearLayout llSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
        llSelectAll.setOnClickListener(this);
        ivSelectAll = (ImageView) findViewById(R.id.iv_select_all);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);
        expandableListView = (ExpandableListView) findViewById(R.id.el_collection);
    }

    /**
     * Called again after each deletion, so every list is cleared rather than reallocated, and the
     * adapter is refreshed instead of rebuilt.
     */
    private void initData() {
        int sortWay = getIntent().getIntExtra("sortWay", 0);
        if (dateFormat == null)
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (titles == null)
            titles = new ArrayList<>();
        else
            titles.clear();
        if (childList == null)
            childList = new ArrayList<>();
        else
            childList.clear();
        if (parentList == null)
            parentList = new ArrayList<>();
        else
            parentList.clear();
        allNotes = NoteDatabase.getInstance(this).getAllNotes();
        for (NoteEntity entity :
                allNotes) {
            String title = entity.getTitle();
            // Titles A, B, A give titles [A, B] and parentList [first A note, B note]; the second
            // A note is reached later through getNotesByTitle.
            if (!titles.contains(title)) {
                parentList.add(entity);
                titles.add(title);
            }
        }

        // sortWay 1 and 2 order groups by type title ascending or descending, 3 by creation time,
        // and any other value, including the default 0, keeps database order.
        if (sortWay == 1) { //升序
            Comparator<NoteEntity> upComparator = new Comparator<NoteEntity>() {
                @Override
                public int compare(NoteEntity lhs, NoteEntity rhs) {
                    return lhs.getTypeTitle().compareTo(rhs.getTypeTitle());
                }
            };
            sortData(upComparator);
        } else if (sortWay == 2) { //降序
            Comparator<NoteEntity> downComparator = new Comparator<NoteEntity>() {
                @Override
                public int compare(NoteEntity lhs, NoteEntity rhs) {
                    return rhs.getTypeTitle().compareTo(lhs.getTypeTitle());
                }
            };
            sortData(downComparator);
        } else if (sortWay == 3) {  //按创建时间升序
            Comparator<NoteEntity> timeComparator = new Comparator<NoteEntity>() {
                @Override
                public int compare(NoteEntity lhs, NoteEntity rhs) {
                    // Compares the time strings as text, which matches time order for values
                    // written in the yyyy-MM-dd HH:mm:ss pattern used here.
                    return lhs.getCreateTime().compareTo(rhs.getCreateTime());
                }
            };
            sortData(timeComparator);
        } else {
            sortData(null);
        }


        // The adapter is created and bound once; later calls pass the rebuilt lists to reFlushData
        // so the list view keeps its adapter.
        if (adapter == null) {
            adapter = new NoteDeleteExpandableAdapter(this, sortWay, childList, parentList);
            expandableListView.setAdapter(adapter);
            adapter.setUpdateInterface(this);
        } else {
            adapter.reFlushData(sortWay, childList, parentList);
        }
        // Every reload starts with nothing ticked, so the button goes back to its plain label and
        // idle colour.
        btnDelete.setText("取消收藏");
        btnDelete.setTextColor(Color.parseColor("#FFBDBDBD"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_select_all:
                // The icon and the flag change together here; updateCount sets them the same way
                // when ticks change one at a time.
                if (selectAll) {
                    adapter.selectAllData();
                    ivSelectAll.setBackgroundResource(R.mipmap.offline_check_press);
                    selectAll = false;
                } else {
                    adapter.selectNone();
                    ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
                    selectAll = true;
                }
                break;
            case R.id.btn_delete:
                final List<NoteEntity> deleteEntity = adapter.getDeleteEntity();
                // An empty selection only shows a toast and never opens the dialog.
                if (deleteEntity.size() > 0) {
                    final MyDialogView mydialog = new MyDialogView(this, "确定要取消收藏选中的句子吗？", "");
                    mydialog.show();
                    // The deletion runs from the dialog's cancel callback, with choose() telling
                    // whether the confirming choice was made; either way the dialog is dismissed.
                    mydialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (mydialog.choose()) {
                                mydialog.dismiss();
                                readyDeleteData(deleteEntity);
                            } else
                                mydialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(this, "请选择要删除的句子", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Deleted notes are only flagged with status values 0 and 0 plus a fresh modify time, not
     * removed; uploadNotes later sends notes with delete status 0 as deletions and removes them
     * locally once the server accepts.
     */
    private void readyDeleteData(List<NoteEntity> entities) {
        for (NoteEntity entity : entities) {
            NoteDatabase.getInstance(this).updateNoteStatus(String.valueOf(entity.getJid()), 0, 0, dateFormat.format(new Date()));
        }
        // Clears the adapter's selection before reloading so ticks from the removed notes do not
        // carry over into the rebuilt groups.
        adapter.deleteChildList.clear();
        initData();
    }

    @Override
    public void updateCount(int count) {
        // Zero ticks returns the button and icon to their idle state, matching what initData sets.
        if (count == 0) {
            btnDelete.setTextColor(Color.parseColor("#FFBDBDBD"));
            btnDelete.setText("取消收藏");
            selectAll = true;
            ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
        } else {
            // With 5 notes in total, 3 ticked gives "(3)" in the active colour with the icon
            // unticked; 5 ticked also ticks the icon and flips selectAll so the next tap clears.
            if (count < allNotes.size()) {
                btnDelete.setTextColor(Color.parseColor("#FFFF6B6B"));
                btnDelete.setText("取消收藏(" + count + ")");
                selectAll = true;
                ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
            } else {
                btnDelete.setTextColor(Color.parseColor("#FFFF6B6B"));
                btnDelete.setText("取消收藏(" + count + ")");
                selectAll = false;
                ivSelectAll.setBackgroundResource(R.mipmap.offline_check_press);
            }
        }
    }

    /**
     * Sorts the heads first, then fetches each title's notes in that order, so childList index i
     * always belongs to parentList index i.
     */
    private void sortData(Comparator comparator) {
        if (comparator != null)
            Collections.sort(parentList, comparator);
        for (NoteEntity entity : parentList) {
            List<NoteEntity> child = NoteDatabase.getInstance(this).getNotesByTitle(entity.getTitle());
            childList.add(child);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the changes made on this screen when it closes; the request completes
        // asynchronously after the activity is gone.
        uploadNotes();
    }

    /**
     * Builds two JSON lists from the notes the database reports as needing upload, posts them with
     * the last sync time, and on an accepted reply applies the outcome locally and stores the
     * notes the server returns.
     */
    public void uploadNotes() {
        final int userId = SharedPreferencesUtil.getInstance(this).getInt("userid", 0);

        final List<NoteEntity> uploadNotes = NoteDatabase.getInstance(this).getUploadNotes();

        List<UploadNoteEntity> uploadNoteEntities = new ArrayList<>();
        List<UploadNoteEntity> deleteNoteEntities = new ArrayList<>();

        //转换为服务器要上传的格式
        for (NoteEntity entity : uploadNotes) {
            UploadNoteEntity noteEntity = new UploadNoteEntity();
            noteEntity.setContent(entity.getNoteContent());
            noteEntity.setCreateTime(entity.getCreateTime());
            noteEntity.setLastmodifyTime(entity.getLastmodifyTime());
            noteEntity.setArticle_id(Integer.toString(entity.getLid()));
            noteEntity.setSentence_id(Integer.toString(entity.getJid()));
            noteEntity.setQid(Integer.toString(entity.getQid()));

            // A delete status of 0 routes the note into the delnotes list, any other value into
            // notes.
            if (entity.getDeleteStatus() == 0)//0代表删除
                deleteNoteEntities.add(noteEntity);
            else
                uploadNoteEntities.add(noteEntity);
        }
        String notes = JSONHelper1.list2json(uploadNoteEntities);
        String deleteNotes = JSONHelper1.list2json(deleteNoteEntities);

        //发网络请求
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://api.example/iphone/appnote";

        // The sync time is kept per user id; with no earlier sync the server receives "0".
        String lastSyncNoteTime = SharedPreferencesUtil.getInstance(this).getString("lastSyncNoteTime" + userId, "0");

        RequestParams params = new RequestParams();
        params.put("uid", Integer.toString(userId));
        params.put("dataFrom", "android");
        params.put("syncTime", lastSyncNoteTime);
        params.put("notes", notes);
        params.put("delnotes", deleteNotes);

        client.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Responses with other codes, and bodies whose status is not 1, leave the local
                // notes untouched.
                if (statusCode == 200) {
                    String json = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int status = JsonUtils.getIntJson("status", jsonObject);
                        String result = jsonObject.optString("result", "[]");
                        if (status == 1) {
                            //将同步时间转换为秒并放入sp中
                            SharedPreferencesUtil.getInstance(DeleteNoteActivity.this).putStringValue("lastSyncNoteTime" + userId, String.valueOf(System.currentTimeMillis() / 1000));
                            //上传成功则将数据库里面的所有数据的状态都修改为1代表已经上传
                            String lastModifyTime = dateFormat.format(new Date());
                            // Iterates the same list that was sent, so notes changed while the
                            // request was in flight are not marked here.
                            for (NoteEntity note : uploadNotes) {
                                if (note.getDeleteStatus() == 0) {
                                    NoteDatabase.getInstance(DeleteNoteActivity.this).deleteNoteByJid(Integer.toString(note.getJid()));
                                } else
                                    NoteDatabase.getInstance(DeleteNoteActivity.this)
                                            .updateNoteStatus(Integer.toString(note.getJid()), 1, 1, lastModifyTime);
                            }

                            //处理result中的数据便于存到数据库
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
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
                                //设置上传状态为已上传,收藏状态为收藏
                                noteEntity.setType(1);
                                noteEntity.setUploadStatus(1);
                                noteEntity.setDeleteStatus(1);

                                NoteDatabase.getInstance(DeleteNoteActivity.this).addNote(noteEntity);
                            }

                        }
                    } catch (JSONException e) {
                        // A parse error after some rows were written leaves those rows in place;
                        // the sync time may already have been advanced.
                        e.printStackTrace();
                    }
                }
            }

            // Failures change nothing locally, so the notes keep the statuses they had before the
            // request.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

}
