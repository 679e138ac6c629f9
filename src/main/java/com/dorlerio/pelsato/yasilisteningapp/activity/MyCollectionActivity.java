/*
 * Shows the signed-in user's collected sentences and notes on two swipeable tabs, each an
 * expandable list with one group per section or note title and its items beneath. It can re-sort
 * either list and sync both with a server. Page views are built by setView1 and setView2 from the
 * local databases. onResume calls refreshData to rebuild only the page recorded in selectedPage.
 * The sync button starts uploadData and uploadNotes together; each network callback posts one
 * DISMISS_PROGRESS message. MyCollectionHandler counts those messages and, after the second one,
 * closes the progress dialog and runs initData again so merged server rows appear.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CollectionExpandableAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.NoteExpandableAdapter;
import com.dorlerio.pelsato.yasilisteningapp.adapter.PagerTabViewAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CollectDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.NoteDatabase;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadCollectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UploadNoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.JSONHelper1;
import com.dorlerio.pelsato.yasilisteningapp.utils.JsonUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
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

/**
 * Registers itself as the click listener for the toolbar buttons, both edit and sort buttons and
 * every popup option, so onClick routes them all by view id; as the page listener it keeps
 * selectedPage equal to the visible tab.
 */
public class MyCollectionActivity extends BaseAppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
        ViewPager.OnPageChangeListener
{
    private static final String TAG = "MyCollectionActivity";
    private TextView tvSortCollection;//排序的字样
    private TextView tvEditCollection;//编辑的字样
    /**
     * Built lazily by showCollectionPopupWindow on first use and reused after that; the sort
     * options dismiss it once they have applied.
     */
    private PopupWindow collectionPopupWindow;//排序的小框
    private AlertProgressDialog progress;//进度条
    /**
     * Empty-state layout of the sentence page, shown instead of elListView when no section groups
     * exist.
     */
    private LinearLayout llTop;//排序编辑的布局
    /**
     * Empty-state layout of the note page, shown instead of elListViewNote when the note database
     * has no notes.
     */
    private LinearLayout linear_top2;//排序编辑的布局
    private ExpandableListView elListView;
    private ExpandableListView elListViewNote;
    private ImageView im_empty;//空状态的图
    private TextView tv_empty;//空状态的文字描述

    /**
     * Pending collection rows chosen by uploadData; the collection response callback reads this
     * same list to delete or mark the rows it sent, so it must stay unchanged between the request
     * and its response.
     */
    private List<CollectEntity> unUploadCollect;
    /**
     * Writes timestamps such as 2024-01-05 09:30:00, used for the lastmodify stamps on uploaded
     * collections and on notes marked as synced.
     */
    private DateFormat dateFormat;

    private CollectionExpandableAdapter collectionExpandableAdapter;
    private NoteExpandableAdapter noteExpandableAdapter;
    /**
     * Group list for the sentence page; its index i lines up with sectionEntitys.get(i), which
     * holds that group's children. Both lists are cleared and refilled in place by
     * initExpandableListData.
     */
    private List<SectionEntity> allSectionEntity;
    private List<List<CollectEntity>> sectionEntitys;
    private List<CollectEntity> allCollection;

    /**
     * Read once in initData from shared preferences, with 0 as the default; onClick treats 0 as
     * not logged in.
     */
    private int userId;
    /**
     * Index of the visible tab (0 sentences, 1 notes), updated by onPageSelected and read by
     * refreshData.
     */
    private int selectedPage = 0;


    /**
     * 1 orders groups by the number inside each section's source, 2 by most recent collection
     * time; any other value keeps database order.
     */
    private int dictationSortMode = 1;//听写句子的排序
    /**
     * 0 keeps database order; 1, 2 and 3 pick the comparators in noteSort. This value is also
     * passed to the note delete screen.
     */
    private int noteSortMode =0;//笔记的排序

    /**
     * Created in initData. Each of the two sync requests posts DISMISS_PROGRESS once, and the
     * handler waits for both before it rebuilds the pages.
     */
    private MyCollectionHandler handler;//Handler
    private static final int DISMISS_PROGRESS = 100;//关闭加载动画或者联网获取数据后的更新
    /**
     * Titles already seen while building note groups, used only to skip repeated titles.
     */
    private List<String> titles;
    /**
     * Children of each note group, aligned by index with noteParentData, whose entries stand for
     * the groups.
     */
    List<List<NoteEntity>> noteChildData;
    List<NoteEntity> noteParentData;
    private PopupWindow notePopupWindow;
    private View dictationView;
    private View noteView;

    private ViewPager vpCollection;
    private TabLayout tlTitle;
    /**
     * Page views in tab order: the sentence view at index 0, the note view at index 1.
     */
    private ArrayList<View> viewList;

    /**
     * Tab labels in the same order as viewList, so label index, page index and selectedPage values
     * match.
     */
    String[] TITLES = { "句子", "笔记" };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        // initView must run first because initData hands the pager to the tab layout and reads
        // views found there.
        initView();
        initData();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so database changes made while another activity
        // was in front show up; only the current page is reloaded.
        refreshData();
    }

    /**
     * Same build-and-show logic as setView1 for page 0 and setView2 for page 1, but it reuses the
     * existing adapters when they are present.
     */
    private void refreshData(){
        if(selectedPage == 0){
            //收藏句子
            initExpandableListData(dictationSortMode);
            if (allSectionEntity != null && allSectionEntity.size() > 0) {
                llTop.setVisibility(View.GONE);
                elListView.setVisibility(View.VISIBLE);
                // The adapter is still null if page 0 was empty when setView1 ran, so the first
                // non-empty reload creates and attaches it.
                if (collectionExpandableAdapter == null) {
                    collectionExpandableAdapter = new CollectionExpandableAdapter(sectionEntitys, allSectionEntity, this);
                    elListView.setAdapter(collectionExpandableAdapter);
                } else {
                    collectionExpandableAdapter.reflashData(allSectionEntity, sectionEntitys);
                }
            } else {
                llTop.setVisibility(View.VISIBLE);
                tv_empty.setText("还没有收藏的句子");
                im_empty.setImageResource(R.mipmap.listen_empty_1);
                elListView.setVisibility(View.GONE);
            }
        }else {
            //收藏笔记
            List<NoteEntity> allNotes = NoteDatabase.getInstance(this).getAllNotes();
            if (allNotes.size() > 0) {
                linear_top2.setVisibility(View.GONE);
                elListViewNote.setVisibility(View.VISIBLE);
                // Groups, attaches or refreshes the note adapter and reapplies noteSortMode; when
                // the list is empty, the old group data stays but is hidden.
                initExpandableListNoteData(noteSortMode,allNotes);
            } else {
                linear_top2.setVisibility(View.VISIBLE);
                elListViewNote.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Finds the tab bar and pager and wires the back and sync buttons; the pager reports page
     * changes to this activity.
     */
    private void initView(){
        tlTitle = (TabLayout) findViewById(R.id.tl_title);
        vpCollection = (ViewPager) findViewById(R.id.vp_collection);
        vpCollection.setOnPageChangeListener(this);

        ImageView im_goback = (ImageView) findViewById(R.id.im_goback);//返回
        ImageView load = (ImageView) findViewById(R.id.load);
        // Gives the toolbar's right button a download icon; onClick treats a tap on it as the sync
        // action.
        load.setImageResource(R.mipmap.icon_web_download);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);//标题
        tvTitle.setText("我的收藏");
        im_goback.setOnClickListener(this);
        load.setOnClickListener(this);//同步
    }
    private void initData(){
        // The Handler is built on the main thread, so its messages run there even though they come
        // from network callbacks. Each post-sync initData replaces the handler, while the count
        // field lives on in the activity.
        handler = new MyCollectionHandler();
        sectionEntitys = new ArrayList<List<CollectEntity>>();
        viewList = new ArrayList<View>();
        //收藏
        if(dateFormat == null){
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        //用户ID
        userId = SharedPreferencesUtil.getInstance(this).getInt("userid", 0);
        //所有收藏
        allCollection = CollectDataBase.getInstance(this).queryCollectByUid(Integer.toString(userId));

        // The order of the adds fixes which page is index 0 and which is index 1.
        viewList.add(setView1());
        viewList.add(setView2());

        // 设置ViewPager适配器
        PagerTabViewAdapter mPagerAdapter = new PagerTabViewAdapter(this, TITLES,viewList);
        vpCollection.setAdapter(mPagerAdapter);
        // 将tab和ViewPager关联起来
        // setupWithViewPager already makes the tabs; setTabsFromPagerAdapter as well left the tabs
        // unregistered from the adapter, so the rebuild after a sync threw IllegalStateException.
        tlTitle.setupWithViewPager(vpCollection);
    }

    /**
     * 第一页的View,收藏句子
     */
    private View setView1(){
        // Inflates a new view on every call, so each initData rebuild rebinds all page-0 fields to
        // fresh widgets and builds a new collection adapter.
        dictationView = MyCollectionActivity.this.getLayoutInflater().inflate(R.layout.collection_empty_list, null);
        im_empty = (ImageView) dictationView.findViewById(R.id.im_empty);
        elListView = (ExpandableListView) dictationView.findViewById(R.id.el_collection);
        llTop = (LinearLayout) dictationView.findViewById(R.id.linear_top);
        tv_empty = (TextView) dictationView.findViewById(R.id.tv_empty);
        tvSortCollection = (TextView) dictationView.findViewById(R.id.tv_sort_collection);
        tvSortCollection.setOnClickListener(this);
        tvEditCollection = (TextView) dictationView.findViewById(R.id.tv_edit_collection);
        tvEditCollection.setOnClickListener(this);
        //初始化数据
        initExpandableListData(dictationSortMode);
        if (allSectionEntity != null && allSectionEntity.size() > 0) {
            llTop.setVisibility(View.GONE);
            elListView.setVisibility(View.VISIBLE);
            //初始化数据结束
            collectionExpandableAdapter = new CollectionExpandableAdapter(sectionEntitys, allSectionEntity, this);
            elListView.setAdapter(collectionExpandableAdapter);
        } else {
            llTop.setVisibility(View.VISIBLE);
            tv_empty.setText("还没有收藏的句子");
            im_empty.setImageResource(R.mipmap.listen_empty_1);
            elListView.setVisibility(View.GONE);
        }
        return dictationView;
    }

    /**
     * Rebuilds the sentence groups: it loads the user's collections, optionally sorts them by
     * time, and keeps one section per distinct title in first-seen order. It then optionally sorts
     * the sections by source number and loads each section's children.
     */
    private void initExpandableListData(int sortMode) {
        // The existing lists are cleared rather than replaced, so the same list objects are kept
        // from call to call.
        if (allSectionEntity == null) {
            allSectionEntity = new ArrayList<>();
        } else {
            allSectionEntity.clear();
        }
        if (sectionEntitys == null) {
            sectionEntitys = new ArrayList<>();
        } else {
            sectionEntitys.clear();
        }
        // Re-reads the user id from preferences instead of using the userId field.
        allCollection = CollectDataBase.getInstance(this).
                queryCollectByUid(""+ SharedPreferencesUtil.getInstance(this).getInt("userid", 0));

        // In mode 2, collections are sorted newest first (lastModifyTime compared as strings)
        // before grouping, so groups follow each section's newest item. For example, rows (A,
        // 10:05), (B, 10:03), (A, 09:00) give groups A, B.
        if(sortMode == 2){
            Collections.sort(allCollection, new Comparator<CollectEntity>() {
                @Override
                public int compare(CollectEntity lhs, CollectEntity rhs) {
                    return rhs.getLastModifyTime().compareTo(lhs.getLastModifyTime());
                }
            });
        }
        // Looks up each collection's section by title_1 and adds it only if no group with the same
        // title exists yet; this is a linear scan over the groups, so the cost grows with
        // collections times groups.
        for (CollectEntity collection : allCollection) {
            SectionEntity sectionEntity = SectionDataBase.getInstance(this).getSectionEntityByTitle(collection.getTitle_1());
            // The first section is added without the scan; for every later one the scan below
            // decides.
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
        // In mode 1, sections are ordered by the integer after the first character of their
        // source: sources "x12" and "x3" give 12 and 3, so "x3" comes first. Every source must be
        // one character followed by digits, or parseInt throws NumberFormatException.
        if(sortMode == 1){
            Collections.sort(allSectionEntity, new Comparator<SectionEntity>() {
                @Override
                public int compare(SectionEntity lhs, SectionEntity rhs) {
                    String s1 = lhs.getSource().substring(1);
                    String s2 = rhs.getSource().substring(1);
                    int i1 = Integer.parseInt(s1);
                    int i2 = Integer.parseInt(s2);
                    return i1-i2;
                }
            });
        }

        // Children are queried per group title in the same order as allSectionEntity, which keeps
        // the index alignment; their order inside a group is the database's, not the mode-2 order.
        for (int i = 0; i < allSectionEntity.size(); i++) {
            SectionEntity sectionEntity = allSectionEntity.get(i);
            List<CollectEntity> itemCollectionEntity = CollectDataBase.getInstance(this).
                    queryCollectByTitle("" + SharedPreferencesUtil.getInstance(this).getInt("userid", 0), sectionEntity.getTitle());
            sectionEntitys.add(itemCollectionEntity);
        }

    }

    /**
     * 第二页收藏笔记
     */
    private View setView2() {
        // The note page is inflated only once; later calls, such as the rebuild after a sync,
        // reuse the same view, widgets and listeners and only reload the data.
        if(noteView==null){
            noteView = MyCollectionActivity.this.getLayoutInflater().inflate(R.layout.collection_empty_list_note, null);

            linear_top2 = (LinearLayout) noteView.findViewById(R.id.linear_top);
            elListViewNote = (ExpandableListView) noteView.findViewById(R.id.el_note);

            TextView tvEdit = (TextView) noteView.findViewById(R.id.tv_edit_note);
            tvEdit.setOnClickListener(this);
            TextView tvSort = (TextView) noteView.findViewById(R.id.tv_sort_note);
            tvSort.setOnClickListener(this);

            //c 初始化数据开始
            List<NoteEntity> allNotes = NoteDatabase.getInstance(this).getAllNotes();

            if (allNotes.size() > 0) {
                linear_top2.setVisibility(View.GONE);
                elListViewNote.setVisibility(View.VISIBLE);
                initExpandableListNoteData(noteSortMode,allNotes);
            } else {
                linear_top2.setVisibility(View.VISIBLE);
                elListViewNote.setVisibility(View.GONE);
            }
        }else {
            //c 初始化数据开始
            List<NoteEntity> allNotes = NoteDatabase.getInstance(this).getAllNotes();
            if (allNotes.size() > 0) {
                linear_top2.setVisibility(View.GONE);
                elListViewNote.setVisibility(View.VISIBLE);
                initExpandableListNoteData(noteSortMode,allNotes);
            } else {
                linear_top2.setVisibility(View.VISIBLE);
                elListViewNote.setVisibility(View.GONE);
            }
        }

        return noteView;
    }

    /**
     * 初始化收藏笔记的数据
     *
     * @param sortMode
     */
    private void initExpandableListNoteData(int sortMode, List<NoteEntity> allNotes) {
       // Cleared on each call so that titles from the previous load don't hide groups.
       if(titles == null){
           titles = new ArrayList<>();
       }else {
           titles.clear();
       }

            if(noteParentData==null){
                noteParentData = new ArrayList<>();
            }else {
                noteParentData.clear();
            }
            if(noteChildData==null){
                noteChildData = new ArrayList<>();
            }else {
                noteChildData.clear();
            }

            //c 数据判重复
            for(NoteEntity ne:allNotes){
                String title = ne.getTitle();
                if(!titles.contains(title)){
                    noteParentData.add(ne);
                    titles.add(title);
                }
            }

            //c 按照parentData的title获取对应的NoteEntity
            for (NoteEntity ne1:noteParentData){
                List<NoteEntity> child = NoteDatabase.getInstance(this).getNotesByTitle(ne1.getTitle());
                noteChildData.add(child);
            }

        // First use creates and attaches the adapter; later calls hand it the refilled lists.
        if(noteExpandableAdapter==null){
            noteExpandableAdapter = new NoteExpandableAdapter(this,sortMode,noteChildData,noteParentData);
            elListViewNote.setAdapter(noteExpandableAdapter);
        }else {
            noteExpandableAdapter.reFlushData(sortMode,noteChildData,noteParentData);
        }
        // noteSort reorders the parents and rebuilds the children to match; with mode 0 it sorts
        // nothing but still rebuilds and refreshes.
        noteSort(sortMode);//c 重新加载后保持所选的排序
    }
    /**
     * 笔记复习的排序选择框
     */
    private void showNotePopupWindow() {
        // Built lazily on first use and shown again on later taps, anchored to the note page.
        if (notePopupWindow == null) {
            notePopupWindow = new PopupWindow(this);
            notePopupWindow.setOutsideTouchable(true);
            notePopupWindow.setFocusable(true);
            notePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            notePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            View view = LayoutInflater.from(this).inflate(R.layout.corpus_sort_popup, null, false);

            TextView tvSortCorpusOrder = (TextView) view.findViewById(R.id.tv_sort_corpus_order);
            tvSortCorpusOrder.setText("按材料升序");
            tvSortCorpusOrder.setOnClickListener(this);
            TextView tvSortCorpusReverse = (TextView) view.findViewById(R.id.tv_sort_corpus_reverse);
            tvSortCorpusReverse.setText("按材料降序");
            tvSortCorpusReverse.setOnClickListener(this);
            TextView tvSortCorpusTime = (TextView) view.findViewById(R.id.tv_sort_corpus_time);
            tvSortCorpusTime.setText("按时间排序");
            tvSortCorpusTime.setOnClickListener(this);

            notePopupWindow.setContentView(view);
            // A background drawable is set so that touching outside the popup dismisses it, which
            // older platform versions need along with setOutsideTouchable.
            notePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            notePopupWindow.showAtLocation(noteView, Gravity.BOTTOM | Gravity.LEFT, 10, 10);
        } else {
            notePopupWindow.showAtLocation(noteView, Gravity.BOTTOM | Gravity.LEFT, 10, 10);
        }
    }

    /**
     * Sorts the note groups, rebuilds their child lists in the new order and refreshes the
     * adapter. noteParentData, noteChildData and noteExpandableAdapter must already exist: it runs
     * only from initExpandableListNoteData or from popup options that are shown only when
     * noteParentData is non-empty.
     */
    public void noteSort(int sortMode){
        if(sortMode==1){
            Collections.sort(noteParentData, new Comparator<NoteEntity>() {
                @Override
                public int compare(NoteEntity lhs, NoteEntity rhs) {
                    //c 材料升序
                    return lhs.getTypeTitle().compareTo(rhs.getTypeTitle());
                }
            });
        }else if(sortMode==2){
            Collections.sort(noteParentData, new Comparator<NoteEntity>() {
                @Override
                public int compare(NoteEntity lhs, NoteEntity rhs) {
                    //c 材料降序
                    return rhs.getTypeTitle().compareTo(lhs.getTypeTitle());
                }
            });
        }else if(sortMode==3){
            Collections.sort(noteParentData, new Comparator<NoteEntity>() {
                @Override
                public int compare(NoteEntity lhs, NoteEntity rhs) {
                    //c 时间排序
                    return lhs.getCreateTime().compareTo(rhs.getCreateTime());
                }
            });
        }
        // Children are rebuilt after sorting, because reordering only the parents would pair each
        // group with another group's notes.
        noteChildData.clear();
        for (NoteEntity ne1:noteParentData){
            List<NoteEntity> child = NoteDatabase.getInstance(this).getNotesByTitle(ne1.getTitle());
            noteChildData.add(child);
        }
        noteExpandableAdapter.reFlushData(sortMode,noteChildData,noteParentData);
        // Closes the popup after a choice; when called from a reload, the popup is usually not
        // showing.
        if(notePopupWindow != null && notePopupWindow.isShowing()){
            notePopupWindow.dismiss();
        }


    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered view by id, including the options inside both sort popups.
        switch (v.getId()) {
            case R.id.im_goback://返回
                finish();
                break;
            case R.id.load:
                // A stored user id of 0 means no login, so the sync is refused with a toast.
                if(SharedPreferencesUtil.getInstance(this).getIntValue("userid") != 0) {
                    try {
                        // On Wi-Fi, both requests start at once and run concurrently; the handler
                        // closes the progress dialog only after both have reported back.
                        if (NetWorkHelper.isWifi(this)) {
                            progress = new AlertProgressDialog(this);
                            progress.showProgress("正在同步收藏记录");
                            uploadData();
                            uploadNotes();
                        } else if (NetWorkHelper.isMobile(this)) {
                            // On mobile data the user must confirm first; the sync starts from the
                            // cancel listener and only when dialogView.choose() returns true.
                            final MyDialogView dialogView = new MyDialogView(this, getResources().getString(R.string.tongbu1), "");
                            dialogView.show();
                            dialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (dialogView.choose()) {
                                        progress = new AlertProgressDialog(MyCollectionActivity.this);
                                        progress.showProgress("正在同步收藏记录");
                                        uploadData();
                                        uploadNotes();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(this, "请连接网络", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_sort_collection://排序
                // Sorting needs at least one section group; otherwise a toast asks the user to
                // sync or add sentences.
                if (allSectionEntity != null && allSectionEntity.size() > 0) {
                    showCollectionPopupWindow();
                } else {
                    Toast.makeText(this, "暂无数据，请先同步或者添加精听句子", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_edit_collection://编辑或者删除,我的听写收藏
                // Passes the current sort mode so the delete screen can list items in the same
                // order.
                ActivityJumpControl.getInstance(this).gotoMyDictationCollectionDeleteActivity(dictationSortMode);
                break;

            case R.id.tv_sort_note://笔记排序
                if (noteParentData != null && noteParentData.size() > 0) {
                    showNotePopupWindow();
                } else {
                    Toast.makeText(this, "暂无数据，请先同步或者添加笔记", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_edit_note://笔记删除
                Intent intent = new Intent(this, DeleteNoteActivity.class);
                // The note delete screen gets the current note sort mode as "sortWay".
                intent.putExtra("sortWay",noteSortMode);
                startActivity(intent);
                break;



            // Sort by section source (mode 1): the groups are rebuilt, then the adapter is
            // refreshed. The adapter exists here because this popup opens only when groups exist,
            // and groups always come with an adapter.
            case R.id.tv_sort_collection_name:
                dictationSortMode = 1;
                initExpandableListData(dictationSortMode);
                this.collectionExpandableAdapter.reflashData(allSectionEntity,sectionEntitys);
                if(collectionPopupWindow != null && collectionPopupWindow.isShowing())
                    collectionPopupWindow.dismiss();
                break;
            // Sort by newest collection (mode 2), with the same rebuild, refresh and dismiss steps
            // as the name option.
            case R.id.tv_sort_collection_time:
                dictationSortMode = 2;
                initExpandableListData(dictationSortMode);
                this.collectionExpandableAdapter.reflashData(allSectionEntity,sectionEntitys);
                if(collectionPopupWindow != null && collectionPopupWindow.isShowing())
                    collectionPopupWindow.dismiss();
                break;

            // The three note options store their mode first, so a later reload keeps the choice,
            // and then re-sort right away.
            case R.id.tv_sort_corpus_order://材料升序
                noteSortMode=1;
                noteSort(noteSortMode);
                break;
            case R.id.tv_sort_corpus_reverse://材料降序
                noteSortMode=2;
                noteSort(noteSortMode);
                break;
            case R.id.tv_sort_corpus_time://时间排序
                noteSortMode=3;
                noteSort(noteSortMode);
                break;


        }
    }

    /**
     * 收藏的排序选择框
     */
    private void showCollectionPopupWindow() {
        // Lazily built like the note popup, and anchored to the sentence page view.
        if (collectionPopupWindow == null) {
            collectionPopupWindow = new PopupWindow(this);
            collectionPopupWindow.setOutsideTouchable(true);
            collectionPopupWindow.setFocusable(true);
            collectionPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            collectionPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            View view = LayoutInflater.from(this).inflate(R.layout.collection_sort_popup, null, false);

            TextView tvSortCollectionName = (TextView) view.findViewById(R.id.tv_sort_collection_name);
            tvSortCollectionName.setOnClickListener(this);
            TextView tvSortCollectionTime = (TextView) view.findViewById(R.id.tv_sort_collection_time);
            tvSortCollectionTime.setOnClickListener(this);

            collectionPopupWindow.setContentView(view);
            collectionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            collectionPopupWindow.showAtLocation(dictationView, Gravity.BOTTOM | Gravity.LEFT, 10, 10);
        } else {
            collectionPopupWindow.showAtLocation(dictationView, Gravity.BOTTOM | Gravity.LEFT, 10, 10);
        }
    }

    /**
     * Number of DISMISS_PROGRESS messages received since the last rebuild; it reaches 2 when both
     * sync requests have finished.
     */
    private int count = 0;
    /**
     * 把未上传的精听收藏上传到服务器
     */
    private void uploadData(){
        // Selects type-4 rows of this user with upload_success 1. Rows that have been synced are
        // marked "0" and server rows are stored as "0", so 1 marks rows not yet sent.
        unUploadCollect = CollectDataBase.getInstance(this).queryCollect("select * from user_label_jj where type=4 and uid="
                +SharedPreferencesUtil.getInstance(this).getInt("userid",0)+" and upload_success=1");
        if(unUploadCollect != null && unUploadCollect.size()>0){
            List<UploadCollectionEntity> collectList = new ArrayList<>();
            for(CollectEntity collect:unUploadCollect){
                UploadCollectionEntity uce = new UploadCollectionEntity();
                uce.setUid(collect.getUid());
                uce.setJid(collect.getJid());
                uce.setType(collect.getType());
                // A q_source of "0" is replaced by the source of the section found through
                // title_1; any other value is sent as stored.
                if(collect.getQ_source().equals("0")){
                    //Q_source为0时，根据title_1找到对应的source
                    SectionEntity sectionEntityByTitle = SectionDataBase.getInstance(this).getSectionEntityByTitle(collect.getTitle_1());
                    uce.setQ_source(sectionEntityByTitle.getSource());
                }else {
                    uce.setQ_source(collect.getQ_source());
                }
                uce.setIs_favorite(collect.getIs_favorite());
                // Every uploaded row is stamped with the current time, not its stored modify time.
                uce.setLastmodifyTime(dateFormat.format(new Date()));
                collectList.add(uce);
            }
            // Serializes the whole batch into one JSON string sent as a single form field.
            String result_list = JSONHelper1.list2json(collectList);
            getCollectFromServer(result_list);
        }else {
            // With nothing pending, the request is still made so that the server's changes are
            // downloaded.
            getCollectFromServer("");
        }
    }

    /**
     * 向服务器请求收藏数据
     *
     */
    private void getCollectFromServer(String result){
        // Posts the pending collections with the last sync time and merges the returned rows into
        // the local database. Whatever the outcome, except a non-200 success code, it posts one
        // DISMISS_PROGRESS.
        String result_list;
        // An empty argument becomes "[]", so the server always gets a JSON array.
        if(TextUtils.isEmpty(result)){
            result_list = "[]";
        }else {
            result_list = result;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://api.example/iphone/ajaxfavoritelog";
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("dataFrom", "android");
        params.put("type", "4");
        // Seconds since the epoch of the previous successful sync for this user, or 0 on the first
        // sync.
        params.put("syncTime", SharedPreferencesUtil.getInstance(this).getLong("lastSyncTime"+userId,0L));
        params.put("result_list", result_list);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Only a 200 response updates anything; other success codes post no message.
                if(i == 200){
                    // The new sync time is saved before parsing, so it moves forward even if the
                    // body can't be parsed.
                    SharedPreferencesUtil.getInstance(MyCollectionActivity.this).putLongValue("lastSyncTime" + userId, System.currentTimeMillis() / 1000L);
                    String json = new String(bytes);
                    if(!TextUtils.isEmpty(json)){
                        try {
                            JSONObject obj = new JSONObject(json);
                            // "result" is read as a string and then parsed as a JSON array; an
                            // empty string means no server changes.
                            String s = JsonUtils.getStringJson("result", obj);
                            if(!TextUtils.isEmpty(s)){
                                JSONArray jsonArray = new JSONArray(s);
                                if(jsonArray.length()>0){
                                    for(int k = 0;k<jsonArray.length();k++){
                                        JSONObject object = jsonArray.optJSONObject(k);
                                        CollectEntity ce = new CollectEntity();
                                        ce.setType(JsonUtils.getStringJson("type", object));
                                        ce.setUid(JsonUtils.getStringJson("uid", object));
                                        ce.setJid(JsonUtils.getStringJson("jid", object));
                                        ce.setLid(JsonUtils.getStringJson("lid", object));
                                        ce.setCreateTime(JsonUtils.getStringJson("createTime", object));
                                        ce.setQ_source(JsonUtils.getStringJson("q_source", object));
                                        ce.setIs_favorite(JsonUtils.getStringJson("is_favorite", object));
                                        ce.setLastModifyTime(JsonUtils.getStringJson("lastmodifyTime", object));
                                        // Server rows are stored with upload_success "0", so
                                        // uploadData won't send them back.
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
                                        // A row is added only if this user has no stored row with
                                        // the same jid; existing local rows are not overwritten.
                                        boolean isExist = CollectDataBase.getInstance(MyCollectionActivity.this).
                                                queryCollectByJid(Integer.toString(userId),ce.getJid());
                                        if(!isExist){
                                            CollectDataBase.getInstance(MyCollectionActivity.this).addCollect(ce);
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("","",e);
                        }
                    }
                    // The rows sent are synced now: un-collected ones are deleted, the rest marked uploaded.
                    if(unUploadCollect != null){
                        for(CollectEntity collect:unUploadCollect){
                            if("0".equals(collect.getIs_favorite())){
                                CollectDataBase.getInstance(MyCollectionActivity.this).deleteCollect(collect.getJid());
                            }else {
                                CollectDataBase.getInstance(MyCollectionActivity.this).updateSuccess(collect.getJid(), "0");
                            }
                        }
                    }
                    // Reports this request as done; a JSON error above still reaches this line.
                    handler.sendEmptyMessage(DISMISS_PROGRESS);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request also reports back, so the count can still reach two and the
                // progress dialog can close.
                Log.e("","",throwable);
                handler.sendEmptyMessage(DISMISS_PROGRESS);
            }
        });
    }





    /**
     * Runs on the main thread and handles only DISMISS_PROGRESS, using the activity's count field
     * to wait for both sync requests.
     */
    private class MyCollectionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISMISS_PROGRESS:
                    // 收藏和笔记两个请求都结束后再关闭进度条并刷新
                    count++;
                    if(count >= 2) {
                        if(progress != null) {
                            progress.dismissProgress();
                        }
                        // Rebuilds the pages, adapters and pager from the databases so merged rows
                        // appear; count is reset afterwards so the next sync again waits for two
                        // messages.
                        initData();
                        count = 0;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the collection adapter free its resources, then drops queued handler messages so
        // that no pending rebuild runs on a destroyed activity.
        super.onDestroy();
        if(collectionExpandableAdapter != null){
            collectionExpandableAdapter.release();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only records the page; the other page's data is reloaded on the next onResume.
        selectedPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 上传笔记和获取笔记
     */
    public void uploadNotes(){
        // final because the response callback walks the same list to finish the notes it sent.
        final List<NoteEntity> uploadNotes = NoteDatabase.getInstance(this).getUploadNotes();
        List<UploadNoteEntity> uploadNoteEntities = new ArrayList<>();
        List<UploadNoteEntity> deleteNoteEntities = new ArrayList<>();
        for(NoteEntity entity:uploadNotes){
            UploadNoteEntity noteEntity = new UploadNoteEntity();
            noteEntity.setContent(entity.getNoteContent());
            noteEntity.setCreateTime(entity.getCreateTime());
            noteEntity.setLastmodifyTime(entity.getLastmodifyTime());
            // lid is sent as article_id, jid as sentence_id and qid as itself, all as strings.
            noteEntity.setArticle_id(Integer.toString(entity.getLid()));
            noteEntity.setSentence_id(Integer.toString(entity.getJid()));
            noteEntity.setQid(Integer.toString(entity.getQid()));
            // A deleteStatus of 0 marks a note deleted locally; such notes go to delnotes, and all
            // others go to notes.
            if(entity.getDeleteStatus() == 0){//删除的笔记
                deleteNoteEntities.add(noteEntity);
            }else {
                uploadNoteEntities.add(noteEntity);
            }
        }
        String notes = JSONHelper1.list2json(uploadNoteEntities);
        String deleteNotes = JSONHelper1.list2json(deleteNoteEntities);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://api.example/iphone/appnote";
        // Stored as a string of epoch seconds under a per-user key; "0" asks for a full sync.
        String lastSyncNoteTime = SharedPreferencesUtil.getInstance(this).getString("lastSyncNoteTime" + userId, "0");
        RequestParams params = new RequestParams();
        params.put("uid", Integer.toString(userId));
        params.put("dataFrom", "android");
        //            syncTime：最新同步Notetime ，若第一次同步，该值传 0
        params.put("syncTime", lastSyncNoteTime);
        params.put("notes", notes);
        params.put("delnotes", deleteNotes);
        // This post overload also takes the activity as its context.
        client.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if(i == 200){
                    String json = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Local changes are committed only when the response carries status 1; any
                        // other status leaves the notes pending for the next sync.
                        if(JsonUtils.getIntJson("status",jsonObject)==1){
                            // Saved as epoch seconds in string form, unlike the collection sync
                            // time, which is stored as a long.
                            SharedPreferencesUtil.getInstance(MyCollectionActivity.this).putStringValue("lastSyncNoteTime"+userId,String.valueOf(System.currentTimeMillis()/1000L));
                            //更新本地数据库
                            String lastModifyTime = dateFormat.format(new Date());
                            // Sent deletions are removed by jid; the other notes get status values
                            // 1 and 1 and the current time as their modify stamp.
                            for(NoteEntity note:uploadNotes){
                                if(note.getDeleteStatus() == 0){
                                    NoteDatabase.getInstance(MyCollectionActivity.this).deleteNoteByJid(Integer.toString(note.getJid()));
                                }else {
                                    NoteDatabase.getInstance(MyCollectionActivity.this).updateNoteStatus(Integer.toString(note.getJid()),1,1,lastModifyTime);
                                }
                            }
                            // Each returned note is stored with type 1, uploadStatus 1 and
                            // deleteStatus 1, the same values given to uploaded notes that are
                            // kept.
                            JSONArray jsonArray = JsonUtils.getJSONArrayJson("result", jsonObject);
                            for(int j=0;j<jsonArray.length();j++){
                                JSONObject object = (JSONObject) jsonArray.get(j);
                                NoteEntity noteEntity = new NoteEntity();
                                noteEntity.setUserId(JsonUtils.getIntJson("uid", object));
                                noteEntity.setJid(JsonUtils.getIntJson("sentence_id", object));
                                noteEntity.setLid(JsonUtils.getIntJson("article_id", object));
                                noteEntity.setQid(JsonUtils.getIntJson("qid", object));
                                noteEntity.setCreateTime(JsonUtils.getStringJson("createTime", object));
                                noteEntity.setLastmodifyTime(JsonUtils.getStringJson("lastmodifyTime", object));
                                noteEntity.setNoteContent(JsonUtils.getStringJson("content",object));
                                noteEntity.setOriginalSentence(JsonUtils.getStringJson("body", object));
                                noteEntity.setTranslate(JsonUtils.getStringJson("subBody", object));
                                noteEntity.setTypeTitle(JsonUtils.getStringJson("section", object));
                                noteEntity.setTitle(JsonUtils.getStringJson("title", object));

                                noteEntity.setType(1);
                                noteEntity.setUploadStatus(1);
                                noteEntity.setDeleteStatus(1);

                                NoteDatabase.getInstance(MyCollectionActivity.this).addNote(noteEntity);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Posted after any success callback, including non-200 codes and bodies that fail
                // to parse, so the handler's count always advances.
                handler.sendEmptyMessage(DISMISS_PROGRESS);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                handler.sendEmptyMessage(DISMISS_PROGRESS);
            }
        });
    }


}
