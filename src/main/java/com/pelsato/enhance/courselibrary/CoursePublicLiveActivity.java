/*
 * Shows the public live-course screen: a POST request fetches the course list, whose items flagged
 * as today fill up to two slots in a list header, while the other items go to the list adapter.
 * After a response, getRecenttime picks a start time, getTimeDifference turns it into a
 * millisecond countdown in diff, and runnable redraws the header through changeTodayView once a
 * second until that countdown runs out. Each redraw calls getLiveFlag, which records the item on
 * air now in mCurrentItemEntity. That field decides which join button shows and what onClick
 * opens. Separately, the toolbar title fades in once the app bar is at least 90% collapsed.
 */
package com.pelsato.enhance.courselibrary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsato.enhance.courselibrary.config.Configs;
import com.pelsato.enhance.courselibrary.entity.CoursePulicReplyTime;
import com.pelsato.enhance.courselibrary.entity.CoursepublicEntity;
import com.pelsato.enhance.courselibrary.entity.CoursepublicitemEntity;
import com.pelsato.enhance.courselibrary.entity.MutiVidoEntity;
import com.pelsato.enhance.courselibrary.uitls.DateUtils;
import com.pelsato.enhance.courselibrary.uitls.StringUtil;
import com.pelsato.enhance.courselibrary.uitls.UserJsonParse;
import com.pelsato.enhance.courselibrary.uitls.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;

/**
 * 名师课堂直播界面
 */
