/*
 * Shows the signed-in user's course list: onCreate reads the stored passport_id, binds the views,
 * then posts that id to the usercourse endpoint. UserJsonParse turns the asynchronous response
 * into a CourseUseDetailsEntity. Its course list feeds a Course_myAdapter on the ListView, or the
 * no_list_layout empty view is shown when the list is empty. The loading overlay that initView
 * shows stays up until a parsed response or a failure hides it. The signup button and the back
 * button both just close the activity.
 */
package com.pelsato.enhance.courselibrary;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.config.Configs;
import com.pelsato.enhance.courselibrary.entity.CourseDetailsEntity;
import com.pelsato.enhance.courselibrary.entity.CourseUseDetailsEntity;
import com.pelsato.enhance.courselibrary.myview.GifView1;
import com.pelsato.enhance.courselibrary.myview.XListView;
import com.pelsato.enhance.courselibrary.uitls.UserJsonParse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class CourseMyActivity extends BaseAppCompatLibActivity implements
		XListView.IXListViewListener {
	String passport_id;
	private ListView mListView;
	private int page = 1;
	private Course_myAdapter mCourse_frag3Adapter = null;
	private RelativeLayout no_list_layout;
	private Button lo_course_signup_bt;
	private ImageButton back_button;
	ArrayList<CourseDetailsEntity> mcdeList = new ArrayList<CourseDetailsEntity>();
	private RelativeLayout rl_loading;
	private GifView1 loading;
	private TextView textview_title;
	private CourseUseDetailsEntity mCourseUseDetailsEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_my_activity);
		SharedPreferences sp = getSharedPreferences(Configs.FLAG_Share,
				MODE_PRIVATE);
		// The id is stored as an int, and a missing entry reads as 0, so the request then carries
		// "0"; a stored 1024 becomes "1024".
		passport_id = sp.getInt("passport_id", 0) + "";
		initView();

		// mcdeList starts empty, so a fresh instance takes the request branch; the else branch
		// only reattaches an adapter that already exists.
		if (mcdeList.size() == 0) {
			getUsercourseByAsyncHttpClientPost(passport_id);
		} else {
			loading.setVisibility(View.GONE);
			rl_loading.setVisibility(View.GONE);
			if (mCourse_frag3Adapter != null) {
				mListView.setAdapter(mCourse_frag3Adapter);
			}
		}

	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.lo_list_show);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_title.setText("我的课程");

		no_list_layout = (RelativeLayout) findViewById(R.id.no_list_layout);
		rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		lo_course_signup_bt = (Button) findViewById(R.id.lo_course_signup_bt);
		back_button = (ImageButton) findViewById(R.id.back_button);
		loading = (GifView1) findViewById(R.id.loading);
		// The loading GIF is set before the overlay is made visible, and both stay up until an
		// HTTP callback hides them.
		loading.setMovieResource(R.raw.loading);
		rl_loading.setVisibility(View.VISIBLE);

		lo_course_signup_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CourseMyActivity.this.finish();
			}
		});
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CourseMyActivity.this.finish();
			}
		});

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page++;

	}

	/***
	 * 获取我的课程
	 * 
	 * @param passport_id
	 *            用户的passport_id
	 */
	public void getUsercourseByAsyncHttpClientPost(final String passport_id) {
		// A new client is made per call; its handler callbacks arrive on the main thread, so they
		// can touch views directly.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://course.api.example/appinterface/usercourse";
		RequestParams params = new RequestParams();
		// The four fields go out as a form-encoded POST body, with product_line taken from
		// Configs.
		params.put("passport_id", passport_id);
		params.put("sourcePort", "android");
		params.put("product_line", Configs.product_line);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// Only status 200 is handled; any other success status, or a parse returning null,
				// leaves the overlay visible and the list unchanged.
				if (statusCode == 200) {
					UserJsonParse user = new UserJsonParse(
							CourseMyActivity.this);
					CourseUseDetailsEntity result = user
							.usecourseParse(new String(responseBody));

					if (result != null) {
						loading.setVisibility(View.GONE);
						rl_loading.setVisibility(View.GONE);
						no_list_layout.setVisibility(View.GONE);

						mCourseUseDetailsEntity = result;
						// getUseCourseList() is read without a null check, so a non-null result
						// must carry a list, which may be empty.
						if (result.getUseCourseList().size() > 0) {
							// Adapter construction is wrapped, so an exception there is only
							// logged; the list then stays empty and the empty view stays hidden.
							try {
								mCourse_frag3Adapter = new Course_myAdapter(
										CourseMyActivity.this,
										result.getUseCourseList());
								mListView.setAdapter(mCourse_frag3Adapter);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							no_list_layout.setVisibility(View.VISIBLE);
						}

					}

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network failures are logged, the loading overlay is hidden and the empty view is shown.
				error.printStackTrace();
				loading.setVisibility(View.GONE);
				rl_loading.setVisibility(View.GONE);
				no_list_layout.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
