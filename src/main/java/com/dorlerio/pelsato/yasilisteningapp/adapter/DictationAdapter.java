/*
 * Binds dictation lines (Lyric) to list rows. The row at index startFlag is the current one: it
 * shows its English text on a highlighted background, plus a note button whose icon depends on
 * whether NoteDatabase already holds a note for the lyric id. Other rows show the English text
 * with a trailing note icon only when a note exists. A row's collection marker shows when any
 * CollectEntity's jid equals the lyric id. Tapping the note button records the position and calls
 * the IDictationAddNote callback, and the host can read that position back with getPosition.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.db.NoteDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.Lyric;
import com.dorlerio.pelsato.yasilisteningapp.interfaces.IDictationAddNote;
import com.dorlerio.pelsato.yasilisteningapp.myview.SelectedTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 听写页面ListView数据适配器
 */
public class DictationAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Lyric> data;
    //收藏集合
    private HashMap<Integer, CollectEntity> collectData;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is current until dataChanged
     * is called.
     */
    private int startFlag = 0;
    private IDictationAddNote dictationAddNote;
    // 听写编辑的ListView 标号
    private int editNotePosition;

    public DictationAdapter(Context context, ArrayList<Lyric> data, HashMap<Integer, CollectEntity> collectData) {
        this.context = context;
        this.data = data;
        this.collectData = collectData;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Lyric getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attach set to false applies the list's layout params without
            // adding the view to it.
            convertView = LayoutInflater.from(context).inflate(R.layout.dictation_list_view_item, parent, false);
            viewHolder.llListViewItem = (LinearLayout) convertView.findViewById(R.id.ll_list_view_item);
            viewHolder.tvChinese = (TextView) convertView.findViewById(R.id.tv_chinese);
            viewHolder.tvEnglish = (SelectedTextView) convertView.findViewById(R.id.tv_english);
            viewHolder.ivCollection = (ImageView) convertView.findViewById(R.id.iv_collection_background);
            viewHolder.ivNote = (ImageView) convertView.findViewById(R.id.iv_note);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Lyric lyric = data.get(position);
        String contentZh = lyric.getContent_zh();
        String contentEn = lyric.getContent();
        //笔记
        final boolean noteExists = NoteDatabase.getInstance(context).isNoteExists(lyric.getId());
        if (!TextUtils.isEmpty(contentZh)) {
            viewHolder.tvChinese.setVisibility(View.VISIBLE);
            viewHolder.tvChinese.setText(contentZh);
        } else {
            viewHolder.tvChinese.setVisibility(View.GONE);
        }
        // Cleared first, so a recycled row never keeps the previous line's English text when
        // contentEn is empty.
        viewHolder.tvEnglish.setText("");
        if (position == startFlag) {
            //当前显示选中状态
            if (!TextUtils.isEmpty(contentEn)) {
                viewHolder.tvEnglish.setText(contentEn);
            }
            viewHolder.llListViewItem.setBackgroundColor(context.getResources().getColor(R.color.color_c23));
            viewHolder.ivNote.setVisibility(View.VISIBLE);
            if (noteExists) {
                viewHolder.ivNote.setImageResource(R.mipmap.icon_modify_note);
            } else {
                viewHolder.ivNote.setImageResource(R.mipmap.icon_add_note);
            }
        } else {
            if (noteExists) {
                if (!TextUtils.isEmpty(contentEn)) {
                    ImageSpan imageSpan = new ImageSpan(context, R.mipmap.icon_modify_note);
                    // A trailing space is added as a placeholder, and the image span replaces it;
                    // for "Hello", length 5, the span covers index 5 to 6.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentEn + " ");
                    spannableStringBuilder.setSpan(imageSpan, contentEn.length(), contentEn.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvEnglish.setText(spannableStringBuilder);
                }
            } else {
                if (!TextUtils.isEmpty(contentEn)) {
                    viewHolder.tvEnglish.setText(contentEn);
                }
            }
            // Rows that are not current hide the note button, since any note is marked inline in
            // the text instead.
            viewHolder.llListViewItem.setBackgroundColor(context.getResources().getColor(R.color.color_main_bg));
            viewHolder.ivNote.setVisibility(View.GONE);
        }
        if (collectData != null && collectData.size() > 0) {
            // Scans all collected entries with equals on the ids, stopping at the first match; if
            // none matches, the marker ends up hidden.
            for (CollectEntity collectEntity : collectData.values()) {
                if (lyric.getId().equals(collectEntity.getJid())) {
                    viewHolder.ivCollection.setVisibility(View.VISIBLE);
                    break;
                } else {
                    viewHolder.ivCollection.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.ivCollection.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, replacing the one from a recycled view, so a tap
        // reports this row's position and lyric.
        viewHolder.ivNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dictationAddNote != null) {
                    editNotePosition = position;
                    dictationAddNote.addNote(noteExists, false, position, lyric);
                }
            }
        });
        return convertView;
    }

    /**
     * 数据改变 刷新ListView
     */
    public void dataChanged(int flag) {
        // Moves the highlight to the given index and rebinds all visible rows.
        this.startFlag = flag;
        notifyDataSetChanged();
    }

    /**
     * 刷新收藏状态
     */
    public void updateCollection(HashMap<Integer, CollectEntity> collectData) {
        // Replaces the collection map by reference; getView reads it on the next bind.
        this.collectData = collectData;
        notifyDataSetChanged();
    }

    /**
     * 添加笔记
     */
    public void setDictationAddNote(IDictationAddNote dictationAddNote) {
        // Until this is set, taps on the note button do nothing.
        this.dictationAddNote = dictationAddNote;
    }

    /**
     * 跟新adapter集合
     */
    public void updateAdapter(ArrayList<Lyric> data, HashMap<Integer, CollectEntity> collectData) {
        // Swaps both the lines and the collection map in one step, followed by a single refresh.
        this.data = data;
        this.collectData = collectData;
        notifyDataSetChanged();
    }

    /**
     * 返回听写编辑的position
     */
    public int getPosition() {
        // Holds the position of the last tapped note button; it stays 0 until a tap with a
        // callback set.
        return editNotePosition;
    }

    /**
     * Layout对应ViewHolder
     */
    static class ViewHolder {
        public LinearLayout llListViewItem;
        public TextView tvChinese;
        public SelectedTextView tvEnglish;
        public ImageView ivCollection;
        public ImageView ivNote;
    }
}
