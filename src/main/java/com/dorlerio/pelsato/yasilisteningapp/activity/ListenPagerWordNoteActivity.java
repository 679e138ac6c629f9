/*
 * Shows the collected words and notes for two question ids passed in the launching intent as
 * "partA" and "partB", merging each pair of query results into one list. onCreate binds the views
 * in initView before initData fills them, because initData sets visibility and adapters on those
 * fields. An empty-state layout appears only when both merged lists are empty; otherwise the word
 * list and the note list, each with its header, are shown or hidden on their own. Tapping a word
 * row opens WordDetailActivity for that word, and the back image finishes the activity.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.ListenPagerCollectWordAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.ListenNotesAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectWordDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.NoteDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationCollectionWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.ScrollViewWithListView;

import java.util.ArrayList;
import java.util.List;

public class ListenPagerWordNoteActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ScrollViewWithListView listWord;
    private ScrollViewWithListView listNote;
    private LinearLayout llEmpty;
    private TextView tvNote;
    private TextView tvWord;
    /**
     * Assigned only when at least one word exists; the item click listener is registered in that
     * same branch, so onItemClick never runs while this is still null.
     */
    private ListenPagerCollectWordAdapter wordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_pager_word_note);
        // Must follow initView, since initData writes to the view fields that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String partA = intent.getStringExtra("partA");
        String partB = intent.getStringExtra("partB");
        ArrayList<DictationCollectionWordEntity> wordA = CollectWordDatabase.getInstance(this).getCollectionWordByQid(partA);
        ArrayList<DictationCollectionWordEntity> wordB = CollectWordDatabase.getInstance(this).getCollectionWordByQid(partB);
        // partB's words are appended to the list returned for partA, so rows run A first, then B;
        // with 2 words in A and 3 in B there are 5 rows and B's first word sits at position 2.
        wordA.addAll(wordB);
        List<NoteEntity> noteA = NoteDatabase.getInstance(this).getNotesByQid(partA);
        List<NoteEntity> noteB = NoteDatabase.getInstance(this).getNotesByQid(partB);
        noteA.addAll(noteB);

        // The empty layout shows only when both merged lists have no entries; one word or one note
        // is enough to hide it.
        if (wordA.size() == 0 && noteA.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
            if (wordA.size() > 0) {
                tvWord.setVisibility(View.VISIBLE);
                wordAdapter = new ListenPagerCollectWordAdapter(this, wordA);
                listWord.setAdapter(wordAdapter);
                listWord.setOnItemClickListener(this);
            } else {
                tvWord.setVisibility(View.GONE);
            }
            if (noteA.size() > 0) {
                tvNote.setVisibility(View.VISIBLE);
                // The merged notes are copied into a new ArrayList for the adapter, and the final
                // argument 1 is passed as is.
                ListenNotesAdapter noteAdapter = new ListenNotesAdapter(this, new ArrayList<>(noteA), 1);
                listNote.setAdapter(noteAdapter);
            } else {
                tvNote.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        listWord = (ScrollViewWithListView) findViewById(R.id.list_word);
        listNote = (ScrollViewWithListView) findViewById(R.id.list_note);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        tvWord = (TextView) findViewById(R.id.tv_word);
        tvNote = (TextView) findViewById(R.id.tv_note);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the merged word list held by the adapter, so both parts'
        // words resolve correctly.
        DictationCollectionWordEntity wordEntity = wordAdapter.getItem(position);
        Intent wordDetailIntent = new Intent(this, WordDetailActivity.class);
        wordDetailIntent.putExtra("wordId", wordEntity.getWordId());
        wordDetailIntent.putExtra("articleId", wordEntity.getLid());
        wordDetailIntent.putExtra("qid", wordEntity.getQid());
        startActivity(wordDetailIntent);
    }
}
