/*
 * Binds a list of sections to list rows, groups rows under an exam header, and shows one of three
 * states for each section: a download icon, a progress label, or practice statistics. A section
 * counts as downloaded when its id appears among the file names in its download folder, and
 * change() rereads that folder. Rows that are downloading come from the position list passed to
 * changeState(). For downloaded rows, getView reads the question log and dictation databases and
 * caches the texts and visibility flags in maps keyed by position, so later redraws of that row
 * skip the database.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.ListenDoQuestLogDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoPageAdapter extends BaseAdapter {
    Context context;
    ArrayList<SectionEntity> sectionList;
    LayoutInflater inflater;
    /**
     * File names found in the download folder; a section counts as downloaded when its id, as a
     * decimal string, is one of them.
     */
    List<String> filelist;
    List<String> ulist = new ArrayList<>();
    /**
     * Positions currently downloading, set by changeState; it stays null until the first call, and
     * getView treats null as no downloads.
     */
    List<Integer> lp;
    /**
     * These maps are per-position caches, filled the first time a downloaded row is bound: the
     * wrong count, the dictation count text, the "/total" suffix, and whether each block shows.
     * They are keyed by position, not section id, and nothing in this class clears them, so a row
     * keeps its first computed values.
     */
    Map<Integer, String> dqlist = new HashMap<>();
    Map<Integer, String> jtlist = new HashMap<>();
    Map<Integer, String> dqlistAll = new HashMap<>();
    Map<Integer, Boolean> dqlistVis = new HashMap<>();
    Map<Integer, Boolean> jtlistVis = new HashMap<>();

    String url_C;

    public TwoPageAdapter(Context context, String url_C, ArrayList<SectionEntity> sectionList) {
        this.context = context;
        this.url_C = url_C;
        this.sectionList = sectionList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The folder path is the local root, then "/download1/", then url_C, and change() builds
        // the same path again.
        filelist = Utils.getSDFileName(Configs.local_path + "/download1/" + url_C);
    }

    public void changeState(List<Integer> lp) {
        this.lp = lp;
        notifyDataSetChanged();
    }

    /**
     * Rereads the download folder so rows whose files have appeared switch to the downloaded
     * layout on the next redraw.
     */
    public void change() {
        filelist.clear();
        filelist = Utils.getSDFileName(Configs.local_path + "/download1/" + url_C);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sectionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the section, so callers needing the section must
        // index sectionList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listenlist_item, null);
            viewHolder.iv_right_down = (ImageView) convertView.findViewById(R.id.iv_right_down);
            viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            viewHolder.line = (View) convertView.findViewById(R.id.line);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.ll_jingting = (LinearLayout) convertView.findViewById(R.id.ll_jingting);
            viewHolder.tv_jingtingcount = (TextView) convertView.findViewById(R.id.tv_jingtingcount);
            viewHolder.iv_right_down = (ImageView) convertView.findViewById(R.id.iv_right_down);
            viewHolder.text_proess = (TextView) convertView.findViewById(R.id.text_proess);
            viewHolder.ll_doquestion = (LinearLayout) convertView.findViewById(R.id.ll_doquestion);
            viewHolder.tv_doquestion1 = (TextView) convertView.findViewById(R.id.tv_doquestion1);
            viewHolder.tv_doquestion2 = (TextView) convertView.findViewById(R.id.tv_doquestion2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            convertView.setTag(viewHolder);
        }
        viewHolder.tv_text.setText(sectionList.get(position).getExam());
        // The exam header and divider show only when this row's exam differs from the exam of the
        // section at position - 1.
        if (position != 0 && sectionList.get(position).getExam().equals(sectionList.get(position - 1).getExam())) {
            viewHolder.tv_text.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.tv_text.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText(sectionList.get(position).getTitle());
        }
        // The first row never draws a divider, even though its exam header shows.
        if (position == 0) {
            viewHolder.line.setVisibility(View.GONE);
        }
        // This overwrites any title set above; the label cycles every four rows, so position 5
        // gives 5 % 4 + 1, which is "Section 2".
        viewHolder.tv_title.setText("Section " + (position % 4 + 1));

        if (filelist.contains(sectionList.get(position).getId() + "")) {
            viewHolder.iv_right_down.setVisibility(View.GONE);
            viewHolder.text_proess.setVisibility(View.GONE);

            // The logs are queried only while no wrong count is cached. If no result time exists,
            // dqlist stays empty, so the query runs again on each bind while dqlistVis keeps the
            // block hidden.
            if (dqlist.get(position) == null) {
                String str = ListenDoQuestLogDataBase.getInstance(context).getOneResultTime(sectionList.get(position).getId());
                if (str != null && !str.equals("")) {

                    // The first 11 characters of the stored result time are the key for both
                    // counts, so the string must be at least 11 characters long or substring
                    // throws.
                    int falseCount = ListenDoQuestLogDataBase.getInstance(context).getListingDoQuestFalseCountById(str.substring(0,11));

                    int allCount = ListenDoQuestLogDataBase.getInstance(context).getListingDoQuestAllCountById(str.substring(0,11));
                    dqlist.put(position, "" + falseCount);
                    dqlistAll.put(position, "/" + allCount);
                    dqlistVis.put(position, true);
                } else {
                    dqlistVis.put(position, false);

                }
            }

            if (jtlist.get(position) == null) {

                int jtcount = DictationDataBase.getInstance(context).getDictationCount(sectionList.get(position));
                if (jtcount == 0) {
                    jtlistVis.put(position, false);

                } else {
                    jtlistVis.put(position, true);
                }
                // The count is cached even when it is zero, so the dictation database is read once
                // per position.
                jtlist.put(position, "× " + jtcount);
            }
            viewHolder.tv_doquestion1.setText(dqlist.get(position));
            viewHolder.tv_jingtingcount.setText(jtlist.get(position));
            viewHolder.tv_doquestion2.setText(dqlistAll.get(position));
            // INVISIBLE keeps the space of a hidden block, unlike the GONE used for rows that are
            // not downloaded.
            if (dqlistVis.get(position)) {
                viewHolder.ll_doquestion.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_doquestion.setVisibility(View.INVISIBLE);

            }
            if (jtlistVis.get(position)) {
                viewHolder.ll_jingting.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_jingting.setVisibility(View.INVISIBLE);
            }
        } else {
            // A row that is not downloaded shows the progress label while its position is in lp,
            // and the download icon otherwise; both statistics blocks are removed in either case.
            if (lp != null && lp.contains(position)) {

                viewHolder.iv_right_down.setVisibility(View.GONE);
                viewHolder.text_proess.setVisibility(View.VISIBLE);
                viewHolder.ll_jingting.setVisibility(View.GONE);
                viewHolder.ll_doquestion.setVisibility(View.GONE);
            } else {
                viewHolder.iv_right_down.setVisibility(View.VISIBLE);
                viewHolder.text_proess.setVisibility(View.GONE);
                viewHolder.ll_jingting.setVisibility(View.GONE);
                viewHolder.ll_doquestion.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    public static class ViewHolder {
        ImageView iv_right_down;
        TextView tv_text;
        TextView tv_title;
        View line;
        LinearLayout ll_jingting;
        TextView tv_jingtingcount;
        TextView text_proess;
        LinearLayout ll_doquestion;
        TextView tv_doquestion1;
        TextView tv_doquestion2;
    }
}
