/*
 * Builds a home screen showing the user's exam countdown with target scores, per-source listening
 * progress counts and one server-supplied banner, and routes taps on its rows to listening lists,
 * corpus lists, an exam plan screen or a login screen. onCreateView inflates the layout and caches
 * the views, then starts the banner request and, when a user id is stored, an exam-info sync
 * request. Exam data lives in SharedPreferences under keys prefixed with the numeric user id. The
 * sync response rewrites those keys and calls ChangeTimeLayout, which onResume also calls, so the
 * countdown follows the latest stored date. onResume also recounts progress from the local
 * databases for sources C10 down to C4.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.LoginActivity;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.ListenDoQuestLogDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.AdvertEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.AdvertItemEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.Examinfo;
import com.dorlerio.pelsato.yasilisteningapp.json.UserJsonParse;
import com.dorlerio.pelsato.yasilisteningapp.utils.DateUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.JsonUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.StringUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registers this fragment as its listener, so onClick dispatches on the view
 * id.
 */
public class Fragment_Main1 extends Fragment implements View.OnClickListener {

	private  View view;
	private  ImageView main_head_portrait_iv,change_time_iv,main_layout5_iv;
	private  TextView main_use_name,change_time_tv2_1,change_time_tv2_2;
	private  TextView tingli10_jt_number1,tingli10_zt_number1;
	private  TextView tingli9_jt_number1,tingli9_zt_number1;
	private  TextView tingli8_jt_number1,tingli8_zt_number1;
	private  TextView tingli7_jt_number1,tingli7_zt_number1;
	private  TextView tingli6_jt_number1,tingli6_zt_number1;
	private  TextView tingli5_jt_number1,tingli5_zt_number1;
	private  TextView tingli4_jt_number1,tingli4_zt_number1;
	private  RelativeLayout main_head_portrait_lay,change_time_layout,tingli_layout4,tingli_layout5,tingli_layout6,tingli_layout7,tingli_layout8,tingli_layout9,tingli_layout10,
	 yuliaoku_layout1,yuliaoku_layout2,yuliaoku_layout3,yuliaoku_layout4;
	private  ImageView main_tingli_iv,main_yuliaoku_iv;
	private  View change_time_lay1, change_time_lay2,change_time_lay3 ;
	private  LinearLayout main_layout5;
	/**
	 * Read from preferences in onCreateView and again in onResume. 0 means no logged-in user, and
	 * the value prefixes every per-user preference key, such as userId + "examDate".
	 */
	private  int userId;
	/**
	 * historyTime is "year-month-day" built from the stored parts, or empty when no year is
	 * stored. examDate is the display string written by the sync handler.
	 */
	private  String historyTime,examDate;
	private  TextView tvSetExamTime;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main1, container, false);
		// Read before initView, because initView builds its preference keys from userId.
		userId = SharedPreferencesUtil.getInstance(getActivity()).getIntValue("userid");

		initView();
		
		// The passport id defaults to 0 and is sent as a string. The slot name passed here is also
		// the key the response handler looks up inside "result".
		getAdvertEntityHttpClientPost("ieltsandroid_index_index_bottom",SharedPreferencesUtil.getInstance(getActivity()).getInt("passport_id", 0)+"");

		return view;
	}

	/**
	 * Looks up each view, registers click listeners and shows the stored user name. Only when a
	 * user id is stored does it post the exam-info sync, whose result_list body depends on whether
	 * an exam date is stored.
	 */
	private void initView() {
		main_layout5 = (LinearLayout)view.findViewById(R.id.main_layout5);
		main_layout5_iv = (ImageView)view.findViewById(R.id.main_layout5_iv);
		change_time_lay1 = view.findViewById(R.id.change_time_lay1);
		change_time_lay2 = view.findViewById(R.id.change_time_lay2);
		change_time_lay3 = view.findViewById(R.id.change_time_lay3);
		
		yuliaoku_layout1 = (RelativeLayout)view.findViewById(R.id.yuliaoku_layout1);
		yuliaoku_layout2 = (RelativeLayout)view.findViewById(R.id.yuliaoku_layout2);
		yuliaoku_layout3 = (RelativeLayout)view.findViewById(R.id.yuliaoku_layout3);
		yuliaoku_layout4 = (RelativeLayout)view.findViewById(R.id.yuliaoku_layout4);

		tingli_layout10 = (RelativeLayout)view.findViewById(R.id.tingli_layout10);
		tingli_layout9 = (RelativeLayout)view.findViewById(R.id.tingli_layout9);
		tingli_layout8 = (RelativeLayout)view.findViewById(R.id.tingli_layout8);
		tingli_layout7 = (RelativeLayout)view.findViewById(R.id.tingli_layout7);
		tingli_layout6 = (RelativeLayout)view.findViewById(R.id.tingli_layout6);
		tingli_layout5 = (RelativeLayout)view.findViewById(R.id.tingli_layout5);
		tingli_layout4 = (RelativeLayout)view.findViewById(R.id.tingli_layout4);

		//头像
		main_head_portrait_iv = (ImageView)view.findViewById(R.id.main_head_portrait_iv);
		change_time_iv = (ImageView)view.findViewById(R.id.change_time_iv);
		change_time_layout = (RelativeLayout)view.findViewById(R.id.change_time_layout);
		main_yuliaoku_iv = (ImageView)view.findViewById(R.id.main_yuliaoku_iv);
		main_tingli_iv = (ImageView)view.findViewById(R.id.main_tingli_iv);
		main_use_name = (TextView)view.findViewById(R.id.main_use_name);
		change_time_tv2_1 = (TextView)view.findViewById(R.id.change_time_tv2_1);
		change_time_tv2_2 = (TextView)view.findViewById(R.id.change_time_tv2_2);
		main_head_portrait_lay = (RelativeLayout)view.findViewById(R.id.main_head_portrait_lay);
		tingli10_jt_number1 = (TextView)view.findViewById(R.id.tingli10_jt_number1);
		tingli10_zt_number1 = (TextView)view.findViewById(R.id.tingli10_zt_number1);
		tingli9_jt_number1 = (TextView)view.findViewById(R.id.tingli9_jt_number1);
		tingli9_zt_number1 = (TextView)view.findViewById(R.id.tingli9_zt_number1);
		tingli8_jt_number1 = (TextView)view.findViewById(R.id.tingli8_jt_number1);
		tingli8_zt_number1 = (TextView)view.findViewById(R.id.tingli8_zt_number1);
		tingli7_jt_number1 = (TextView)view.findViewById(R.id.tingli7_jt_number1);
		tingli7_zt_number1 = (TextView)view.findViewById(R.id.tingli7_zt_number1);
		tingli6_jt_number1 = (TextView)view.findViewById(R.id.tingli6_jt_number1);
		tingli6_zt_number1 = (TextView)view.findViewById(R.id.tingli6_zt_number1);
		tingli5_jt_number1 = (TextView)view.findViewById(R.id.tingli5_jt_number1);
		tingli5_zt_number1 = (TextView)view.findViewById(R.id.tingli5_zt_number1);
		tingli4_jt_number1 = (TextView)view.findViewById(R.id.tingli4_jt_number1);
		tingli4_zt_number1 = (TextView)view.findViewById(R.id.tingli4_zt_number1);

		
		tingli_layout10.setOnClickListener(this);
		tingli_layout9.setOnClickListener(this);
		tingli_layout8.setOnClickListener(this);
		tingli_layout7.setOnClickListener(this);
		tingli_layout6.setOnClickListener(this);
		tingli_layout5.setOnClickListener(this);
		tingli_layout4.setOnClickListener(this);
		//---语料库
		yuliaoku_layout1.setOnClickListener(this);
		yuliaoku_layout2.setOnClickListener(this);
		yuliaoku_layout3.setOnClickListener(this);
		yuliaoku_layout4.setOnClickListener(this);

		change_time_iv.setOnClickListener(this);
		change_time_layout.setOnClickListener(this);
		main_tingli_iv.setOnClickListener(this);
		main_yuliaoku_iv.setOnClickListener(this);
		main_head_portrait_lay.setOnClickListener(this);
		main_use_name.setText(SharedPreferencesUtil.getInstance(getActivity()).getString("username", "雅思学员"));
		getResources().getStringArray(R.array.item_course);
		
		// historyTime is built only when the stored year is neither the default "0000" nor empty.
		// Month and day default to "00", so a year stored alone yields a string ending in
		// "-00-00".
		if(!"0000".equals(SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "year", "0000")) &&
				!"".equals(SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "year", "0000"))) {
			historyTime = SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "year", "0000") + 
						"-" + SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "month", "00") + 
						"-" + SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "day", "00");
		} else {
			historyTime = "";
		}
		examDate = SharedPreferencesUtil.getInstance(getActivity()).getString("" + userId + "examDate", "");
		// The sync is skipped entirely for a logged-out user (userid 0).
		if(SharedPreferencesUtil.getInstance(getActivity()).getIntValue("userid") != 0) {
			if(!TextUtils.isEmpty(examDate)) {
				String year_string = SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "year", "0000");
				String month_string = SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "month", "00");
				String day_string = SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "day", "00");
				// Pads one-digit parts, so month "5" becomes "05" before the parts are joined with
				// dashes for DateUtils.getStringToDateNianYueRi.
				if(day_string.length() == 1)
					day_string = "0"+day_string;
				if(month_string.length() == 1)
					month_string = "0" + month_string;
				// Hand-built JSON in which every value is a quoted string. Scores fall back to
				// "0.0" when unset. The parsed exam date is divided by 1000 before it is sent as
				// exam_time, and lastmodifyTime is the current time from DateUtils.getNowDate.
				String result_list = "{\"exam_time_year\":\""+year_string+"\",\"exam_time_month\":\""+month_string+"\",\"exam_time_day\":\""+day_string+"\",\"exam_time\":\""+
			(DateUtils.getStringToDateNianYueRi(year_string+"-"+month_string+"-"+day_string)/1000)+"\",\"target_total_score\":\""+
						SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "totalScorePosition", "0.0")+"\",\"target_read_score\":\""+
						SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "readScorePosition", "0.0")+"\",\"target_listen_score\":\""+
						SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "listenScorePosition", "0.0")+"\",\"target_say_score\":\""+
						SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "speakScorePosition", "0.0")+"\",\"target_write_score\":\""+
						SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "writeScorePosition", "0.0")+"\",\"uid\":\""+
			SharedPreferencesUtil.getInstance(getActivity()).getInt("userid", 0)+"\",\"lastmodifyTime\":\""+
						DateUtils.getNowDate()+"\"}";
				// Sends the locally stored plan. The response handler may still overwrite it with
				// whatever the server returns.
				getSyncuserexaminfoByAsyncHttpClientPost(result_list, SharedPreferencesUtil.getInstance(getActivity()).getInt("userid", 0)+"", historyTime);
			} else {
				// With no stored exam date, an empty result_list is sent. A status-1 reply then
				// fills the local keys.
				getSyncuserexaminfoByAsyncHttpClientPost("", SharedPreferencesUtil.getInstance(getActivity()).getInt("userid", 0)+"", historyTime);
			}
		}
	}
	
	/**
	 * Rereads userId on each resume so preference keys follow the current account, which can
	 * change while another activity is in front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		userId = SharedPreferencesUtil.getInstance(getActivity()).getIntValue("userid");
		if(SharedPreferencesUtil.getInstance(getActivity()).getIntValue("userid") != 0) {
			// The avatar is loaded from the stored pic_url, empty when none is stored.
			Utils.showHttpImage(SharedPreferencesUtil.getInstance(getActivity()).getString("pic_url", ""), main_head_portrait_iv);
			ChangeTimeLayout();
		}else {
			// Logged out: only the first countdown panel is shown.
			change_time_lay1.setVisibility(View.VISIBLE);
			change_time_lay2.setVisibility(View.GONE);
			change_time_lay3.setVisibility(View.GONE);
		}
		// All seven counts share one try, so an exception from one source skips the rows after it,
		// and those keep their previous text.
		try {
		ChangeListenTextViewNumber("C10", tingli10_jt_number1, tingli10_zt_number1);
		ChangeListenTextViewNumber("C9", tingli9_jt_number1, tingli9_zt_number1);
		ChangeListenTextViewNumber("C8", tingli8_jt_number1, tingli8_zt_number1);
		ChangeListenTextViewNumber("C7", tingli7_jt_number1, tingli7_zt_number1);
		ChangeListenTextViewNumber("C6", tingli6_jt_number1, tingli6_zt_number1);
		ChangeListenTextViewNumber("C5", tingli5_jt_number1, tingli5_zt_number1);
		ChangeListenTextViewNumber("C4", tingli4_jt_number1, tingli4_zt_number1);
		}catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	/**
	 * Resolves the source code, such as "C9", to a section and then to its question ids. tv1 gets
	 * the number of distinct ids in dictation_log for this user. tv2 gets the number of distinct
	 * sectionIDs in userDoQusetion with this q_source for this user.
	 */
	public void ChangeListenTextViewNumber(String source,TextView tv1,TextView tv2){
		ArrayList<String> strList = SectionDataBase.getInstance(getActivity()).getQidListBySectionId(SectionDataBase.getInstance(getActivity()).getSectionEntityBy(source));
		String qid_string = "";
		// Builds a list with a leading comma: ids "12" and "15" give ",12,15".
		for (int i=0;i<strList.size();i++) {
			qid_string+=","+strList.get(i);
		}
		// Removes only that leading comma, giving "12,15" for the in() clause.
		qid_string = qid_string.replaceFirst(",", "");
		// The uid in both queries comes from getInt("userid", 0), not from the userId field.
		tv1.setText(""+DictationDataBase.getInstance(getActivity()).querySourceNumberByQid("select distinct qid from dictation_log where qid in("+qid_string+") and uid = " + SharedPreferencesUtil.getInstance(getActivity()).getInt("userid", 0)));
		tv2.setText(""+ListenDoQuestLogDataBase.getInstance(getActivity()).queryQuestNumberByQid("SELECT distinct sectionID FROM userDoQusetion where q_source = '"+source+"' and uid = " + SharedPreferencesUtil.getInstance(getActivity()).getInt("userid", 0)));
		
	}
	/**
	 * Chooses one of three panels. lay1 shows when no exam date is stored. lay2 shows when the
	 * exam is still ahead, with the day count and optionally the target scores. lay3 shows when
	 * the exam is today or already past. Nothing happens for a logged-out user.
	 */
	public void ChangeTimeLayout(){
		if(SharedPreferencesUtil.getInstance(getActivity()).getIntValue("userid") != 0) {
			String examDate = SharedPreferencesUtil.getInstance(getActivity()).getString("" + userId + "examDate", "");
			if(!TextUtils.isEmpty(examDate)) {
				// The pattern must match the year年month月day日 string written by the sync handler,
				// or parse throws and the panels keep their current visibility.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
				try {
					Date parse = dateFormat.parse(examDate);
					// Formatting today and parsing it back drops the time of day, so both dates
					// sit at midnight and their difference is whole days.
					String format = dateFormat.format(new Date());
					Date date = dateFormat.parse(format);
					// Example: an exam three days ahead gives 259200000 ms / 86400000.0 = 3.0,
					// rounded to 3. Rounding also absorbs an hour lost or gained at a
					// daylight-saving change.
					long day=Math.round((parse.getTime()-date.getTime())/(1000.0*60*60*24));
					// day 0 means the exam is today, and like negative values it falls to the lay3
					// branch.
					if(day > 0) {
						change_time_lay1.setVisibility(View.GONE);
						change_time_lay2.setVisibility(View.VISIBLE);
						change_time_lay3.setVisibility(View.GONE);
						change_time_tv2_1.setText(""+day);
						// The target line appears only after a sync has set isSetTargetScore.
						// Otherwise change_time_tv2_2 keeps its layout text.
						if(SharedPreferencesUtil.getInstance(getActivity()).getBoolean("" + userId + "isSetTargetScore", false)){
							StringBuffer stringBuffer=new StringBuffer();
							stringBuffer.append("目标分数： ");
							// Order is total, then listening, reading, writing and speaking in
							// brackets, each defaulting to "6.5".
							stringBuffer.append(SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "totalScorePosition", "6.5"));
							stringBuffer.append(" ( ");
							stringBuffer.append(SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "listenScorePosition", "6.5"));
							stringBuffer.append(", ");
							stringBuffer.append(SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "readScorePosition", "6.5"));
							stringBuffer.append(", ");
							stringBuffer.append(SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "writeScorePosition", "6.5"));
							stringBuffer.append(", ");
							stringBuffer.append(SharedPreferencesUtil.getInstance(getActivity()).getStringValue("" + userId + "speakScorePosition", "6.5"));
							stringBuffer.append(")");
							change_time_tv2_2.setText(stringBuffer.toString());
						}
					} else {
						change_time_lay1.setVisibility(View.GONE);
						change_time_lay2.setVisibility(View.GONE);
						change_time_lay3.setVisibility(View.VISIBLE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				change_time_lay1.setVisibility(View.VISIBLE);
				change_time_lay2.setVisibility(View.GONE);
				change_time_lay3.setVisibility(View.GONE);
			}
		}
	}
	
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Both exam-plan views require a login and otherwise open LoginActivity. The corpus rows pass
	 * indexes 0 to 3. The listening rows pass the same source codes that onResume counts.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_time_layout:
			if(SharedPreferencesUtil.getInstance(getActivity()).getIntValue("userid") != 0) {
				ActivityJumpControl.getInstance(getActivity()).gotoExamPlanActivity();
			}else {
				Intent intent=new Intent(getActivity(),LoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.change_time_iv:
			if(SharedPreferencesUtil.getInstance(getActivity()).getIntValue("userid") != 0) {
				ActivityJumpControl.getInstance(getActivity()).gotoExamPlanActivity();
			}else {
				Intent intent=new Intent(getActivity(),LoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.main_yuliaoku_iv:
			ActivityJumpControl.getInstance(getActivity()).gotoIntroduceyuliaokuActivity();
			break;
		//语料库
		case R.id.yuliaoku_layout1:
			ActivityJumpControl.getInstance(getActivity()).gotoCorpusListActivity(0);
			break;
		case R.id.yuliaoku_layout2:
			ActivityJumpControl.getInstance(getActivity()).gotoCorpusListActivity(1);
			break;
		case R.id.yuliaoku_layout3:
			ActivityJumpControl.getInstance(getActivity()).gotoCorpusListActivity(2);
			break;
		case R.id.yuliaoku_layout4:
			ActivityJumpControl.getInstance(getActivity()).gotoCorpusListActivity(3);
			break;
		case R.id.main_tingli_iv:
			ActivityJumpControl.getInstance(getActivity()).gotoIntroduceTingliActivity();
			break;
		case R.id.tingli_layout10:
			ActivityJumpControl.getInstance(getActivity()).gotoListenListActivity("C10");
			break;
		case R.id.tingli_layout9:
			ActivityJumpControl.getInstance(getActivity()).gotoListenListActivity("C9");
			break;
		case R.id.tingli_layout8:
			ActivityJumpControl.getInstance(getActivity()).gotoListenListActivity("C8");
			break;
		case R.id.tingli_layout7:
			ActivityJumpControl.getInstance(getActivity()).gotoListenListActivity("C7");
			break;
		case R.id.tingli_layout6:
			ActivityJumpControl.getInstance(getActivity()).gotoListenListActivity("C6");
			break;
		case R.id.tingli_layout5:
			ActivityJumpControl.getInstance(getActivity()).gotoListenListActivity("C5");
			break;
		case R.id.tingli_layout4:
			ActivityJumpControl.getInstance(getActivity()).gotoListenListActivity("C4");
			break;
		default:
			break;
		}
	}

	//我的考试界面的修改和查询
		public void getSyncuserexaminfoByAsyncHttpClientPost(String result_list,String userID,String historyTime){
			// A new client per call. The four fields are posted as form parameters, and the
			// library delivers the callbacks on the main looper, so the handler may touch views
			// directly.
			AsyncHttpClient client = new AsyncHttpClient();
			String url = "http://listening.example/iphone/syncuserexaminfo";
			RequestParams params = new RequestParams();
			params.put("dataFrom","android"); 
			params.put("result_list",result_list);
			params.put("userID",userID);
			params.put("historyTime",historyTime);
			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Stored exam data changes only on HTTP 200 with a parsed result whose status
					// is 1. Any other reply leaves preferences untouched.
					if(statusCode == 200){
						UserJsonParse user = new UserJsonParse(getActivity());
						Examinfo examinfo = user.parserSyncuserexaminfo(new String(responseBody));
						if(examinfo != null && examinfo.getResultStatus() != null && examinfo.getResultStatus().getStatus()==1){

							// Written in the same year年month月day日 form that ChangeTimeLayout
							// parses. The keys use the userId field as it is at callback time.
							SharedPreferencesUtil.getInstance(getActivity()).putStringValue("" + userId + "examDate", examinfo.getExam_time_year()+"年"+examinfo.getExam_time_month()+"月"+examinfo.getExam_time_day()+"日");
							
							SharedPreferencesUtil.getInstance(getActivity()).putStringValue("" + userId + "year",examinfo.getExam_time_year()+"");
							SharedPreferencesUtil.getInstance(getActivity()).putStringValue("" + userId + "month",examinfo.getExam_time_month()+"");
							// A server day of "00" is replaced by the day taken from the exam_time
							// timestamp through DateUtils.getDateToStringRi. The other parts are
							// stored as sent.
							if("00".equals(examinfo.getExam_time_day())) {
								String dd = DateUtils.getDateToStringRi(StringUtil.getLongFromString(examinfo.getExam_time()));
								SharedPreferencesUtil.getInstance(getActivity()).putStringValue("" + userId + "day",dd);
							} else {
								SharedPreferencesUtil.getInstance(getActivity()).putStringValue("" + userId + "day",examinfo.getExam_time_day()+"");
							}

							SharedPreferencesUtil.getInstance(getActivity()).putStringValue("" + userId + "totalScorePosition",examinfo.getTarget_total_score());
							SharedPreferencesUtil.getInstance(getActivity()).putStringValue("" + userId + "listenScorePosition",examinfo.getTarget_listen_score());
							SharedPreferencesUtil.getInstance(getActivity()).putStringValue("" + userId + "speakScorePosition",examinfo.getTarget_say_score());
							SharedPreferencesUtil.getInstance(getActivity()).putStringValue("" + userId + "writeScorePosition",examinfo.getTarget_write_score());
							SharedPreferencesUtil.getInstance(getActivity()).putStringValue("" + userId + "readScorePosition",examinfo.getTarget_read_score());
							// Setting this flag lets ChangeTimeLayout add the target score line.
							SharedPreferencesUtil.getInstance(getActivity()).putBooleanValue("" + userId + "isSetTargetScore",true);
							// Redraws the countdown from the values just stored.
							ChangeTimeLayout();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Failures are only logged, so the locally stored plan stays as it was.
					Log.i("guozi", "onFailure/statusCode:" + statusCode);
					error.printStackTrace();
				}
			});
		}
		
		/**
		 * 广告
		 * @param as
		 * @param passport_id
		 */
		public void getAdvertEntityHttpClientPost(final String as,String passport_id){
			// Posts the slot name as "as" and the passport id as "pd", plus fixed source and
			// product-line fields. Only a status of 1 with resultSize above 0 fills the banner.
			AsyncHttpClient client = new AsyncHttpClient();
			String url = "http://ads.example/da/do";
			RequestParams params = new RequestParams();
			params.put("as",as);
			params.put("pd",passport_id);
			params.put("sourcePort", "android");
			params.put("product_line", "ielts-tingting");
			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Declared final so the click listener below can read linkUrl after parsing
					// finishes.
					final AdvertEntity advertEntity = new AdvertEntity();
					if(statusCode == 200){
						try {
							JSONObject jsonObj = new JSONObject(new String(responseBody));
							final int status = JsonUtils.getIntJson("status", jsonObj);
							if(status == 1){
								advertEntity.resultSize  = JsonUtils.getIntJson("resultSize", jsonObj);
								if(advertEntity.resultSize > 0 ){
									JSONObject jsonObj3 = JsonUtils.getJSONObjectJson("result", jsonObj);
									// The slot's object sits under result, keyed by the same slot
									// name that was requested.
									JSONObject jsonObj1 = JsonUtils.getJSONObjectJson(as, jsonObj3);
									advertEntity.id  = JsonUtils.getStringJson("id", jsonObj1);
									advertEntity.link_method  = JsonUtils.getStringJson("link_method", jsonObj1);
									advertEntity.closable  = JsonUtils.getStringJson("closable", jsonObj1);
									advertEntity.linkUrl  = JsonUtils.getStringJson("linkUrl", jsonObj1);
									JSONArray jsonArray = JsonUtils.getJSONArrayJson("content_arr", jsonObj1);
									// Each item makes the banner visible and replaces its click
									// listener with one that opens linkUrl. The image is loaded
									// only for items whose t is "1", so with several such items
									// the last one loaded stays shown.
									for(int i =0; i< jsonArray.length(); i++){
										AdvertItemEntity aie = new AdvertItemEntity();
										JSONObject jsonObj2 = (JSONObject) jsonArray.get(i);
										aie.t  = JsonUtils.getStringJson("t", jsonObj2);
										aie.w  = JsonUtils.getStringJson("w", jsonObj2);
										aie.h  = JsonUtils.getStringJson("h", jsonObj2);
										aie.s  = JsonUtils.getStringJson("s", jsonObj2);
										advertEntity.aieList.add(aie);
										
										main_layout5.setVisibility(View.VISIBLE);
										Log.i("ssss", "aie.s:"+aie.s);
										if(aie.t.equals("1")){//图片
											Utils.showHttpImage(aie.s, main_layout5_iv);
										}
										main_layout5.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(getActivity(),WebVedioActivity.class);
												intent.putExtra("vedioUrl", advertEntity.linkUrl);
												getActivity().startActivity(intent);
											}
										});
									}
								}
							}
						} catch (JSONException e) {
							// A malformed reply hides the banner. A status other than 1 leaves it
							// at its layout visibility.
							main_layout5.setVisibility(View.GONE);
							e.printStackTrace();
						}
						
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Failures are only printed, and the banner stays as laid out.
					error.printStackTrace();
				}
			});		
		}
	
}