public class CoursePublicLiveActivity extends BaseAppCompatLibActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private ListView public_advance_list;
    private ImageButton back_button;
    //控件
    private ImageView public_today1_teacher_head, public_today2_teacher_head;
    private TextView public_today1_title, public_today1_teacher, public_today1_time;
    private RelativeLayout public_today_no_lay;
    private TextView public_today2_title, public_today2_teacher, public_today2_time;
    private Button public_today1_jion_bt, public_today2_jion_bt;
    private RelativeLayout public_today_lay1, public_today_lay2;
    private TextView public_tv1, public_tv2;
    /**
     * Latest parsed response, set in onSuccess and read by runnable on every tick; stays null
     * until a non-null parse result arrives, so ticks before that skip the redraw.
     */
    private CoursepublicEntity mcCoursepublicEntity = null;
    private View public_today1_jion_cv, public_today2_jion_cv;

    private TextView tv_title;
    private AppBarLayout mAppBarLayout;
    /**
     * Tracks the last fade direction so handleToolbarTitleVisibility starts an animation only when
     * the state flips, not on every offset callback.
     */
    private boolean mIsTheTitleVisible = false;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Fraction of the app bar's scroll range that must be collapsed before the title fades in.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9F;
    private static final int ALPHA_ANIMATIONS_DURATION = 200;


    /**
     * Created in onCreate before the request is sent, because the response callback posts runnable
     * to it.
     */
    private Handler handler;
    /**
     * Gate for runnable: set true once a response has been handled and false in onDestroy, so a
     * tick already queued at destroy time does nothing.
     */
    private boolean handler_remove;
    /**
     * Set in onDestroy so a response arriving after the screen is gone is ignored instead of
     * touching its views.
     */
    private boolean destroyed;
    private String recenttime;

    /**
     * Milliseconds left until recenttime, set by getTimeDifference and reduced by 1000 on each
     * tick; the day/hour/minute/second fields below are its breakdown.
     */
    private long diff;
    private long days;
    private long hours;
    private long minutes;
    private long seconds;

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            if (handler_remove) {
                // One tick is one second, so the countdown drops by 1000 ms before the redraw.
                diff = diff - 1000;

                if (mcCoursepublicEntity != null) {
                    changeTodayView(mcCoursepublicEntity);
                }

                // Reposts only while time remains: starting from diff 3000 the ticks leave 2000
                // and 1000 (reposted) and then 0 (stopped), so the header is redrawn three times
                // and then stays as last drawn.
                if (diff > 0) {
                    handler.postDelayed(runnable, 1000);

                } else {
                    handler.removeCallbacks(runnable);
                }

            }

        }
    };

    /**
     * Called with the collapsed fraction from onOffsetChanged; 0.9 or more fades the title in,
     * anything less fades it out.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            if (!mIsTheTitleVisible) {
                startAlphaAnimation(tv_title, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {
            if (mIsTheTitleVisible) {
                startAlphaAnimation(tv_title, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up views, and initView must run before the
        // request so the response callback finds its views ready.
        setContentView(R.layout.course_public_live);
        handler = new Handler();

        initView();
        getPublicByAsyncHttpClientPost();

    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        // Zero duration hides the title at once until the app bar has been collapsed far enough.
        startAlphaAnimation(tv_title, 0, View.INVISIBLE);
        mAppBarLayout.addOnOffsetChangedListener(this);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Both built-in titles are cleared so that only tv_title, faded by scrolling, shows a
        // heading.
        collapsingToolbar.setTitle("");
        collapsingToolbar.setTitleEnabled(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        public_advance_list = (ListView) findViewById(R.id.public_advance_list);
        back_button = (ImageButton) findViewById(R.id.back_button);

        public_advance_list.setAdapter(null);


        // The today section is a list header, so it scrolls together with the upcoming list; its
        // widgets are looked up on this inflated view, not on the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.course_public_live_top, null);
        public_advance_list.addHeaderView(view);

        public_today1_jion_bt = (Button) view.findViewById(R.id.public_today1_jion_bt);
        public_today1_jion_cv = (View) view.findViewById(R.id.public_today1_jion_cv);
        public_today2_jion_cv = (View) view.findViewById(R.id.public_today2_jion_cv);
        public_today2_jion_bt = (Button) view.findViewById(R.id.public_today2_jion_bt);
        public_tv1 = (TextView) view.findViewById(R.id.public_tv1);
        public_today_no_lay = (RelativeLayout) view.findViewById(R.id.public_today_no_lay);

        public_today_lay1 = (RelativeLayout) view.findViewById(R.id.public_today_lay1);
        public_today1_title = (TextView) view.findViewById(R.id.public_today1_title);
        public_today1_teacher = (TextView) view.findViewById(R.id.public_today1_teacher);
        public_today1_time = (TextView) view.findViewById(R.id.public_today1_time);
        public_today1_teacher_head = (ImageView) view.findViewById(R.id.public_today1_teacher_head);

        public_today_lay2 = (RelativeLayout) view.findViewById(R.id.public_today_lay2);
        public_today2_title = (TextView) view.findViewById(R.id.public_today2_title);
        public_today2_teacher = (TextView) view.findViewById(R.id.public_today2_teacher);
        public_today2_time = (TextView) view.findViewById(R.id.public_today2_time);
        public_tv2 = (TextView) view.findViewById(R.id.public_tv2);
        public_today2_teacher_head = (ImageView) view.findViewById(R.id.public_today2_teacher_head);

        // Both join buttons and the back button share onClick, which tells them apart by view id.
        back_button.setOnClickListener(this);
        public_today1_jion_bt.setOnClickListener(this);
        public_today2_jion_bt.setOnClickListener(this);


    }

    /**
     * Sends the course-list request as form fields; the response handler fills the header and list
     * and starts the countdown, and a failure only prints the stack trace, leaving the screen
     * empty.
     */
    public void getPublicByAsyncHttpClientPost() {
        // 创建异步请求的客户端对象
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://courses.example/appinterface/publiccourse";
        RequestParams params = new RequestParams();
        // 请求参数
        params.put("ver", "3");
        params.put("sourcePort", "android");
        params.put("product_line", Configs.product_line);

        client.post(url, params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Any status other than 200, or a destroyed screen, drops the response without
                // changing state.
                if (statusCode == 200 && !destroyed) {
                    UserJsonParse user = new UserJsonParse(CoursePublicLiveActivity.this);
                    CoursepublicEntity result = user.publiccourseParse(new String(responseBody));
                    if (result != null) {

                        mcCoursepublicEntity = result;

                        // An empty string here means the item list is empty, since getRecenttime
                        // returns a formatted time for any non-empty list.
                        recenttime = getRecenttime(mcCoursepublicEntity);
                        // With no items, the header shows only the no-course layout and hides both
                        // slots, their join controls and the today label.
                        if ("".equals(recenttime)) {
                            public_today_no_lay.setVisibility(View.VISIBLE);
                            public_tv1.setVisibility(View.GONE);
                            public_today1_jion_bt.setVisibility(View.GONE);
                            public_today2_jion_bt.setVisibility(View.GONE);
                            public_today1_jion_cv.setVisibility(View.GONE);
                            public_today2_jion_cv.setVisibility(View.GONE);
                            public_today_lay1.setVisibility(View.GONE);
                            public_today_lay2.setVisibility(View.GONE);
                        } else {
                            // The list below the header receives only items whose is_today flag is
                            // not "1"; today's items are shown in the header slots instead.
                            ArrayList<CoursepublicitemEntity> ItemList = new ArrayList<CoursepublicitemEntity>();
                            for (int i = 0; i < result.getItemList().size(); i++) {

                                if ("1".equals(result.getItemList().get(i).getIs_today())) {

                                } else {
                                    ItemList.add(result.getItemList().get(i));
                                }
                            }
                            // The upcoming-courses label is hidden when no such items remain.
                            if (ItemList.size() == 0) {
                                public_tv2.setVisibility(View.GONE);
                            } else {
                                public_tv2.setVisibility(View.VISIBLE);
                            }

                            public_advance_list.setAdapter(new Course_public_advanceAdapter(CoursePublicLiveActivity.this, ItemList));

                        }
                        // With an empty recenttime the parse inside fails and diff keeps its old
                        // value (0 at first), so the first tick drops it below zero, draws once
                        // and stops.
                        getTimeDifference(recenttime);
                        handler_remove = true;
                        // Zero delay runs the first tick, and so the first header draw, right
                        // away.
                        handler.postDelayed(runnable, 0);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

                // 打印错误消息
                error.printStackTrace();
            }
        });
    }

    /**
     * Redraws the header from a response: the today label, then up to two slots filled only from
     * list positions 0 and 1, and only when that item is flagged as today. A today_data of "0"
     * shows the no-course layout instead.
     */
    public void changeTodayView(CoursepublicEntity result) {

        // getLiveFlag also refreshes mCurrentItemEntity, which the join-button checks below depend
        // on, so it must run first.
        if (1 == getLiveFlag(result)) {
            public_tv1.setText("直播中...");
            public_tv1.setTextColor(getResources().getColor(R.color.color_red));
        } else {
            public_tv1.setText("今日直播");
        }
        if (!"0".equals(result.getToday_data())) {

            if (result.getItemList().size() > 0) {
                for (int i = 0; i < result.getItemList().size(); i++) {
                    if (i == 0 && "1".equals(result.getItemList().get(i).getIs_today())) {
                        public_today_lay1.setVisibility(View.VISIBLE);
                        public_today1_title.setText(result.getItemList().get(0).getTitle());
                        public_today1_teacher.setText("主讲老师:" + result.getItemList().get(0).getTeacher_name());
                        // Builds the time line as the start time followed by each replay time with
                        // " | " after it, e.g. start A with replays B and C gives "A | B | C | ".
                        String replaytime = "";
                        for (int j = 0; j < result.getItemList().get(0).getReplyTimeList().size(); j++) {
                            CoursePulicReplyTime cpt = result.getItemList().get(0).getReplyTimeList().get(j);
                            replaytime = replaytime + DateUtils.getDateToStringShiFen(StringUtil.getLongFromString(cpt.getRstime())) + " | ";
                        }
                        public_today1_time.setText(DateUtils.getDateToStringShiFen(StringUtil.getLongFromString(result.getItemList().get(0).getStime())) + " | " + replaytime);
                        Utils.showHttpImage(result.getItemList().get(i).getTeacher_pic(), public_today1_teacher_head);

                        try {
                            // The join button shows only when this slot holds the item on air;
                            // while mCurrentItemEntity is still null the call throws and the catch
                            // hides the button.
                            if (mCurrentItemEntity.getId().equals(result.getItemList().get(i).getId())) {
                                public_today1_jion_bt.setVisibility(View.VISIBLE);
                                public_today1_jion_cv.setVisibility(View.VISIBLE);
                            } else {
                                public_today1_jion_bt.setVisibility(View.GONE);
                                public_today1_jion_cv.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            public_today1_jion_bt.setVisibility(View.GONE);
                            public_today1_jion_cv.setVisibility(View.GONE);
                        }
                    }
                    // The second slot is filled only from list position 1; a today item at any
                    // later position is not shown in the header.
                    if (i == 1 && "1".equals(result.getItemList().get(i).getIs_today())) {
                        public_today_lay2.setVisibility(View.VISIBLE);
                        public_today2_title.setText(result.getItemList().get(i).getTitle());
                        public_today2_teacher.setText("主讲老师:" + result.getItemList().get(i).getTeacher_name());
                        String replaytime = "";
                        for (int j = 0; j < result.getItemList().get(i).getReplyTimeList().size(); j++) {
                            CoursePulicReplyTime cpt = result.getItemList().get(i).getReplyTimeList().get(j);
                            replaytime = replaytime + DateUtils.getDateToStringShiFen(StringUtil.getLongFromString(cpt.getRstime())) + " | ";
                        }
                        public_today2_time.setText(DateUtils.getDateToStringShiFen(StringUtil.getLongFromString(result.getItemList().get(i).getStime())) + " | " + replaytime);
                        Utils.showHttpImage(result.getItemList().get(i).getTeacher_pic(), public_today2_teacher_head);
                        try {
                            // Same rule as the first slot: visible only when this slot's id
                            // matches the item getLiveFlag marked as live.
                            if (mCurrentItemEntity.getId().equals(result.getItemList().get(i).getId())) {
                                public_today2_jion_bt.setVisibility(View.VISIBLE);
                                public_today2_jion_cv.setVisibility(View.VISIBLE);
                            } else {
                                public_today2_jion_bt.setVisibility(View.GONE);
                                public_today2_jion_cv.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            public_today2_jion_bt.setVisibility(View.GONE);
                            public_today2_jion_cv.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // A today_data of "0" shows the no-course layout and hides both slots, their join
            // controls and the today label.
            public_today_no_lay.setVisibility(View.VISIBLE);
            public_tv1.setVisibility(View.GONE);
            public_today1_jion_bt.setVisibility(View.GONE);
            public_today2_jion_bt.setVisibility(View.GONE);
            public_today1_jion_cv.setVisibility(View.GONE);
            public_today2_jion_cv.setVisibility(View.GONE);
            public_today_lay1.setVisibility(View.GONE);
            public_today_lay2.setVisibility(View.GONE);
        }
    }

    /**
     * 直播标记
     */
    CoursepublicitemEntity mCurrentItemEntity = null;

    /**
     * Returns 1 for the first today item whose start-to-end window or any replay window contains
     * the current time, in epoch seconds with both ends inclusive, and stores that item in
     * mCurrentItemEntity. Returns 0 otherwise, leaving mCurrentItemEntity as it was.
     */
    public int getLiveFlag(CoursepublicEntity cpe) {
        for (int i = 0; i < cpe.getItemList().size(); i++) {
            CoursepublicitemEntity cte = cpe.getItemList().get(i);
            if ("1".equals(cte.getIs_today())) {
                if (StringUtil.getLongFromString(cte.getStime()) <= System.currentTimeMillis() / 1000
                        && StringUtil.getLongFromString(cte.getEtime()) >= System.currentTimeMillis() / 1000) {
                    mCurrentItemEntity = cte;
                    return 1;
                }

                // A today item that is not live in its main window can still count as live during
                // any of its replay windows.
                for (int j = 0; j < cpe.getItemList().get(i).getReplyTimeList().size(); j++) {
                    CoursePulicReplyTime cpt = cpe.getItemList().get(i).getReplyTimeList().get(j);
                    if (StringUtil.getLongFromString(cpt.getRstime()) <= System.currentTimeMillis() / 1000 &&
                            StringUtil.getLongFromString(cpt.getRetime()) >= System.currentTimeMillis() / 1000) {
                        mCurrentItemEntity = cte;
                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Collects every item's start time, plus the replay start times of today items, in list order
     * without sorting. It returns the first entry that directly follows one already past, e.g.
     * times 100, 200, 300 at now 250 give 300. When no pair matches it returns the first entry,
     * e.g. now 50 gives 100.
     */
    public String getRecenttime(CoursepublicEntity cpe) {
        ArrayList<String> timeList = new ArrayList<String>();
        String recent_time = "";
        for (int i = 0; i < cpe.getItemList().size(); i++) {
            timeList.add(cpe.getItemList().get(i).getStime());
            if ("1".equals(cpe.getItemList().get(i).getIs_today())) {
                for (int j = 0; j < cpe.getItemList().get(i).getReplyTimeList().size(); j++) {

                    timeList.add(cpe.getItemList().get(i).getReplyTimeList().get(j).getRstime());
                }
            }
        }

        for (int i = 0; i < timeList.size(); i++) {
            // Reaching the last entry without a match falls back to the first entry; a
            // single-entry list takes this branch at once.
            if (i >= timeList.size() - 1) {
                return DateUtils.getDateToString(StringUtil.getLongFromString(timeList.get(0)));
            } else {
                if (StringUtil.getLongFromString(timeList.get(i)) < System.currentTimeMillis() / 1000
                        && StringUtil.getLongFromString(timeList.get(i + 1)) > System.currentTimeMillis() / 1000) {
                    recent_time = DateUtils.getDateToString(StringUtil.getLongFromString(timeList.get(i + 1)));
                    return recent_time;
                }
            }

        }
        // Reached only with an empty time list, because a non-empty list always returns inside the
        // loop.
        if (timeList.size() > 0) {
            recent_time = DateUtils.getDateToString(StringUtil.getLongFromString(timeList.get(0)));
        } else {
            recent_time = "";
        }
        return recent_time;

    }

    /**
     * Parses s with the yyyy-MM-dd HH:mm:ss pattern and stores the time left until it in diff and
     * the breakdown fields. A string in any other form throws, is caught, and leaves all fields
     * unchanged.
     */
    public void getTimeDifference(String s) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.text.SimpleDateFormat sDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current time is formatted and parsed again with the same pattern, which drops its
        // milliseconds so diff counts whole seconds.
        String date = sDateFormat.format(new java.util.Date());
        Date d1;
        try {
            d1 = df.parse(s);

            Date d2 = df.parse(date);//系统当前时间

            // Negative when s is already past, in which case runnable stops after its first tick.
            diff = d1.getTime() - d2.getTime();

            //计算差多少天
            days = diff / (1000 * 60 * 60 * 24);
            //计算差多少小时
            hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            //计算差多少分钟
            minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            //计算差多少秒
            seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;


            String seconds_str;
            String minutes_str;
            String day_str = "" + (days * 24 + hours);
            minutes_str = String.valueOf(minutes);

            seconds_str = String.valueOf(seconds);

            if (day_str.length() < 2) {
                day_str = "0" + day_str;
            }
            if (minutes_str.length() < 2) {
                minutes_str = "0" + minutes_str;
            }
            if (seconds_str.length() < 2) {
                seconds_str = "0" + seconds_str;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onClick(View v) {
        // Both join buttons open mCurrentItemEntity rather than their own slot's item; a button is
        // only visible when its slot matches that item, so the two agree.
        int id = v.getId();
        if (id == R.id.back_button) {
            finish();
        } else if (id == R.id.public_today1_jion_bt) {
            gotoLoMutiVideoActivity(mCurrentItemEntity.getMutiVidoEntity(), mCurrentItemEntity.getTeacher_id(),
                    mCurrentItemEntity.getTeacher_name(), mCurrentItemEntity.getTeacher_infos(),
                    mCurrentItemEntity.getTeacher_pic());
        } else if (id == R.id.public_today2_jion_bt) {
            gotoLoMutiVideoActivity(mCurrentItemEntity.getMutiVidoEntity(), mCurrentItemEntity.getTeacher_id(),
                    mCurrentItemEntity.getTeacher_name(), mCurrentItemEntity.getTeacher_infos(),
                    mCurrentItemEntity.getTeacher_pic());
        }
    }

    /**
     * Opens the video screen, passing the video entity and teacher fields as extras under the keys
     * mve, teacher_id, teacher_name, teacher_info and teacher_pic.
     */
    public void gotoLoMutiVideoActivity(MutiVidoEntity mve, String teacher_id, String teacher_name, String teacher_info, String teacher_pic) {
        Intent intent = new Intent(this, LoMutiVideoActivity.class);
        intent.putExtra("mve", mve);
        intent.putExtra("teacher_id", teacher_id);
        intent.putExtra("teacher_name", teacher_name);
        intent.putExtra("teacher_info", teacher_info);
        intent.putExtra("teacher_pic", teacher_pic);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // The flags are set before removing callbacks, so a late HTTP response cannot start a new
        // countdown and a tick already running cannot repost.
        destroyed = true;
        handler_remove = false;
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offset grows more negative as the bar collapses, so its absolute value over the scroll
        // range gives the collapsed fraction: range 400 and offset -360 give 0.9, which shows the
        // title. With a zero range and zero offset the float division gives NaN, which fails the
        // comparison and keeps the title hidden.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;
        handleToolbarTitleVisibility(percentage);
    }

    /**
     * Fades v from transparent to opaque for VISIBLE and the other way for any other value. The
     * visibility argument only picks the direction, so the view's own visibility is never changed.
     * setFillAfter keeps the final alpha once the animation ends.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }
}
