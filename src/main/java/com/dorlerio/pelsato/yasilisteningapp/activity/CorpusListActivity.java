/*
 * Lists the chapters of one corpus, picked by the "url_C" extra, with each chapter's state, and
 * opens or first downloads a chapter when it is tapped. onCreate reads the index and wires the
 * views once. onResume rebuilds the rows from TYPENAMES, the download check and the stored
 * progress. onItemClick routes a tap to the reading quiz, the chapter screen, a download or a
 * notice. Downloads run on the shared thread pool, and the rows change only when onResume runs
 * again.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.DownLoadFileThread;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.ThreadPoolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语料库列表, opened from the home screen with "url_C" 0..3: the chapters kept in vocab1, vocab2 and
 * vocab3 (Configs.getPath), or the two reading quizzes. A chapter shows the progress that its
 * practice screens leave in "CorpusList<n>"; one whose data package is missing is downloaded first.
 */
public class CorpusListActivity extends BaseAppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * The title is picked by url_C, so url_C must be 0..3 here and in TYPENAMES, or the lookup
     * throws.
     */
    private static final String[] TITLES = {"语料库一 (第3-5章)", "语料库二 (第6-9章)", "语料库三 (第11章)",
            "语料库阅读 (选择 / 判断)"};
    /**
     * Row i lists, in list order, the numbers shown for url_C i, and a list position indexes
     * straight into it: url_C 1, position 2 gives chapter 6. Row 3 holds quiz types (1 choice, 2
     * true/false), not chapters.
     */
    private static final int[][] TYPENAMES = {{1, 2, 3}, {4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, {14, 15, 16, 17}, {1, 2}};
    /**
     * Indexed by chapter number, so slot 0 is an unused blank and CHAPTERS[6] is "Ch7 发音".
     */
    private static final String[] CHAPTERS = {"", "Ch3 名词", "Ch4 形容词/副词", "Ch5 吞音/连读", "Ch6 复数",
            "Ch7 缩写", "Ch7 发音", "Ch7 语法错觉", "Ch9 动词", "Ch8 数字和字母", "Ch8 钱数", "Ch8 地址", "Ch8 日期",
            "Ch8 专业", "Ch11 section1", "Ch11 section2", "Ch11 section3", "Ch11 section4"};
    private int urlC;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corpus_list);
        // A missing extra falls back to 0, the first corpus.
        urlC = getIntent().getIntExtra("url_C", 0);
        findViewById(R.id.im_goback).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(TITLES[urlC]);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every return, since practising and downloading change the rows.
        List<Map<String, String>> rows = new ArrayList<>();
        for (int typename : TYPENAMES[urlC]) {
            Map<String, String> row = new HashMap<>();
            // Quiz rows are fixed text and never check for a download.
            if (urlC == 3) {
                row.put("title", typename == 1 ? "词汇选择题" : "判断正误题");
                row.put("state", typename == 1 ? "选出同组词汇中，含义与其他词汇不同的一项。" : "判断同组的两个句子意思是否相同。");
            } else {
                row.put("title", CHAPTERS[typename]);
                // Shows "未下载" until the chapter database exists, then the progress string stored
                // under CorpusList<n>, or "未练习" when none is stored.
                row.put("state", isDownloaded(typename) ? SharedPreferencesUtil.getInstance(this)
                        .getString("CorpusList" + typename, "未练习") : "未下载");
            }
            rows.add(row);
        }
        // Two-line system rows: the title on top and the state below.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "state"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view wired to this listener, so any click closes the screen.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps through the same TYPENAMES row that built the list, so the row order
        // here must stay in step with onResume.
        final int typename = TYPENAMES[urlC][position];
        if (urlC == 3) {
            ActivityJumpControl.getInstance(this).gotoCorpusReadStartActivity(typename);
        } else if (isDownloaded(typename)) {
            ActivityJumpControl.getInstance(this).gotoCorpusStartActivity(typename);
        } else if (NetWorkHelper.isWifi(this)) {
            // On Wi-Fi the download starts without asking.
            download(typename);
        } else if (NetWorkHelper.isMobile(this)) {
            // On mobile data the user is asked before any data is spent. With no network only a
            // toast shows.
            final MyDialogView downloadDialog = new MyDialogView(this, getResources().getString(R.string.downDialog_text1), "");
            downloadDialog.show();
            downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // This runs on every cancel of the dialog, and the download starts only when
                    // choose() returns true.
                    if (downloadDialog.choose()) {
                        download(typename);
                    }
                }
            });
        } else {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The download makes the chapter folder before it starts, so only the database tells that the
     * package arrived.
     */
    private boolean isDownloaded(int typename) {
        // For chapter 6 this checks the path Configs.getPath(6) followed by "6.sqlite".
        return FileUtils.isFileExist1(Configs.getPath(typename) + typename + ".sqlite");
    }

    /**
     * Fetches <n>.zip next to the chapter folder; DownLoadFileThread unpacks it there.
     */
    private void download(int typename) {
        AlertProgressDialog progress = new AlertProgressDialog(this);
        progress.showProgress("正在下载数据包...");
        String path = Configs.getPath(typename);
        new File(path).mkdirs();
        // The zip target is the folder path with its last character dropped, plus ".zip". For a
        // path ending in a separator, such as ".../vocab1/", this gives ".../vocab1.zip", next to
        // the folder. The progress dialog is handed to the thread.
        ThreadPoolManager.getInstance().addThreadTask(new DownLoadFileThread(this, typename + ".zip",
                Configs.vocabulary_DownURl + typename + ".zip", path.substring(0, path.length() - 1) + ".zip", progress));
    }
}
