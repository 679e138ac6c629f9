/*
 * Lists the current user's saved dictation favorites from the local database and shows an
 * empty-state panel when there are none. Rows come from the user_label_jj table, filtered by type
 * 4 and the userid preference. On destroy it deletes the audio files of entries un-favorited
 * through the adapter, and stops the adapter's shared player if it is playing.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.FavoriteAdapter_2;
import com.dorlerio.pelsato.yasilisteningapp.db.MyDBManager;
import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.ShareUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoriteActivity extends BaseActivity {
	
	MyDBManager mdb;

	/**
	 * Replaced in onCreate by the query result; the same list object goes to the adapter and is
	 * checked by nodata().
	 */
	List<CollectEntity> celist_dictation = new ArrayList<CollectEntity>();

	FavoriteAdapter_2 fAdapter_2;

	private ImageButton back_button;

	private LinearLayout linear_go, linear_nodata_favorite;

	private TextView textview_title, tv_go;

	private ListView list_1;

	ShareUtils su;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_favorite);

		mdb = new MyDBManager(this);
		
		su = new ShareUtils(this);

		// Without a stored userid the id falls back to 0. The query runs on the main thread before
		// any view is bound.
		celist_dictation = mdb
				.query_collect("select * from user_label_jj where type=4 and uid="
						+ su.getInt("userid", 0));

		linear_nodata_favorite = (LinearLayout) this
				.findViewById(R.id.linear_nodata_favorite);

		linear_go = (LinearLayout) this.findViewById(R.id.linear_go);
		tv_go = (TextView) this.findViewById(R.id.tv_go);

		textview_title = (TextView) this.findViewById(R.id.textview_title);
		back_button = (ImageButton) this.findViewById(R.id.back_button);

		list_1 = (ListView) this.findViewById(R.id.fav_list_1);

		fAdapter_2 = new FavoriteAdapter_2(FavoriteActivity.this,
				celist_dictation);

		list_1.setAdapter(fAdapter_2);

		textview_title.setText("收藏夹");

		back_button.setOnClickListener(onClickListener);
		linear_go.setOnClickListener(onClickListener);

		nodata();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Also closes SettingActivity through its static setting_act reference, so that
			// reference must have been set before this tap.
			if (view == linear_go) {
				finish();
				SettingActivity.setting_act.finish();
			}
			if(view == back_button){
				finish();
			}
		}
	};

	/**
	 * 没有数据时显示空数据提示
	 */
	private void nodata() {
		// Checked once, from onCreate; removals made later through the adapter do not re-run this
		// check here.
		if (celist_dictation.size() == 0) {
			linear_nodata_favorite.setVisibility(View.VISIBLE);
			tv_go.setText("马上去精听");
		} else {
			linear_nodata_favorite.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancle_map is a static map in FavoriteAdapter_2. Each value is a word whose words.mp3
		// file under the collect folder is deleted when the screen closes.
		if(FavoriteAdapter_2.cancle_map.size()>0){
			int i;
			Iterator<Integer> it = FavoriteAdapter_2.cancle_map.keySet().iterator(); 
			while (it.hasNext()) {
				i = it.next();
				String words = FavoriteAdapter_2.cancle_map.get(i);
				//离开界面时删除已取消收藏的音频文件
				Utils.deleteFile(Configs.local_path + "/collect/" + words + ".mp3");
			}

		}
		// The player is a static field of the adapter, so it outlives this activity; it is stopped
		// only when it is playing.
		if(FavoriteAdapter_2.mMediaPlayer!=null&&FavoriteAdapter_2.mMediaPlayer.isPlaying()){
			FavoriteAdapter_2.mMediaPlayer.stop();
		}
	}

}
