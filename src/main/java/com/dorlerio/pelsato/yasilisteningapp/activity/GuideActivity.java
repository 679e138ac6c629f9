/*
 * Runs a four-page swipeable intro: initViews inflates four layouts into a ViewPager, initDots
 * finds four dot images, and each page selection goes through setCurrentDot, which highlights that
 * page's dot and shows the login button only on the last page. A shared click listener opens
 * MainActivity from the text link or LoginActivity from the button. onCreate must call initViews
 * before initDots, because initDots reads the size of the page list that initViews creates.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.LoginActivity;
import com.dorlerio.pelsato.yasilisteningapp.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPagerAdapter vpAdapter;
	private ViewPager vp;
	private List<View> views;

	private ImageView[] dots;
	/**
	 * Index of the page whose dot is highlighted; setCurrentDot compares against it to skip
	 * repeated selections of the same page.
	 */
	private int currentIndex;


	private TextView tv_test_use;
	private Button btn_login;

	/**
	 * One listener serves both views and tells them apart by object identity, not by id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == tv_test_use){
				Intent  in = new Intent(GuideActivity.this,MainActivity.class);
				startActivity(in);
			}
			if(v==btn_login){
				Intent intent = new Intent(GuideActivity.this,LoginActivity.class);
				startActivity(intent);
			}


		}
	};

	/**
	 * Set to the latest created instance in onCreate and not cleared in this class.
	 */
	public static Activity guide_act;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		guide_act = this;


		tv_test_use = (TextView) findViewById(R.id.tv_test_use);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_test_use.setOnClickListener(clickListener);
		btn_login.setOnClickListener(clickListener);
		// Starts hidden; only setCurrentDot for the last page (index 3) makes it visible.
		btn_login.setVisibility(View.INVISIBLE);

		initViews();
		initDots();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);

		views = new ArrayList<View>();
		// Page order here fixes the indices 0 to 3 that the switch in setCurrentDot relies on.
		views.add(inflater.inflate(R.layout.guide_one, null));
		views.add(inflater.inflate(R.layout.guide_two, null));
		views.add(inflater.inflate(R.layout.guide_three, null));
		views.add(inflater.inflate(R.layout.guide_four, null));

		vpAdapter = new ViewPagerAdapter(views);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		// Routes page changes to onPageSelected and from there to setCurrentDot.
		vp.setOnPageChangeListener(this);
	}

	ImageView iv_dot_1,iv_dot_2,iv_dot_3,iv_dot_4;
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		iv_dot_1 = (ImageView) findViewById(R.id.iv_dot_1);
		iv_dot_2 = (ImageView) findViewById(R.id.iv_dot_2);
		iv_dot_3 = (ImageView) findViewById(R.id.iv_dot_3);
		iv_dot_4 = (ImageView) findViewById(R.id.iv_dot_4);
		dots = new ImageView[views.size()];
		
		// Starts at 0 to match the pager's first page, so the dots shown before any swipe come
		// from the layout, not from setCurrentDot.
		currentIndex = 0;
	}

	/**
	 * 设置当前页的圆点
	 */
	private void setCurrentDot(int position) {
		// With four pages, positions outside 0..3 or equal to currentIndex return without changing
		// anything; for example, reselecting page 2 does nothing.
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}
		switch (position){
			case 0:
				iv_dot_1.setBackgroundResource(R.mipmap.dot_ed);
				iv_dot_2.setBackgroundResource(R.mipmap.dot_un);
				iv_dot_3.setBackgroundResource(R.mipmap.dot_un);
				iv_dot_4.setBackgroundResource(R.mipmap.dot_un);
				btn_login.setVisibility(View.INVISIBLE);
				break;
			case 1:
				iv_dot_1.setBackgroundResource(R.mipmap.dot_un);
				iv_dot_2.setBackgroundResource(R.mipmap.dot_ed);
				iv_dot_3.setBackgroundResource(R.mipmap.dot_un);
				iv_dot_4.setBackgroundResource(R.mipmap.dot_un);
				btn_login.setVisibility(View.INVISIBLE);
				break;
			case 2:
				iv_dot_1.setBackgroundResource(R.mipmap.dot_un);
				iv_dot_2.setBackgroundResource(R.mipmap.dot_un);
				iv_dot_3.setBackgroundResource(R.mipmap.dot_ed);
				iv_dot_4.setBackgroundResource(R.mipmap.dot_un);
				btn_login.setVisibility(View.INVISIBLE);
				break;
			// Only the last page shows the login button, and swiping back to any earlier case
			// hides it again.
			case 3:
				iv_dot_1.setBackgroundResource(R.mipmap.dot_un);
				iv_dot_2.setBackgroundResource(R.mipmap.dot_un);
				iv_dot_3.setBackgroundResource(R.mipmap.dot_un);
				iv_dot_4.setBackgroundResource(R.mipmap.dot_ed);
				btn_login.setVisibility(View.VISIBLE);
				break;
		}
		// Updated only after a position passes the guard, so currentIndex always names a valid
		// page.
		currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);

	}

}
