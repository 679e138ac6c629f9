/*
 * Builds the settings screen: onCreate binds the views, restores two on/off switches and the
 * profile text from SharedPreferencesUtil, and shows either a stored exam date or today's date.
 * One shared click listener checks which view was tapped. Depending on the view, it flips and
 * saves a switch, opens another activity, or opens the app-store page. A receiver for the
 * "fresh_testtime" action redraws the date from the same stored keys; onCreate registers it and
 * onDestroy unregisters it, so the two must stay paired. The static setting_act holds the most
 * recently created instance.
 */
package com.dorlerio.pelsato.yasilisteningapp.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.FeedbackActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.GuideActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.umeng.message.PushAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 本类是“设置”中心
 * 
 */
public class SettingActivity extends BaseAppCompatActivity {

    private ImageButton back_button;
    private TextView textview_title;
    private RelativeLayout rl_accountSet; // 个人中心
    private RelativeLayout rl_examPlan; // 考试计划
    private RelativeLayout rl_wenzhang;
    private RelativeLayout rl_haoping; // 去应用市场评分
    private RelativeLayout rl_kecheng;
    private RelativeLayout rl_fankui; // 反馈
    private RelativeLayout rl_other; // 推荐
    private ImageView iv_openOrdown;
    private ImageView iv_openOrdown_1;// 开启直播提醒
    private ImageView image_set;
    private TextView tv_weibo;

    private TextView tv_date;
    private TextView tv_name;
    private TextView tv_email_phone;
    /**
     * Mirrors the stored "iv_openOrdown" value. onCreate replaces the true default before any
     * click can read it, and every toggle writes the new value back.
     */
    boolean openOrdownOn = true;
    /**
     * Mirrors the stored "iv_openOrdown_1" value, loaded in onCreate; toggling it also rewrites
     * the "openLive", "openRepeat" and "openRepeat_20" keys.
     */
    boolean liveRepeatOn = true;
    /**
     * Created and registered in onCreate and released in onDestroy; it is kept as a field so
     * onDestroy can reach it.
     */
    BroadcastReceiver mReceiver;

