/*
 * Backs a list of collected words in which the user picks entries to delete. getView fills each
 * reused row and shows a section header above the first row of each group. It shows a checked or
 * unchecked icon depending on whether the row's entity is in corpusDeleteWordEntities. Tapping a
 * row toggles that membership, reports the new selection size through the IUpdateCount callback if
 * one was set, and redraws. Rows are grouped by upper-cased first letter when way is below 2,
 * otherwise by creation day. selectDeleteAll and selectDeleteNone replace the selection in bulk.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusCollectWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.interfaces.IUpdateCount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CorpusDeleteWordAdapter extends BaseAdapter {

    /**
     * Stored on the row with setTag, so a recycled convertView reuses its child views without
     * calling findViewById again.
     */
    private static class ViewHolder {
        public TextView tvTipResult;
        public TextView tvContent;
        public ImageView ivCollection;
        public ImageView ivSelect;
        public View view;
        public RelativeLayout rlParent;
    }

    private Context context;
    private List<CorpusCollectWordEntity> entities;
    /**
     * Current selection; contains and remove rely on the entity's equals. The getter returns this
     * same list, so callers see and share live changes.
     */
    public List<CorpusCollectWordEntity> corpusDeleteWordEntities;
    /**
     * Below 2 groups rows by first letter, otherwise by creation date; getView and
     * getPositionInList must use the same rule so their keys match.
     */
    private int way;
    private IUpdateCount updateCount;

    public CorpusDeleteWordAdapter(final Context context, int way, List<CorpusCollectWordEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.way = way;
        corpusDeleteWordEntities = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public CorpusCollectWordEntity getItem(int position) {
        return entities.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.smart_mode_result_item, null, false);
            holder.tvTipResult = (TextView) convertView.findViewById(R.id.tv_tip_result);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ivCollection = (ImageView) convertView.findViewById(R.id.iv_collection);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.view = convertView.findViewById(R.id.view);
            holder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row keeps whatever visibility it last had.
        holder.ivCollection.setVisibility(View.GONE);
        holder.ivSelect.setVisibility(View.VISIBLE);

        final CorpusCollectWordEntity entity = entities.get(position);
        String content = entity.getContent();
        holder.tvContent.setText(content);
        String start;
        // For content "apple" the key is "A"; empty content would throw at charAt(0).
        if (way < 2) {
            start = String.valueOf(content.charAt(0)).toUpperCase();
        } else {
            String createTime = entity.getCreateTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            // createTime holds seconds and Date takes milliseconds, so "1" becomes 1000 ms; a
            // non-numeric string throws NumberFormatException.
            long lt = Long.parseLong(createTime) * 1000;
            Date date = new Date(lt);
            start = sdf.format(date);
        }
        // Only the first row carrying a given key shows the header; for keys A, A, B the headers
        // appear on rows 0 and 2.
        if (position == getPositionInList(start)) {
            holder.tvTipResult.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.tvTipResult.setText(start);
        } else {
            holder.tvTipResult.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        }
        if (corpusDeleteWordEntities.contains(entity)) {
            holder.ivSelect.setImageResource(R.mipmap.offline_check_press);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.offline_check_normal);
        }
        // A new listener is attached on each bind so it captures this row's current entity, not
        // the one from before recycling.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (corpusDeleteWordEntities.contains(entity)) {
                    corpusDeleteWordEntities.remove(entity);
                } else {
                    corpusDeleteWordEntities.add(entity);
                }
                if (updateCount != null) {
                    updateCount.updateCount(corpusDeleteWordEntities.size());
                }
                // Redraws the rows so the check icons follow the new selection.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Scans from the start and returns the first index whose key equals start. Because start is
     * computed from an entity in the list, a match is always found at or before the caller's
     * position. The fallback 0 is reached only when no entity matches.
     */
    private int getPositionInList(String start) {
        for (int i = 0; i < entities.size(); i++) {
            CorpusCollectWordEntity entity = entities.get(i);
            if (way < 2) {
                String end = String.valueOf(entity.getContent().charAt(0)).toUpperCase();
                if (end.equals(start)) {
                    return i;
                }
            } else {
                String createTime = entity.getCreateTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                long lt = Long.parseLong(createTime) * 1000;
                Date date = new Date(lt);
                String end = sdf.format(date);
                if (end.equals(start)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public List<CorpusCollectWordEntity> getCorpusDeleteWordEntities() {
        return corpusDeleteWordEntities;
    }

    /**
     * Copies every entity into the selection after clearing it, so no entity ends up in it twice.
     */
    public void selectDeleteAll() {
        corpusDeleteWordEntities.clear();
        corpusDeleteWordEntities.addAll(entities);
        notifyDataSetChanged();
    }

    public void selectDeleteNone() {
        corpusDeleteWordEntities.clear();
        notifyDataSetChanged();
    }

    public void setUpdateCount(IUpdateCount updateCount) {
        this.updateCount = updateCount;
    }
}
