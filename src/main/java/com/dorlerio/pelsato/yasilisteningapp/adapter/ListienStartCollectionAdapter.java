/*
 * Lists collected entries by their English content, each row with a horn icon. Tapping a row plays
 * that entry's mp3 from local storage through a single MediaPlayer shared by all rows. Two maps
 * keyed by position record each row's horn view and whether it is playing. Clicks and playback
 * completion update those maps and call notifyDataSetChanged, and getView then animates the horn
 * of the flagged row and shows the static icon elsewhere. release stops playback and the last
 * started animation.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListienStartCollectionAdapter extends BaseAdapter {

    private Context context;
    private List<CollectEntity> itemCollectionEntity;
    /**
     * One player for the whole adapter, so starting a row's audio ends any other row's audio.
     */
    private final MediaPlayer mediaPlayer;
    /**
     * Holds only the most recently started animation, which is the one release can stop.
     */
    private AnimationDrawable animationDrawable = null;
    /**
     * Position of the last tapped row; it starts at 0, so the first tap clears row 0's flag.
     */
    private int lastChildPosition = 0;

    /**
     * Position to horn ImageView; since rows are recycled, the same ImageView can sit under
     * several positions.
     */
    private Map<Integer, ImageView> daylist = new HashMap<>();
    /**
     * Position to playing flag. A tap clears the previous row's flag before it can set the tapped
     * one, so only the last tapped row can stay true.
     */
    private Map<Integer, Boolean> daylist2 = new HashMap<>();


    public ListienStartCollectionAdapter(Context context, List<CollectEntity> itemCollectionEntity) {
        this.context = context;
        this.itemCollectionEntity = itemCollectionEntity;
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public int getCount() {
        return itemCollectionEntity.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int childPosition, View convertView, ViewGroup parent) {
        final ParentViewHolder parentViewHolder;

        if (convertView == null) {
            parentViewHolder = new ParentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_child_item, null, false);
            parentViewHolder.tvParentTitle = (TextView) convertView.findViewById(R.id.tv_content);
            parentViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_horn);
            parentViewHolder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);

            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        // Seeding false keeps the unboxing at the end of getView from throwing
        // NullPointerException for a position never tapped.
        if (daylist2.get(childPosition) == null) {
            daylist2.put(childPosition, false);
        }
        final CollectEntity collectEntity = itemCollectionEntity.get(childPosition);

        parentViewHolder.tvParentTitle.setText(collectEntity.getContent_en());
        // The view currently bound at this position is stored on every bind.
        daylist.put(childPosition, parentViewHolder.ivArrow);

        final ParentViewHolder holder = parentViewHolder;
        parentViewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row that was last tapped is unflagged before the new state is decided.
                daylist2.put(lastChildPosition, false);
                // While anything plays, a tap only stops and resets the player, even on a
                // different row; a second tap is needed to start the new row.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                } else {
                    // The file path is source/id/jid.mp3, where ListenPageActivity plays it, with
                    // source/id/qid_2/jid.mp3 tried next. If neither exists, the list screen for
                    // the source opens, which requires the context to be an Activity.
                    SectionEntity sectionEntity = SectionDataBase.getInstance(context).getSectionEntityByTitle(collectEntity.getTitle_1());
                    // The refreshed entity supplies source, id and qid_2. For source "a", id 5 and
                    // jid 7 the first path is local_path/download1/a/5/7.mp3.
                    sectionEntity = SectionDataBase.getInstance(context).getQidBySection(sectionEntity);
                    String newPathFile = Configs.local_path + "/download1/" + sectionEntity.getSource() + "/" + sectionEntity.getId() + "/"
                            + collectEntity.getJid() + ".mp3";
                    File file = new File(newPathFile);
                    if (file.exists()) {
                        Log.d("TAG", "播放音频文件");
                        try {
                            // reset returns the player to its idle state, which setDataSource
                            // requires after a stop or an earlier completion.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(file.getAbsolutePath());
                            // prepare is synchronous, so the click handler blocks until the file
                            // is ready.
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            daylist2.put(childPosition, true);
                            daylist.put(childPosition, holder.ivArrow);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "音频文件无法播放", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String newPathFile2 = Configs.local_path + "/download1/" + sectionEntity.getSource() + "/" + sectionEntity.getId() + "/" + sectionEntity.getQid_2() + "/"
                                + collectEntity.getJid() + ".mp3";
                        File file2 = new File(newPathFile2);
                        if (file2.exists()) {
                            Log.d("TAG", "播放音频文件");
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(file2.getAbsolutePath());
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                daylist2.put(childPosition, true);
                                daylist.put(childPosition, holder.ivArrow);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "音频文件无法播放", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // When neither file exists, the row stays unflagged and navigation to
                            // the source's list replaces playback.
                            daylist2.put(childPosition, false);
                            daylist.put(childPosition, holder.ivArrow);
                            Log.d("TAG", "播放音频文件出错");
                            String source = sectionEntity.getSource();
                            ActivityJumpControl.getInstance((Activity) context).gotoListenListActivity(source);
                        }
                    }
                }
                // Redrawing makes getView reapply the icon or animation for every visible row from
                // the updated flags.
                lastChildPosition = childPosition;
                notifyDataSetChanged();
            }
        });

        // The listener is replaced on every bind with the same behaviour. On completion it unflags
        // the last tapped row, the one that started playback.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                daylist2.put(lastChildPosition, false);
                notifyDataSetChanged();
            }
        });

        // daylist was just updated for this position, so the horn belonging to this row gets the
        // frame animation or the static icon.
        if (daylist2.get(childPosition)) {
            daylist.get(childPosition).setBackgroundResource(R.anim.horn_flash);
            animationDrawable = (AnimationDrawable) daylist.get(childPosition).getBackground();
            animationDrawable.start();
        } else {
            daylist.get(childPosition).setBackgroundResource(R.mipmap.icon_horn_collection);
        }
        return convertView;
    }

    /**
     * Stops the player only if playing and the animation only if running; the player object itself
     * is kept.
     */
    public void release() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
    /**
     * Caches the row's views on first inflation so recycled rows skip findViewById.
     */
    static class ParentViewHolder {
        public TextView tvParentTitle;
        public TextView tvNumber;
        public TextView tvChildTitle;
        public ImageView ivArrow;
        public RelativeLayout rlParent;
    }

}
