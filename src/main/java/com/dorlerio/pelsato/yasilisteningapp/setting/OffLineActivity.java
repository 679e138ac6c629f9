/*
 * Shows the offline downloads kept under the two local download folders as an expandable list, and
 * lets the user tick groups or single items and delete them. onCreate starts two background jobs.
 * One measures storage and the cached size and posts message 1. The other builds group_list and
 * item_list and posts message 3, which installs the adapter. Ticks in the adapter and the
 * select-all row add or remove CheckFile entries in deteleFileList and update the size line.
 * Deletion runs on a worker thread and then posts message 2, which clears the selection and
 * reloads the list. All view updates go through the handler on the main thread.
 */
package com.dorlerio.pelsato.yasilisteningapp.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CheckFile;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.ThreadPoolManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线管理
 */
public class OffLineActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton back_button;
    private TextView textview_title;
    private Button offline_delete_bt;
    private LinearLayout linear_no;
    private ImageView check_all_iv;
    private LinearLayout check_all_layout;
    private TextView tv_localFileSize, tv_totalSize, tv_clearAll;
    /**
     * Set by readSDCard in GB. sdcard_used_size holds the available space, and sdcard_sum_size
     * holds the total capacity. The size line labels the total minus the available as 已用 and
     * sdcard_used_size as 剩余.
     */
    private double sdcard_used_size, sdcard_sum_size;
    /**
     * Sum of the sizes of the download2 and download1 folders, computed on a worker thread. It is
     * read by the handler only to decide whether the empty-state view is shown.
     */
    private double cacheSize = 0;
    private AlertProgressDialog mDialog = null;
    /**
     * Pattern ######0.00 always prints two decimals and at least one integer digit. For example,
     * 1.5 becomes 1.50 and 0.004 becomes 0.00.
     */
    private DecimalFormat format;//小数点保留
    //本地数据
    private ExpandableListView expandableListView;
    private MyExpandableListViewAdapter adapter;
    /**
     * Group entries and their child lists are parallel by index: item_list.get(i) holds the
     * children of group_list.get(i). getOfflineFileList adds both under the same size check so
     * this stays true.
     */
    private List<CheckFile> group_list;    //一级菜单
    private List<List<CheckFile>> item_list;   //二级菜单
    private AlertProgressDialog progress;
    //待删除文件列表
    private List<CheckFile> deteleFileList = new ArrayList<>();

    /**
     * The handler is created while the activity is constructed, so its messages run on the main
     * thread. That is why every background job reports here instead of touching views itself.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // In both branches the empty-state view is visible only when cacheSize is below 1,
                // and the size line shows the used and free GB from readSDCard.
                case 1://获取缓存

                    if (cacheSize > 0 && (cacheSize + "").length() > 4) {
                        if (cacheSize < 1) {
                            linear_no.setVisibility(View.VISIBLE);
                        } else {
                            linear_no.setVisibility(View.GONE);
                        }
                        tv_totalSize.setText(Html.fromHtml("已用" + format.format(sdcard_sum_size - sdcard_used_size) + "GB，剩余" + format.format(sdcard_used_size) + "GB"));
                    } else {
                        if (cacheSize < 1) {
                            linear_no.setVisibility(View.VISIBLE);
                        } else {
                            linear_no.setVisibility(View.GONE);
                        }
                        tv_totalSize.setText(Html.fromHtml("已用" + format.format(sdcard_sum_size - sdcard_used_size) + "GB，剩余" + format.format(sdcard_used_size) + "GB"));
                    }
                    break;
                // Sent after a deletion finishes. It resets the delete button colour, the
                // selection list and the select-all icon, then rebuilds the data on the main
                // thread before refreshing the adapter.
                case 2://清理缓存
                    Toast.makeText(OffLineActivity.this, "清理缓存数据成功!", Toast.LENGTH_SHORT).show();
                    if (cacheSize > 0 && (cacheSize + "").length() > 4) {
                        if (cacheSize < 1) {
                            linear_no.setVisibility(View.VISIBLE);
                        } else {
                            linear_no.setVisibility(View.GONE);
                        }
                        tv_totalSize.setText(Html.fromHtml("已用" + format.format(sdcard_sum_size - sdcard_used_size) + "GB，剩余" + format.format(sdcard_used_size) + "GB"));
                    } else {
                        if (cacheSize < 1) {
                            linear_no.setVisibility(View.VISIBLE);
                        } else {
                            linear_no.setVisibility(View.GONE);
                        }
                        tv_totalSize.setText(Html.fromHtml("已用" + format.format(sdcard_sum_size - sdcard_used_size) + "GB，剩余" + format.format(sdcard_used_size) + "GB"));
                    }
                    offline_delete_bt.setTextColor(getResources().getColor(R.color.color_c7));
                    deteleFileList.clear();
                    check_all_iv.setBackgroundResource(R.mipmap.offline_check_normal);
                    //重置数据
                    getOfflineFileList(false);
                    // Relies on message 3 having already created the adapter. The adapter reads
                    // group_list and item_list directly, so the reload above is enough and the
                    // adapter needs no new data passed in.
                    adapter.notifyDataSetChanged();
                    if (mDialog != null) {
                        mDialog.dismissProgress();
                    }
                    break;
                // Sent once the initial file scan finishes. The adapter is created only now, so
                // the list view never reads group_list or item_list before they exist.
                case 3:
                    progress.dismissProgress();
                    adapter = new MyExpandableListViewAdapter(OffLineActivity.this);
                    expandableListView.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_main);
        back_button = (ImageButton) findViewById(R.id.back_button);
        offline_delete_bt = (Button) findViewById(R.id.offline_delete_bt);
        check_all_layout = (LinearLayout) findViewById(R.id.check_all_layout);
        linear_no = (LinearLayout) findViewById(R.id.linear_no);
        check_all_iv = (ImageView) findViewById(R.id.check_all_iv);
        textview_title = (TextView) findViewById(R.id.textview_title);
        textview_title.setText("离线管理");
        tv_localFileSize = (TextView) findViewById(R.id.tv_localFileSize);
        tv_totalSize = (TextView) findViewById(R.id.tv_totalSize);

        back_button.setOnClickListener(this);
        check_all_layout.setOnClickListener(this);
        offline_delete_bt.setOnClickListener(this);


        //判断文件夹是否存在
        File f_file = new File(Configs.download_path2);
        // Both download folders are created up front so later scans and size checks have a
        // directory to look at. A failure is only logged.
        if (!f_file.exists()) {
            try {
                f_file.mkdirs();
            } catch (Exception e) {
                Log.e("Exception", "Exception", e);
            }
        }
        File f_file1 = new File(Configs.download_path);
        if (!f_file1.exists()) {
            try {
                f_file1.mkdirs();
            } catch (Exception e) {
                Log.e("Exception", "Exception", e);
            }
        }
        format = new DecimalFormat("######0.00");
        // Storage figures and cacheSize are written on the pool thread and then read by the
        // handler after message 1.
        ThreadPoolManager.getInstance().addRunnableTask(new Runnable() {
            @Override
            public void run() {
                readSDCard();//获取存储总大小和剩余空间
                cacheSize = FileUtils.getSize(new File(Configs.local_path + "/download2")) + FileUtils.getSize(new File(Configs.local_path + "/download1"));
                handle.sendEmptyMessage(1);
            }
        });


        expandableListView = (ExpandableListView) this.findViewById(R.id.expendlist);
        expandableListView.setGroupIndicator(null); //隐藏原来的图标
        //组内没有子项时拦截点击，不展开
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onGroupClick(
                    ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Returning true consumes the click, so a group whose child list is empty never
                // expands. Groups with children fall through to the default expand and collapse.
                return item_list.get(groupPosition).isEmpty();
            }
        });

        //准备数据
        progress = new AlertProgressDialog(this);
        // The dialog stays up until message 3 arrives from the loading task below.
        progress.showProgress("正在加载...");
        ThreadPoolManager.getInstance().addThreadTask(new Thread() {
            public void run() {
                super.run();
                getOfflineFileList(false);
                handle.sendEmptyMessage(3);
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            finish();
        } else if (v.getId() == R.id.offline_delete_bt) {
            // With nothing selected, the delete button does nothing and no confirmation is shown.
            if (deteleFileList.size() == 0) {
                return;
            }
            final MyDialogView mydialog = new MyDialogView(this, "确定要删除选中的练习材料？", "");
            mydialog.show();
            // The result of the confirm dialog comes through its cancel callback. choose() tells
            // whether the user confirmed, and only then does deletion start.
            mydialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mydialog.choose()) {
                        mydialog.dismiss();
                        //删除存储文件
                        ThreadPoolManager.getInstance().addThreadTask(new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Only the selected child files are deleted, not the group
                                // folders. A group whose children are all gone is dropped on
                                // reload if its size is no longer above zero.
                                for (CheckFile cf : deteleFileList) {
                                    FileUtils.deleteFile(cf.file);
                                }
                                // The local_path/download folder is also removed on every
                                // confirmed deletion, whatever was selected. The storage figures
                                // and cacheSize are then recomputed before the handler is told.
                                File aa = new File(Configs.local_path + "/download");
                                FileUtils.deleteFile(aa);
                                readSDCard();//获取存储总大小和剩余空间
                                cacheSize = FileUtils.getSize(new File(Configs.local_path + "/download2")) + FileUtils.getSize(new File(Configs.local_path + "/download1"));
                                handle.sendEmptyMessage(2);
                            }
                        }));
                        // The progress dialog is shown on the main thread right after the task is
                        // queued, and message 2 dismisses it.
                        mDialog = new AlertProgressDialog(OffLineActivity.this);
                        mDialog.showProgress();
                    } else {
                        mydialog.dismiss();
                    }
                }
            });
        } else if (v.getId() == R.id.check_all_layout) {
            //是否全部选中
            if (deteleFileList.size() == 0) {
                //全部选中
                for (CheckFile gf : group_list) {
                    gf.isCheck = true;
                }
                // Select-all is chosen when the selection is empty. Every child is ticked and
                // added, and the group flags are set too so the group check icons match.
                for (int i = 0; i < item_list.size(); i++) {
                    List<CheckFile> cls = item_list.get(i);
                    for (int j = 0; j < cls.size(); j++) {
                        CheckFile cf = cls.get(j);
                        cf.isCheck = true;
                        deteleFileList.add(cf);
                    }
                }
                //去重复
                deteleFileList = repeatList(deteleFileList);
                // Total for the size line. For example, children of 2.5 and 1.25 give 已选3.75MB.
                double totalSize = 0;
                for (int i = 0; i < deteleFileList.size(); i++) {
                    totalSize += deteleFileList.get(i).fileSize;
                }
                tv_totalSize.setText("已选" + format.format(totalSize) + "MB");
                offline_delete_bt.setTextColor(getResources().getColor(R.color.color_c4));
                check_all_iv.setBackgroundResource(R.mipmap.offline_check_press);
                adapter.notifyDataSetChanged();
            } else {
                // Any non-empty selection, even a partial one, makes the select-all row clear
                // every tick instead of completing the selection.
                for (CheckFile gf : group_list) {
                    gf.isCheck = false;
                }
                for (int i = 0; i < item_list.size(); i++) {
                    List<CheckFile> cls = item_list.get(i);
                    for (int j = 0; j < cls.size(); j++) {
                        CheckFile cf = cls.get(j);
                        cf.isCheck = false;
                    }
                }
                //清空
                deteleFileList.clear();
                offline_delete_bt.setTextColor(getResources().getColor(R.color.color_c7));
                check_all_iv.setBackgroundResource(R.mipmap.offline_check_normal);
                tv_totalSize.setText(Html.fromHtml("已用" + format.format(sdcard_sum_size - sdcard_used_size) + "GB，剩余" + format.format(sdcard_used_size) + "GB"));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds both lists from the folders. download2 entries come first with belong 0, then
     * download1 entries with belong 1. The is_all_check argument sets the starting tick on every
     * entry, and the callers shown pass false.
     */
    private void getOfflineFileList(boolean is_all_check) {
        File[] download1File2 = new File(Configs.local_path + "/download2").listFiles();
        File[] download1File1 = new File(Configs.local_path + "/download1").listFiles();
        // The combined array keeps download2 before download1. The index check below relies on
        // this order to tell the two sources apart: index i below download2's length means belong
        // 0.
        File[] download1File = new File[download1File1.length + download1File2.length];
        System.arraycopy(download1File2, 0, download1File, 0, download1File2.length);
        System.arraycopy(download1File1, 0, download1File, download1File2.length, download1File1.length);
        group_list = new ArrayList<CheckFile>();
        item_list = new ArrayList<List<CheckFile>>();
        //GroupFile
        for (int i = 0; i < download1File.length; i++) {
            CheckFile checkFile = new CheckFile();
            // For example, with 3 entries in download2 and 2 in download1, indexes 0 to 2 get
            // belong 0 and indexes 3 and 4 get belong 1.
            if (i < download1File2.length) {
                checkFile.belong = 0;
            } else {
                checkFile.belong = 1;
            }
            checkFile.file = download1File[i];
            checkFile.isCheck = is_all_check;
            Log.i("ssss", "group:" + checkFile.file.getAbsolutePath());
            checkFile.fileSize = FileUtils.getSize(checkFile.file);
            //过滤空数据
            if (checkFile.fileSize > 0) {
                group_list.add(checkFile);
            }
            // Each entry's direct children become its items, and they inherit the group's belong
            // value.
            List<CheckFile> item_lt = new ArrayList<CheckFile>();
            File[] itemFile = checkFile.file.listFiles();
            for (File anItemFile : itemFile) {
                CheckFile item = new CheckFile();
                item.file = anItemFile;
                item.isCheck = is_all_check;
                item.belong = checkFile.belong;
                item.fileSize = FileUtils.getSize(anItemFile);
                item_lt.add(item);
            }
            //过滤空文件夹
            if (checkFile.fileSize > 0) {
                item_list.add(item_lt);
                Log.i("ssss", "item_group:" + i);
            }
        }
    }

    /**
     * View holder for a group row, stored as the row's tag so recycled rows skip the findViewById
     * calls.
     */
    class GroupHolder {
        public TextView txt;    //书本名
        public TextView txt2;   //篇数和大小
        public ImageView img;    //下拉箭头
        public ImageView img_check; //是否选中
        public TextView tv_top;
    }

    /**
     * View holder for a child row, reused through the row tag in the same way as GroupHolder.
     */
    class ItemHolder {
        public TextView txt;    //文件名
        public TextView txt2;    //副标题
        public TextView txt_right;    //大小
        public ImageView img;   //是否选中
    }

    /**
     * Reads group_list and item_list directly from the activity instead of holding copies. The
     * lists must be replaced or changed before notifyDataSetChanged is called.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        private Context context;
        /**
         * These holders are shared fields, overwritten each time a row is bound. Each click
         * listener captures its own CheckFile instead of the holder.
         */
        GroupHolder groupHolder = null;
        ItemHolder itemHolder = null;

        //定义构造函数
        public MyExpandableListViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {        //获得父项数目
            return group_list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {    //获得某个父项的子项数目
            return item_list.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {     //获得某个父项
            return group_list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {  //获得某个父项的某个子项
            return item_list.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) { //获得某个父项的id
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) { //获得某个父项的某个子项的id
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {     //List中选项ID是否是稳定的，true为稳定
            return true;
        }

        // 获取显示指定组的视图对象
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // New rows inflate the group layout and save their holder in the tag. Recycled rows
            // take the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.offline_expend_group, null);
                groupHolder = new GroupHolder();
                groupHolder.txt = (TextView) convertView.findViewById(R.id.txt);
                groupHolder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
                groupHolder.img = (ImageView) convertView.findViewById(R.id.img);
                groupHolder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
                groupHolder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            if (!isExpanded) {
                groupHolder.img.setBackgroundResource(R.mipmap.offline_group_close);
            } else {
                groupHolder.img.setBackgroundResource(R.mipmap.offline_group_open);
            }
            // The row looks up its CheckFile by position each time it is bound, so its check icon
            // follows the current isCheck flag.
            final CheckFile checkFile = group_list.get(groupPosition);
            if (!checkFile.isCheck) {
                groupHolder.img_check.setBackgroundResource(R.mipmap.offline_check_normal);
            } else {
                groupHolder.img_check.setBackgroundResource(R.mipmap.offline_check_press);
            }
            if (checkFile.belong == 0) {
                groupHolder.tv_top.setText("语料库");
            } else {
                groupHolder.tv_top.setText("听力");
            }
            // The section heading shows on the first row and wherever belong changes from the
            // previous row. Since the lists are ordered by belong, it appears at most once for
            // each source.
            if (groupPosition == 0) {
                groupHolder.tv_top.setVisibility(View.VISIBLE);
            } else {
                if (checkFile.belong == group_list.get(groupPosition - 1).belong) {
                    groupHolder.tv_top.setVisibility(View.GONE);
                } else {
                    groupHolder.tv_top.setVisibility(View.VISIBLE);
                }
            }
            File itemFile = checkFile.file;
            if (checkFile.belong == 0) {
                // Corpus folder names vocab1 to vocab3 map to fixed titles. Any other name leaves
                // the title text as the recycled row had it. The subtitle counts the folder's
                // direct children and shows its size.
                if (checkFile.file.getName().equals("vocab1")) {
                    groupHolder.txt.setText("基础篇");
                } else if (checkFile.file.getName().equals("vocab2")) {
                    groupHolder.txt.setText("进阶篇");
                } else if (checkFile.file.getName().equals("vocab3")) {
                    groupHolder.txt.setText("补充篇");
                }
                groupHolder.txt2.setText(itemFile.listFiles().length + "篇,共" + format.format(checkFile.fileSize) + "M");
            } else {
                // Every capital C in the folder name is replaced. For example, C12 becomes 剑桥雅思
                // 12.
                groupHolder.txt.setText(itemFile.getName().replace("C", "剑桥雅思 "));
                groupHolder.txt2.setText(itemFile.listFiles().length + "篇,共" + format.format(checkFile.fileSize) + "M");
            }
            // A new listener is set on each bind, capturing this row's CheckFile and position. The
            // group tick toggles the whole group.
            groupHolder.img_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击选中/取消整组
                    if (checkFile.isCheck) {
                        checkFile.isCheck = false;
                        // Unticking a group clears each child and removes it from the selection,
                        // which removal finds through the list's equality test.
                        for (int i = 0; i < item_list.get(groupPosition).size(); i++) {
                            item_list.get(groupPosition).get(i).isCheck = false;
                            //清除Item
                            deteleFileList.remove(item_list.get(groupPosition).get(i));
                        }
                    } else {
                        checkFile.isCheck = true;
                        //把所有的子项设置为 选中
                        for (int i = 0; i < item_list.get(groupPosition).size(); i++) {
                            item_list.get(groupPosition).get(i).isCheck = true;
                            //Add item
                            deteleFileList.add(item_list.get(groupPosition).get(i));
                        }
                    }
                    //去重复
                    deteleFileList = repeatList(deteleFileList);
                    // After a group toggle the list is deduplicated and reassigned, because
                    // repeatList clears the list it is given. The size line then shows either the
                    // selected total or, if nothing is left, the storage summary again.
                    if (deteleFileList.size() > 0) {
                        double totalSize = 0;
                        for (int i = 0; i < deteleFileList.size(); i++) {
                            totalSize += deteleFileList.get(i).fileSize;
                        }
                        tv_totalSize.setText("已选" + format.format(totalSize) + "MB");
                        offline_delete_bt.setTextColor(context.getResources().getColor(R.color.color_c4));
                    } else {

                        tv_totalSize.setText(Html.fromHtml("已用" + format.format(sdcard_sum_size - sdcard_used_size) + "GB，剩余" + format.format(sdcard_used_size) + "GB"));
                        offline_delete_bt.setTextColor(context.getResources().getColor(R.color.color_c7));
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override  //获取一个视图对象，显示指定组中的指定子元素数据。
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.offline_expend_item, null);
                itemHolder = new ItemHolder();
                itemHolder.txt = (TextView) convertView.findViewById(R.id.txt);
                itemHolder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
                itemHolder.txt_right = (TextView) convertView.findViewById(R.id.txt_right);
                itemHolder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            // The child row reads its CheckFile from item_list at the given group and child
            // indexes.
            final CheckFile checkFile = item_list.get(groupPosition).get(childPosition);
            if (!checkFile.isCheck) {
                itemHolder.img.setBackgroundResource(R.mipmap.offline_check_normal);
            } else {
                itemHolder.img.setBackgroundResource(R.mipmap.offline_check_press);
            }
            String name = checkFile.file.getName();
            // The name is cut at the first dot. For example, 3.mp3 becomes 3.
            if (name.contains(".")) {
                name = name.split("\\.")[0];
            }
            if (checkFile.belong == 0) {
                // Corpus items are expected to have numeric names that index the two lookup
                // tables. For example, 3 gives 吞音/连读 and Chapter 5.
                itemHolder.txt.setText(getTextString(Integer.parseInt(name)));
                itemHolder.txt2.setText(getTextString2(Integer.parseInt(name)));
            } else {
                // Listening items look up their section by file name. Any exception, such as a
                // missing record, falls back to showing the raw name with an empty subtitle.
                try {
                    SectionEntity se = SectionDataBase.getInstance(context).getSectionEntityById(name);
                    itemHolder.txt.setText(se.getExam() + " Section " + se.getSeq());
                    itemHolder.txt2.setText(se.getTitle());
                } catch (Exception e) {
                    itemHolder.txt.setText(name);
                    itemHolder.txt2.setText("");
                    e.printStackTrace();
                }
            }
            itemHolder.txt_right.setText(format.format(checkFile.fileSize) + "M");
            //点击子项切换选中状态
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a child row toggles only that item and updates the selection list
                    // directly, without deduplicating. It does not change the group's flag.
                    if (checkFile.isCheck) {
                        checkFile.isCheck = false;
                        //清除
                        deteleFileList.remove(checkFile);
                    } else {
                        checkFile.isCheck = true;
                        deteleFileList.add(checkFile);
                    }
                    // The size line and button colour follow the same rule as for group toggles:
                    // the selected total when anything is selected, otherwise the storage summary.
                    if (deteleFileList.size() > 0) {
                        double totalSize = 0;
                        for (int i = 0; i < deteleFileList.size(); i++) {
                            totalSize += deteleFileList.get(i).fileSize;
                        }
                        tv_totalSize.setText("已选" + format.format(totalSize) + "MB");
                        offline_delete_bt.setTextColor(context.getResources().getColor(R.color.color_c4));
                    } else {
                        tv_totalSize.setText(Html.fromHtml("已用" + format.format(sdcard_sum_size - sdcard_used_size) + "GB，剩余" + format.format(sdcard_used_size) + "GB"));
                        offline_delete_bt.setTextColor(context.getResources().getColor(R.color.color_c7));
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override   //当选择子节点的时候，调用该方法
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }


    //获取存储总大小和剩余空间
    private void readSDCard() {
        // The fields are set only when external storage is mounted. Otherwise they keep their
        // previous values, which start at zero.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            double blockSize = sf.getBlockSize();
            double blockCount = sf.getBlockCount();
            double availCount = sf.getAvailableBlocks();
            // Bytes divided by 1024 three times gives GB. For example, 262144 available blocks of
            // 4096 bytes give 1.0.
            sdcard_used_size = (availCount * blockSize) / 1024 / 1024 / 1024;
            sdcard_sum_size = blockSize * blockCount / 1024 / 1024 / 1024;
        }
    }

    /**
     * Keeps the first occurrence of each entry in order, using contains and therefore equals. It
     * clears the list passed in, so callers must use the returned list.
     */
    private List<CheckFile> repeatList(List<CheckFile> list) {
        List<CheckFile> tempList = new ArrayList<CheckFile>();
        for (CheckFile i : list) {
            if (!tempList.contains(i)) {
                tempList.add(i);
            }
        }
        list.clear();
        return tempList;
    }

    //获取word主题
    private String getTextString(int typename) {
        // Maps a corpus item number from 1 to 17 to its topic label. Any other number gives an
        // empty string.
        String text = "";
        switch (typename) {
            case 1:
                text = "名词";
                break;
            case 2:
                text = "形容词/副词";
                break;
            case 3:
                text = "吞音/连读";
                break;
            case 4:
                text = "复数";
                break;
            case 5:
                text = "缩写";
                break;
            case 6:
                text = "发音";
                break;
            case 7:
                text = "语法错觉";
                break;
            case 8:
                text = "动词";
                break;
            case 9:
                text = "数字和字母";
                break;
            case 10:
                text = "钱数";
                break;
            case 11:
                text = "地址";
                break;
            case 12:
                text = "日期";
                break;
            case 13:
                text = "专业";
                break;
            case 14:
                text = "section1";
                break;
            case 15:
                text = "section2";
                break;
            case 16:
                text = "section3";
                break;
            case 17:
                text = "section4";
                break;
        }
        return text;
    }

    /**
     * Maps the same item numbers to chapter labels. Several numbers share a chapter, and any other
     * number gives an empty string.
     */
    private String getTextString2(int typename) {
        String text = "";
        switch (typename) {
            case 1:
                text = "Chapter 3";
                break;
            case 2:
                text = "Chapter 4";
                break;
            case 3:
                text = "Chapter 5";
                break;
            case 4:
                text = "Chapter 6";
                break;
            case 5:
                text = "Chapter 7";
                break;
            case 6:
                text = "Chapter 7";
                break;
            case 7:
                text = "Chapter 7";
                break;
            case 8:
                text = "Chapter 9";
                break;
            case 9:
                text = "Chapter 8";
                break;
            case 10:
                text = "Chapter 8";
                break;
            case 11:
                text = "Chapter 8";
                break;
            case 12:
                text = "Chapter 8";
                break;
            case 13:
                text = "Chapter 8";
                break;
            case 14:
                text = "Chapter11";
                break;
            case 15:
                text = "Chapter11";
                break;
            case 16:
                text = "Chapter11";
                break;
            case 17:
                text = "Chapter11";
                break;
        }
        return text;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so background jobs that finish after the screen closes do not
        // update its views.
        handle.removeCallbacksAndMessages(null);
    }
}
