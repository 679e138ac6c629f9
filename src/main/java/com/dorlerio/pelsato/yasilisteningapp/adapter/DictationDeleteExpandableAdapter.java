/*
 * Backs an expandable list where each group is a listening section and each child is one of its
 * collected sentences, letting the user tick sentences or whole sections for deletion. Two
 * selection lists are kept in step: deleteSectionEntity holds ticked sections and
 * deleteCollectionEntity holds ticked sentences, which getDeleteCollection exposes. The group and
 * child click listeners edit those lists, report the sentence count through the optional
 * IUpdateCount callback and call notifyDataSetChanged. The redraw that follows lets getGroupView
 * work out each section's tick again from its children. selectAllData, selectNone and reflashData
 * change the lists all at once and redraw.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.interfaces.IUpdateCount;

import java.util.ArrayList;
import java.util.List;

public class DictationDeleteExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Sentences per section, indexed in parallel with allSectionEntity: group i's children are
     * allCollectionEntity.get(i), so both lists must have the same length and order.
     */
    private List<List<CollectEntity>> allCollectionEntity;
    private List<SectionEntity> allSectionEntity;
    private List<SectionEntity> deleteSectionEntity;
    /**
     * Sentences marked for deletion; it is public and getDeleteCollection also returns it live, so
     * changes made from outside show on the next redraw.
     */
    public List<CollectEntity> deleteCollectionEntity;
    private Context context;
    private IUpdateCount updateCount;

    /**
     * The first argument is the per-section sentence lists and must line up index for index with
     * allSectionEntity; both selection lists start empty.
     */
    public DictationDeleteExpandableAdapter(List<List<CollectEntity>> sectionEntity, List<SectionEntity> allSectionEntity, Context context) {
        this.allSectionEntity = allSectionEntity;
        this.context = context;
        this.allCollectionEntity = sectionEntity;
        deleteSectionEntity = new ArrayList<>();
        deleteCollectionEntity = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final ParentViewHolder parentViewHolder;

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

        final SectionEntity sectionEntity = allSectionEntity.get(groupPosition);
        // Builds the heading from three entity fields: source loses its first character and exam
        // its first four, so source must be at least 1 and exam at least 4 characters long or
        // substring throws StringIndexOutOfBoundsException.
        parentViewHolder.tvParentTitle.setText("剑" + sectionEntity.getSource().substring(1) + " - Test" + sectionEntity.getExam().substring(4) + " Section" + sectionEntity.getSeq());
        parentViewHolder.tvChildTitle.setText(sectionEntity.getTitle());
        final List<CollectEntity> itemCollectionEntity = allCollectionEntity.get(groupPosition);
        // Sentence count label, e.g. a group of 3 sentences shows "3句".
        parentViewHolder.tvNumber.setText(itemCollectionEntity.size() + "句");


        if (isExpanded) {
            parentViewHolder.ivArrow.setBackgroundResource(R.mipmap.offline_group_open);
        } else {
            parentViewHolder.ivArrow.setBackgroundResource(R.mipmap.offline_group_close);
        }
        parentViewHolder.ivCheck.setVisibility(View.VISIBLE);
        // A section not yet ticked is checked against its children on every render: if every
        // sentence is in deleteCollectionEntity, the section is added here. So ticking the last
        // child in getChildView also ticks the group after notifyDataSetChanged. An empty group
        // leaves contentAll true and is ticked the first time it is drawn.
        if (!deleteSectionEntity.contains(sectionEntity)) {
            boolean contentAll = true;   //该组的句子是否已全部选中
            for (int i = 0; i < itemCollectionEntity.size(); i++) {
                if (!deleteCollectionEntity.contains(itemCollectionEntity.get(i))) {
                    contentAll = false;
                    break;
                }
            }
            if (contentAll) {
                deleteSectionEntity.add(sectionEntity);
                parentViewHolder.ivCheck.setBackgroundResource(R.mipmap.offline_check_press);
            } else {
                parentViewHolder.ivCheck.setBackgroundResource(R.mipmap.offline_check_normal);
            }

        } else {
            parentViewHolder.ivCheck.setBackgroundResource(R.mipmap.offline_check_press);
        }

        // A new listener is attached on every bind because the view may be recycled for another
        // group; it captures this call's sectionEntity and child list.
        parentViewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the whole section: unticking removes the section and all its sentences,
                // while ticking adds the section and any of its sentences not already selected, so
                // no sentence is listed twice.
                if (deleteSectionEntity.contains(sectionEntity)) {
                    deleteSectionEntity.remove(sectionEntity);
                    deleteCollectionEntity.removeAll(itemCollectionEntity);
                } else {
                    deleteSectionEntity.add(sectionEntity);
                    for (CollectEntity entity : itemCollectionEntity) {
                        if (!deleteCollectionEntity.contains(entity)) {
                            deleteCollectionEntity.add(entity);
                        }
                    }
                }

                // Reports the number of selected sentences, not sections; the callback is
                // optional.
                if (updateCount != null) {
                    updateCount.updateCount(deleteCollectionEntity.size());
                }
                notifyDataSetChanged();
            }
        });

        return convertView;

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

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


        List<CollectEntity> itemCollectionEntity = allCollectionEntity.get(groupPosition);
        final CollectEntity collectEntity = itemCollectionEntity.get(childPosition);

        // Child rows in this adapter always show the check box and hide the speaker icon.
        parentViewHolder.ivCheck.setVisibility(View.VISIBLE);
        parentViewHolder.ivArrow.setVisibility(View.GONE);
        if (deleteSectionEntity.contains(itemCollectionEntity)) {
            parentViewHolder.ivCheck.setBackgroundResource(R.mipmap.offline_check_press);
        } else if (deleteCollectionEntity.contains(collectEntity)) {
            parentViewHolder.ivCheck.setBackgroundResource(R.mipmap.offline_check_press);
        } else {
            parentViewHolder.ivCheck.setBackgroundResource(R.mipmap.offline_check_normal);
        }

        parentViewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking a sentence also unticks its section, since the section can no longer
                // be fully selected. Ticking only adds the sentence, and the group tick follows
                // from the contentAll check on the next getGroupView.
                if (deleteCollectionEntity.contains(collectEntity)) {
                    SectionEntity sectionEntity = allSectionEntity.get(groupPosition);
                    if (deleteSectionEntity.contains(sectionEntity)) {
                        deleteSectionEntity.remove(sectionEntity);
                    }
                    deleteCollectionEntity.remove(collectEntity);
                } else {
                    deleteCollectionEntity.add(collectEntity);
                }

                if (updateCount != null) {
                    updateCount.updateCount(deleteCollectionEntity.size());
                }
                notifyDataSetChanged();
            }
        });

        // Child rows show the sentence's English text.
        parentViewHolder.tvParentTitle.setText(collectEntity.getContent_en());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 全选
     */
    public void selectAllData() {
        // Clears both lists first so each section is held once and each group's sentences are
        // added exactly as listed; IUpdateCount is not notified here, unlike the click paths.
        deleteCollectionEntity.clear();
        deleteSectionEntity.clear();
        deleteSectionEntity.addAll(allSectionEntity);
        for (List<CollectEntity> mList : allCollectionEntity) {
            deleteCollectionEntity.addAll(mList);
        }
        notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    public void selectNone() {
        // Drops all selections and redraws; as with selectAllData, IUpdateCount is not notified.
        deleteCollectionEntity.clear();
        deleteSectionEntity.clear();
        notifyDataSetChanged();
    }


    /**
     * One holder type serves both row layouts: group rows fill the three text views, arrow and
     * check, and child rows reuse tvParentTitle for the content and ivArrow for the speaker icon
     * and also set rlParent.
     */
    static class ParentViewHolder {
        public TextView tvParentTitle;
        public TextView tvChildTitle;
        public TextView tvNumber;
        public ImageView ivArrow;
        public ImageView ivCheck;
        public RelativeLayout rlParent;
    }


    /**
     * 刷新
     *
     * @param allSectionEntity
     * @param allCollectionEntity
     */
    public void reflashData(List<SectionEntity> allSectionEntity, List<List<CollectEntity>> allCollectionEntity) {
        // Swaps in new data but keeps both selection lists, so earlier selections are matched
        // through contains, which uses equals, against the new lists.
        this.allSectionEntity = allSectionEntity;
        this.allCollectionEntity = allCollectionEntity;
        notifyDataSetChanged();
    }


    public void setUpdateCount(IUpdateCount updateCount) {
        this.updateCount = updateCount;
    }

    /**
     * Returns the live selection list itself, not a copy.
     */
    public List<CollectEntity> getDeleteCollection() {
        return deleteCollectionEntity;
    }
}
