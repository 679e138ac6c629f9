/*
 * Fragment for the personal page: switches between a logged-in layout and a login prompt, shows
 * days left until the exam, target scores, a message about yesterday's practice, the avatar and a
 * top background image, and routes taps to other screens. onCreateView inflates the layout once
 * and reuses it; onActivityCreated binds the views and sets the practice message; onResume rereads
 * the stored user id and per-user preferences every time the page becomes visible, so changes made
 * in the login or plan screens appear on return. Exam date and score preference keys are prefixed
 * with the user id.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.LoginActivity;
import com.dorlerio.pelsato.yasilisteningapp.account.RegisterActivity;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.ListenDoQuestLogDataBase;
import com.dorlerio.pelsato.yasilisteningapp.setting.SettingActivity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Fragment_Main3 extends Fragment implements View.OnClickListener {
    private static String TAG = "Fragment_Main3";
    /**
     * Cast of the host activity, assigned only when the layout is first inflated.
     */
    private MainActivity activity;
    private RelativeLayout relativeLayoutFragment3;
    private LinearLayout linearLayoutNoLogin;
    private ImageView ivHead;
    private ImageView ivTopBackground, ivTopBackground2;
    private ImageView ivSetting;
    private TextView tvLoninName;// 未登录的登录名称
    private TextView tvDistanceTime;
    private TextView tvTargetScore;
    private ImageView ivChangeTime;
    private RelativeLayout layout_change_time;
    private TextView tv_practice_time;
    /**
     * The inflated layout, kept so later onCreateView calls return the same view instead of
     * inflating again.
     */
    private View view;
    /**
     * Exam date as stored, in the "yyyy年MM月dd日" form parsed in onResume.
     */
    private String examDate;
    private View card_view_fragment3_top;
    private View card_view_fragment3_center;

    /**
     * Stored user id; 0 is treated as not logged in by onResume and onClick.
     */
    private int userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userId = SharedPreferencesUtil.getInstance(getActivity()).getIntValue(
                "userid");
        // Inflation and the activity cast happen only on the first call.
        if (view == null) {
            activity = (MainActivity) getActivity();
            view = inflater.inflate(R.layout.fragment_main3, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ivTopBackground = (ImageView) view.findViewById(R.id.iv_top_background);
        ivTopBackground2 = (ImageView) view.findViewById(R.id.iv_top_background2);
        linearLayoutNoLogin = (LinearLayout) view.findViewById(R.id.ll_no_login);
        relativeLayoutFragment3 = (RelativeLayout) view.findViewById(R.id.rl_fragment3);
        layout_change_time = (RelativeLayout) view.findViewById(R.id.layout_change_time);

        Button btnLogin = (Button) view.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        Button btn_resiter = (Button) view.findViewById(R.id.btn_resiter);
        btn_resiter.setOnClickListener(this);
        layout_change_time.setOnClickListener(this);

        ivHead = (ImageView) view.findViewById(R.id.iv_head);
        ivHead.setOnClickListener(this);

        card_view_fragment3_center = view.findViewById(R.id.card_view_fragment3_center);
        card_view_fragment3_top = view.findViewById(R.id.card_view_fragment3_top);
        tv_practice_time = (TextView) view.findViewById(R.id.tv_practice_time);
        tvTargetScore = (TextView) view.findViewById(R.id.tv_target_score);
        tvDistanceTime = (TextView) view.findViewById(R.id.tv_distance_time);
        tvLoninName = (TextView) view.findViewById(R.id.tv_login_name);
        ivChangeTime = (ImageView) view.findViewById(R.id.iv_change_time);
        ivChangeTime.setOnClickListener(this);
        ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this);

        RelativeLayout rlCollection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rlCollection.setOnClickListener(this);
        RelativeLayout rlListen = (RelativeLayout) view.findViewById(R.id.rl_listening);
        rlListen.setOnClickListener(this);
        RelativeLayout rlCourse = (RelativeLayout) view.findViewById(R.id.rl_course);
        rlCourse.setOnClickListener(this);
        RelativeLayout rlOffline = (RelativeLayout) view.findViewById(R.id.rl_offline);
        rlOffline.setOnClickListener(this);
        RelativeLayout rlPlan = (RelativeLayout) view.findViewById(R.id.rl_plan);
        rlPlan.setOnClickListener(this);
        RelativeLayout rlWordBook = (RelativeLayout) view.findViewById(R.id.rl_word_book);
        rlWordBook.setOnClickListener(this);

        // The "nothing done" message shows only when both the listening log and the dictation
        // database report no record for yesterday; any exception falls back to that same message.
        try {
            if (!ListenDoQuestLogDataBase.getInstance(getActivity()).getYestdayLog()
                    && !DictationDataBase.getInstance(getActivity()).hasYesterdayRecord()) {
                tv_practice_time.setText("昨天什么都没做，所以今天不能再浪费时间了！");
            } else {
                tv_practice_time.setText("昨天表现不错，今天不要松懈，继续加油。");
            }
        } catch (Exception e) {
            tv_practice_time.setText("昨天什么都没做，所以今天不能再浪费时间了。");
            e.printStackTrace();
        }

    }

    /**
     * Loads the same address into the avatar and the top background with different display
     * options.
     */
    private void showNetworkImage(String picThumbAddr) {
        // 显示圆形头像
        final DisplayImageOptions options1 = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_head_default).showImageForEmptyUri(R.mipmap.icon_head_default)
                .showImageOnFail(R.mipmap.icon_head_default).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(1000)).build();
        // 顶部背景图片
        final DisplayImageOptions options2 = new DisplayImageOptions.Builder().showStubImage(R.mipmap.fragment3_top_background).showImageForEmptyUri(R.mipmap.fragment3_top_background)
                .showImageOnFail(R.mipmap.fragment3_top_background).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build();

        // For a non-null address the host is substituted and the disc cache is cleared before
        // loading, so each call refetches the image.
        if(picThumbAddr != null ) {
            picThumbAddr = picThumbAddr.replace("img.oldhost.example", "image.newhost.example");
            ImageLoader.getInstance().clearDiscCache();
        }
        // An empty address shows the default head icon through showImageForEmptyUri.
        ImageLoader.getInstance().displayImage(picThumbAddr, ivHead, options1);

        ImageLoader.getInstance().displayImage(
                picThumbAddr,
                ivTopBackground,
                options2,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        ivTopBackground2.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap bitmap) {
                        ivTopBackground2.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        ivTopBackground2.setVisibility(View.GONE);

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        int ints = SharedPreferencesUtil.getInstance(activity).getIntValue("userid");
        userId = ints;
        // A non-zero id shows the logged-in views and hides the prompt; 0 does the reverse.
        if (ints != 0) {
            relativeLayoutFragment3.setVisibility(View.VISIBLE);
            linearLayoutNoLogin.setVisibility(View.GONE);
            ivHead.setVisibility(View.VISIBLE);
            tvLoninName.setVisibility(View.VISIBLE);
            tv_practice_time.setVisibility(View.VISIBLE);
            layout_change_time.setVisibility(View.VISIBLE);
            card_view_fragment3_center.setVisibility(View.VISIBLE);
            card_view_fragment3_top.setVisibility(View.VISIBLE);


        } else {
            linearLayoutNoLogin.setVisibility(View.VISIBLE);
            relativeLayoutFragment3.setVisibility(View.GONE);
            ivHead.setVisibility(View.GONE);
            tvLoninName.setVisibility(View.GONE);
            tv_practice_time.setVisibility(View.GONE);
            layout_change_time.setVisibility(View.GONE);
            card_view_fragment3_center.setVisibility(View.GONE);
            card_view_fragment3_top.setVisibility(View.GONE);

        }

        // 算出距离考试的天数
        examDate = SharedPreferencesUtil.getInstance(activity).getString(userId + "examDate", "");

        // 只有设置了考试时间后才会有考试时间显示

        if (!TextUtils.isEmpty(examDate)) {
            // Both dates go through the same day-only format, and today is formatted and reparsed,
            // so the time of day is dropped from both.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            Date examDateTime;
            try {
                examDateTime = simpleDateFormat.parse(examDate);
                String now = simpleDateFormat.format(new Date());
                Date date_now = simpleDateFormat.parse(now);
                long l = (examDateTime.getTime() - date_now.getTime());
                // Dividing by the milliseconds in a day and rounding absorbs an hour's shift; e.g.
                // 259200000 ms / 86400000 gives 3. A past exam date gives a negative count.
                long day = Math.round(l / (1000.0 * 60 * 60 * 24));
                setDistanceTimeText(tvDistanceTime, String.valueOf(day));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // 目标分数的设置
        boolean isSetTargetScore = SharedPreferencesUtil.getInstance(activity).getBoolean(
                userId + "isSetTargetScore", false);
        // Only when the flag is set; each score falls back to "6.5", giving "目标分数： total ( listen,
        // read, write, speak)".
        if (isSetTargetScore) {
            StringBuffer sb = new StringBuffer();

            sb.append("目标分数： ")
                    .append(SharedPreferencesUtil.getInstance(getActivity()).getStringValue(
                            userId + "totalScorePosition",
                            "6.5"))
                    .append(" ( ")
                    .append(SharedPreferencesUtil.getInstance(getActivity()).getStringValue(
                            userId + "listenScorePosition",
                            "6.5")).append(", ")
                    .append(SharedPreferencesUtil.getInstance(getActivity()).getStringValue(
                            userId + "readScorePosition",
                            "6.5")).append(", ")
                    .append(SharedPreferencesUtil.getInstance(getActivity()).getStringValue(
                            userId + "writeScorePosition",
                            "6.5")).append(", ")
                    .append(SharedPreferencesUtil.getInstance(getActivity()).getStringValue(
                            userId + "speakScorePosition",
                            "6.5")).append(")");
            tvTargetScore.setText(sb.toString());
        }
        // Shows the stored username, or the not-logged-in label when none is stored.
        tvLoninName.setText(SharedPreferencesUtil.getInstance(activity).getString("username",
                "未登录"));

        String picUrl = SharedPreferencesUtil.getInstance(activity).getString("pic_url", "");
        // Called on every resume, so a changed picture address is picked up on return to the page.
        showNetworkImage(picUrl);
    }

    /**
     * 放大显示文本中的天数
     *
     * @param tvDistanceTime
     * @param day
     */
    private void setDistanceTimeText(TextView tvDistanceTime, String day) {
        String s1 = "距离考试还有 ";
        String s2 = day;
        String s3 = " 天";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        builder.append(s1).append(s2).append(s3);
        // The span covers exactly the day digits: s1 is 7 characters, so for day "30" it covers
        // indexes 7 to 9; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from being
        // enlarged.
        builder.setSpan(sizeSpan, s1.length(), s1.length() + s2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDistanceTime.setText(builder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.btn_resiter:
                getActivity().startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            case R.id.iv_setting: // 点击设置
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_change_time:
                // The id is read again from preferences rather than from userId; this entry,
                // iv_change_time and rl_plan all open the exam plan when logged in and the login
                // screen otherwise.
                if (SharedPreferencesUtil.getInstance(getActivity()).getIntValue(
                        "userid") != 0) {
                    ActivityJumpControl.getInstance(getActivity()).gotoExamPlanActivity();
                } else {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent2);
                }

                break;
            case R.id.iv_change_time:// 修改时间
                if (SharedPreferencesUtil.getInstance(getActivity()).getIntValue(
                        "userid") != 0) {
                    ActivityJumpControl.getInstance(getActivity()).gotoExamPlanActivity();
                } else {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent2);
                }

                break;
            case R.id.rl_plan:// 我的计划
                if (SharedPreferencesUtil.getInstance(getActivity()).getIntValue(
                        "userid") != 0) {

                    ActivityJumpControl.getInstance(getActivity()).gotoExamPlanActivity();
                } else {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent2);
                }

                break;
            case R.id.rl_listening:
                // Listening log, collection and offline download open without a login check.
                startActivity(new Intent(activity, ListenLogActivity.class));
                break;
            case R.id.rl_collection:
                ActivityJumpControl.getInstance(activity).gotoMyCollectionActivity();
                break;
            case R.id.rl_word_book://生词本
                // The word book requires a non-zero user id, otherwise the login screen opens.
                if (SharedPreferencesUtil.getInstance(getActivity()).getIntValue(
                        "userid") != 0) {
                    Intent intent2 = new Intent(getActivity(), WordBookActivity.class);
                    getActivity().startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent2);
                }

                break;
            case R.id.rl_offline: //点击离线下载
                ActivityJumpControl.getInstance(getActivity()).gotoOffLineActivity();
                break;
            case R.id.rl_course:
                // 给主界面发送广播 让主界面切换界面
                Intent in = new Intent("go_intent");
                in.putExtra("record_type", 3);
                getActivity().sendBroadcast(in);
                break;
        }
    }
}
