/*
 * Shows one note with its original sentence and lets the user save edited text or delete the note,
 * then pushes pending note changes to the server. The note comes from the launching intent, and
 * every database write is keyed by its sentence id. Saving and deleting both write to the local
 * database first and then call uploadNotes, which sends all pending notes and, once the server
 * accepts, marks or removes them locally and stores the notes the server returns.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.db.NoteDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadNoteEntity;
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
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditNote2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the intent extra "noteEntity"; the screen assumes it is present, since initData
     * dereferences it at once.
     */
    private NoteEntity entity;
    private TextView tvOriginalSentence;
    private EditText etEditContent;
    /**
     * Produces the modify-time strings written with each save or delete, in the same pattern the
     * favourites screen uses.
     */
    private DateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note2);
        initView();
        // initView must run first because initData writes into the views it looks up.
        initData();
    }

    private void initData() {
        // Only this copy is read later; edits go to the database and are not written back to it,
        // so the delete path saves the content the screen opened with.
        entity = getIntent().getParcelableExtra("noteEntity");
        tvOriginalSentence.setText("原句：" + entity.getOriginalSentence());
        etEditContent.setText(entity.getNoteContent());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvOriginalSentence = (TextView) findViewById(R.id.tv_original_sentence);
        etEditContent = (EditText) findViewById(R.id.et_edit_content);
        ImageView ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
        ImageView ivDone = (ImageView) findViewById(R.id.iv_done);
        ivDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                final MyDialogView dialogView = new MyDialogView(this, "删除后不可恢复", "确定要删除选中笔记吗？");
                // Unlike the favourites screen, the listener is attached before show(); the work
                // runs when the dialog closes and choose() reports a confirmation.
                dialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (dialogView.choose()){
                            dialogView.dismiss();
                            String time = dateFormat.format(new Date());
                            // Keeps the opening content and writes status values 0 and 0; the
                            // trailing 0 is the same value the save path replaces with 1, and it
                            // is what makes uploadNotes send the note as a deletion.
                            NoteDatabase.getInstance(EditNote2Activity.this).updateNoteInfo(String.valueOf(entity.getJid()),entity.getNoteContent(),time,0,0);
                            uploadNotes();
                            // The screen closes straight away while the upload continues in the
                            // background.
                            finish();

                        }else
                            dialogView.dismiss();
                    }
                });
                dialogView.show();
                break;
            case R.id.iv_done:
                String editContent = etEditContent.getText().toString();
                String time = dateFormat.format(new Date());
                // Saves the edited text with a fresh time and trailing status 1, so uploadNotes
                // sends it as a normal note; the screen stays open for more edits.
                NoteDatabase.getInstance(this).updateNoteInfo(String.valueOf(entity.getJid()), editContent, time, 0, 1);
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                uploadNotes();
                break;
            default:
                break;
        }
    }


    /**
     * Reads the pending notes, splits them by delete status into notes and delnotes, posts both
     * with the user id and last sync time, and on status 1 records the sync time, removes deleted
     * notes, marks the rest as uploaded and inserts the server's notes.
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

        // Kept per user id; a user who has never synced sends "0".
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
                // Only a 200 reply with status 1 changes local data; anything else leaves every
                // pending note as it was.
                if (statusCode == 200) {
                    String json = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int status = JsonUtils.getIntJson("status", jsonObject);
                        if (status == 1) {
                            //将同步时间转换为秒并放入sp中
                            SharedPreferencesUtil.getInstance(EditNote2Activity.this).putStringValue("lastSyncNoteTime" + userId, String.valueOf(System.currentTimeMillis() / 1000));
                            //上传成功则将数据库里面的所有数据的状态都修改为1代表已经上传
                            String lastModifyTime = dateFormat.format(new Date());
                            // Walks the list that was sent, so a note edited while the request was
                            // running is not marked uploaded by this pass.
                            for (NoteEntity note : uploadNotes) {
                                if (note.getDeleteStatus() == 0) {
                                    NoteDatabase.getInstance(EditNote2Activity.this).deleteNoteByJid(Integer.toString(note.getJid()));
                                } else
                                    NoteDatabase.getInstance(EditNote2Activity.this)
                                            .updateNoteStatus(Integer.toString(note.getJid()), 1, 1, lastModifyTime);
                            }

                            //处理result中的数据便于存到数据库
                            JSONArray jsonArray = JsonUtils.getJSONArrayJson("result",jsonObject);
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

                                NoteDatabase.getInstance(EditNote2Activity.this).addNote(noteEntity);
                            }

                        }
                    } catch (JSONException e) {
                        // A parse error part way through keeps the rows already written and the
                        // sync time already stored.
                        e.printStackTrace();
                    }
                }
            }

            // A failed request leaves the local statuses as they were.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });


    }


}
