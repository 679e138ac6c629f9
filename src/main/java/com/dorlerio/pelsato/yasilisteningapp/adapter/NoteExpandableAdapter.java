/*
 * Backs a read-only expandable list of note groups and their notes. Group rows show the group's
 * type title, its title and its note count, plus a date header when sortWay is 3. Child rows show
 * a note's content and its original sentence, and tapping one starts EditNote2Activity with that
 * note. The data lists are set in the constructor and replaced through reFlushData, which redraws
 * the list.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.EditNote2Activity;
import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoteExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private int sortWay;
    /**
     * Notes for each group, lined up with parentList by index, so both lists must have the same
     * size and order.
     */
    private List<List<NoteEntity>> childList;
    private List<NoteEntity> parentList;
    /**
     * yyyy-MM-dd strings for today and yesterday, fixed when the adapter is built and used to
     * label the date header.
     */
    private final String today;
    private final String yesterday;

    public NoteExpandableAdapter(Context context, int sortWay, List<List<NoteEntity>> childList, List<NoteEntity> parentList) {
        this.context = context;
        this.sortWay = sortWay;
        this.childList = childList;
        this.parentList = parentList;

        @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Adding 0 days leaves the calendar on the current date.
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
            // The holder is kept in the view's tag so recycled rows reuse the views already found.
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_parent_item, null, false);
            parentViewHolder.tvParentTitle = (TextView) convertView.findViewById(R.id.tv_parent_title);
            parentViewHolder.tvChildTitle = (TextView) convertView.findViewById(R.id.tv_child_title);
            parentViewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            parentViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            parentViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow_up);
            parentViewHolder.background = convertView.findViewById(R.id.view);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        // The arrow image follows the expanded state each time the row is drawn.
        if (isExpanded) {
            parentViewHolder.ivArrow.setBackgroundResource(R.mipmap.offline_group_open);
        } else {
            parentViewHolder.ivArrow.setBackgroundResource(R.mipmap.offline_group_close);
        }
        final NoteEntity studyCollectionEntity = parentList.get(groupPosition);

        // When sorted by date, only the first group of each day shows the date header
        if (sortWay == 3) {
            // Only the text before the first space is used as the date; a null createTime throws
            // here.
            String createTime = studyCollectionEntity.getCreateTime();
            String[] split = createTime.split(" ");
            createTime = split[0];
            // The header shows only on the first group with this date: with dates A, A, B the
            // lookup gives 0, 0 and 2, so group 1 hides it. Same-day groups that are not next to
            // each other still get one header, at the first of them.
            int position = getPositionInList(createTime);
            if (groupPosition == position) {
                if (createTime.equalsIgnoreCase(today)) {
                    parentViewHolder.tvTime.setText("今天");
                    parentViewHolder.background.setVisibility(View.VISIBLE);
                } else if (createTime.equalsIgnoreCase(yesterday)) {
                    parentViewHolder.tvTime.setText("昨天");
                    parentViewHolder.background.setVisibility(View.VISIBLE);
                } else {
                    parentViewHolder.tvTime.setText(createTime);
                    parentViewHolder.background.setVisibility(View.VISIBLE);
                }
                parentViewHolder.tvTime.setVisibility(View.VISIBLE);
            } else {
                // Hidden on purpose, since a recycled row may still carry a header from another
                // group.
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
        parentViewHolder.tvNumber.setText(String.valueOf(collectEntities.size()) + "句");

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;
        if (convertView == null) {
            parentViewHolder = new ParentViewHolder();
            // Child rows reuse ParentViewHolder: tvParentTitle holds the note content,
            // tvChildTitle the original sentence, and ivArrow the icon at iv_horn.
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_child_note_item, null, false);
            parentViewHolder.tvParentTitle = (TextView) convertView.findViewById(R.id.tv_content);
            parentViewHolder.tvChildTitle = (TextView) convertView.findViewById(R.id.tv_sentence);
            parentViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_horn);
            parentViewHolder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        final NoteEntity entity = childList.get(groupPosition).get(childPosition);

        parentViewHolder.ivArrow.setImageResource(R.mipmap.image_add_note);
        parentViewHolder.tvParentTitle.setText(entity.getNoteContent());
        parentViewHolder.tvChildTitle.setText("原句：" + entity.getOriginalSentence());
        // A new listener on each draw captures this row's note and replaces the one on a recycled
        // view; the note is passed as a Parcelable under the key noteEntity.
        parentViewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditNote2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("noteEntity", entity);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children aren't selectable, so taps reach the rl_parent listener instead.
        return false;
    }

    /**
     * Gives the index of the first group whose date part equals createTime, or 0 when no group
     * matches; it scans the whole list on each call.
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

    static class ParentViewHolder {
        public TextView tvParentTitle;
        public TextView tvChildTitle;
        public TextView tvNumber;
        public TextView tvTime;
        public ImageView ivArrow;
        public RelativeLayout rlParent;
        public View background;
    }

    /**
     * Replaces the data and the sort mode by reference and redraws; the lists are used as given,
     * not copied.
     */
    public void reFlushData(int sortWay, List<List<NoteEntity>> childList, List<NoteEntity> parentList) {
        this.sortWay = sortWay;
        this.childList = childList;
        this.parentList = parentList;
        notifyDataSetChanged();
    }
}