    /**
     * onCreate assigns the current instance here, so other code can reach this activity through
     * the class; it points at whichever instance was created last.
     */
    public static Activity setting_act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_setting);
        setting_act = this;
        PushAgent.getInstance(this).onAppStart();
        back_button = (ImageButton) findViewById(R.id.back_button);
        textview_title = (TextView) findViewById(R.id.textview_title);
        textview_title.setText("更多设置");

        rl_accountSet = (RelativeLayout) findViewById(R.id.rl_accountSet);
        rl_examPlan = (RelativeLayout) findViewById(R.id.rl_examPlan);
        rl_wenzhang = (RelativeLayout) findViewById(R.id.rl_wenzhang);
        rl_haoping = (RelativeLayout) findViewById(R.id.rl_haoping);
        iv_openOrdown = (ImageView) findViewById(R.id.iv_openOrdown);
        image_set = (ImageView) findViewById(R.id.image_set);
        rl_kecheng = (RelativeLayout) findViewById(R.id.rl_kecheng);
        iv_openOrdown_1 = (ImageView) findViewById(R.id.iv_openOrdown_1);
        tv_weibo = (TextView) findViewById(R.id.tv_weibo);
        rl_fankui = (RelativeLayout) findViewById(R.id.rl_fankui);
        rl_other = (RelativeLayout) findViewById(R.id.rl_other);

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_email_phone = (TextView) findViewById(R.id.tv_email_phone);

        back_button.setOnClickListener(clickListener);
        rl_accountSet.setOnClickListener(clickListener);
        rl_examPlan.setOnClickListener(clickListener);
        iv_openOrdown.setOnClickListener(clickListener);
        iv_openOrdown_1.setOnClickListener(clickListener);
        rl_fankui.setOnClickListener(clickListener);
        rl_other.setOnClickListener(clickListener);
        rl_haoping.setOnClickListener(clickListener);

        // The switch image and its boolean are set together from the stored value, so the first
        // tap flips away from the state the user last saved.
        if (SharedPreferencesUtil.getInstance(this).getBooleanValue("iv_openOrdown")) {
            iv_openOrdown.setBackgroundResource(R.mipmap.set_switch_on);
            openOrdownOn = true;
        } else {
            iv_openOrdown.setBackgroundResource(R.mipmap.set_switch_off);
            openOrdownOn = false;
        }

        if (SharedPreferencesUtil.getInstance(this).getBooleanValue("iv_openOrdown_1")) {
            iv_openOrdown_1.setBackgroundResource(R.mipmap.set_switch_on);
            liveRepeatOn = true;
        } else {
            iv_openOrdown_1.setBackgroundResource(R.mipmap.set_switch_off);
            liveRepeatOn = false;
        }

        tv_weibo.setText("@示例学堂");
        tv_name.setText(SharedPreferencesUtil.getInstance(this).getStringValue("username", ""));
        // Email wins over phone. The email is shown when non-empty, the phone otherwise, and if
        // both are empty the text view keeps its layout text.
        if(!"".equals(SharedPreferencesUtil.getInstance(this).getStringValue("email",""))&&SharedPreferencesUtil.getInstance(this).getStringValue("email","")!=null){
            tv_email_phone.setText(SharedPreferencesUtil.getInstance(this).getStringValue("email",""));
        }else if(!"".equals(SharedPreferencesUtil.getInstance(this).getStringValue("phone",""))&&SharedPreferencesUtil.getInstance(this).getStringValue("phone","")!=null){
            tv_email_phone.setText(SharedPreferencesUtil.getInstance(this).getStringValue("phone",""));
        }
        //获取当前时间
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date();
        mycalendar.setTime(mydate);
        int year = mycalendar.get(Calendar.YEAR);
        int month = mycalendar.get(Calendar.MONTH);
        int day = mycalendar.get(Calendar.DAY_OF_MONTH);

        // A saved exam date is used only when "<userid>year" (written by SetExamTargetActivity) is
        // non-empty. Month and day are read without their own check.
        int userId = SharedPreferencesUtil.getInstance(this).getIntValue("userid");
        if (SharedPreferencesUtil.getInstance(this).getString(userId + "year", "").equals("")) {
            tv_date.setText(year + "-" + (month + 1) + "-" + day);
        } else {
            tv_date.setText(SharedPreferencesUtil.getInstance(this).getString(userId + "year", "") + "-" + SharedPreferencesUtil.getInstance(this).getString(userId + "month", "") + "-" + SharedPreferencesUtil.getInstance(this).getString(userId + "day", ""));
        }

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // userId is the local captured in onCreate, so this reads the keys of the user at
                // creation time; each broadcast rebuilds the whole string from storage.
                tv_date.setText(SharedPreferencesUtil.getInstance(SettingActivity.this).getString(userId + "year", "") + "-" + SharedPreferencesUtil.getInstance(SettingActivity.this).getString(userId + "month", "") + "-" + SharedPreferencesUtil.getInstance(SettingActivity.this).getString(userId + "day", ""));
            }
        };
        IntentFilter intentFilter = new IntentFilter("fresh_testtime");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app, so only the app's
        // own "fresh_testtime" sends refresh the date.
        registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        Utils.showHttpImage(SharedPreferencesUtil.getInstance(this).getString("pic_url", ""), image_set);
    }


    /**
     * Each branch is a separate if rather than else-if; the compared views are distinct objects,
     * so at most one branch matches per tap.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == back_button) {
                finish();
            }

            if (v == rl_fankui) {
                Intent in_fb = new Intent(SettingActivity.this,
                        FeedbackActivity.class);
                startActivity(in_fb);
            }

            if (v == rl_other) {
                Intent in = new Intent(SettingActivity.this,
                        TuiJianActivity.class);
                startActivity(in);
            }

            if (v == rl_examPlan) {
            }

            if (v == rl_accountSet) {
                // A stored user id above 0 counts as logged in; 0 or no stored id sends the user
                // to GuideActivity instead.
                if (SharedPreferencesUtil.getInstance(SettingActivity.this).getInt("userid",0) > 0) {
                    Intent in = new Intent(SettingActivity.this,
                            AccountActivity.class);
                    startActivity(in);
                } else {
                    // MainActivity (through its static main_act) and this screen are both finished
                    // before GuideActivity starts, so neither stays beneath the guide. finish()
                    // only schedules closing, so the startActivity call below still runs.
                    MainActivity.main_act.finish();
                    SettingActivity.this.finish();
                    Intent in = new Intent(SettingActivity.this,
                            GuideActivity.class);
                    startActivity(in);
                }
            }

            if (v == rl_haoping) {
                try {
                    // The market: scheme opens the installed store's page for this package name,
                    // and FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (v == iv_openOrdown) {
                // The image and the flag flip together and are then saved, so the stored value,
                // the flag and the image agree after each tap.
                if (openOrdownOn) {
                    iv_openOrdown.setBackgroundResource(R.mipmap.set_switch_off);
                    openOrdownOn = false;
                } else {
                    iv_openOrdown.setBackgroundResource(R.mipmap.set_switch_on);
                    openOrdownOn = true;
                }
                SharedPreferencesUtil.getInstance(SettingActivity.this)
                        .putBooleanValue("iv_openOrdown", openOrdownOn);
            }

            if (v == iv_openOrdown_1) {
                // Both branches set "openLive", "openRepeat" and "openRepeat_20" to the new switch
                // value, so from this screen those keys always move with "iv_openOrdown_1".
                if (liveRepeatOn) {
                    iv_openOrdown_1
                            .setBackgroundResource(R.mipmap.set_switch_off);
                    liveRepeatOn = false;
                    SharedPreferencesUtil.getInstance(SettingActivity.this).putBooleanValue("openLive", false);
                    SharedPreferencesUtil.getInstance(SettingActivity.this).putBooleanValue("openRepeat", false);
                    SharedPreferencesUtil.getInstance(SettingActivity.this).putBooleanValue("openRepeat_20", false);
                } else {
                    iv_openOrdown_1.setBackgroundResource(R.mipmap.set_switch_on);
                    liveRepeatOn = true;
                    SharedPreferencesUtil.getInstance(SettingActivity.this).putBooleanValue("openLive", true);
                    SharedPreferencesUtil.getInstance(SettingActivity.this).putBooleanValue("openRepeat", true);
                    SharedPreferencesUtil.getInstance(SettingActivity.this).putBooleanValue("openRepeat_20", true);

                }
                SharedPreferencesUtil.getInstance(SettingActivity.this)
                        .putBooleanValue("iv_openOrdown_1", liveRepeatOn);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field after the null check keeps a repeated onDestroy from calling
        // unregisterReceiver twice, which would throw IllegalArgumentException.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

}
