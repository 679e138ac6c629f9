/*
 * Shows the entry page for one of two reading-corpus exercise types, chosen by the integer extra
 * "typename". Before building the views, onCreate makes sure this type's SQLite file exists under
 * Configs.local_path, and leaves the screen if the copy fails. Every onResume re-reads the sheet
 * list and the count of done sheets, so the progress bar and list show fresh counts when the user
 * returns from another screen. A settings popup opens from the title-bar icon, and Back closes it
 * before it closes the activity.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusOrdinaryAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusReadDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusReadRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.CorpusReadSettingPopupWindow;
import com.dorlerio.pelsato.yasilisteningapp.myview.ScrollViewWithListView;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.SdcardUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 阅读语料库入口页
 */
public class CorpusReadStartActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        PopupWindow.OnDismissListener {

    private ImageView im_goback;
    /**
     * 设置
     */
    private ImageView im_setting;
    /**
     * 标题/语料库描述
     */
    private TextView tv_title, tv_string1, tv_string2;
    /**
     * 主父布局
     */
    private CoordinatorLayout view_parent;
    /**
     * 练习量
     */
    private ProgressBar progress_readmode;
    /**
     * 语料库练习册列表
     */
    private ScrollViewWithListView lv_workbook;
    /**
     * 语料库练习册列表
     */
    private List<CorpusSheetEntity> corpusSheetEntities;
    /**
     * 语料库练习册列表适配器
     */
    private CorpusOrdinaryAdapter corpusOrdinaryAdapter;

    /**
     * Exercise type. 1 selects the vocabulary set and any other value selects the true/false
     * sentence set, both for the database file name and for the title texts.
     */
    private int typename = 1;

    /**
     * Built anew on every settings click and null until the first one, which is why onBackPressed
     * checks it for null.
     */
    private CorpusReadSettingPopupWindow corpusReadSettingPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corpus_read_start);
        typename = getIntent().getIntExtra("typename", 1);
        // The reading databases ship as assets and are opened from the storage root (CreateDB), so
        // the one for this mode is copied there on first use.
        String readDb = "ylkread_" + (typename == 1 ? 1 : 2) + ".sqlite";
        if (!FileUtils.isFileExist1(Configs.local_path + "/" + readDb)) {
            try {
                SdcardUtil.copyBigDataToSD(this, Configs.local_path + "/" + readDb, readDb);
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the partly written copy stops the existence check from skipping the
                // copy on the next visit. The finish and return then keep initView from running
                // without a database.
                new File(Configs.local_path + "/" + readDb).delete();
                finish();
                return;
            }
        }
        initView();
    }

    private void initView() {
        view_parent = (CoordinatorLayout) findViewById(R.id.view_parent);
        im_goback = (ImageView) findViewById(R.id.im_goback);
        im_goback.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title bar's "load" view is reused as the settings button, so onClick matches it by
        // R.id.load.
        im_setting = (ImageView) findViewById(R.id.load);
        im_setting.setImageResource(R.mipmap.icon_setting);
        im_setting.setOnClickListener(this);

        tv_string1 = (TextView) findViewById(R.id.tv_string1);
        tv_string2 = (TextView) findViewById(R.id.tv_string2);
        if (typename == 1) {
            tv_title.setText("词汇选择题");
            tv_string1.setText("选出同组词汇中，含义与其他词汇不同的一项。");
        } else {
            tv_title.setText("判断正误题");
            tv_string1.setText("判断同组的两个句子意思是否相同。");
        }
        progress_readmode = (ProgressBar) findViewById(R.id.progress_readmode);
        lv_workbook = (ScrollViewWithListView) findViewById(R.id.lv_workbook);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // Done-sheet count for this type, read from a record database kept apart from the sheet
        // content.
        int testCount = CorpusReadRecordDataBase.getInstance(this).getDoSheet(typename);
        corpusSheetEntities = CorpusReadDatabase.getInstance(this).queryReadSheetEntity(typename);
        tv_string2.setText("已完成练习册:" + testCount + "/" + corpusSheetEntities.size());
        // The maximum is the sheet count, so 3 of 12 done fills a quarter of the bar and shows
        // "3/12".
        progress_readmode.setMax(corpusSheetEntities.size());
        progress_readmode.setProgress(testCount);
        // A new adapter is built on every resume, so the list and corpusSheetEntities are always
        // the same list that onItemClick indexes.
        corpusOrdinaryAdapter = new CorpusOrdinaryAdapter(this, corpusSheetEntities);
        lv_workbook.setAdapter(corpusOrdinaryAdapter);
        lv_workbook.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_goback:
                finish();
                break;
            case R.id.load:
                corpusReadSettingPopupWindow = new CorpusReadSettingPopupWindow(this);
                corpusReadSettingPopupWindow.showPopupWindow(view_parent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes corpusSheetEntities directly, which works because the adapter was built
        // from that same list.
        ActivityJumpControl.getInstance(this).gotoCorpusReadDoActivity(typename, corpusSheetEntities.get(position));
    }

    @Override
    public void onDismiss() {
        // Sets the window back to full opacity when a popup that reports to this listener closes.
        Utils.setWindowAlpha(this, 1f);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open settings popup. Only when none is showing does it leave the
        // page.
        if(corpusReadSettingPopupWindow!=null&&corpusReadSettingPopupWindow.isShowing()){
            corpusReadSettingPopupWindow.dismissPopupWindow();
        }else {
            super.onBackPressed();
        }
    }
}
