/*
 * Lists the listening sections of one book, chosen by the "url_C" intent extra, and lets the user
 * open a section that is already downloaded or download its zip. Sections come from
 * SectionDataBase, and initData rebuilds the adapter on every onResume, after initView has run
 * once in onCreate. pList holds the list positions whose downloads are running and is shared with
 * the adapter through changeState. Each download runs as a DownFileTask that gets the adapter and
 * the handler, and the handler drops a position from pList when a message with what 0 carries it
 * in arg1. Separately, an advert is fetched by HTTP POST and shown in tpo_hear_advert_iv.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.TwoPageAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.AdvertEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.AdvertItemEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.DownFileTask;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.JsonUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenListActivity extends BaseAppCompatActivity implements
		View.OnClickListener {
	/**
	 * The "C4" default is always overwritten in onCreate by the intent extra, and the activity
	 * finishes if that extra is empty.
	 */
	private String url_C = "C4";
	private ListView choice_list;
	private ArrayList<SectionEntity> sectionList;
	TwoPageAdapter tpAdapter;
	/**
	 * Positions currently downloading, created once in initData and kept across onResume rebuilds;
	 * it blocks a second download of the same row and stops a half-downloaded row from being
	 * opened.
	 */
	private List<Integer> pList;
	private int clickPosition;
	private ImageView tpo_hear_advert_iv;
	/**
	 * Message 0 refreshes the adapter and removes the finished position (msg.arg1) from pList so
	 * the row can be clicked to open again.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				tpAdapter.change();
				for (int i = 0; i < pList.size(); i++) {
					// The Integer from the list is unboxed, so this compares values rather than
					// object identity.
					if (pList.get(i) == msg.arg1) {
						pList.remove(i);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listenlist);
		// Finishing here skips onResume, so initData never runs without choice_list and url_C set.
		url_C = getIntent().getStringExtra("url_C");
		if (!TextUtils.isEmpty(url_C)) {
			initView();
		}else {
			finish();
			Toast.makeText(this, "数据错误，请重新进入", Toast.LENGTH_SHORT).show();
		}

	}

	private void initView() {
		// The advert request is asynchronous, so the ImageView it fills is looked up on the next
		// line before any response arrives; a missing passport_id is sent as "0".
		getAdvertEntityHttpClientPost("ieltsandroid_speaking_list_top", SharedPreferencesUtil.getInstance(ListenListActivity.this).getInt("passport_id", 0)
				+ "");
		tpo_hear_advert_iv= (ImageView) findViewById(R.id.tpo_hear_advert_iv);

		ImageView im_goback = (ImageView) findViewById(R.id.im_goback);
		im_goback.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		TextView top_title2 = (TextView) findViewById(R.id.top_title2);
		choice_list = (ListView) findViewById(R.id.choice_list);
		// Only suffixes C4 to C10 are matched; any other url_C leaves the title views with their
		// layout text.
		if (url_C.endsWith("C10")) {
			tv_title.setText("剑桥雅思 10");
			tv_top_title.setText("听力 - 剑 10");
			top_title2
			.setText("剑桥雅思10较贴近考试难度，适合反复练习，吃透文章。题目在备考期做2～3遍最佳。");
		} else if (url_C.endsWith("C9")) {
			tv_title.setText("剑桥雅思 9");
			tv_top_title.setText("听力 - 剑 9");
			top_title2
			.setText("剑桥雅思9较贴近考试难度，适合反复练习，吃透文章。题目在备考期做2～3遍最佳。");
		} else if (url_C.endsWith("C8")) {
			tv_title.setText("剑桥雅思 8");
			tv_top_title.setText("听力 - 剑 8");
			top_title2
			.setText("剑桥雅思8较贴近考试难度，适合反复练习，吃透文章。题目在备考期做2～3遍最佳。");
		} else if (url_C.endsWith("C7")) {
			tv_title.setText("剑桥雅思 7");
			tv_top_title.setText("听力 - 剑 7");
			top_title2
			.setText("剑桥雅思7较贴近考试难度，适合反复练习，吃透文章。题目在备考期做2～3遍最佳。");
		} else if (url_C.endsWith("C6")) {
			tv_title.setText("剑桥雅思 6");
			tv_top_title.setText("听力 - 剑 6");
			top_title2
			.setText("剑桥雅思6较贴近考试难度，适合反复练习，吃透文章。题目在备考期做2～3遍最佳。");
		} else if (url_C.endsWith("C5")) {
			tv_title.setText("剑桥雅思 5");
			tv_top_title.setText("听力 - 剑 5");
			top_title2
			.setText("剑桥雅思5较贴近考试难度，适合反复练习，吃透文章。题目在备考期做2～3遍最佳。");
		} else if (url_C.endsWith("C4")) {
			tv_title.setText("剑桥雅思 4");
			tv_top_title.setText("听力 - 剑 4");
			top_title2
			.setText("剑桥雅思4较贴近考试难度，适合反复练习，吃透文章。题目在备考期做2～3遍最佳。");
		} 


	}

	/**
	 * Runs on every onResume, so the adapter is rebuilt; pList, the rows still downloading, is
	 * kept.
	 */
	private void initData() {
		// Reloaded on each resume so rows reflect the current database contents.
		sectionList = SectionDataBase.getInstance(ListenListActivity.this)
				.getSectionEntityBy(url_C);
		tpAdapter = new TwoPageAdapter(ListenListActivity.this, url_C,
				sectionList);
		choice_list.setAdapter(tpAdapter);
		if (pList == null) {
			pList = new ArrayList<Integer>();
		}
		// The adapter receives the same pList instance, so rows that were downloading before a
		// pause still show that state.
		tpAdapter.changeState(pList);
		choice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// Stored in a field because downLoad passes it to DownFileTask instead of taking
				// the position as a parameter.
				clickPosition = position;
				// 已下载且不在下载中
				if (FileUtils.isFileExist("pelsato/kaoyasi2.0/download1/"
						+ url_C + "/" + sectionList.get(position).getId())
						&& !pList.contains(position)) {
					// 跳转
					ActivityJumpControl
					.getInstance(ListenListActivity.this)
					.gotoListReadyPageActivity(sectionList.get(position));

				} else {
					// 未下载，根据网络状态下载或提示
					try {
						// 如果为wifi状态则自动下载
						if (NetWorkHelper.isWifi(ListenListActivity.this)) {
							downloadAndRefreshView(view, position);
							// 如果是移动网络提示下载
						} else if (NetWorkHelper
								.isMobile(ListenListActivity.this)) {
							// On mobile data the user is asked first; the download starts only
							// when the dialog is cancelled and my.choose() reports acceptance.
							final MyDialogView my = new MyDialogView(
									ListenListActivity.this,
									getResources().getString(
											R.string.downDialog_text1), "");
							my.show();
							my.setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									if (my.choose()) {
										downloadAndRefreshView(view, position);
									}
								}
							});
							// 没有网络提示请连接网络
						} else {
							Toast.makeText(ListenListActivity.this, "请连接网络",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

		});

	}

	/**
	 * 下载文件并且刷新页面
	 * 
	 * @param view
	 * @param position
	 */
	private void downloadAndRefreshView(View view, int position) {
		// Guards against starting the same row twice, for example from a repeated tap or the
		// dialog path.
		if (pList.contains(position))
			return;
		pList.add(position);
		tpAdapter.changeState(pList);
		// The list entry is replaced by the entity getQidBySection returns, and the download id is
		// read from that replacement.
		SectionEntity section = SectionDataBase.getInstance(
				ListenListActivity.this).getQidBySection(
						sectionList.get(position));
		sectionList.set(position, section);
		downLoad(sectionList.get(position).getId() + "");
		// Disables the tapped row view so it ignores taps while the download runs.
		view.setEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	DownFileTask downFileTask;

	private void downLoad(String id) {
		// Downloads are stored as Configs.local_path/download1/url_C/<id>.zip; the directory tree
		// is created on first use.
		File dir = new File(Configs.local_path + "/download1/" + url_C);
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception e) {
				Log.e("Exception", "文件创建失败", e);
			}
		}
		// The task receives the list, adapter, handler and clickPosition so it can update the row
		// and notify the handler on completion.
		downFileTask = new DownFileTask(this, Configs.local_path
				+ "/download1/" + url_C, id + ".zip", null, null, choice_list,
				clickPosition, tpAdapter, handler);
		// The thread-pool executor lets downloads for several rows run at the same time instead of
		// one after another.
		downFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				"http://img.example/ielts/zipv3/" + id + ".zip");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goback:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Posts the advert slot name "as" with the passport id; the slot name is reused in onSuccess
	 * as the key of the ad inside "result".
	 */
	public void getAdvertEntityHttpClientPost( final String as,String passport_id) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url="http://da.example/da/do";
		RequestParams params = new RequestParams();
		params.put("as", as);
		params.put("pd", passport_id);
		params.put("sourcePort", "android");
		params.put("product_line", "ielts-tingting");
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				final AdvertEntity advertEntity = new AdvertEntity();
				// Parsing happens only for HTTP 200 with JSON status 1 and a positive resultSize;
				// otherwise the banner keeps its layout visibility.
				if (statusCode==200) {
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(new String(responseBody));
						if(JsonUtils.getIntJson("status", jsonObj)==1){
							advertEntity.resultSize=	JsonUtils.getIntJson("resultSize", jsonObj);
							if(advertEntity.resultSize>0){
								JSONObject jsonObj3 = JsonUtils.getJSONObjectJson("result", jsonObj);
								JSONObject jsonObj1 = JsonUtils.getJSONObjectJson(as, jsonObj3);
								advertEntity.id=JsonUtils.getStringJson("id", jsonObj1);
								advertEntity.link_method=JsonUtils.getStringJson("link_method", jsonObj1);
								advertEntity.closable=JsonUtils.getStringJson("closable", jsonObj1);
								advertEntity.linkUrl=JsonUtils.getStringJson("linkUrl", jsonObj1);

								JSONArray jsonArray =JsonUtils.getJSONArrayJson("content_arr", jsonObj1);
								// Each content item shows the banner, loads its image only when
								// its t is "1", and sets the same click target, so the last item's
								// listener wins; the click opens WebVedioActivity with the ad's
								// linkUrl.
								for (int i = 0; i < jsonArray.length(); i++) {
									AdvertItemEntity aie=new AdvertItemEntity();
									JSONObject jsonObj2 = (JSONObject) jsonArray.get(i);
									aie.t=JsonUtils.getStringJson("t", jsonObj2);
									aie.w=JsonUtils.getStringJson("w", jsonObj2);
									aie.h=JsonUtils.getStringJson("h", jsonObj2);
									aie.s=JsonUtils.getStringJson("s", jsonObj2);
									advertEntity.aieList.add(aie);
									tpo_hear_advert_iv.setVisibility(View.VISIBLE);
									Log.i("ssss", "aie.s:"+aie.s);
									if (aie.t.equals("1")) {
										Utils.showHttpImage(aie.s, tpo_hear_advert_iv);
									}
									tpo_hear_advert_iv.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent =new Intent(ListenListActivity.this, WebVedioActivity.class);
											intent.putExtra("vedioUrl", advertEntity.linkUrl);
											startActivity(intent);
										}
									});
								}
							}
						}
					} catch (JSONException e) {
						// Malformed JSON hides the banner, even if an earlier item had already
						// made it visible.
						tpo_hear_advert_iv.setVisibility(View.GONE);
						e.printStackTrace();
					}
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network or server failure is only logged; the banner view is left untouched.
				error.printStackTrace();
			}
		});

	}
}
