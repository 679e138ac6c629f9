/*
 * Converts answer and word records between app entities and the JSON the server exchanges. The
 * ToJson methods build one JSONObject per entity, mostly with numbers turned into strings, and
 * pass the list to list2json to get array text. The download methods read a status and a result
 * array and use the entries only when the status is 1. They either insert listening records into
 * the database or return parsed words. JSON errors are printed, and the method either carries on
 * or returns what it has so far.
 */
package com.dorlerio.pelsato.yasilisteningapp.json;

import android.content.Context;

import com.bugtags.library.Bugtags;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusReadRecordDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.ListenDoQuestLogDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusReadQuestionRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusUngraspWord;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListingDoQuestLogEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.ResultStatus;
import com.dorlerio.pelsato.yasilisteningapp.utils.JsonUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectUtils {

	/**
	 * List对象转JSon
	 *
	 * @param list
	 * @return	字符串  数组形式 "[blah]"
	 */
	public static String list2json(List<?> list){

		// Builds array text by joining each element's toString with commas and turning the final
		// comma into ']': the objects {"a":1} and {"b":2} give [{"a":1},{"b":2}]. Elements are
		// neither quoted nor escaped, so the result is JSON only when each element prints as JSON,
		// as a JSONObject does.
		StringBuilder   json   =   new   StringBuilder();
		json.append( "[");
		if (list != null && list.size() > 0) {
			for   (Object   obj :   list)   {
				json.append(obj);
				json.append(",");
			}
			json.setCharAt(json.length() - 1, ']');
		} else {
			// A null or empty list gives "[]".
			json.append("]");
		}
		return json.toString();

	}
	//听力做题记录转json
	public static String ListingDoQuestLogListToJson(List<ListingDoQuestLogEntity> list) {
		List<JSONObject> jsonarry=new ArrayList<>();
		for (ListingDoQuestLogEntity one : list) {
			JSONObject jsonObject=new JSONObject();
			// A JSONException on any field is printed, and the partly filled object is still added
			// to the array.
			try {
				// Numeric fields are sent as strings through concatenation; the answer text is
				// always empty, mode is fixed to listen, sheet_id to "0", and init_question
				// carries the pid.
				jsonObject.put("uid", ""+one.getmUserID());
				jsonObject.put("qid", ""+one.getQid());
				jsonObject.put("u_answer_submitted","");
				jsonObject.put("judge",""+one.getJudge());
				jsonObject.put("cost", ""+one.getCost());
				jsonObject.put("time",one.getTime());
				jsonObject.put("exam_unique",one.getExam_unique());
				jsonObject.put("mode","listen");
				jsonObject.put("sheet_id","0");
				jsonObject.put("time_start",one.getTime_start());
				jsonObject.put("q_typename",""+one.getQ_typename());
				jsonObject.put("q_source",one.getQ_source());
				jsonObject.put("init_question",""+one.getPid());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarry.add(jsonObject);
		}
		return list2json(jsonarry);
	}
	//下载的听力做题记录存入数据库
	public static void downLoadJsonToDBLQ(Context context, JSONObject jsonObj){
		ArrayList<ListingDoQuestLogEntity> listionlist = new ArrayList<>();
		ArrayList<CorpusReadQuestionRecordEntity> readlist=new ArrayList<>();
		try {
			ResultStatus resultStatus=new ResultStatus();
			resultStatus.setStatus(JsonUtils.getIntJson("status",jsonObj));
			JSONArray jsonArray2 = JsonUtils.getJSONArrayJson("result",jsonObj);
			// Only status 1 is handled; any other status, or a missing result array, leaves both
			// the database and the sync time untouched.
			if(resultStatus.getStatus() == 1){
				if (jsonArray2==null) {
					return;
				}
				for(int i=0; i<jsonArray2.length(); i++){
					// getJSONObject throws if an entry is not an object, which jumps to the catch
					// before any insert, so one bad entry drops the whole batch.
					JSONObject jsonObject1=jsonArray2.getJSONObject(i);
					
					// Only entries whose mode is listen become listening records.
					if(JsonUtils.getStringJson("mode",jsonObject1).equals("listen")){
						ListingDoQuestLogEntity op=new ListingDoQuestLogEntity();
						op.setmUserID(JsonUtils.getIntJson("uid",jsonObject1));
						op.setQid(JsonUtils.getIntJson("qid",jsonObject1));
						op.setJudge(JsonUtils.getIntJson("judge",jsonObject1));
						op.setCost(JsonUtils.getLongJson("cost",jsonObject1));
						op.setTime(JsonUtils.getStringJson("time",jsonObject1));
						op.setExam_unique(JsonUtils.getStringJson("exam_unique",jsonObject1));
						op.setTime_start(JsonUtils.getStringJson("time_start",jsonObject1));
						op.setQ_typename(JsonUtils.getIntJson("q_typename",jsonObject1));
						op.setQ_source(JsonUtils.getStringJson("q_source",jsonObject1));
						op.setPid(JsonUtils.getIntJson("init_question",jsonObject1));
						op.setSectionID(JsonUtils.getIntJson("section_id",jsonObject1));
						// Records whose section_id is 0 are dropped.
						if (op.getSectionID()!=0) {
							listionlist.add(op);
						}
					}
				}
				if (listionlist!=null&&listionlist.size()>0) {
					ListenDoQuestLogDataBase.getInstance(context).insertListingDoQuestLogEntity(listionlist);
				}
				if (readlist!=null&&readlist.size()>0) {
					CorpusReadRecordDataBase.getInstance(context).downinsertCorpusReadQuestionRecordEntity(readlist);
				}
				// The sync time is stored in seconds under a key ending in the user id, so user 42
				// gives QuestionLoglastSyncTime42; it is written even when no record was kept.
				SharedPreferencesUtil.getInstance(context).putLongValue("QuestionLoglastSyncTime"+ SharedPreferencesUtil.getInstance(context).getInt("userid", 0),System.currentTimeMillis()/1000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Besides being printed, the exception is reported through Bugtags.
			Bugtags.sendException(e);
		}
	}
	//阅读提交答案参数制作
	public static String CorpusReadDoQuestLogListToJson(List<CorpusReadQuestionRecordEntity> list) {
		List<JSONObject> jsonarry=new ArrayList<>();
		for (CorpusReadQuestionRecordEntity one : list) {
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("uid", ""+one.getUid());
				jsonObject.put("qid", ""+one.getQid());
				jsonObject.put("u_answer_submitted",one.getUserSubmitAnswer());
				// judge comes from getCustomAnswer, and init_question below repeats the qid.
				jsonObject.put("judge",""+one.getCustomAnswer());
				jsonObject.put("cost", ""+one.getCost());
				jsonObject.put("time",one.getTime());
				jsonObject.put("exam_unique",one.getExam_unique());
				// Mode 1 maps to the choice type and any other value to the judge type; in the
				// same way, typename 1 gives 701 and any other value gives 702.
				if (one.getMode()==1) {
					jsonObject.put("mode","ylkreadchoice");
				}else{
					jsonObject.put("mode","ylkreadjudge");
				}
				jsonObject.put("sheet_id",one.getSheet_id());
				jsonObject.put("time_start",one.getTime_start());
				if (one.getTypename()==1) {
					jsonObject.put("q_typename","701");
				}else{
					jsonObject.put("q_typename","702");
				}
				
				jsonObject.put("q_source",one.getSource_id());
				jsonObject.put("init_question",""+one.getQid());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarry.add(jsonObject);
		}
		return list2json(jsonarry);
	}
	/**
	 * Reads the status, and for any status other than 1 takes the integer result as the single
	 * error code, so {"status":0,"result":5} gives status 0 and the error list [5]. Malformed
	 * text, a missing status or a non-integer result is printed, and the object is returned as
	 * filled so far.
	 */
	public ResultStatus resultParse(String jsonString) {
		ResultStatus resultStatus=new ResultStatus();
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			resultStatus.setStatus(jsonObj.getInt("status"));
			if(resultStatus.getStatus() != 1){
				ArrayList<Integer> errorList = new ArrayList<>();
				errorList.add(jsonObj.getInt("result"));
				resultStatus.setErrorList(errorList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultStatus;
	}
	//传统语料库单词提交制作参数
	public static String CorpusChuantongListToJson(List<CorpusUngraspWord> list) {
		List<JSONObject> jsonarry=new ArrayList<>();
		for (CorpusUngraspWord one : list) {
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("uid", ""+one.getUserId());
				jsonObject.put("word", one.getContent());
				jsonObject.put("u_answer_submitted","");
				// The uploaded judge is ungrasp minus one, the inverse of the plus one applied on
				// download, so ungrasp 2 is sent as "1".
				jsonObject.put("judge",""+(one.getUngrasp()-1));
				// Cost is kept in seconds per word, as the dictation screen stores it.
				jsonObject.put("cost", ""+one.getCost());
				// The creation time is sent as both time and time_start.
				jsonObject.put("time",one.getCreatTime());
				jsonObject.put("exam_unique",one.getExam_unique());
				jsonObject.put("mode","vocabulary");
				jsonObject.put("sheet_id",one.getSheetId());
				jsonObject.put("time_start",one.getCreatTime());
				jsonObject.put("word_type",""+one.getTypename());
				// listen_num is put as its raw value, while wrong_num is turned into a string.
				jsonObject.put("listen_num",one.getListenNum());
				jsonObject.put("wrong_num",""+one.getMistaken());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarry.add(jsonObject);
		}
		return list2json(jsonarry);
	}
	public static ArrayList<CorpusUngraspWord> downLoadCorpusUngraspWordJsonToDBLQ(JSONObject jsonObj){
		ArrayList<CorpusUngraspWord> list = new ArrayList<>();
		try {
			ResultStatus resultStatus=new ResultStatus();
			// Unlike the listening download, status and result are read with JSONObject's throwing
			// getters, and result is read before the status check. A missing key, or a non-1
			// response without an array, therefore lands in the catch and returns an empty list.
			resultStatus.setStatus(jsonObj.getInt("status"));
			JSONArray jsonArray2 = jsonObj.getJSONArray("result");
			if(resultStatus.getStatus() == 1){
				for(int i=0; i<jsonArray2.length(); i++){
					JSONObject jsonObject1=jsonArray2.getJSONObject(i);
					CorpusUngraspWord op=new CorpusUngraspWord();
					op.setUserId(JsonUtils.getIntJson("uid",jsonObject1));
					op.setContent(JsonUtils.getStringJson("word",jsonObject1));
					// judge 0 becomes ungrasp 1, matching the minus one used when uploading.
					op.setUngrasp(JsonUtils.getIntJson("judge",jsonObject1)+1);
					op.setCost(JsonUtils.getIntJson("cost",jsonObject1));
					op.setCreatTime(JsonUtils.getStringJson("time",jsonObject1));
					op.setExam_unique(JsonUtils.getStringJson("exam_unique", jsonObject1));
					op.setTypename(JsonUtils.getIntJson("word_type",jsonObject1));
					op.setListenNum(JsonUtils.getIntJson("listen_num",jsonObject1));
					op.setMistaken(JsonUtils.getIntJson("wrong_num",jsonObject1));
					op.setSheetId(JsonUtils.getIntJson("sheet_id",jsonObject1));
					list.add(op);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The parsed words are only returned, and storing them is left to the caller; entries
		// parsed before an exception stay in the list.
		return list;
	}
}
