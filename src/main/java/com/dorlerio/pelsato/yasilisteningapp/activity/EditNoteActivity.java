/*
 * Shows one note at a time for editing and lets the user step through every note, grouped by type
 * title, saving edits and deleting notes along the way. initData reads the start positions and
 * sort mode from the intent, builds the groups from the database in initExpandableListNoteData,
 * then calls updateData to show the note at (parentPosition, childPosition) and keep it in entity.
 * goToNext and goToPrevious move that index pair across group boundaries and call updateData
 * again. saveEdit runs before each move and in onPause, so the text in etEditContent is written
 * back to entity before entity is replaced.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.db.NoteDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class EditNoteActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * One representative note per group, in sort order; only its type title, lid and create time
     * are read.
     */
    private List<NoteEntity> noteParentData;
    /**
     * The notes of each group, loaded by the lid of the noteParentData entry at the same index.
     */
    private List<List<NoteEntity>> noteChildData;
    /**
     * Group index and index within that group of the shown note; both start from the intent extras
     * and must be valid for the sorted grouping.
     */
    private int parentPosition;
    private int childPosition;
    /**
     * The note currently on screen, set only by updateData; saveEdit and delete both act on it.
     */
    private NoteEntity entity;
    private TextView tvOriginalSentence;
    private EditText etEditContent;
    private TextView tvPrevious;
    private TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note);
        // initView must run first because updateData writes into the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        parentPosition = intent.getIntExtra("parentPosition", 0);
        childPosition = intent.getIntExtra("childPosition", 0);
        int sortWay = intent.getIntExtra("sortWay", 0);

        //获取笔记
        List<NoteEntity> notes = NoteDatabase.getInstance(this).getAllNotes();
        if (notes.size() > 0) {
            initExpandableListNoteData(sortWay, notes);//初始化笔记
        }
        updateData(parentPosition, childPosition);
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        TextView tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        tvOriginalSentence = (TextView) findViewById(R.id.tv_original_sentence);
        etEditContent = (EditText) findViewById(R.id.et_edit_content);
        tvPrevious = (TextView) findViewById(R.id.tv_previous);
        tvPrevious.setOnClickListener(this);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete://删除
                final MyDialogView dialogView = new MyDialogView(EditNoteActivity.this, "删除后不可恢复", "确定要删除选中笔记吗？");
                dialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The dialog reports its answer through the cancel listener, and choose()
                        // being true means the user confirmed.
                        if (dialogView.choose()) {
                            dialogView.dismiss();
                            NoteDatabase.getInstance(EditNoteActivity.this).updateNoteStatus(String.valueOf(entity.getJid()), 0, 0,
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                            // Setting the status to 0 makes saveEdit, which only writes notes with
                            // status 1, skip this object.
                            entity.setDeleteStatus(0);
                            // The note is marked deleted in the database (the next sync removes it)
                            // and removed from the in-memory list, so the navigation bounds shrink.
                            noteChildData.get(parentPosition).remove(childPosition);
                            // Stepping back one lets goToNext's increment land on the index that
                            // now holds the following note; e.g. deleting index 2 of 5 leaves 1,
                            // and goToNext moves to 2, the old fourth note.
                            childPosition--;
                            goToNext();//跳转到下一条数据
                        } else {
                            dialogView.dismiss();
                        }
                    }
                });
                dialogView.show();
                break;
            case R.id.tv_previous://上一条
                // Saving before moving matters because updateData replaces entity and the edit
                // text.
                saveEdit();
                goToPrevious();
                break;
            case R.id.tv_next://下一条
                saveEdit();
                goToNext();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here keeps an edit when the screen is left by back, finish or another activity.
        saveEdit();
    }

    /**
     * 保存修改: a changed text of the shown note is stored and marked for upload, as EditNote2Activity
     * saves it. A note deleted here is not written back.
     */
    private void saveEdit() {
        String editContent = etEditContent.getText().toString();
        // Writes only when the text differs, then copies it into entity so a later call with the
        // same text writes nothing; e.g. editing "abc" to "abd" saves once, and a second saveEdit
        // is a no-op.
        if (entity.getDeleteStatus() == 1 && !editContent.equals(entity.getNoteContent())) {
            NoteDatabase.getInstance(this).updateNoteInfo(String.valueOf(entity.getJid()), editContent,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), 0, 1);
            entity.setNoteContent(editContent);
        }
    }

    /**
     * 初始化笔记的事件
     * @param sortWay
     * @param notes
     */
    private void initExpandableListNoteData(int sortWay,List<NoteEntity> notes) {
        String title = "";
        if (noteParentData == null) {
            noteParentData = new ArrayList<>();
        }else {
            noteParentData.clear();
        }
        if (noteChildData == null) {
            noteChildData = new ArrayList<>();
        }else {
            noteChildData.clear();
        }
        // A new group starts whenever a note's type title differs from the previous note's, so
        // only adjacent equal titles collapse: titles A, A, B, A give three groups A, B, A.
        for (NoteEntity note : notes) {
            String title2 = note.getTypeTitle();
            if (!title.equals(title2)) {
                noteParentData.add(note);
                title = title2;
            }
        }
        // 进行排序
        if (sortWay == 1) {
            Collections.sort(noteParentData, new Comparator<NoteEntity>() {

                @Override
                public int compare(NoteEntity lhs, NoteEntity rhs) {
                    return lhs.getTypeTitle().compareTo(rhs.getTypeTitle());
                }
            });
        } else if (sortWay == 2) {
            Collections.sort(noteParentData, new Comparator<NoteEntity>() {

                @Override
                public int compare(NoteEntity lhs, NoteEntity rhs) {
                    return rhs.getTypeTitle().compareTo(lhs.getTypeTitle());
                }
            });
        } else if (sortWay == 3) {
            Collections.sort(noteParentData, new Comparator<NoteEntity>() {

                @Override
                public int compare(NoteEntity lhs, NoteEntity rhs) {
                    return lhs.getCreateTime().compareTo(rhs.getCreateTime());
                }
            });
        }
        // Each group is filled from the database by lid, so it holds every note with that lid, not
        // only the adjacent ones seen above.
        for (NoteEntity note : noteParentData) {
            List<NoteEntity> child = NoteDatabase.getInstance(EditNoteActivity.this).getNotesByLid(Integer.toString(note.getLid()));
            noteChildData.add(child);
        }
    }

    /**
     * 更新界面数据
     * @param parentPosition tab的位置
     * @param childPosition 笔记的位置
     */
    private void updateData(int parentPosition, int childPosition) {
        entity = noteChildData.get(parentPosition).get(childPosition);
        tvOriginalSentence.setText("原句："+entity.getOriginalSentence());
        etEditContent.setText(entity.getNoteContent());
        int group = noteChildData.size();
        int child = noteChildData.get(parentPosition).size();
        // The previous button gets one color on the very first note and the other color elsewhere;
        // it stays clickable, and goToPrevious shows a toast at the bound.
        if (parentPosition==0&&childPosition==0){
            tvPrevious.setTextColor(Color.parseColor("#FFBDBDBD"));
        }else {
            tvPrevious.setClickable(true);
            tvPrevious.setTextColor(Color.parseColor("#FF3EA0F3"));
        }
        // The next button is dimmed only on the last note of the last group, i.e. group-1 and
        // child-1.
        if (parentPosition==(group-1)&&childPosition==(child-1)){
            tvNext.setTextColor(Color.parseColor("#FFBDBDBD"));
        }else{
            tvNext.setClickable(true);
            tvNext.setTextColor(Color.parseColor("#FF3EA0F3"));
        }
    }

    /**
     * 跳转到下一条数据
     */
    private void goToNext() {
        childPosition++;
        List<NoteEntity> childList = noteChildData.get(parentPosition);
        // Stays inside the current group while the incremented index is in range.
        if (childPosition < childList.size()) {//校验是不是tab的最后一条数据
            this.updateData(parentPosition, childPosition);
        } else {
            int count = noteChildData.size();
            if (parentPosition < (count - 1)) {
                parentPosition++;//跳转到下一个parent
                childPosition = 0;
                this.updateData(parentPosition, childPosition);
            } else {
                // Undoes the increment so the position stays on the last note.
                childPosition--;
                Toast.makeText(this, "已经是最后一条数据了",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 跳转到上一条数据
     */
    private void goToPrevious() {
        childPosition--;
        if (childPosition >= 0) {
            this.updateData(parentPosition, childPosition);
        } else {
            if (parentPosition > 0) {
                parentPosition--;
                List<NoteEntity> childList = noteChildData.get(parentPosition);
                // Entering the previous group lands on its last note.
                childPosition = childList.size()-1;
                this.updateData(parentPosition, childPosition);
            } else {
                // Undoes the decrement so the position stays on the first note.
                childPosition++;
                Toast.makeText(this, "已经是第一条数据了",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
