/*
 * Lists collected words with their part of speech and a speaker button that plays the word's UK
 * pronunciation over the network. One MediaPlayer made in the constructor is reused for every tap:
 * playWordPron resets it and prepares a URL built from the word's pronunciation path, the prepared
 * listener starts playback and onCompletion stops the speaker animation. lastPosition, imageViews
 * and animationDrawable track which row's animation is running, so stopAnimation can restore that
 * row's icon before another starts or when playback ends.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenPagerCollectWordAdapter extends BaseAdapter implements MediaPlayer.OnCompletionListener {

    private Context context;
    private List<DictationCollectionWordEntity> collectionWordEntities;
    /**
     * A single player is shared by all rows, so a new tap cuts off any sound still playing.
     */
    private MediaPlayer mediaPlayer;
    private int lastPosition;
    private AnimationDrawable animationDrawable;
    /**
     * Maps a row position to the speaker view last tapped at that position; stopAnimation uses it
     * to find the icon to restore.
     */
    private Map<Integer, ImageView> imageViews;

    public ListenPagerCollectWordAdapter(Context context, List<DictationCollectionWordEntity> collectionWordEntities) {
        this.context = context;
        this.collectionWordEntities = collectionWordEntities;
        imageViews = new HashMap<>();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // Playback begins only once asynchronous preparation finishes.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    @Override
    public int getCount() {
        return collectionWordEntities.size();
    }

    @Override
    public DictationCollectionWordEntity getItem(int position) {
        return collectionWordEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listen_pager_collection_word_item, null, false);
            holder.ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.tvWord = (TextView) convertView.findViewById(R.id.tv_word);
            holder.tvProperty = (TextView) convertView.findViewById(R.id.tv_property);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DictationCollectionWordEntity entity = collectionWordEntities.get(position);
        holder.tvWord.setText(entity.getWordContent());
        holder.tvProperty.setText(entity.getProperty());

        final ViewHolder fViewHolder = holder;
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path must be non-empty and at least 5 characters long because playWordPron
                // takes its first five characters as a folder in the URL; shorter paths get the
                // "no audio for this word" toast.
                String path = entity.getUkPron();
                if (!TextUtils.isEmpty(path) && path.length() >= 5) {
                    if (NetWorkHelper.isConnect(context)) {
                        // Stops the previous row's animation first, since animationDrawable holds
                        // only one running animation at a time.
                        stopAnimation();
                        // The background is replaced with the horn_flash animation and then read
                        // back as the AnimationDrawable to start.
                        fViewHolder.ivPlay.setBackgroundResource(R.anim.horn_flash);
                        animationDrawable = (AnimationDrawable) fViewHolder.ivPlay.getBackground();
                        animationDrawable.start();
                        // Recording the view and position lets onCompletion or the next tap reset
                        // this row's icon.
                        imageViews.put(position, fViewHolder.ivPlay);
                        lastPosition = position;
                        playWordPron(path);
                    } else {
                        Toast.makeText(context, "联网才能播放", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "单词没有音频", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        public ImageView ivPlay;
        public TextView tvWord;
        public TextView tvProperty;
    }


    private void playWordPron(String path) {
        if (!TextUtils.isEmpty(path)) {
            // The URL joins a fixed base, the first five characters of path as a folder, then the
            // full path; for the path "abcdef123" the last two parts are "abcde/abcdef123".
            String uk_path = "http://audio.listening-app.example/toefl/dict/" + path.substring(0, 5) + "/" + path;
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                try {
                    // reset returns the player to its idle state so a new data source can be set
                    // even while an earlier word is playing or prepared.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(uk_path);
                    // prepareAsync() readies the stream off the UI thread; playback starts in
                    // onPrepared.
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the source cannot be set, the animation started by the click is stopped
                    // so the icon does not keep flashing.
                    stopAnimation();
                }
            }
        }
    }


    /**
     * 停止动画
     */
    private void stopAnimation() {
        // Only the row recorded at lastPosition is reset; before any tap the map lookup returns
        // null and nothing happens.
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
        stopAnimation();
    }
}
