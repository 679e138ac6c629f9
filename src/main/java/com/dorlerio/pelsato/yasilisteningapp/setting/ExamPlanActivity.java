/*
 * Shows the current user's score targets and exam date with a countdown in days, all read from
 * SharedPreferences under keys prefixed with the stored user id. Views and click listeners are
 * bound once in onCreate, while the values are reloaded in onResume, so targets changed on the
 * target-setting screen appear when the user comes back. The back button closes the screen.
 */
package com.dorlerio.pelsato.yasilisteningapp.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExamPlanActivity extends BaseAppCompatActivity {
    private ImageView iv_back;
    private Button setexamplanscore;
    private TextView tv_totalcount, tv_count1,tv_count2,tv_count3,tv_count4,tv_lastday,tv_time;

    private ArrayAdapter<String> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_examplan);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate keeps the numbers current after returning from
        // the target-setting screen.
        initData();
    }
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        setexamplanscore = (Button) findViewById(R.id.setexamplanscore);
        tv_totalcount = (TextView) findViewById(R.id.tv_totalcount);
        tv_lastday = (TextView) findViewById(R.id.tv_lastday);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_count1 = (TextView) findViewById(R.id.tv_count1);
        tv_count2 = (TextView) findViewById(R.id.tv_count2);
        tv_count3 = (TextView) findViewById(R.id.tv_count3);
        tv_count4 = (TextView) findViewById(R.id.tv_count4);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setexamplanscore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen where the targets are edited; the new values are shown by the
                // onResume reload on return.
                ActivityJumpControl.getInstance(ExamPlanActivity.this).gotoSetExamTargetActivity();
            }
        });
    }
    private void initData() {
            // Every key is the user id with a suffix appended, e.g. user 7 reads
            // "7totalScorePosition", so each user on the device has their own values; a missing
            // value shows "--".
            int userId = SharedPreferencesUtil.getInstance(this).getIntValue("userid");
            tv_totalcount.setText(SharedPreferencesUtil.getInstance(this).getStringValue(userId + "totalScorePosition", "--"));
            tv_count1.setText(SharedPreferencesUtil.getInstance(this).getStringValue(userId + "readScorePosition", "--"));
            tv_count2.setText(SharedPreferencesUtil.getInstance(this).getStringValue(userId + "listenScorePosition", "--"));
            tv_count3.setText(SharedPreferencesUtil.getInstance(this).getStringValue(userId + "speakScorePosition", "--"));
            tv_count4.setText(SharedPreferencesUtil.getInstance(this).getStringValue(userId + "writeScorePosition", "--"));
            // An empty string means no exam date was saved, and both date fields then keep "--".
            String examDate=SharedPreferencesUtil.getInstance(this).getString(userId+"examDate","");

            // The placeholders are set first so that a parse failure, or an exam that is today or
            // past, leaves "--" rather than stale text.
            tv_lastday.setText("--");
            tv_time.setText("--");
            if(!TextUtils.isEmpty(examDate)){
                SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy年MM月dd日");
                try {
                    Date date =formatter.parse(examDate);
                    tv_time.setText(formatter.format(date));
                    // today truncated to the day, so the difference counts whole days until the exam
                    String nowDate=formatter.format(new Date());
                    Date nowdate =formatter.parse(nowDate);
                    long time=date.getTime()-nowdate.getTime();
                    // Both dates are at midnight in the same format, so the rounded quotient is
                    // whole days, e.g. an exam three days ahead gives 259200000 / 86400000 = 3;
                    // rounding absorbs an hour lost or gained to daylight saving.
                    long time2=Math.round((time)/(1000.0*60*60*24));
                    // Zero (exam today) and negative (exam passed) leave the countdown at "--".
                    if(time2>0){
                        tv_lastday.setText(""+time2);
                    }
                } catch (ParseException e) {
                    // An unparseable stored date is only logged, and the placeholders set above
                    // stay visible.
                    e.printStackTrace();
                }
            }
    }
}
