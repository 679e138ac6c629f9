/*
 * Shows the user's collected corpus words in a list and lets them reorder it, open a delete
 * screen, or open a word's detail. Each resume reloads the words from the local corpus database
 * into corpusCollectWordEntities, sorts that list in place by corpusSortMode, and hands both to
 * the adapter. The sort popup's options and the fragment's buttons all go through onClick, which
 * re-sorts and refreshes the adapter. Tapping a word opens its detail screen only when the chapter
 * database is on storage. Otherwise a confirmation dialog leads to downloadCorpusData, which
 * queues a download on a thread pool according to the network type.
 */
package com.dorlerio.pelsato.yasilisteningapp.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.WordBookActivity;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusCollectionWordAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.LocalCorpusDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusCollectWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.DownLoadFileThread;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 语料库单词集合
 */
public class CorpusWordFragment extends BaseFragment implements View.OnClickListener ,AdapterView.OnItemClickListener {
    private ListView listView;
    private CorpusCollectionWordAdapter corpusCollectionWordAdapter;
    /**
     * Kept across reloads, so each resume re-applies the last chosen order, and it is passed both
     * to the adapter and to the delete screen.
     */
    private int corpusSortMode = 0; //0 顺序  1 逆序  2 时间
    /**
     * Built on the first sort tap and then reused; its three option views send their clicks back
     * to this fragment's onClick.
     */
    private PopupWindow corpusPopupWindow;
    private View view;
    /**
     * Replaced by a fresh query result on each updateData, then sorted in place, so the adapter
     * and the detail screen always see the current order.
     */
    private List<CorpusCollectWordEntity> corpusCollectWordEntities;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.corpus_empty_list,null);
        initViewAndData();
        return view;
    }

    private void initViewAndData(){
        listView = (ListView) view.findViewById(R.id.list_view);
        // The empty view is added to the list's parent so the ListView can switch between it and
        // the rows; it starts GONE and the ListView makes it visible while the adapter is empty.
        View emptyView =  LayoutInflater.from(context).inflate(R.layout.default_empty_list, null, false);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setOnItemClickListener(this);
        TextView tvEdit = (TextView) view.findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(this);
        TextView tvSort = (TextView) view.findViewById(R.id.tv_sort);
        tvSort.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes deletions or additions made on other screens appear when
        // the user returns here.
        updateData();
    }

    public void  updateData(){
        // The old list is emptied before the field is pointed at the new query result.
        if(corpusCollectWordEntities!=null&&corpusCollectWordEntities.size()>0){
            corpusCollectWordEntities.clear();
        }
       corpusCollectWordEntities =LocalCorpusDatabase.getInstance(context).queryCollectionWordEntity();
        // Sorting before the adapter gets the list means the first drawing is already in the saved
        // order; this call also dismisses the popup if it is showing.
        corpusSortMode(corpusSortMode);
        // The first call creates and attaches the adapter; later calls only pass it the new mode
        // and list.
        if(corpusCollectionWordAdapter==null){
            corpusCollectionWordAdapter = new CorpusCollectionWordAdapter(context, corpusSortMode,  corpusCollectWordEntities);
            listView.setAdapter(corpusCollectionWordAdapter);
        }else{
            corpusCollectionWordAdapter.changeSortWay(corpusSortMode,  corpusCollectWordEntities);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles both the fragment's own buttons and the three popup options, since
        // showNotePopupWindow registers this fragment as their listener.
        switch (v.getId()){
            case R.id.tv_sort:
                if(corpusCollectWordEntities.size() >0){
                    showNotePopupWindow();
                }else {
                    Toast.makeText(context,"暂无数据，请先同步或者练习语料库",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_edit:
                if(corpusCollectWordEntities.size() >0){
                    // The current mode is passed on so the delete screen can list the words in the
                    // same order; the cast requires the host to be a WordBookActivity.
                    ActivityJumpControl.getInstance((WordBookActivity)context).gotoMyCorpusCollectionDeleteActivity(corpusSortMode);
                }else {
                    Toast.makeText(context,"暂无数据，请先同步或者练习语料库",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_sort_corpus_order:
                if(corpusCollectWordEntities.size() >0){
                    // Each option sets the mode and sorts in place, and that sort also closes the
                    // popup.
                    corpusSortMode =0;
                    corpusSortMode(corpusSortMode);
                }else {
                    Toast.makeText(context,"暂无数据，请先同步或者练习语料库",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_sort_corpus_reverse:
                if(corpusCollectWordEntities.size() >0){
                    corpusSortMode =1;
                    corpusSortMode(corpusSortMode);
                }else {
                    Toast.makeText(context,"暂无数据，请先同步或者练习语料库",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_sort_corpus_time:
                if(corpusCollectWordEntities.size() >0){
                    corpusSortMode =2;
                    corpusSortMode(corpusSortMode);
                }else {
                    Toast.makeText(context,"暂无数据，请先同步或者练习语料库",Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs after every click, including the sort and edit buttons; this refresh is what
        // redraws the list after a sort option is chosen.
        if(corpusCollectionWordAdapter==null){
            corpusCollectionWordAdapter = new CorpusCollectionWordAdapter(context, corpusSortMode, corpusCollectWordEntities);
            listView.setAdapter(corpusCollectionWordAdapter);
        }else{
            corpusCollectionWordAdapter.changeSortWay(corpusSortMode, corpusCollectWordEntities);
        }
    }

    /**
     * Sorts the field list in place. Mode 0 is ascending by content, ignoring case. Mode 1 is the
     * reverse of mode 0. Mode 2 is by createTime, newest first, as the delete screen that gets the
     * mode sorts. Content and createTime must be non-null.
     */
    public void corpusSortMode(int corpusSortMode) {
        if (corpusSortMode == 0) {
            Collections.sort(corpusCollectWordEntities, new Comparator<CorpusCollectWordEntity>() {
                @Override
                public int compare(CorpusCollectWordEntity lhs, CorpusCollectWordEntity rhs) {

                    // Upper-casing both sides makes case not matter: "apple", "Banana", "cherry"
                    // stay in that order, whereas a plain compareTo would put "Banana" first
                    // because capitals sort before lower-case letters.
                    return lhs.getContent().toUpperCase().compareTo(rhs.getContent().toUpperCase());
                }
            });
        }else if (corpusSortMode == 1) {
            Collections.sort(corpusCollectWordEntities, new Comparator<CorpusCollectWordEntity>() {
                @Override
                public int compare(CorpusCollectWordEntity lhs, CorpusCollectWordEntity rhs) {
                    // Swapping the operands reverses mode 0, giving "cherry", "Banana", "apple".
                    return rhs.getContent().toUpperCase().compareTo(lhs.getContent().toUpperCase());
                }
            });
        }else if (corpusSortMode == 2) {
            Collections.sort(corpusCollectWordEntities, new Comparator<CorpusCollectWordEntity>() {
                @Override
                public int compare(CorpusCollectWordEntity lhs, CorpusCollectWordEntity rhs) {
                    // Comparing rhs to lhs puts the larger createTime first.
                    return rhs.getCreateTime().compareTo(lhs.getCreateTime());
                }
            });
        }
        // Closes the popup after an option is chosen; when updateData calls this with no popup
        // built or shown, nothing happens.
        if (corpusPopupWindow != null) {
            if (corpusPopupWindow.isShowing()) {
                corpusPopupWindow.dismiss();
            }
        }
    }

    private void showNotePopupWindow() {
        // Only the first call builds the window and wires its options; later calls just show the
        // same window again.
        if (corpusPopupWindow == null) {
            corpusPopupWindow = new PopupWindow(context);
            // Outside-touchable and focusable let a tap outside the popup or the back key close
            // it; the background drawable set below is what lets older platform versions honour
            // the outside tap.
            corpusPopupWindow.setOutsideTouchable(true);
            corpusPopupWindow.setFocusable(true);
            corpusPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            corpusPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(context).inflate(R.layout.corpus_sort_popup, null, false);
            TextView tvSortCorpusOrder = (TextView) view.findViewById(R.id.tv_sort_corpus_order);
            tvSortCorpusOrder.setOnClickListener(this);
            TextView tvSortCorpusReverse = (TextView) view.findViewById(R.id.tv_sort_corpus_reverse);
            tvSortCorpusReverse.setOnClickListener(this);
            TextView tvSortCorpusTime = (TextView) view.findViewById(R.id.tv_sort_corpus_time);
            tvSortCorpusTime.setOnClickListener(this);
            corpusPopupWindow.setContentView(view);
            corpusPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Anchored to the fragment's root view at its bottom-left corner, offset by 10 pixels
            // on each axis.
            corpusPopupWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.LEFT, 10, 10);
        } else {
            corpusPopupWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.LEFT, 10, 10);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The typename of the tapped word picks both its vocab folder and its chapter number.
        final   CorpusCollectWordEntity corpusCollectWordEntity=  corpusCollectionWordAdapter.getItem(position);
        final int typename = corpusCollectWordEntity.getTypename();

        // This initial value is overwritten by both branches below.
        String typeSourse = "vocab1";
        // The folders of Configs.getPath: below 4 vocab1, below 14 vocab2, else vocab3. For
        // example, 3 gives "pelsato/kaoyasi2.0/download2/vocab1/3" and 5 gives ".../vocab2/5".
        if(typename<4){
            typeSourse = "vocab1";
        }else {
            typeSourse = typename < 14 ? "vocab2" : "vocab3";
        }
        // 判断文件是否存在
        final String  path = "pelsato/kaoyasi2.0/download2/"+ typeSourse + "/" + typename ;
        // When the chapter database exists, the detail screen gets the whole list and the tapped
        // position. Otherwise the user is asked to download first (the download makes the folder
        // before it starts, so the folder alone proves nothing).
        if(FileUtils.isFileExist(path + "/" + typename + ".sqlite")){
            // The detail screen gets the whole list and the tapped position, so the position must
            // index the same order the adapter shows. The cast requires the query to have returned
            // an ArrayList.
            ActivityJumpControl.getInstance(((WordBookActivity)context)).gotoCorpusWordDetialActivity(4,typename, ( ArrayList) corpusCollectWordEntities,position);
        }else {
            // typeSourse is reassigned above, so it is copied into a final local before the
            // anonymous listener can read it.
            final String tempTypeSourse =  typeSourse;
            final MyDialogView downloadDialog = new MyDialogView(context, getResources().getString(R.string.downDialog_tip), "");
            downloadDialog.show();
            // The dialog reports its result through cancel; choose() tells whether the user
            // confirmed the download.
            downloadDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(downloadDialog.choose()){
                        downloadCorpusData(typename,tempTypeSourse,path);
                    }
                }
            });
        }
    }


    /**
     * On Wi-Fi the download starts at once, on mobile data the user is asked again first, and with
     * neither connection only a toast is shown. The folder is created before the thread is queued.
     * For typename 5 and vocab2, the file 5.zip is saved to Configs.download_path2 +
     * "vocab2/5.zip".
     */
    private void downloadCorpusData(int typename,String typeSourse,String path){
        try {
            // 1 判断网络是否连接
            if (NetWorkHelper.isWifi(context)) { // 在wifi 下
                // 正在下载中..... 显示等待进度框
                final AlertProgressDialog progress = new AlertProgressDialog((WordBookActivity) context);
                progress.showProgress("正在下载数据包...");
                FileUtils.createSDDirs(path); // 创建目录
                DownLoadFileThread downLoadFileThread = new DownLoadFileThread(context, typename + ".zip",
                        "https://img.vocab.example/ielts/vocab/"+typename +".zip",
                        Configs.download_path2 + typeSourse + "/" + typename + ".zip", progress);
                ThreadPoolManager.getInstance().addThreadTask(downLoadFileThread);
            } else if (NetWorkHelper.isMobile(context)) {
                // 不在wifi 下 判断是否要下载
                final MyDialogView downloadDialog = new MyDialogView(context, getResources().getString(R.string.downDialog_text1), "");
                downloadDialog.show();
                downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (downloadDialog.choose()) {
                            final AlertProgressDialog progress = new AlertProgressDialog((WordBookActivity) context);
                            progress.showProgress("正在下载数据包...");
                            FileUtils.createSDDirs(path); // 创建目录
                            DownLoadFileThread downLoadFileThread = new DownLoadFileThread(context, typename + ".zip",
                                    "https://img.vocab.example/ielts/vocab/"+typename +".zip",
                                    Configs.download_path2 + typeSourse + "/" + typename + ".zip", progress);
                            ThreadPoolManager.getInstance().addThreadTask(downLoadFileThread);

                        }
                    }
                });
            }else {
                Toast.makeText(context,"请连接网络",Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
