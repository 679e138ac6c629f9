/*
 * Binds a list of listening records to rows of the shared record layout and turns taps on those
 * rows into Handler messages. getView builds each row from the record at that position: title,
 * time, English and Chinese titles, the total listen count, and a pin label chosen from the
 * record's zhiding value. Tapping the pin label flips the label and posts the position and new pin
 * state to handler_zd. Tapping the delete icon posts the position to handler. The adapter never
 * changes the list, so whoever owns the handlers must update it and refresh.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.MyApplication;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationRecordEntity;

import java.util.List;

//精听记录数据适配器
public class RecordAdapter_1 extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	/**
	 * handler receives delete taps and handler_zd receives pin toggles; both carry only the row
	 * position, which matches drelist_listen only while that list is unchanged.
	 */
	Handler handler,handler_zd;
	List<DictationRecordEntity> drelist_listen;
	
	public RecordAdapter_1(Context context, List<DictationRecordEntity> drelist_listen,final Handler handler, Handler handler_zd){
		this.context = context;
		this.handler = handler;
		this.handler_zd = handler_zd;
		this.drelist_listen = drelist_listen;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return drelist_listen.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record, so code that needs the entity has to index
		// drelist_listen directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos = position;
		// convertView is ignored, so each call inflates a new row and its listeners capture this
		// call's pos.
		View view = inflater.inflate(R.layout.l_recordlist_item, null);
		TextView tv_sec_item_title = (TextView) view.findViewById(R.id.tv_sec_item_title);
		TextView tv_sec_item_time = (TextView) view.findViewById(R.id.tv_sec_item_time);
		TextView tv_sec_item_content = (TextView) view.findViewById(R.id.tv_sec_item_content);
		TextView tv_sec_item_buttom = (TextView) view.findViewById(R.id.tv_sec_item_buttom);
		TextView tv_sec_item_sum = (TextView) view.findViewById(R.id.tv_sec_item_sum);
		// For a record whose total is 5, this shows 累计精听:5次.
		tv_sec_item_sum.setText("累计精听:"+drelist_listen.get(position).getDictation_total()+"次");
		final TextView tv_sec_item_uptofirst = (TextView) view.findViewById(R.id.tv_sec_item_uptofirst);
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		
		tv_sec_item_title.setText(drelist_listen.get(position).getLog_title());
		if(tv_sec_item_title.getText().toString().contains("TPO")) {
			tv_sec_item_title.setTypeface(MyApplication.face_e);
		}else {
			tv_sec_item_title.setTypeface(MyApplication.face_ch);
		}
		tv_sec_item_time.setText(drelist_listen.get(position).getLog_time());
		tv_sec_item_content.setText(drelist_listen.get(position).getLog_title_en());
		tv_sec_item_buttom.setText(drelist_listen.get(position).getLog_title_ch());
		// Only the exact string "0" counts as unpinned; any other value shows 取消置顶.
		if(drelist_listen.get(position).getZhiding().equals("0")) {
			tv_sec_item_uptofirst.setText("置顶");
		}else {
			tv_sec_item_uptofirst.setText("取消置顶");
		}
		
		tv_sec_item_uptofirst.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int p = 0;
				// The label text, not the record, decides the new state. 置顶 turns into 取消置顶 and
				// sends zhiding 1; anything else reverts to 置顶 and sends 0.
				if(tv_sec_item_uptofirst.getText().toString().equals("置顶")) {
					tv_sec_item_uptofirst.setText("取消置顶");
					p = 1;
				}else {
					tv_sec_item_uptofirst.setText("置顶");
					p = 0;
				}
				
				Message msg = handler_zd.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("pos", pos);
				bundle.putInt("zhiding", p);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		});
		
		iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Message msg = handler.obtainMessage();
				// The delete request is only the position in arg1; the receiving handler does the
				// removal.
				msg.arg1 = pos;
				msg.sendToTarget();
			}
		});
		return view;
	}

}
