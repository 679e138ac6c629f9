/*
 * Backs an expandable list in which groups of notes and their single notes can be ticked for
 * deletion. Ticked notes live in deleteChildList and ticked groups in deleteParentList. Click
 * listeners set in getGroupView and getChildView toggle these lists, report the ticked-note count
 * through the IUpdateCount callback when one is set, and call notifyDataSetChanged so every row
 * redraws from the lists. Redrawing a group also ticks it once all its notes are ticked, which is
 * how a group catches up after its notes are ticked one by one. selectAllData, selectNone and
 * reFlushData reset or replace this state from outside, and getDeleteEntity hands out the ticked
 * notes.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.interfaces.IUpdateCount;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoteDeleteExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private int sortWay;
    /**
     * Notes of each group, indexed like parentList: childList.get(i) holds the notes shown under
     * parentList.get(i), so both lists must have the same size and order.
     */
    private List<List<NoteEntity>> childList;
    private List<NoteEntity> parentList;
    /**
     * Groups whose tick is on; filled by group clicks, by selectAllData and by getGroupView when
     * every note of a group is already ticked.
     */
    private List<NoteEntity> deleteParentList;
    /**
     * Ticked notes; this is the list getDeleteEntity returns and whose size is reported as the
     * count. It is public, so changes made from outside alter the selection directly.
     */
    public List<NoteEntity> deleteChildList;
    private IUpdateCount updateCollectionCount;
    /**
     * yyyy-MM-dd strings for today and the day before, computed once in the constructor, so they
     * stay fixed for as long as the adapter lives.
     */
    private final String today;
    private final String yesterday;

    public NoteDeleteExpandableAdapter(Context context, int sortWay, List<List<NoteEntity>> childList, List<NoteEntity> parentList) {
        this.context = context;
        this.sortWay = sortWay;
        this.childList = childList;
        this.parentList = parentList;
        deleteParentList = new ArrayList<>();
        deleteChildList = new ArrayList<>();

        @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Adding 0 days keeps the current date; only the second calendar is moved back a day.
        calendar.add(Calendar.DATE, 0);
        Date afterDate = calendar.getTime();

        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.DATE, -1);
        Date afterDate1 = calendar1.getTime();
        today = format.format(afterDate);
        yesterday = format.format(afterDate1);
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<NoteEntity> collectEntities = childList.get(groupPosition);
        return collectEntities.size();
    }

    @Override
    public NoteEntity getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public NoteEntity getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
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
            // The holder goes into the view's tag so a recycled convertView reuses the found views
            // instead of looking them up again.
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_parent_item, null, false);
            parentViewHolder.tvParentTitle = (TextView) convertView.findViewById(R.id.tv_parent_title);
            parentViewHolder.tvChildTitle = (TextView) convertView.findViewById(R.id.tv_child_title);
            parentViewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            parentViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            parentViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow_up);
            parentViewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            parentViewHolder.background = convertView.findViewById(R.id.view);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        if (isExpanded) {
            parentViewHolder.ivArrow.setBackgroundResource(R.mipmap.offline_group_open);
        } else {
            parentViewHolder.ivArrow.setBackgroundResource(R.mipmap.offline_group_close);
        }
        parentViewHolder.ivCheck.setVisibility(View.VISIBLE);
        final NoteEntity studyCollectionEntity = parentList.get(groupPosition);

        // When sorted by date, only the first group of each day shows the date header
        if (sortWay == 3) {
            // Only the text before the first space is kept, and it must equal the yyyy-MM-dd form
            // of today or yesterday to get the special labels; a null createTime throws here.
            String createTime = studyCollectionEntity.getCreateTime();
            String[] split = createTime.split(" ");
            createTime = split[0];
            // Example: if groups 0 and 1 share a day and group 2 has another, the lookup gives 0,
            // 0 and 2, so groups 0 and 2 show a header and group 1 hides it.
            int position = getPositionInList(createTime);
            if (groupPosition == position) {
                if (createTime.equalsIgnoreCase(today)) {
                    parentViewHolder.tvTime.setText("今天");
                    parentViewHolder.background.setVisibility(View.VISIBLE);
                } else if (createTime.equalsIgnoreCase(yesterday)) {
                    parentViewHolder.tvTime.setText("昨天");
                    parentViewHolder.background.setVisibility(View.VISIBLE);
                } else {
                    // Any other day is shown as the raw date part.
                    parentViewHolder.tvTime.setText(createTime);
                    parentViewHolder.background.setVisibility(View.VISIBLE);
                }
                parentViewHolder.tvTime.setVisibility(View.VISIBLE);
            } else {
                // Hidden on purpose, because a recycled row may still show a header from the group
                // it showed before.
                parentViewHolder.tvTime.setVisibility(View.GONE);
                parentViewHolder.background.setVisibility(View.GONE);
            }
        } else {
            parentViewHolder.tvTime.setVisibility(View.GONE);
            parentViewHolder.background.setVisibility(View.GONE);
        }
        parentViewHolder.tvParentTitle.setText(studyCollectionEntity.getTypeTitle());
        parentViewHolder.tvChildTitle.setText(studyCollectionEntity.getTitle());

        final List<NoteEntity> collectEntities = childList.get(groupPosition);
        // The label is the number of notes in the group followed by a suffix.
        parentViewHolder.tvNumber.setText(String.valueOf(collectEntities.size()) + "句");

        // A group not yet ticked is ticked here when every one of its notes is already in
        // deleteChildList, so drawing the row changes deleteParentList. A group with no notes
        // leaves contentAll true and is ticked at once.
        if (!deleteParentList.contains(studyCollectionEntity)) {
            boolean contentAll = true;
            for (int j = 0; j < collectEntities.size(); j++) {
                boolean contains = deleteChildList.contains(collectEntities.get(j));
                if (!contains) {
                    contentAll = false;
                    break;
                }
            }
            if (contentAll) {
                deleteParentList.add(studyCollectionEntity);
                parentViewHolder.ivCheck.setBackgroundResource(R.mipmap.offline_check_press);
            } else {
                parentViewHolder.ivCheck.setBackgroundResource(R.mipmap.offline_check_normal);
            }
        } else {
            parentViewHolder.ivCheck.setBackgroundResource(R.mipmap.offline_check_press);
        }

        // A fresh listener is set on each draw so it captures this group's entity and notes,
        // replacing any listener left on a recycled view.
        parentViewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking a group drops all its notes from the selection; ticking adds only the
                // notes not already present, so no note is added twice.
                if (deleteParentList.contains(studyCollectionEntity)) {
                    deleteParentList.remove(studyCollectionEntity);
                    deleteChildList.removeAll(collectEntities);
                } else {
                    deleteParentList.add(studyCollectionEntity);
                    for (NoteEntity noteEntity : collectEntities) {
                        if (!deleteChildList.contains(noteEntity)) {
                            deleteChildList.add(noteEntity);
                        }
                    }
                }
                if (updateCollectionCount != null) {
                    updateCollectionCount.updateCount(deleteChildList.size());
                }
                // Redraws every row so the note ticks and the group tick follow the changed lists.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows reuse the same holder type: tvParentTitle holds the note content,
        // tvChildTitle the original sentence, and ivArrow the icon at iv_horn, which is hidden
        // here.
        ParentViewHolder parentViewHolder;
        if (convertView == null) {
            parentViewHolder = new ParentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_child_note_item, null, false);
            parentViewHolder.tvParentTitle = (TextView) convertView.findViewById(R.id.tv_content);
            parentViewHolder.tvChildTitle = (TextView) convertView.findViewById(R.id.tv_sentence);
            parentViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_horn);
            parentViewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            parentViewHolder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        parentViewHolder.ivArrow.setVisibility(View.GONE);
        parentViewHolder.ivCheck.setVisibility(View.VISIBLE);
        final NoteEntity entity = childList.get(groupPosition).get(childPosition);
        parentViewHolder.tvParentTitle.setText(entity.getNoteContent());
        parentViewHolder.tvChildTitle.setText("原句：" + entity.getOriginalSentence());
        final NoteEntity studyCollectionEntity = parentList.get(groupPosition);
        // A note shows as ticked when its group is ticked or when the note itself is ticked.
        if (deleteParentList.contains(studyCollectionEntity)) {
            parentViewHolder.ivCheck.setImageResource(R.mipmap.offline_check_press);
        } else if (deleteChildList.contains(entity)) {
            parentViewHolder.ivCheck.setImageResource(R.mipmap.offline_check_press);
        } else {
            parentViewHolder.ivCheck.setImageResource(R.mipmap.offline_check_normal);
        }
        parentViewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking a note also unticks its group. Ticking the last missing note doesn't
                // tick the group here; the redraw below runs getGroupView, which then finds every
                // note ticked and adds the group.
                if (deleteChildList.contains(entity)) {
                    if (deleteParentList.contains(studyCollectionEntity)) {
                        deleteParentList.remove(studyCollectionEntity);
                    }
                    deleteChildList.remove(entity);
                } else {
                    deleteChildList.add(entity);
                }
                if (updateCollectionCount != null) {
                    updateCollectionCount.updateCount(deleteChildList.size());
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; taps are handled by the listener set on rl_parent in
        // getChildView.
        return false;
    }

    /**
     * Returns the index of the first group whose date part equals createTime, or 0 when none
     * matches. It scans every group, so each group row drawn under sortWay 3 costs one pass over
     * parentList.
     */
    public int getPositionInList(String createTime) {
        int position = 0;
        for (int i = 0; i < parentList.size(); i++) {
            NoteEntity studyCollectionEntity = parentList.get(i);
            String createTime1 = studyCollectionEntity.getCreateTime();
            String[] split = createTime1.split(" ");
            createTime1 = split[0];
            if (createTime1.equalsIgnoreCase(createTime)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Holds the views found in one row; group rows and child rows each fill only the fields their
     * own layout has.
     */
    static class ParentViewHolder {
        public TextView tvParentTitle;
        public TextView tvChildTitle;
        public TextView tvNumber;
        public TextView tvTime;
        public ImageView ivArrow;
        public ImageView ivCheck;
        public RelativeLayout rlParent;
        public View background;
    }

    /**
     * The chosen notes are kept, and chosen groups are worked out again when each group is drawn.
     * Afterwards, contains() matches them against the new lists by equals.
     */
    public void reFlushData(int sortWay, List<List<NoteEntity>> childList, List<NoteEntity> parentList) {
        deleteParentList.clear();
        this.sortWay = sortWay;
        this.childList = childList;
        this.parentList = parentList;
        notifyDataSetChanged();
    }

    /**
     * Ticks every group and every note by rebuilding both lists from the current data, then
     * reports the new count.
     */
    public void selectAllData() {
        deleteChildList.clear();
        deleteParentList.clear();
        deleteParentList.addAll(parentList);
        for (List<NoteEntity> noteEntities : childList) {
            deleteChildList.addAll(noteEntities);
        }
        if (updateCollectionCount != null) {
            updateCollectionCount.updateCount(deleteChildList.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Clears both selections and reports a count of 0.
     */
    public void selectNone() {
        deleteChildList.clear();
        deleteParentList.clear();
        if (updateCollectionCount != null) {
            updateCollectionCount.updateCount(deleteChildList.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live selection list, not a copy, so later ticking changes what the caller holds.
     */
    public List<NoteEntity> getDeleteEntity() {
        return deleteChildList;
    }

    /**
     * The callback may stay unset; each count report checks it for null first.
     */
    public void setUpdateInterface(IUpdateCount inteface) {
        updateCollectionCount = inteface;
    }
}
