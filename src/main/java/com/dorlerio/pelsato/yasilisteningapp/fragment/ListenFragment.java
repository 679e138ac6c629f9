/*
 * Shows one combined listening history built from two sources: question-practice logs from
 * ListenDoQuestLogDataBase and dictation logs from DictationDataBase. The merged list is sorted
 * newest first with ReverseSort and given to the adapter. The public iUpdateData callback lets the
 * host reload and re-sort the history. Tapping a row looks up its section and opens the ready page
 * only when that section's download folder exists.
 */
package com.dorlerio.pelsato.yasilisteningapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenLogActivity;
import com.dorlerio.pelsato.yasilisteningapp.adapter.ListienLogListAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.ListenDoQuestLogDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListienLogShowEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListenFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListienLogListAdapter listienStartCollectionAdapter;
    private  ArrayList<ListienLogShowEntity> listingDoQuestLogEntity;
    /**
     * Built in initViewAndData only if nothing has been assigned yet, so it exists once createView
     * has run unless a caller set its own first.
     */
    public ListenLogActivity.IUpdateData iUpdateData;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.list_view,null);
        initViewAndData();
        return view;
    }

    private void initViewAndData(){
        ListView  listView = (ListView) view.findViewById(R.id.list_view);
        View emptyView =  LayoutInflater.from(context).inflate(R.layout.default_empty_list,null,false);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        listingDoQuestLogEntity = ListenDoQuestLogDataBase.getInstance(context).getListingDoQuestLogEntityById();
        // The dictation entries are appended to the list returned by the first query, so that list
        // must accept additions.
        listingDoQuestLogEntity.addAll(DictationDataBase.getInstance(context).getJingtingLogShowList());
        Collections.sort(listingDoQuestLogEntity, new ReverseSort());
        listienStartCollectionAdapter = new ListienLogListAdapter(context,listingDoQuestLogEntity);
        listView.setAdapter(listienStartCollectionAdapter);
        listView.setOnItemClickListener(this);
        if(iUpdateData==null){
            iUpdateData = new ListenLogActivity.IUpdateData(){

                @Override
                public void updateData() {
                    // Empties the old list, then merges, sorts and hands a new list to the
                    // adapter, mirroring the steps done at startup.
                    listingDoQuestLogEntity.clear();
                    listingDoQuestLogEntity = ListenDoQuestLogDataBase.getInstance(context).getListingDoQuestLogEntityById();
                    listingDoQuestLogEntity.addAll(DictationDataBase.getInstance(context).getJingtingLogShowList()) ;
                    Collections.sort(listingDoQuestLogEntity, new ReverseSort());
                    listienStartCollectionAdapter.setListingDoQuestLogEntity(listingDoQuestLogEntity);
                }
            };
        }
    }
    class ReverseSort implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            ListienLogShowEntity user1=(ListienLogShowEntity)lhs;

            ListienLogShowEntity  user2=(ListienLogShowEntity)rhs;

            // Negating the ascending comparison gives newest first: for times 10 and 20, compareTo
            // returns a negative value, its negation is positive, so the entry with 20 comes
            // first.
            return -user1.getTime().compareTo(user2.getTime());
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter was given, so the row and the entity
        // match.
        ListienLogShowEntity  listienLogShowEntity = listingDoQuestLogEntity.get(position);

       // The log stores the section id in a form that must be turned into a String for the section
       // lookup.
       SectionEntity sectionEntity = SectionDataBase.getInstance(context).getSectionEntityById(String.valueOf(listienLogShowEntity.getSectionId()));

        // The check looks for the folder download1/<source>/<id>, not for a particular file inside
        // it.
        if(FileUtils.isFileExist("pelsato/kaoyasi2.0/download1/"+sectionEntity.getSource()+"/" + sectionEntity.getId())){
            ActivityJumpControl.getInstance(((Activity)context)).gotoListReadyPageActivity(sectionEntity);
        }else {
            Toast.makeText(context,"  请先手动下载文件",Toast.LENGTH_SHORT).show();
        }
    }
}
