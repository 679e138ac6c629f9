/*
 * Lists the corpus records from CorpusRecordDataBase and opens the matching screen when one is
 * tapped. initViewAndData loads the records into corpusRecordEntities and hands them to a
 * CorpusRecordAdapter, and onItemClick reads the record at the tapped position. updateData reloads
 * the records and passes the new list to the adapter, so it may only run after createView has
 * created that adapter.
 */
package com.dorlerio.pelsato.yasilisteningapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.CorpusRecordAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;

import java.util.List;

/**
 * 语料库的fragment界面
 */
public class CorpusFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private CorpusRecordAdapter recordAdapter;
    private List<CorpusRecordEntity> corpusRecordEntities;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.list_view, null);
        initViewAndData();
        return view;
    }

    private void initViewAndData() {
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        //空数据
        View emptyView = LayoutInflater.from(context).inflate(R.layout.default_empty_list, null, false);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无语料库记录，快去练习吧~");
        // The empty view is attached to the list's parent and starts GONE; the ListView makes it
        // visible while the adapter has no rows.
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);

        corpusRecordEntities = CorpusRecordDataBase.getInstance(context).queryAllCorpusRecord();

        recordAdapter = new CorpusRecordAdapter(context, corpusRecordEntities);
        listView.setAdapter(recordAdapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CorpusRecordEntity corpusRecordEntity = corpusRecordEntities.get(position);
        int type = corpusRecordEntity.getType();
        int typeName = corpusRecordEntity.getTypeName();
        // Type 2 opens the practice unit numbered by typeName if its file is downloaded, and
        // otherwise a toast asks for a manual download. Type 3 opens reading, and any other type
        // only shows a toast that smart mode cannot be opened.
        switch (type){
            case 2:
                boolean fileExist = isFileExist(typeName);
                if (fileExist) {
                    ActivityJumpControl.getInstance((Activity) context).gotoCorpusStartActivity(typeName);
                }else {
                    Toast.makeText(context, "  请先手动下载文件", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                //阅读页面
                ActivityJumpControl.getInstance((Activity) context).gotoCorpusReadStartActivity(typeName);
                break;
            default:
                Toast.makeText(context, "语料库智能模式不支持跳转", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Uses the same folder rule as the calendar screen: below 4 is vocab1, 4 to 13 is vocab2, and
     * 14 and above is vocab3. For example, unit 14 checks
     * "pelsato/kaoyasi2.0/download2/vocab3/14".
     */
    public boolean isFileExist(int startNum) {
        String source;
        if (startNum < 4) {
            source = "vocab1";
        } else if (startNum < 14) {
            source = "vocab2";
        } else {
            source = "vocab3";
        }
        return FileUtils.isFileExist("pelsato/kaoyasi2.0/download2/" + source + "/" + startNum);
    }

    /**
     * The old list is emptied before the field points at a fresh query result, and the adapter
     * then receives the new list. The null check lets this run even when the field was never set,
     * but recordAdapter must already exist.
     */
    public void updateData(){
        if (corpusRecordEntities!=null&&corpusRecordEntities.size()>0){
            corpusRecordEntities.clear();
        }
        corpusRecordEntities = CorpusRecordDataBase.getInstance(context).queryAllCorpusRecord();

        recordAdapter.setCorpusRecordEntities(corpusRecordEntities);
    }

}
