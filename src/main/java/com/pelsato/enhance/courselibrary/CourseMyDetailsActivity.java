/*
 * Shows one enrolled course's details. onCreate reads cid and banner from the intent and
 * passport_id from shared preferences, posts passport_id and cid to the courseinfo endpoint, then
 * binds the views behind a loading overlay. On a 200 response, UserJsonParse turns the body into a
 * CourseDetailsEntity that sets the title and date range, backs the advisory dialog and is handed
 * to three tab fragments in a ViewPager. Once data has arrived the right button toggles that
 * dialog; before then it shows a toast asking the user to wait. mCourseDetailsEntity and
 * mDialogLoCourseAdvisory are shared between the network callback and the click handler.
 */
package com.pelsato.enhance.courselibrary;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsato.enhance.courselibrary.config.Configs;
import com.pelsato.enhance.courselibrary.entity.CourseDetailsEntity;
import com.pelsato.enhance.courselibrary.myview.GifView1;
import com.pelsato.enhance.courselibrary.uitls.DateUtils;
import com.pelsato.enhance.courselibrary.uitls.DialogLoCourseAdvisory;
import com.pelsato.enhance.courselibrary.uitls.StringUtil;
import com.pelsato.enhance.courselibrary.uitls.UserJsonParse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/***
 * 课程详情
 * 
 */
