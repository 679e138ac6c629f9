/*
 * Hosts two tabs, corpus first and listening second, in a ViewPager linked to a TabLayout. The
 * fragment keeps references to both child fragments in public fields so the host can reach them.
 */
package com.dorlerio.pelsato.yasilisteningapp.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.ViewPagerTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListenRecordFragment extends BaseFragment {
    /**
     * Titles are matched to pages by index, so this order must follow the order the fragments are
     * added below.
     */
    private String[] titles = new String[]{"语料库","听力"};
    public ListenFragment listenFragment;
    public CorpusFragment corpusFragment;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listen_record,null);
        initData();
        return view;
    }


    private void initData(){
        List<Fragment>fragments = new ArrayList<>();

        corpusFragment = new CorpusFragment();
        listenFragment = new ListenFragment();

        fragments.add(corpusFragment);
        fragments.add(listenFragment);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tl_title);
        ViewPager record = (ViewPager) view.findViewById(R.id.vp_record);
        ViewPagerTabAdapter adapter = new ViewPagerTabAdapter(getChildFragmentManager(),titles,fragments);
        record.setAdapter(adapter);
        adapter.startUpdate(record);
        // Between startUpdate and finishUpdate, instantiateItem returns the fragment the adapter
        // actually manages at each position, so the fields point at the live instances; the casts
        // require page 0 to be a CorpusFragment and page 1 a ListenFragment.
        corpusFragment = (CorpusFragment) adapter.instantiateItem(record, 0);
        listenFragment = (ListenFragment) adapter.instantiateItem(record, 1);
        adapter.finishUpdate(record);
        tabLayout.setupWithViewPager(record);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // With only two pages, a limit of 2 keeps both attached, so neither page is destroyed when
        // the user switches tabs.
        record.setOffscreenPageLimit(2);
    }
}
