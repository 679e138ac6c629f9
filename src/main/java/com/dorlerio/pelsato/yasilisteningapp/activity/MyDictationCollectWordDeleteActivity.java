/*
 * Lets the user pick dictation words they have collected and delete them from CollectWordDatabase.
 * initData loads every collected word, sorts it by the intent's "wordSortMode" and shows it
 * through WordDeleteAdapter. The adapter reports selection counts back through updateCount, which
 * sets the delete button and select-all state. A confirmed delete removes each selected word by
 * its id and the stored user id. It then reloads the list into the same adapter and resets the
 * selection; there is no server sync here.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.WordDeleteAdapter;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectWordDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationCollectionWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.interfaces.IUpdateCount;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 功能：  听写界面的收藏删除
 */
public class MyDictationCollectWordDeleteActivity extends BaseAppCompatActivity implements View.OnClickListener ,IUpdateCount{

    private Button btnDelete;
    private ListView listView;
    private TextView tvSelectAll;
    private ImageView ivSelectAll;
    private WordDeleteAdapter wordDeleteAdapter;
    /**
     * Select-all flag, toggled by onClick and overwritten by updateCount.
     */
    private boolean selectedAll = false;
    /**
     * Created in initData, so readyDeleteData depends on initData having run first.
     */
    private DateFormat dataFormat;
    /**
     * Read from preferences with a default of 0; passed with every delete so rows are removed for
     * this user id.
     */
    private int userId;
    /**
     * Replaced on each initData call; updateCount and the select-all label both use its size.
     */
    private List<DictationCollectionWordEntity> allCollectionWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dictataion_collect_word_delete);
        initView();
        // initView runs first because initData attaches the adapter to listView.
        initData();
    }

    //初始化数据
    private void initData() {
         // Mode 0 sorts by word content ascending, ignoring case through lower-casing, so "apple"
         // comes before "Zoo". Mode 1 negates the ascending createTime comparison, which puts the
         // newest words first. Any other value keeps the database order.
         int wordSort = getIntent().getIntExtra("wordSortMode",0);
         dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
         userId = sp.getInt("userid", 0);
         allCollectionWord = CollectWordDatabase.getInstance(MyDictationCollectWordDeleteActivity.this).getAllCollectionWord();
        if (wordSort==0){//按字母升序
            Collections.sort(allCollectionWord, new Comparator<DictationCollectionWordEntity>() {
                @Override
                public int compare(DictationCollectionWordEntity lhs, DictationCollectionWordEntity rhs) {
                    return lhs.getWordContent().toLowerCase().compareTo(rhs.getWordContent().toLowerCase());
                }
            });
        }else  if (wordSort == 1){//按时间降序
            Collections.sort(allCollectionWord, new Comparator<DictationCollectionWordEntity>() {
                @Override
                public int compare(DictationCollectionWordEntity lhs, DictationCollectionWordEntity rhs) {
                    return -lhs.getCreateTime().compareTo(rhs.getCreateTime());
                }
            });
        }
        // The first call creates the adapter and registers this activity as its listener. Later
        // calls, after a delete, pass the new list and mode into the same adapter, so the ListView
        // keeps one adapter.
        if (wordDeleteAdapter == null) {
            wordDeleteAdapter = new WordDeleteAdapter(this,allCollectionWord,wordSort);//ListView的Adapter
            wordDeleteAdapter.setUpdateCount(this);
            listView.setAdapter(wordDeleteAdapter);
        } else {
            wordDeleteAdapter.setAllCollectionWord(wordSort, allCollectionWord);
        }
    }

    //初始化布局控件
    private void initView() {
        ImageView close = (ImageView) findViewById(R.id.im_goback);//关闭图片
        close.setOnClickListener(this);
        close.setImageResource(R.mipmap.close_unpressed);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("编辑");

        ImageView load = (ImageView) findViewById(R.id.load);
        load.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.list);//收藏列表

        // setEmptyView only toggles the empty view's visibility, so the inflated view is also
        // added to the list's parent below. Otherwise it would never appear.
        View view = LayoutInflater.from(this).inflate(R.layout.default_empty_list, null, false);
        // -1 is MATCH_PARENT, so the empty view fills the parent in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.setVisibility(View.GONE);
        listView.setEmptyView(view);

        TextView emptyTv = (TextView) view.findViewById(R.id.tv_empty);
        emptyTv.setText("还没有收藏精听单词，快去精听收藏吧~");
        ViewGroup parent = (ViewGroup)listView.getParent();

        parent.addView(view);
        ivSelectAll = (ImageView) findViewById(R.id.iv_select_all);//全选判断图片
        LinearLayout llSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
        llSelectAll.setOnClickListener(this);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);

        btnDelete = (Button) findViewById(R.id.btn_delete);//删除按钮
        btnDelete.setOnClickListener(this);

        tvSelectAll.setTextColor(Color.parseColor("#FF757575"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_goback://关闭按钮点击响应事件
                finish();
                break;
            case R.id.ll_select_all://全选点击事件
                // The flag is flipped before it is applied. The adapter needs no null check
                // because initData always creates one, and only the row layout is wired, since
                // tvSelectAll has no listener here.
                selectedAll = !selectedAll;
                if (selectedAll) {//如果全选的话
                    ivSelectAll.setBackgroundResource(R.mipmap.offline_check_press);
                    btnDelete.setTextColor(Color.parseColor("#FFFF6B6B"));
                    // The select-all label shows the full list size, which is the count that
                    // updateCount treats as all selected.
                    btnDelete.setText("取消收藏(" + allCollectionWord.size() + ")");
                    wordDeleteAdapter.selectedAll();
                    tvSelectAll.setTextColor(Color.parseColor("#FF3EA0F3"));
                } else {//取消全选
                    btnDelete.setTextColor(Color.parseColor("#FFBDBDBD"));
                    btnDelete.setText("取消收藏");
                    ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
                    wordDeleteAdapter.selectedNone();
                    tvSelectAll.setTextColor(Color.parseColor("#FF757575"));
                }

                break;
            case R.id.btn_delete://删除精听收藏单词
                 // Held as final so the confirmation callback deletes exactly this selection.
                 final List<DictationCollectionWordEntity> deleteEntity = wordDeleteAdapter.getDeleteEntity();
                if (deleteEntity.size()>0){
                    final MyDialogView dialogView = new MyDialogView(this, "确定要取消收藏选中的单词吗？", "");
                    dialogView.show();
                    dialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (dialogView.choose()){
                                dialogView.dismiss();
                                // Order matters: readyDeleteData reloads the list into the same
                                // adapter, updateCount(0) resets the button and checkbox, and
                                // clearing deleteWordEntity then drops the selection of words that
                                // no longer exist.
                                readyDeleteData(deleteEntity);
                                updateCount(0);
                                wordDeleteAdapter.deleteWordEntity.clear();
                            }else {
                                dialogView.dismiss();
                            }
                        }
                    });

                }else{
                    Toast.makeText(this,"请选择要删除的单词",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //准备删除的数据准备方法
    private void readyDeleteData(List<DictationCollectionWordEntity> deleteCorpusEntity) {
        dataFormat.format(new Date());
        for (DictationCollectionWordEntity dictationCollectionWordEntity : deleteCorpusEntity) {
            // One database call per selected word, matched on word id and the stored user id.
            CollectWordDatabase.getInstance(this).deleteCollectionWordById(dictationCollectionWordEntity.getWordId(), userId);
        }
        // Re-reads and re-sorts the remaining words so the list and the size used by updateCount
        // match the database.
        initData();
    }

    //跟新数量
    @Override
    public void updateCount(int count) {
        // With 5 words loaded, 0 selected gives the plain label in the inactive colour. 2 gives
        // "(2)" in the active colour with select-all off. 5, or any larger count, also calls
        // adapter.selectedAll() and turns select-all on.
        if (count == 0){
            selectedAll = false;
            btnDelete.setTextColor(Color.parseColor("#FFBDBDBD"));
            btnDelete.setText("取消收藏");
            ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
            tvSelectAll.setTextColor(Color.parseColor("#FF757575"));
        }else if(count <allCollectionWord.size() ){
            selectedAll = false;
            btnDelete.setTextColor(Color.parseColor("#FFFF6B6B"));
            btnDelete.setText("取消收藏("+count+")");
            ivSelectAll.setBackgroundResource(R.mipmap.offline_check_normal);
            tvSelectAll.setTextColor(Color.parseColor("#FF757575"));
        }else {
            wordDeleteAdapter.selectedAll();
            selectedAll = true;
            ivSelectAll.setBackgroundResource(R.mipmap.offline_check_press);
            btnDelete.setTextColor(Color.parseColor("#FFFF6B6B"));
            btnDelete.setText("取消收藏("+count+")");
            tvSelectAll.setTextColor(Color.parseColor("#FF3EA0F3"));
        }
    }
}
