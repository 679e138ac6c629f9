/*
 * Binds a list of log entries to list rows, building each row once and reusing it through a holder
 * stored as the view's tag. Every row shows two titles and a formatted time. Entries of type 0
 * show the question panel with a clamped count over a total and an elapsed-time suffix. Other
 * types show only the listening panel and the date. setListingDoQuestLogEntity swaps the backing
 * list and triggers a redraw.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListienLogShowEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ListienLogListAdapter extends BaseAdapter {
    /**
     * Backing list read on every getCount and getView call; it is replaced whole, never edited
     * here.
     */
    List<ListienLogShowEntity> listingDoQuestLogEntity;
    Context context;
    LayoutInflater inflater;

    public ListienLogListAdapter(Context context, ArrayList<ListienLogShowEntity> listingDoQuestLogEntity) {
        this.context = context;
        this.listingDoQuestLogEntity = listingDoQuestLogEntity;
        // The inflater is fetched once from the context and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listingDoQuestLogEntity.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the entry, so callers needing the entity
        // must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated only when the list offers no recycled view; recycled rows
        // already carry their holder, so findViewById runs once per row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listien_log_item, null);
            viewHolder.tv_title_1 = (TextView) convertView.findViewById(R.id.tv_title_1);
            viewHolder.tv_title_2 = (TextView) convertView.findViewById(R.id.tv_title_2);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.ll_jingting = (LinearLayout) convertView.findViewById(R.id.ll_jingting);
            viewHolder.ll_doquestion = (LinearLayout) convertView.findViewById(R.id.ll_doquestion);

            viewHolder.tv_doquestion1 = (TextView) convertView.findViewById(R.id.tv_doquestion1);
            viewHolder.tv_doquestion2 = (TextView) convertView.findViewById(R.id.tv_doquestion2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            convertView.setTag(viewHolder);
        }
        // Both branches set both panels' visibility because a recycled row may still show the
        // other type's panel.
        if (listingDoQuestLogEntity.get(position).getType() == 0) {
            viewHolder.ll_jingting.setVisibility(View.GONE);
            viewHolder.ll_doquestion.setVisibility(View.VISIBLE);
            // Total minus count, floored at zero; for example allcount 10 and count 3 shows "7"
            // and "/10", while count 12 shows "0".
            int count = listingDoQuestLogEntity.get(position).getAllcount() - listingDoQuestLogEntity.get(position).getCount();
            if (count < 0) {
                count = 0;
            }
            viewHolder.tv_doquestion1.setText(count + "");
            viewHolder.tv_doquestion2.setText("/" + listingDoQuestLogEntity.get(position).getAllcount());
            // getTime is parsed as a number of seconds and scaled to milliseconds, so a
            // non-numeric value throws NumberFormatException. The suffix passes cost times
            // allcount times 1000 to toTime; cost 5 with allcount 10 gives 50000.
            viewHolder.tv_time.setText(Utils.TimeStamp2Date(String.valueOf(Long.parseLong(listingDoQuestLogEntity.get(position).getTime()) * 1000), "yyyy-MM-dd HH:mm")+" 耗时 "+ Utils.toTime((listingDoQuestLogEntity.get(position).getCost() * listingDoQuestLogEntity.get(position).getAllcount())*1000));
        } else {
            viewHolder.ll_doquestion.setVisibility(View.GONE);
            viewHolder.ll_jingting.setVisibility(View.VISIBLE);
            viewHolder.tv_time.setText(Utils.TimeStamp2Date(String.valueOf(Long.parseLong(listingDoQuestLogEntity.get(position).getTime()) * 1000), "yyyy-MM-dd HH:mm"));
        }
        viewHolder.tv_title_1.setText(listingDoQuestLogEntity.get(position).getTitle());
        viewHolder.tv_title_2.setText(listingDoQuestLogEntity.get(position).getTitle_en());

        return convertView;
    }

    public static class ViewHolder {
        TextView tv_time;
        TextView tv_title_1;
        TextView tv_title_2;
        LinearLayout ll_jingting;
        LinearLayout ll_doquestion;
        TextView tv_doquestion1;
        TextView tv_doquestion2;
    }

    public void setListingDoQuestLogEntity(List<ListienLogShowEntity> listingDoQuestLogEntity) {
        this.listingDoQuestLogEntity = listingDoQuestLogEntity;
        notifyDataSetChanged();
    }
}
