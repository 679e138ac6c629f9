/*
 * Lets a user pick a planned exam date and five target band scores (total, listening, reading,
 * writing, speaking), saves them in SharedPreferences under keys prefixed with the user id, and,
 * when a network is available, posts them to a sync endpoint. initView loads the stored values
 * into a date label and five spinners. The date dialog and the spinner listeners write into shared
 * fields (examDate, year/month/day and the *ScorePosition indexes), which the sure button later
 * reads. On a successful sync reply, the server's values overwrite the local ones and the screen
 * closes; offline, the screen closes right after the local save.
 */
package com.dorlerio.pelsato.yasilisteningapp.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.Examinfo;
import com.dorlerio.pelsato.yasilisteningapp.json.UserJsonParse;
import com.dorlerio.pelsato.yasilisteningapp.utils.DateUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.StringUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;

public class SetExamTargetActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = "SetExamTargetActivity";
    private TextView tvSetExamTime;
    /**
     * Display date in "yyyy年MM月dd日" form; empty means no date is chosen, and the sure button then
     * refuses to save.
     */
    private String examDate;
    /**
     * Set only by the date dialog's confirm button; 0 (the initial value, or after cancel) tells
     * the sure button to reuse the stored year, month and day strings instead.
     */
    private int year;
    private int month;
    private int day;
    private int userId;

    // 当前的目标分数值
    private int totalScorePosition = 0;
    /**
     * Each field holds an index into R.array.item_course, not a score; the sure button turns it
     * back into the score text with choiceCourse[index].
     */
    private int listenScorePosition = 0;
    private int readScorePosition = 0;
    private int writeScorePosition = 0;
    private int speakScorePosition = 0;
    private String historyTime;// 之前保存的考试时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_exam_target);
        // userId is prefixed to every preference key here, so user 42's date is kept under
        // "42examDate".
        userId = SharedPreferencesUtil.getInstance(this).getIntValue(
                "userid");
        initView();
    }

    private void initView() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_set_exam_time);
        relativeLayout.setOnClickListener(this);

        ImageButton ivBack = (ImageButton) findViewById(R.id.back_button);
        ivBack.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.textview_title);
        tvTitle.setText("填写考试目标");

        Button sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);

        tvSetExamTime = (TextView) findViewById(R.id.tv_set_exam_time);
        // Shows the previously saved date, if any; examDate is also what the sure button checks,
        // so a stored date lets the user save without reopening the dialog.
        examDate = SharedPreferencesUtil.getInstance(this).getString(
                userId + "examDate", "");
        if (!TextUtils.isEmpty(examDate)) {
            tvSetExamTime.setText(examDate);
        }

        String[] choiceCourse = getResources()
                .getStringArray(R.array.item_course);
        Spinner spinnerAllScore = (Spinner) findViewById(R.id.total_score_spinner);
        String totalScore = SharedPreferencesUtil.getInstance(this)
                .getStringValue(userId + "totalScorePosition", "6.5");
        // The keys named *ScorePosition store score text (see the sure button), defaulting to
        // "6.5" when absent; "0.0" selects position 5, and any other value is mapped back to a
        // spinner position via Utils.getSpinnerPosition.
        if ("0.0".equals(totalScore)) {
            spinnerAllScore.setSelection(5);
        } else {
            int resultSpinner = com.dorlerio.pelsato.yasilisteningapp.utils.Utils.getSpinnerPosition(choiceCourse,SharedPreferencesUtil.getInstance(this).getStringValue(userId + "totalScorePosition", "6.5"));
            spinnerAllScore.setSelection(resultSpinner);
        }
        spinnerAllScore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the selected index is kept; it is converted to the score string when the
                // sure button builds the request.
                totalScorePosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        Spinner listenSpinner = (Spinner) findViewById(R.id.listen_spinner);
        // totalScore is reused as a scratch variable for each section's stored value; the same
        // "0.0" / "6.5" rule applies to listening, reading, writing and speaking.
        totalScore = SharedPreferencesUtil.getInstance(this).getStringValue(
                userId + "listenScorePosition", "6.5");
        if ("0.0".equals(totalScore)) {
            listenSpinner.setSelection(5);
        } else {
            int resultSpinner = Utils.getSpinnerPosition(choiceCourse,
                    SharedPreferencesUtil.getInstance(this).getStringValue(
                            userId + "listenScorePosition", "6.5"));
            listenSpinner.setSelection(resultSpinner);
        }
        listenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                listenScorePosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        Spinner readSpinner = (Spinner) findViewById(R.id.read_spinner);
        totalScore = SharedPreferencesUtil.getInstance(this).getStringValue(userId + "readScorePosition", "6.5");
        if ("0.0".equals(totalScore)) {
            readSpinner.setSelection(5);
        } else {
            int resultSpinner = Utils.getSpinnerPosition(choiceCourse, SharedPreferencesUtil.getInstance(this).getStringValue(userId + "readScorePosition", "6.5"));
            readSpinner.setSelection(resultSpinner);
        }
        readSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                readScorePosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        Spinner writeSpinner = (Spinner) findViewById(R.id.write_spinner);
        totalScore = SharedPreferencesUtil.getInstance(this).getStringValue(userId + "writeScorePosition", "6.5");
        if ("0.0".equals(totalScore)) {
            writeSpinner.setSelection(5);
        } else {
            int resultSpinner = Utils.getSpinnerPosition(choiceCourse, SharedPreferencesUtil.getInstance(this).getStringValue(userId + "writeScorePosition", "6.5"));
            writeSpinner.setSelection(resultSpinner);
        }
        writeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                writeScorePosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        Spinner speakSpinner = (Spinner) findViewById(R.id.speak_spinner);
        totalScore = SharedPreferencesUtil.getInstance(this).getStringValue(userId + "speakScorePosition", "6.5");
        if ("0.0".equals(totalScore)) {
            speakSpinner.setSelection(5);
        } else {
            int resultSpinner = Utils.getSpinnerPosition(choiceCourse, SharedPreferencesUtil.getInstance(this).getStringValue(userId + "speakScorePosition", "6.5"));
            speakSpinner.setSelection(resultSpinner);
        }
        speakSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                speakScorePosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                String[] choiceCourse = getResources().getStringArray(R.array.item_course);

                // historyTime is built from the stored parts before the new values overwrite them,
                // so the server receives the previously saved date as "yyyy-MM-dd", or "" when no
                // year was ever stored.
                if ("0000".equals(SharedPreferencesUtil.getInstance(this).getStringValue(userId + "year", "0000")) || "".equals(SharedPreferencesUtil.getInstance(this).getStringValue(userId + "year", "0000"))) {
                    historyTime = "";
                } else {
                    historyTime = SharedPreferencesUtil.getInstance(this).getStringValue(userId + "year", "0000") + "-" + SharedPreferencesUtil.getInstance(this).getStringValue(userId + "month", "00") + "-" + SharedPreferencesUtil.getInstance(this).getStringValue(userId + "day", "00");
                }

                // The request needs a date, either picked in this session or loaded from
                // preferences in initView.
                if (!TextUtils.isEmpty(examDate)) {
                    String year_string = year + "";
                    String month_string = month + "";
                    String day_string = day + "";
                    // year 0 means the dialog was never confirmed (or was cancelled), so the date
                    // comes from the stored, already padded strings.
                    if (year == 0) {
                        year_string = SharedPreferencesUtil.getInstance(this).getStringValue(userId + "year", "0000");
                        month_string = SharedPreferencesUtil.getInstance(this).getStringValue(userId + "month", "00");
                        day_string = SharedPreferencesUtil.getInstance(this).getStringValue(userId + "day", "00");
                    }
                    // Pads one-digit parts to two digits, so day 7 becomes "07" and month 3
                    // becomes "03"; stored strings of length 2 pass through unchanged.
                    if (day_string.length() == 1) {
                        day_string = "0" + day_string;
                    }
                    if (month_string.length() == 1) {
                        month_string = "0" + month_string;
                    }
                    // The JSON is assembled by string concatenation: the date parts, the
                    // hyphen-joined date converted by DateUtils.getStringToDateNianYueRi and
                    // divided by 1000, the five score strings looked up from the spinner indexes,
                    // the uid read again from preferences, and the current time from
                    // DateUtils.getNowDate.
                    String result_list = "{\"exam_time_year\":\"" + year_string + "\",\"exam_time_month\":\"" + month_string + "\",\"exam_time_day\":\"" + day_string + "\",\"exam_time\":\"" + DateUtils.getStringToDateNianYueRi(year_string + "-" + month_string + "-" + day_string) / 1000 + "\",\"target_total_score\":\"" + choiceCourse[totalScorePosition] + "\",\"target_read_score\":\"" + choiceCourse[readScorePosition] + "\",\"target_listen_score\":\"" + choiceCourse[listenScorePosition] + "\",\"target_say_score\":\"" + choiceCourse[speakScorePosition] + "\",\"target_write_score\":\"" + choiceCourse[writeScorePosition] + "\",\"uid\":\"" + SharedPreferencesUtil.getInstance(this).getInt("userid", 0) + "\",\"lastmodifyTime\":\"" + DateUtils.getNowDate() + "\"}";
                    if (!TextUtils.isEmpty(examDate)) {
                        SharedPreferencesUtil.getInstance(this).putStringValue(userId + "examDate", examDate);
                        SharedPreferencesUtil.getInstance(this).putStringValue(userId + "year", year_string);
                        SharedPreferencesUtil.getInstance(this).putStringValue(userId + "month", month_string);
                        SharedPreferencesUtil.getInstance(this).putStringValue(userId + "day", day_string);
                    }
                    // Scores are stored as their text (e.g. "7.0") even though the keys say
                    // Position; initView relies on this when it maps them back to spinner
                    // positions.
                    SharedPreferencesUtil.getInstance(this).putStringValue(userId + "totalScorePosition", choiceCourse[totalScorePosition]);
                    SharedPreferencesUtil.getInstance(this).putStringValue(userId + "listenScorePosition", choiceCourse[listenScorePosition]);
                    SharedPreferencesUtil.getInstance(this).putStringValue(userId + "speakScorePosition", choiceCourse[speakScorePosition]);
                    SharedPreferencesUtil.getInstance(this).putStringValue(userId + "writeScorePosition", choiceCourse[writeScorePosition]);
                    SharedPreferencesUtil.getInstance(this).putStringValue(userId + "readScorePosition", choiceCourse[readScorePosition]);

                    // Everything is written locally before any network call, so the local targets
                    // survive even if the sync fails.
                    SharedPreferencesUtil.getInstance(this).putBooleanValue(userId + "isSetTargetScore", true);
                    // With a connection, the screen stays open until the server reply; finish() is
                    // called only on a successful sync. Without one, the screen closes at once.
                    if (NetWorkHelper.isConnect(this)) {
                        getSyncuserexaminfoByAsyncHttpClientPost(result_list, SharedPreferencesUtil.getInstance(this).getInt("userid", 0) + "", historyTime);
                    } else {
                        finish();
                    }
                } else {
                    // Reached when neither a stored nor a newly confirmed date exists.
                    Toast.makeText(this, "请您设置考试时间！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_set_exam_time:
                showSelectDateDialog();
                break;
            case R.id.back_button:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the date-picker dialog; confirm validates and records the date, cancel restores the
     * stored one.
     */
    private void showSelectDateDialog() {
        LayoutInflater inflater = LayoutInflater.from(SetExamTargetActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_select_date, null, false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                SetExamTargetActivity.this, 0);

        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        datePicker.setCalendarViewShown(false);

        // The picker starts at the current examDate when it parses in the display format;
        // otherwise (empty or unparsable) it starts at tomorrow.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();
        if (!TextUtils.isEmpty(examDate)) {

            // 日期格式
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

            try {
                // 解析日期字符串
                Date date2 = dateFormat.parse(examDate);
                calendar.setTime(date2);
            } catch (ParseException e) {
                e.printStackTrace();
                calendar.add(Calendar.DATE, 1);

            }
        } else {
            calendar.add(Calendar.DATE, 1);
        }

        // Calendar.MONTH and DatePicker both count months from 0, so the value passes through
        // unchanged here; only the text form adds 1.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        alertDialog.setView(dialogView);
        alertDialog.setTitle("计划考试时间");
        alertDialog.setPositiveButton("确  定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer sbBuffer = new StringBuffer();
                        // getMonth() is 0-based, so a picked month index 2 with day 5 yields
                        // "…年03月05日".
                        sbBuffer.append(String.format("%d年%02d月%02d日",
                                datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth()));

                        // These fields are set before validation, so they keep the picked values
                        // even when the date is rejected; the cleared examDate still stops the
                        // sure button.
                        year = datePicker.getYear();
                        month = datePicker.getMonth() + 1;
                        day = datePicker.getDayOfMonth();

                        examDate = sbBuffer.toString();

                        // 判断用户设置的日期是否是在当前日期之前，如果在当前日期之前则不设置
                        // 日期格式
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                        Date callDate = null;

                        // 当前日期
                        Date nowDate = null;
                        int sumDay = 0;
                        try {
                            callDate = dateFormat.parse(examDate);

                            // Formatting and re-parsing today's date truncates it to midnight, so
                            // the difference below is a whole number of days.
                            String format = dateFormat.format(new Date());
                            nowDate = dateFormat.parse(format);
                            sumDay = (int) ((callDate.getTime() - nowDate.getTime()) / 1000 / 60
                                    / 60 / 24);
                            // Only dates at least one day ahead are accepted: picking today gives
                            // sumDay 0 and is rejected, tomorrow gives 1 and is shown.
                            if (sumDay > 0) {
                                tvSetExamTime.setText(examDate);
                            } else {
                                // The label is left unchanged, but clearing examDate makes the
                                // sure button show the set-date toast.
                                examDate = "";
                                Toast.makeText(SetExamTargetActivity.this, "选择日期不能小于当前日期", Toast.LENGTH_SHORT).show();
                            }


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        dialog.cancel();
                    }
                });
        alertDialog.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Zeroing the parts makes the sure button fall back to the stored year, month and
                // day. examDate and the label go back to the stored date as well.
                year = 0;
                month = 0;
                day = 0;
                examDate = SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).getString(
                        userId + "examDate", "");
                tvSetExamTime.setText(TextUtils.isEmpty(examDate) ? "请选择考试时间" : examDate);
                dialog.cancel();
            }
        });

        alertDialog.setView(dialogView);
        AlertDialog ad1 = alertDialog.create();
        ad1.show();
    }

    /**
     * 保存最新的考试时间
     */
    public void getSyncuserexaminfoByAsyncHttpClientPost(String result_list, String userID, String historyTime) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://api.example/iphone/syncuserexaminfo";
        RequestParams params = new RequestParams();
        params.put("dataFrom", "android");
        // 数据列表，json序列化
        params.put("result_list", result_list);
        // 用户ID
        params.put("userID", userID);
        // 之前保存的考试日期
        params.put("historyTime", historyTime);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only HTTP 200 is handled; a null parse result produces no message and leaves the
                // screen open.
                if (statusCode == 200) {
                    UserJsonParse json = new UserJsonParse(SetExamTargetActivity.this);
                    Examinfo result = json.parserSyncuserexaminfo(new String(responseBody));
                    if (result != null) {
                        // Status 1 means the server accepted the data; its echoed values replace
                        // the local ones, so the stored date and scores follow the server's
                        // version.
                        if (result.getResultStatus().getStatus() == 1) {
                            SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).putStringValue(userId + "examDate", result.getExam_time_year() + "年" + result.getExam_time_month() + "月" + result.getExam_time_day() + "日");
                            SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).putStringValue(userId + "year", result.getExam_time_year() + "");
                            SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).putStringValue(userId + "month", result.getExam_time_month() + "");
                            // When the server's day part is "00", the day is taken from the
                            // exam_time timestamp via StringUtil.getLongFromString and
                            // DateUtils.getDateToStringRi, while examDate above still holds the
                            // raw "00".
                            if ("00".equals(result.getExam_time_day())) {// 日为00时从考试时间戳中提取
                                String dd = DateUtils.getDateToStringRi(StringUtil.getLongFromString(result.getExam_time()));
                                SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).putStringValue(userId + "day", dd);
                            } else {
                                SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).putStringValue(userId + "day", result.getExam_time_day() + "");
                            }

                            // Server score strings go into the same *ScorePosition keys that
                            // initView reads with Utils.getSpinnerPosition.
                            SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).putStringValue(userId + "totalScorePosition", result.getTarget_total_score());
                            SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).putStringValue(userId + "listenScorePosition", result.getTarget_listen_score());
                            SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).putStringValue(userId + "speakScorePosition", result.getTarget_say_score());
                            SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).putStringValue(userId + "writeScorePosition", result.getTarget_write_score());
                            SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).putStringValue(userId + "readScorePosition", result.getTarget_read_score());

                            SharedPreferencesUtil.getInstance(SetExamTargetActivity.this).putBooleanValue(userId + "isSetTargetScore", true);
                            Toast.makeText(SetExamTargetActivity.this, "同步成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // On a rejected sync the activity stays open, so the user can retry;
                            // the local save from the sure button remains.
                            Toast.makeText(SetExamTargetActivity.this, "同步失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport or HTTP failure is only logged; no message is shown and the activity
                // stays open.
                Log.i("guozi", "onFailure/statusCode:" + statusCode);
                error.printStackTrace();
            }
        });
    }
}
