/*
 * Lists collected words under letter or date headers, the same way as the delete list, and plays
 * each word's pronunciation over the network when its horn icon is tapped. All rows share one
 * MediaPlayer. A tap stops the previous animation, starts the horn animation on the tapped icon,
 * records that icon under its position, and queues an asynchronous prepare. The prepared listener
 * then starts playback, and onCompletion stops the animation. stopAnimation resets only the icon
 * stored for lastPosition, so both must be updated before playback is queued.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationCollectionWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordFragmentAdapter extends BaseAdapter implements MediaPlayer.OnCompletionListener {
    private List<DictationCollectionWordEntity> allCollectionWord;
    private Context context;
    private final DateFormat format;
    private String today;
    private String yesterday;
    private MediaPlayer mediaPlayer;  //播放词音的播放器
    /**
     * Icons keyed by the position tapped; a new tap at the same position replaces the entry, and
     * no entry is removed here.
     */
    private Map<Integer, ImageView> imageViews;  //用来保存所有点击过的图标
    private int lastPosition;  //用来保存最后一次点击的position
    private AnimationDrawable animationDrawable;
    private int wordSortMode;


    public WordFragmentAdapter(Context context, List<DictationCollectionWordEntity> allCollectionWord, int wordSortMode) {
        this.context = context;
        this.allCollectionWord = allCollectionWord;
        this.wordSortMode = wordSortMode;
        imageViews = new HashMap<>();
        mediaPlayer = new MediaPlayer();
        // When a clip finishes, onCompletion resets the horn icon.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepareAsync in playWordPron returns before the audio is ready, so playback
                // starts here once preparation finishes.
                mp.start();
            }
        });
        format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar todayCalendar = Calendar.getInstance();
        // Adding zero days leaves the current date; the today and yesterday labels are fixed when
        // the adapter is built.
        todayCalendar.add(Calendar.DATE, 0);
        Date todayCalendarTime = todayCalendar.getTime();
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);
        Date yesterdayCalendarTime = yesterdayCalendar.getTime();
        today = format.format(todayCalendarTime);
        yesterday = format.format(yesterdayCalendarTime);
    }

    @Override
    public int getCount() {
        return allCollectionWord.size();
    }

    @Override
    public DictationCollectionWordEntity getItem(int position) {
        return allCollectionWord.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_word_adapter_item, null, false);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvWord = (TextView) convertView.findViewById(R.id.tv_word);
            holder.tvProperty = (TextView) convertView.findViewById(R.id.tv_property);
            holder.ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DictationCollectionWordEntity wordEntity = allCollectionWord.get(position);
        String wordContent = wordEntity.getWordContent();
        holder.tvWord.setText(wordContent);
        holder.tvProperty.setText(wordEntity.getProperty());

        String start;
        if (wordSortMode == 0) {
            // Same grouping key as the delete list: the uppercased first character in mode 0,
            // otherwise the date part of createTime before the first space.
            start = String.valueOf(wordContent.charAt(0)).toUpperCase();
        } else {
            start = wordEntity.getCreateTime().split(" ")[0];
        }
        // Only the first index carrying this key shows the header, so with keys A, A, B the header
        // appears at positions 0 and 2.
        if (position == getPositionInList(start)) {
            holder.view.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.VISIBLE);
            if (today.equals(start)) {
                holder.tvTime.setText("今天");
            } else if (yesterday.equals(start)) {
                holder.tvTime.setText("昨天");
            } else {
                holder.tvTime.setText(start);
            }
        } else {
            holder.view.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
        }

        final ViewHolder clickHolder = holder;
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the previously tapped icon first, so the old horn stops animating before
                // the new one starts.
                stopAnimation();
                if (NetWorkHelper.isConnect(context)) {
                    // Setting the animation list as the background and reading it back yields the
                    // AnimationDrawable to start; stopAnimation later puts the static horn image
                    // back.
                    clickHolder.ivPlay.setBackgroundResource(R.anim.horn_flash);
                    animationDrawable = (AnimationDrawable) clickHolder.ivPlay.getBackground();
                    animationDrawable.start();
                    imageViews.put(position, clickHolder.ivPlay);
                    lastPosition = position;
                    // Only the UK pronunciation path is played.
                    playWordPron(wordEntity.getUkPron());
                } else {
                    Toast.makeText(context, "需要联网才能播放音频", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    public void setAllCollectionWord(int wordSortMode, List<DictationCollectionWordEntity> allCollectionWord) {
        this.wordSortMode = wordSortMode;
        this.allCollectionWord = allCollectionWord;
        notifyDataSetChanged();
    }


    static private class ViewHolder {
        public TextView tvTime;
        public TextView tvWord;
        public TextView tvProperty;
        public ImageView ivPlay;
        public View view;
    }

    //获取当前item在整个list中的位置
    private int getPositionInList(String start) {
        for (int i = 0; i < allCollectionWord.size(); i++) {
            DictationCollectionWordEntity entity = allCollectionWord.get(i);
            if (wordSortMode == 0) {
                String end = String.valueOf(entity.getWordContent().charAt(0)).toUpperCase();
                if (end.equals(start)) {
                    return i;
                }
            } else {
                String end = entity.getCreateTime().split(" ")[0];
                if (end.equals(start)) {
                    return i;
                }
            }
        }
        return 0;      //不会走到这里
    }

    private void playWordPron(String path) {
        // An empty path, or one shorter than five characters, shows the no-audio toast. Otherwise
        // the address uses the first five characters as a folder, so "abcde123.mp3" is fetched
        // under folder "abcde".
        if (!TextUtils.isEmpty(path) && path.length() >= 5) {
            String uk_path = "http://audio.example/toefl/dict/" + path.substring(0, 5) + "/" + path;
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                try {
                    // reset returns the player to its idle state, which setDataSource requires
                    // even while an earlier clip is still playing or preparing.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(uk_path);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    stopAnimation();
                }
            }
        } else {
            Toast.makeText(context, "单词暂无音频", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopAnimation() {
        // lastPosition starts at 0, so a tap before any playback looks up position 0, finds no
        // icon, and does nothing.
        ImageView imageView = imageViews.get(lastPosition);
        if (imageView != null) {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            imageView.setBackgroundResource(R.mipmap.icon_horn);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restores the static horn on the last tapped icon when playback ends.
        stopAnimation();
    }
}
