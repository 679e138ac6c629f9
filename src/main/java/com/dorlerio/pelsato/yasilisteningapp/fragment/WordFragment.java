/*
 * Shows the collected dictation words in a list, loaded from the collected-word database and
 * sorted either alphabetically or newest first. createView wires the views and loads the data, and
 * onResume reloads it so the list follows database changes made on other screens. The sort button
 * opens a popup whose two options call back into onClick, which stores the chosen mode, re-sorts
 * the shared list in place and hands it to the adapter. The same list backs item clicks, which
 * open a word's detail screen, and the edit button passes the current mode to the delete screen.
 */
package com.dorlerio.pelsato.yasilisteningapp.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.MyDictationCollectWordDeleteActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.WordDetailActivity;
import com.dorlerio.pelsato.yasilisteningapp.adapter.WordFragmentAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectWordDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationCollectionWordEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 精听收藏单词
 */
public class WordFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private WordFragmentAdapter wordFragmentAdapter;
    /**
     * Shared by sorting, item clicks and the emptiness checks in onClick; each initData points it
     * at a fresh list read from the database.
     */
    private List<DictationCollectionWordEntity> allCollectionWord;
    private PopupWindow wordPopupWindow;
    /**
     * Root of the inflated layout; it is also the anchor the sort popup is shown against.
     */
    private View view;
    /**
     * 0 sorts by word text ignoring case, 1 sorts by create time with the newest first, and any
     * other value keeps the database order.
     */
    private int wordSortMode = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.corpus_empty_list, null);
        // initView must run first, because initData calls setAdapter on the list view that
        // initView looks up.
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Empties the previous list before the field is pointed at the newly loaded one, which the
        // adapter receives below.
        if (allCollectionWord != null && allCollectionWord.size() > 0) {
            allCollectionWord.clear();
        }
        allCollectionWord = CollectWordDatabase.getInstance(context).getAllCollectionWord();
        if (wordSortMode == 0) {
            Collections.sort(allCollectionWord, new Comparator<DictationCollectionWordEntity>() {
                @Override
                public int compare(DictationCollectionWordEntity lhs, DictationCollectionWordEntity rhs) {
                    // Compares lower-cased text, so case does not affect the order: apple, Banana,
                    // cherry stay in that order, whereas a plain comparison would put Banana
                    // first.
                    return lhs.getWordContent().toLowerCase().compareTo(rhs.getWordContent().toLowerCase());
                }
            });

        } else if (wordSortMode == 1) {
            Collections.sort(allCollectionWord, new Comparator<DictationCollectionWordEntity>() {
                @Override
                public int compare(DictationCollectionWordEntity lhs, DictationCollectionWordEntity rhs) {
                    // Negating the natural comparison reverses it, so of create times 100 and 200
                    // the entry with 200 comes first.
                    return -lhs.getCreateTime().compareTo(rhs.getCreateTime());
                }
            });
        }

        // The adapter is created once; later reloads push the new list and mode into it instead of
        // replacing it.
        if (wordFragmentAdapter == null) {
            wordFragmentAdapter = new WordFragmentAdapter(context, allCollectionWord, wordSortMode);
            listView.setAdapter(wordFragmentAdapter);
        } else {
            wordFragmentAdapter.setAllCollectionWord(wordSortMode, allCollectionWord);
        }
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.list_view);
        // The empty view is added to the list view's parent and registered with setEmptyView, so
        // the list view can show it when the adapter has no rows.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.default_empty_list, null, false);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("还没有收藏精听单词，快去精听收藏吧~");
        ViewGroup listViewRoot = (ViewGroup) listView.getParent();
        listViewRoot.addView(emptyView);
        listView.setOnItemClickListener(this);
        TextView tvEdit = (TextView) view.findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(this);
        TextView tvSort = (TextView) view.findViewById(R.id.tv_sort);
        tvSort.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one right after createView, so words
        // removed or added on other screens show up.
        initData();
    }


    @Override
    public void onClick(View v) {
        // Handles both the header buttons and the two popup options, since showPopupWindow
        // registers this fragment as their listener. Every action needs at least one word; with
        // none it shows a toast instead.
        switch (v.getId()) {
            case R.id.tv_sort_collection_name:
                if (allCollectionWord.size() > 0) {
                    // The field is set before sorting so that the next reload in onResume sorts
                    // with the chosen mode.
                    wordSortMode = 0;
                    corpusSortMode(wordSortMode);
                } else {
                    Toast.makeText(context, "暂无数据，请先同步或者收藏精听单词", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_sort_collection_time:
                if (allCollectionWord.size() > 0) {
                    wordSortMode = 1;
                    corpusSortMode(wordSortMode);
                } else {
                    Toast.makeText(context, "暂无数据，请先同步或者收藏精听单词", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_sort:
                if (allCollectionWord.size() > 0) {
                    showPopupWindow();
                } else {
                    Toast.makeText(context, "暂无数据，请先同步或者练习语料库", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_edit:
                if (allCollectionWord.size() > 0) {
                    Intent intent = new Intent(context, MyDictationCollectWordDeleteActivity.class);
                    // The delete screen receives the current mode under the key wordSortMode.
                    intent.putExtra("wordSortMode", wordSortMode);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "暂无数据，请先同步或者练习语料库", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 重新按照指定方式进行排序
     *
     * @param wordSortMode
     */
    private void corpusSortMode(int wordSortMode) {
        // Must sort exactly as initData does for the same mode, or the order would jump when the
        // list reloads on resume.
        if (wordSortMode == 0) {
            Collections.sort(allCollectionWord, new Comparator<DictationCollectionWordEntity>() {
                @Override
                public int compare(DictationCollectionWordEntity lhs, DictationCollectionWordEntity rhs) {
                    return lhs.getWordContent().toLowerCase().compareTo(rhs.getWordContent().toLowerCase());
                }
            });

        } else if (wordSortMode == 1) {
            Collections.sort(allCollectionWord, new Comparator<DictationCollectionWordEntity>() {
                @Override
                public int compare(DictationCollectionWordEntity lhs, DictationCollectionWordEntity rhs) {
                    return -lhs.getCreateTime().compareTo(rhs.getCreateTime());
                }
            });
        }
        // Hands the re-sorted list and the mode to the adapter, then closes the popup the choice
        // came from.
        if (wordFragmentAdapter != null) {
            wordFragmentAdapter.setAllCollectionWord(wordSortMode, allCollectionWord);
        }

        if (wordPopupWindow != null && wordPopupWindow.isShowing()) {
            wordPopupWindow.dismiss();
        }

    }

    private void showPopupWindow() {
        // The popup is built once. Every show anchors on the fragment root (the local view is the
        // popup's own content and hides the field).
        if (wordPopupWindow == null) {
            wordPopupWindow = new PopupWindow(context);
            wordPopupWindow.setOutsideTouchable(true);
            // Focusable lets the popup take key input, so the back key can close it.
            wordPopupWindow.setFocusable(true);
            wordPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            wordPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(context).inflate(R.layout.collection_sort_popup, null, false);
            TextView tvSortCollectionDown = (TextView) view.findViewById(R.id.tv_sort_collection_name);
            tvSortCollectionDown.setText("按首字母排序");
            tvSortCollectionDown.setOnClickListener(this);
            TextView tvSortCollectionTime = (TextView) view.findViewById(R.id.tv_sort_collection_time);
            tvSortCollectionTime.setOnClickListener(this);
            wordPopupWindow.setContentView(view);
            // 点击空白处可以让dismiss
            wordPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 在窗口左下角偏移（10,10）显示
            wordPopupWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.LEFT, 10, 10);
        } else {
            // Reuses the popup and the listeners built on the first call, shown at the same corner
            // and offset.
            wordPopupWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.LEFT, 10, 10);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as an index into allCollectionWord, so this relies on the adapter
        // listing that list in its own order.
        DictationCollectionWordEntity wordEntity = allCollectionWord.get(position);
        Intent wordDetailIntent = new Intent(context, WordDetailActivity.class);
        // The detail screen gets the word id, the entity's lid under articleId, and the qid.
        wordDetailIntent.putExtra("wordId", wordEntity.getWordId());
        wordDetailIntent.putExtra("articleId", wordEntity.getLid());
        wordDetailIntent.putExtra("qid", wordEntity.getQid());
        startActivity(wordDetailIntent);
    }
}
