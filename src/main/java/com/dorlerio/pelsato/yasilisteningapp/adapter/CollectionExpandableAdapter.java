/*
 * Shows locally collected sentences as an expandable list: each group is a SectionEntity, and its
 * children are the CollectEntity list at the same index of a parallel list. Tapping a child either
 * stops the one shared MediaPlayer or looks for the sentence's mp3 under two candidate folders and
 * plays it. If neither file exists, it offers to download the section's zip packages. Playback
 * state lives in daylist3 (group to child to playing flag), which getChildView reads to choose an
 * animated or a static horn icon. lastParentPosition and lastChildPosition let the next tap or the
 * completion callback clear the previous row.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.MyCollectionActivity;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.DownLoadFileThread;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *本地收藏适配器
 *
 */
public class CollectionExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * One player shared by every row; a tap while it is playing only stops it and does not start
     * the tapped sentence.
     */
    private final MediaPlayer mediaPlayer;
    private Context context;
    /**
     * Kept index-aligned with allSectionEntity: entry i holds the children of group i, so it needs
     * at least as many entries as there are sections.
     */
    private List<List<CollectEntity>> allCollectionEntity;//本地收藏大全数据
    private List<SectionEntity> allSectionEntity;//本地所有的section数据
    /**
     * Group and child of the most recent tap; the next tap and the completion listener use them to
     * clear that row's playing flag.
     */
    private int lastChildPosition = 0;
    private int lastParentPosition = 0;
    /**
     * Holds only the most recently started horn animation, so release() can stop that one.
     */
    private AnimationDrawable animationDrawable = null;
    /**
     * Scratch inner map; each state change assigns a fresh map and stores it in daylist3, so maps
     * already stored there are never edited.
     */
    private Map<Integer, Boolean> daylist2=new HashMap<>();
    /**
     * Group position to (child position to playing flag); a missing entry or a false flag means
     * the static icon.
     */
    private Map<Integer,Map<Integer,Boolean>> daylist3=new HashMap<>();
    /**
     * Base for the section package; download appends the section id and ".zip".
     */
    String url_file = "http://files.example/ielts/zipv2/";//对应用户试卷包
    /**
     * Base for the two packages named by qid_1 and qid_2, each with ".zip" appended.
     */
    String url_file1 = "http://files.example/ielts/zip/";//对应一级包题target data

    public CollectionExpandableAdapter(List<List<CollectEntity>> sectionEntity, List<SectionEntity> mAllSectionEntity, Context mContext) {
        allSectionEntity = mAllSectionEntity;
        this.context = mContext;
        allCollectionEntity = sectionEntity;
        // Created once here and freed only by release().
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public int getGroupCount() {
        // Group count follows the sections list alone, which is why the collection list must be at
        // least as long.
        return allSectionEntity.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CollectEntity> itemCollectionEntity = allCollectionEntity.get(groupPosition);
        return itemCollectionEntity.size();
    }

    @Override
    public SectionEntity getGroup(int groupPosition) {
        return allSectionEntity.get(groupPosition);
    }

    @Override
    public CollectEntity getChild(int groupPosition, int childPosition) {
        List<CollectEntity> itemCollectionEntity = allCollectionEntity.get(groupPosition);
        return itemCollectionEntity.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;
        if (convertView == null) {
            parentViewHolder = new ParentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_parent_item, null, false);
            parentViewHolder.tvParentTitle = (TextView) convertView.findViewById(R.id.tv_parent_title);
            parentViewHolder.tvChildTitle = (TextView) convertView.findViewById(R.id.tv_child_title);
            parentViewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            parentViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow_up);
            parentViewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        SectionEntity sectionEntity = allSectionEntity.get(groupPosition);
        // Drops the first character of source and the first four of exam, so source needs at least
        // one character and exam at least four; e.g. source "C10", exam "test2", seq 3 gives "剑10
        // - Test2 Section3".
        parentViewHolder.tvParentTitle.setText("剑" + sectionEntity.getSource().substring(1) + " - Test" + sectionEntity.getExam().substring(4) + " " + "Section" + sectionEntity.getSeq());
        parentViewHolder.tvChildTitle.setText(sectionEntity.getTitle());
        List<CollectEntity> itemCollectionEntity = allCollectionEntity.get(groupPosition);
        parentViewHolder.tvNumber.setText(itemCollectionEntity.size() + "句");
        if (isExpanded) {
            parentViewHolder.ivArrow.setBackgroundResource(R.mipmap.offline_group_open);
        } else {
            parentViewHolder.ivArrow.setBackgroundResource(R.mipmap.offline_group_close);
        }
        // The check mark is hidden on every group row in this adapter.
        parentViewHolder.ivCheck.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows reuse ParentViewHolder: tvParentTitle holds the English sentence, ivArrow the
        // horn icon, rlParent the tap target.
        ParentViewHolder parentViewHolder;
        if (convertView == null) {
            parentViewHolder = new ParentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_child_item, null, false);
            parentViewHolder.tvParentTitle = (TextView) convertView.findViewById(R.id.tv_content);
            parentViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_horn);
            parentViewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            parentViewHolder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        // daylist2 is looked up only by child position, whatever the group. A position it lacks
        // replaces it with a new map holding just that position as false. A group that has no
        // map yet gets a new empty one.
        if (daylist2.get(childPosition)==null){
            daylist2 =new HashMap<>();
            daylist2.put(childPosition,false);
        }
        if (daylist3.get(groupPosition)==null){
            daylist3.put(groupPosition,new HashMap<Integer, Boolean>());
        }

        final List<CollectEntity> itemCollectionEntity = allCollectionEntity.get(groupPosition);
        final CollectEntity collectEntity = itemCollectionEntity.get(childPosition);
        parentViewHolder.ivCheck.setVisibility(View.GONE);
        parentViewHolder.tvParentTitle.setText(collectEntity.getContent_en());
        // The listener is set again on each bind so it captures this row's group and child
        // positions.
        parentViewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把以前点击还原成false
                daylist3.remove(lastChildPosition);
                daylist2 =new HashMap<>();
                daylist2.put(lastChildPosition,false);
                // Replaces the previous group's whole map with one that only marks the previous
                // child as not playing.
                daylist3.put(lastParentPosition, daylist2);
                //正在播放则停止，否则查询本地存储路径，有则播放，无则提示下载
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();//停止播放
                    mediaPlayer.reset();
                } else {

                    // The section is found by the collection's title_1, then getQidBySection fills
                    // in qid_1 and qid_2, which name the two folders searched below.
                    SectionEntity sectionEntity= SectionDataBase.getInstance(context).getSectionEntityByTitle(collectEntity.getTitle_1());
                    sectionEntity=SectionDataBase.getInstance(context).getQidBySection(sectionEntity);//赋值对应的问题包：可能有两个问题包
                    // Layout is local_path/download1/source/id/qid_1/jid.mp3; e.g. source "C10",
                    // id 5, qid_1 "q1", jid "7" gives .../download1/C10/5/q1/7.mp3.
                    String newPathFile = Configs.local_path + "/download1/" + sectionEntity.getSource() + "/" + sectionEntity.getId() + "/" +sectionEntity.getQid_1() + "/" + collectEntity.getJid() + ".mp3";
                    File file = new File(newPathFile);
                     if (file.exists()){
                        Log.d("TAG", "播放音频文件");
                        //播放操作--
                        try {
                            // reset() returns the player to the idle state, where setDataSource is
                            // accepted; prepare() runs synchronously before start().
                            mediaPlayer.reset();// 重置
                            mediaPlayer.setDataSource(file.getAbsolutePath());// 装载音频文件
                            mediaPlayer.prepare();// 准备
                            mediaPlayer.start();
                            //刷新播放动画
                            daylist3.remove(groupPosition);
                            daylist2 =new HashMap<>();
                            daylist2.put(childPosition,true);
                            daylist3.put(groupPosition, daylist2);

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Reset after a failure so that the next tap can load a new data
                            // source.
                            mediaPlayer.reset();
                            Toast.makeText(context, "音频文件无法播放", Toast.LENGTH_SHORT).show();
                        }
                    } else {//尝试第二种情况
                         // Same layout as above, but under the qid_2 folder.
                         String newPathFile2 = Configs.local_path + "/download1/" + sectionEntity.getSource() + "/" + sectionEntity.getId() + "/" +sectionEntity.getQid_2() + "/" + collectEntity.getJid() + ".mp3"; File file2 = new File(newPathFile2);
                         if (file2.exists()){
                             Log.d("TAG", "播放音频文件");
                             //播放操作--
                             try {
                                 mediaPlayer.reset();// 重置
                                 mediaPlayer.setDataSource(file2.getAbsolutePath());// 装载音频文件
                                 mediaPlayer.prepare();// 准备
                                 mediaPlayer.start();
                                 //刷新播放动画
                                 daylist3.remove(groupPosition);
                                 daylist2 =new HashMap<>();
                                 daylist2.put(childPosition,true);
                                 daylist3.put(groupPosition, daylist2);

                             } catch (IOException e) {
                                 e.printStackTrace();
                                 mediaPlayer.reset();
                                 Toast.makeText(context, "音频文件无法播放", Toast.LENGTH_SHORT).show();
                             }
                         }else {
                             // Neither file exists: the row is marked as not playing and the user
                             // is asked whether to download.
                             daylist3.remove(groupPosition);
                             daylist2 =new HashMap<>();
                             daylist2.put(childPosition,false);
                             daylist3.put(groupPosition, daylist2);
                             Log.d("TAG", "播放音频文件出错");
                             final MyDialogView downloadDialog = new MyDialogView(context, context.getResources().getString(R.string.downDialog_tip), "");
                             downloadDialog.show();
                             final SectionEntity finalSectionEntity = sectionEntity;
                             downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                                 @Override
                                 public void onCancel(DialogInterface dialog) {
                                     // The dialog's answer is read when it is cancelled;
                                     // downloadData runs only if choose() returns true.
                                     if (downloadDialog.choose()) {downloadData(finalSectionEntity);
                                     }
                                 }});}
                    }
                }
                // Recorded after every branch, including a tap that only stopped playback, so the
                // next reset targets this row.
                lastParentPosition = groupPosition;
                lastChildPosition = childPosition;
                // Redraws the rows so the horn icons follow the updated daylist3.
                notifyDataSetChanged();
            }
        });

        // Re-registered on every bind, each replacing the last; it clears whichever row was tapped
        // last rather than this one.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                daylist3.remove(lastParentPosition);
                daylist2 =new HashMap<>();
                daylist2.put(lastChildPosition,false);
                daylist3.put(lastParentPosition, daylist2);
                notifyDataSetChanged();
            }
        });

        //双重视图判断：通过map存储map解决--
        if (daylist3.get(groupPosition)!=null && daylist3.get(groupPosition).get(childPosition)!=null && daylist3.get(groupPosition).get(childPosition)) {
            // Every bind of a playing row starts the animation again, and the field keeps only the
            // latest drawable.
            parentViewHolder.ivArrow.setBackgroundResource(R.anim.horn_flash);
            animationDrawable = (AnimationDrawable) parentViewHolder.ivArrow.getBackground();
            animationDrawable.start();
        } else {
            parentViewHolder.ivArrow.setBackgroundResource(R.mipmap.icon_horn);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 销毁音频的释放播放
     */
    public void release() {
        // The player is not recreated afterwards, so call this only when the list is finished.
        mediaPlayer.release();
        if (animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
    }

    /**
     * 刷新数据列表
     */
    public void reflashData(List<SectionEntity> allSectionEntity, List<List<CollectEntity>> allCollectionEntity) {
        // Both lists are swapped together because group and child lookups index them in parallel.
        this.allSectionEntity = allSectionEntity;
        this.allCollectionEntity = allCollectionEntity;
        notifyDataSetChanged();
    }

    /**
     * 下载功能--
     */
    private void downloadData(final SectionEntity sectionEntity) {
        try {
            // Wi-Fi downloads at once, a mobile network first asks for confirmation, and no
            // connection shows a toast; any exception is only printed.
            if (NetWorkHelper.isWifi(context)) {//判断网络连接状态是否为wifi，且可用。
                download(sectionEntity);
            } else if (NetWorkHelper.isMobile(context)) {//判断网络是否是手机网络
                final MyDialogView downloadDialog = new MyDialogView(context, context.getResources().getString(R.string.downDialog_text1), "");
                downloadDialog.show();
                downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (downloadDialog.choose()) {
                            download(sectionEntity);
                        }
                    }
                });
            } else {
                Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载操作
     */
    private void download(SectionEntity downloadSectionEntity) {
        // Starts three DownLoadFileThreads that share one progress dialog: the section zip goes to
        // source/id.zip, and the qid_1 and qid_2 zips go into source/id/; the context must be a
        // MyCollectionActivity for the casts.
        File f_file = new File(Configs.local_path + "/download1/" + downloadSectionEntity.getSource());
        if (!f_file.exists()) {
            try {
                f_file.mkdirs();
            } catch (Exception e) {
                Log.e("Exception", "Exception", e);
            }
        }
        //创建一个进度条显示---
        AlertProgressDialog progress = new AlertProgressDialog(((MyCollectionActivity) context));
        progress.showProgress("正在下载数据包...");
        new DownLoadFileThread(((MyCollectionActivity) context), downloadSectionEntity.getId() + "", url_file + downloadSectionEntity.getId() + ".zip", Configs.local_path + "/download1/" + downloadSectionEntity.getSource() + "/" + downloadSectionEntity.getId() + ".zip",progress).start();

        // Created before the two threads that write into this folder are started.
        File f_fileq = new File(Configs.local_path + "/download1/" + downloadSectionEntity.getSource() + "/" + downloadSectionEntity.getId());
        if (!f_fileq.exists()) {
            try {
                f_fileq.mkdirs();
            } catch (Exception e) {
                Log.e("Exception", "Exception", e);
            }
        }
        new DownLoadFileThread(((MyCollectionActivity) context), downloadSectionEntity.getQid_1(), url_file1 + downloadSectionEntity.getQid_1() + ".zip", Configs.local_path + "/download1/" + downloadSectionEntity.getSource() + "/" + downloadSectionEntity.getId() + "/" + downloadSectionEntity.getQid_1() + ".zip",progress).start();
        new DownLoadFileThread(((MyCollectionActivity) context), downloadSectionEntity.getQid_2(), url_file1 + downloadSectionEntity.getQid_2() + ".zip", Configs.local_path + "/download1/" + downloadSectionEntity.getSource() + "/" + downloadSectionEntity.getId() + "/" + downloadSectionEntity.getQid_2() + ".zip",progress).start();
    }
    /**
     * Shared by group and child rows; each layout fills only the fields it has.
     */
    static class ParentViewHolder {
        public TextView tvParentTitle;
        public TextView tvChildTitle;
        public TextView tvNumber;
        public ImageView ivArrow;
        public ImageView ivCheck;
        public RelativeLayout rlParent;
    }
}
