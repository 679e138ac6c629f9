/*
 * List adapter for collected entries that lets each row be toggled between favourited and not,
 * writing each change to the database, and plays the row's stored mp3 when the row is tapped.
 * Every row starts marked as favourited in hm; toggling off deletes the collect row by jid and
 * records the position in the static cancle_map, while toggling on re-adds the entity and clears
 * that entry. All instances share the static mMediaPlayer, which each new instance replaces with a
 * fresh player.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.MyApplication;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.db.MyDBManager;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.MyMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter_2  extends BaseAdapter{
	
	/**
	 * Static, so the positions removed by one adapter stay readable after that adapter is gone;
	 * keys are list positions and values the removed jid.
	 */
	public static Map<Integer,String> cancle_map = new HashMap<Integer, String>();
	List<CollectEntity> celist_dictation;
	Context context;
	boolean flag_fav = true;
	LayoutInflater inflater;  
	/**
	 * Position-keyed favourite state, filled with true for each entry at construction; a position
	 * beyond that size has no entry and cannot be unboxed in getView.
	 */
	HashMap<Integer, Boolean> hm = new HashMap<Integer, Boolean>();
	MyDBManager mdb;
	public static MediaPlayer mMediaPlayer;
	String mp3_path = "";
	MyMediaPlayer mmp ;
	
	
	public FavoriteAdapter_2(Context context,List<CollectEntity> celist_dictation) {
		this.context = context;  
		this.celist_dictation = celist_dictation;  
		 inflater = (LayoutInflater) context 
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		 for (int i = 0; i < celist_dictation.size(); i++) {
			 hm.put(i, flag_fav);
		 }
		 mdb = new MyDBManager(context);
		 mMediaPlayer = new MediaPlayer();
		 mp3_path = Configs.local_path + "/collect/";
		 mmp = new MyMediaPlayer(context,mMediaPlayer);
	}


	@Override
	public int getCount() {
		return celist_dictation.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CollectEntity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and convertView is not reused, so the listeners
		// below capture the position being drawn.
		View view = inflater.inflate(R.layout.l_favoritelist_item_2, null);
		LinearLayout linear_item = (LinearLayout) view.findViewById(R.id.linear_item);
		TextView tv_fav_item_title = (TextView) view.findViewById(R.id.tv_fav_item_title);
		TextView tv_fav_item_title_1 = (TextView) view.findViewById(R.id.tv_fav_item_title_1);
		final ImageView iv_fav_item = (ImageView) view.findViewById(R.id.iv_fav_item_2);
		final TextView tv_fav_item_en = (TextView) view.findViewById(R.id.tv_fav_item_en);
		tv_fav_item_title.setText(celist_dictation.get(position).getTitle_1());
		tv_fav_item_title_1.setText("-"+celist_dictation.get(position).getTitle_2());
		tv_fav_item_en.setText(celist_dictation.get(position).getContent_en());
		if (tv_fav_item_title.getText().toString().contains("精选老托")) {
			tv_fav_item_title.setTypeface(MyApplication.face_ch);
		}
		if (hm.get(position)) {
			iv_fav_item.setImageResource(R.drawable.fav_press);
		}else{
			iv_fav_item.setImageResource(R.drawable.fav_normal);
		}
		
		iv_fav_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!hm.get(position)) {
					iv_fav_item.setImageResource(R.drawable.fav_press);
					// flag_fav is a scratch field shared by all rows; it is set in either branch
					// and copied into hm at the end of the click.
					flag_fav = true;
					// createTime is stored as whole seconds, e.g. 12345678 ms becomes "12345",
					// while lastmodifyTime holds a formatted local timestamp.
					celist_dictation.get(position).setCreateTime(System.currentTimeMillis()/1000+"");
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式  
					celist_dictation.get(position).setLastmodifyTime(df.format(new Date()).toString());
					celist_dictation.get(position).setIs_favorite("1");
					mdb.add_collect(celist_dictation.get(position));
					
					cancle_map.remove(position);
				}else{
					flag_fav = false;
					iv_fav_item.setImageResource(R.drawable.fav_normal);
					
					mdb.delete_collect(celist_dictation.get(position).getJid());
					// The jid is read before is_favorite is cleared, and the position is kept so
					// other code can tell which rows were removed.
					cancle_map.put(position, celist_dictation.get(position).getJid());
					celist_dictation.get(position).setIs_favorite("0");
				}
				hm.put(position, flag_fav);
			}
		});
		linear_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stopping first means a tap replaces the current clip instead of overlapping it;
				// start runs only when mp3Play returns true for the jid-named file under
				// Configs.local_path plus "/collect/".
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				if (mmp.mp3Play(mp3_path+celist_dictation.get(position).getJid()+".mp3")) {
					mMediaPlayer.start();
				}
				
			}
		});
		return view;
	}

}