public class CourseMyDetailsActivity extends BaseAppCompatLibActivity implements
		View.OnClickListener {

	private ImageButton back_button;
	private Button learning_button1;
	private Button learning_button2;
	private ImageButton right_button;

	private ViewPager mPager;
	private TabLayout mPagerSlidingTabStrip;
	private ArrayList<Fragment> fragmentsList;
	private RelativeLayout rl_loading;
	private GifView1 loading;
	int currIndex = 0;

	String cid;
	String banner;
	String passport_id;
	CourseMyDetailFragment1 mLocourseFragment1;
	CourseMyDetailFragment2 mLocourseFragment2;
	CourseMyDetailFragment3 mLocourseFragment3;
	CourseDetailsEntity mCourseDetailsEntity = null;
	private DialogLoCourseAdvisory mDialogLoCourseAdvisory = null;
	private TextView textview_title;
	private ImageView lo_course_iv;
	private TextView lo_course_de_tea_tv;
	private TextView lo_course_de_time;
	private TextView lo_course_de_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_my_details);
		cid = getIntent().getStringExtra("cid");
		banner = getIntent().getStringExtra("banner");
		SharedPreferences sp = getSharedPreferences(Configs.FLAG_Share,
				MODE_PRIVATE);
		passport_id = sp.getInt("passport_id", 0) + "";
		// The request is sent before InitView binds the views; this works because the response is
		// delivered later on the main thread, after onCreate has returned and the views are bound.
		getcourseinfoByAsyncHttpClientPost(passport_id, cid);

		InitView();

	}

	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		mPagerSlidingTabStrip = (TabLayout) findViewById(R.id.course_tabs);
		fragmentsList = new ArrayList<Fragment>();

		// Each fragment gets the same entity reference, which is null if parsing failed;
		// CourseMyDetailFragment3 then leaves its views unfilled.
		mLocourseFragment1 = new CourseMyDetailFragment1(mCourseDetailsEntity);
		mLocourseFragment2 = new CourseMyDetailFragment2(mCourseDetailsEntity);
		mLocourseFragment3 = new CourseMyDetailFragment3(mCourseDetailsEntity);

		fragmentsList.add(mLocourseFragment1);
		fragmentsList.add(mLocourseFragment2);
		fragmentsList.add(mLocourseFragment3);

		// Titles are matched to fragmentsList by index: course videos, course assignments, course
		// introduction.
		String[] TITLES = { "课程视频", "课程作业", "课程介绍" };
		// 创建ViewPager的Adapter
		PagerTabFragmentAdapter mPagerAdapter = new PagerTabFragmentAdapter(
				getSupportFragmentManager(), TITLES, fragmentsList);
		// ViewPager设置适配器
		mPager.setAdapter(mPagerAdapter);
		// mPagerSlidingTabStrip设置ViewPager
		mPagerSlidingTabStrip.setupWithViewPager(mPager);
		mPagerSlidingTabStrip.setTabsFromPagerAdapter(mPagerAdapter);

		mPager.setCurrentItem(0);
		// A limit of 3 keeps each of the three pages alive once created, so switching tabs does
		// not rebuild their views.
		mPager.setOffscreenPageLimit(3);

	}

	private void InitView() {
		rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		loading = (GifView1) findViewById(R.id.loading);
		loading.setMovieResource(R.raw.loading);
		rl_loading.setVisibility(View.VISIBLE);

		back_button = (ImageButton) findViewById(R.id.back_button);
		right_button = (ImageButton) findViewById(R.id.right_button);
		textview_title = (TextView) findViewById(R.id.textview_title);

		lo_course_iv = (ImageView) findViewById(R.id.lo_course_iv);
		lo_course_de_tea_tv = (TextView) findViewById(R.id.lo_course_de_tea_tv);
		lo_course_de_time = (TextView) findViewById(R.id.lo_course_de_time);
		lo_course_de_title = (TextView) findViewById(R.id.lo_course_de_title);

		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseMyDetailsActivity.this.finish();
			}
		});
		right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-null entity means onSuccess ran with status 200, and that same step
				// created the dialog, so the dialog exists here.
				if (mCourseDetailsEntity != null) {
					if (mDialogLoCourseAdvisory.isShowing()) {
						mDialogLoCourseAdvisory.dismiss();
					} else {
						mDialogLoCourseAdvisory.show();
					}
				} else {
					// Before the response arrives, or when parsing gave null, the button only
					// shows a "syncing data" toast.
					Toast.makeText(CourseMyDetailsActivity.this, "正在同步数据...",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/***
	 * 获取课程详情
	 * 
	 * @param passport_id
	 *            用户的passport_id
	 * @param cid
	 *            课程id
	 */
	public void getcourseinfoByAsyncHttpClientPost(final String passport_id,
			String cid) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://course.api.example/appinterface/courseinfo";
		RequestParams params = new RequestParams();
		params.put("passport_id", passport_id);
		params.put("cid", cid);
		params.put("sourcePort", "android");
		params.put("product_line", Configs.product_line);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// On other statuses the overlay stays up and no pager is built.
				if (statusCode == 200) {
					UserJsonParse user = new UserJsonParse(
							CourseMyDetailsActivity.this);
					// The parsed entity may be null; it is stored and passed to the dialog and the
					// fragments either way, and only the header fields are guarded.
					CourseDetailsEntity result = user.courseMyInfoParse(new String(
										responseBody));

					mCourseDetailsEntity = result;

					mDialogLoCourseAdvisory = new DialogLoCourseAdvisory(mCourseDetailsEntity, CourseMyDetailsActivity.this);
					// The overlay is hidden for any 200 response, including one that fails to
					// parse.
					loading.setVisibility(View.GONE);
					rl_loading.setVisibility(View.GONE);

					if (result != null) {
						textview_title.setText(mCourseDetailsEntity.getName());
						// Start and end times arrive as strings; StringUtil converts each to a
						// long, DateUtils formats each one, and the two results are joined with
						// "-".
						lo_course_de_time.setText(DateUtils
								.getDateToStringYueRi(StringUtil
										.getLongFromString(mCourseDetailsEntity
												.getTask_starttime()))
								+ "-"
								+ DateUtils
										.getDateToStringYueRi(StringUtil
												.getLongFromString(mCourseDetailsEntity
														.getTask_endtime())));
					}

					// The pager is built only here, so it never appears without a 200 response.
					initViewPager();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failures are logged, the overlay is hidden and a message is shown.
				error.printStackTrace();
				loading.setVisibility(View.GONE);
				rl_loading.setVisibility(View.GONE);
				Toast.makeText(CourseMyDetailsActivity.this, "获取课程详情失败",
						Toast.LENGTH_SHORT).show();

			}
		});

	}

	@Override
	public void onClick(View v) {

	}

}
