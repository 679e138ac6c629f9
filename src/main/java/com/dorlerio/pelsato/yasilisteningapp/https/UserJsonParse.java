/*
 * Turns the JSON bodies of user-account responses (password and third-party login, user info,
 * required question IDs, SMS code, phone binding, code check, registration, password recovery)
 * into User objects that carry a ResultStatus. Every method reads the top-level integer "status"
 * first and most then step into the "result" object: status 1 counts as success and copies account
 * fields, any other value collects the "error_code" array into an Integer list. Each JSONException
 * is caught and printed inside the method, so the caller always gets the object built so far
 * rather than an exception.
 */
package com.dorlerio.pelsato.yasilisteningapp.https;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlerio.pelsato.yasilisteningapp.entity.ResultStatus;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据解析类
 * 
 */
public class UserJsonParse {

	/**
	 * Used by parserUserInfoJson, and nowhere else in this class, to open SharedPreferences.
	 */
	private Context mContext;
	
	public UserJsonParse(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 处理用户登录
	 * 
	 * @param json
	 * @return
	 */
	public User parserUserLoginJson(String json) {
		// The User is created before parsing, so it is returned even when the JSON is malformed;
		// in that case setResultStatus is never reached and the User keeps whatever status it was
		// constructed with.
		User mUser = new User();
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		ArrayList<Integer> errorList = null;
		try {
			// Worked cases: {"status":1,"result":{"authkey":…,"uid":7,…}} fills the six account
			// fields, while {"status":0,"result":{"error_code":[101,102]}} leaves them unset and
			// stores the list [101,102].
			jsonObj = new JSONObject(json);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			// jsonObj now points at the nested "result" object; if that key is missing,
			// getJSONObject throws and no status is attached to the returned User.
			jsonObj = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() != 1) { // 如果status值不为1，则解析错误码
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {// 否则解析身份验证信息
				// Each getString/getInt throws on a missing key or a wrong type, so a partial
				// success response leaves the earlier fields set and no ResultStatus.
				mUser.setAuthkey(jsonObj.getString("authkey").toString());
				mUser.setPassport_id(jsonObj.getInt("passport_id"));
				mUser.setUsername(jsonObj.getString("name").toString());
				mUser.setEmail(jsonObj.getString("email").toString());
				mUser.setIsActivate(jsonObj.getInt("remember"));
				mUser.setUserid(jsonObj.getInt("uid"));
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}
	/**
	 * QQ登录 、 新浪登录
	 * @param json
	 * @return
	 */
	public User parserQQSinaLogin(String json){
		// Third-party login response: on success only the "newUser" string and "uid" are read,
		// with no authkey or name.
		User mUser = new User();
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		ArrayList<Integer> errorList = null;
		try {
			jsonObj = new JSONObject(json);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			
			jsonObj = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() != 1) { // 如果status值不为1，则解析错误码
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {// 否则解析用户ID
				mUser.setNewUser(jsonObj.getString("newUser").toString());
				mUser.setUserid(jsonObj.getInt("uid"));
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}
	
	/**
	 * 解析用户信息
	 * @param uid
	 * @param json
	 * @return
	 */
	public User parserUserInfoJson(int uid, String json) {
		User mUser = new User();
		// The uid comes from the caller, not the JSON, so it is set even if parsing fails.
		mUser.setUserid(uid);
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		ArrayList<Integer> errorList = null;
		try {
			jsonObj = new JSONObject(json);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			
			jsonObj = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() != 1) { // 如果status值不为1，则解析错误码
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {// 否则解析用户名、手机号和邮箱
				// Keys here are camel-cased ("userName", "userMobile", "userEmail"), unlike the
				// login response.
				mUser.setUsername(jsonObj.getString("userName").toString());
				mUser.setUsername(jsonObj.getString("userName").toString());
				mUser.setPhoneNumber(jsonObj.getString("userMobile").toString());
				mUser.setEmail(jsonObj.getString("userEmail").toString());
				// Opens the private "ceshi" preferences file, the same file
				// ActivityJumpControl.gotoMainActivity(User) writes "uid", "uname" and the login
				// flags into.
				SharedPreferences mPreferences = mContext.getSharedPreferences("ceshi",
						Context.MODE_PRIVATE);
				mPreferences.getInt("uid", 0);
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}
	
	/**
	 * 解析用户必做问题
	 * @param json
	 * @return
	 */
	public ArrayList<String> parserUserNeedQuestion(String json) {
		// Returns only question IDs as strings; a status other than 1, a missing "qids" array or
		// any parse error all yield an empty list or a partly filled one, and error codes are
		// never read here.
		ArrayList<String> mList = new ArrayList<String>();
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));

			jsonObj = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() == 1) {// 解析题目ID列表
				jsonArray = jsonObj.getJSONArray("qids");
				for (int i = 0; i < jsonArray.length(); i++) {
					mList.add(jsonArray.getString(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/**
	 * 获取短信验证码
	 * @param json
	 * @return
	 */
	public User parserPhoneIDCode(String json){
		// On success the server's "mobile" value is copied into phoneNumber; on failure only error
		// codes are kept.
		User mUser = new User();
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		ArrayList<Integer> errorList = null;
		try {
			jsonObj = new JSONObject(json);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));

			jsonObj = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() != 1) { // 如果status值不为1，则解析错误码
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {
				mUser.setPhoneNumber(jsonObj.getString("mobile").toString());
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}
	/**
	 * 手机号绑定
	 * @param json
	 * @return
	 */
	public User parserBind(String json){
		User mUser = new User();
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		ArrayList<Integer> errorList = null;
		try {
			jsonObj = new JSONObject(json);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			// Unlike the other methods, "result" is read only on failure, so a success response
			// needs nothing beyond "status".
			if (resultStatus.getStatus() != 1) { // 如果status值不为1，则解析错误码
				jsonObj = jsonObj.getJSONObject("result");
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} 
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}
	/**
	 * 校验验证码
	 * @param json
	 * @return
	 */
	public User parserCheckPhoneIDCode(String json){
		User mUser = new User();
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		ArrayList<Integer> errorList = null;
		try {
			jsonObj = new JSONObject(json);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));

			jsonObj = jsonObj.getJSONObject("result");
			// Both branches read "error_code", so a response of either status must carry that
			// array; without it the JSONException leaves the User without a ResultStatus. The
			// caller tells the outcomes apart by getStatus().
			if (resultStatus.getStatus() == 1) {// 两种状态下都解析错误码
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}
	
	/**
	 * 用户注册
	 * @param json
	 * @param registerType
	 * @return
	 */
	public User registerParse(String json, String registerType){
		// registerParse maps registerType "1" to four fields (name, email, passport_id, uid); any
		// other value, including null because "1".equals(null) is false, takes the longer branch.
		User mUser = new User();
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		ArrayList<Integer> errorList = null;
		try {
			jsonObj = new JSONObject(json);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			jsonObj = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() != 1) { // 如果status值不为1，则解析错误码
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {// 解析用户ID   
				// 类型为1时只解析以下字段
				if("1".equals(registerType)){
					mUser.setUsername(jsonObj.getString("name").toString()); // 用户名
					mUser.setEmail(jsonObj.getString("email").toString()); // 用户邮箱
					mUser.setPassport_id(jsonObj.getInt("passport_id")); // 用户passport
					mUser.setUserid(jsonObj.getInt("uid")); //用户ID
				}else{
					// In the non-"1" success branch the response must contain "error_code" as well
					// as the six account fields, otherwise the first missing key throws and later
					// fields stay unset.
					jsonArray = jsonObj.getJSONArray("error_code");
					errorList = new ArrayList<Integer>();
					for (int i = 0; i < jsonArray.length(); i++) {
						errorList.add(jsonArray.getInt(i));
					}
					resultStatus.setErrorList(errorList);
					mUser.setUsername(jsonObj.getString("name").toString()); // 用户名
					mUser.setEmail(jsonObj.getString("email").toString()); // 用户邮箱
					mUser.setPhoneNumber(jsonObj.getString("mobile_account").toString()); // 手机号
					mUser.setPassport_id(jsonObj.getInt("passport_id")); // 用户passport
					mUser.setAuthkey(jsonObj.getString("authkey").toString()); //用户身份验证
					mUser.setUserid(jsonObj.getInt("uid")); //用户ID
				}
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}
	/**
	 * 邮件找回密码
	 * @param json
	 * @return
	 */
	public User requestEmailPasswordParse(String json){
		// Email recovery: status decides nothing about which fields are read; both branches
		// collect "error_code" and the caller checks the status.
		User mUser = new User();
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		ArrayList<Integer> errorList = null;
		try {
			jsonObj = new JSONObject(json);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			jsonObj = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() == 1) { // 如果status值为1，则解析错误码
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}
	
	/**
	 * 验证码手机找回密码
	 * @param json
	 * @return
	 */
	public User requestMobilePasswordParse(String json){
		// Same shape as requestEmailPasswordParse: error codes are parsed for every status value,
		// and no User fields are filled.
		User mUser = new User();
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		ArrayList<Integer> errorList = null;
		try {
			jsonObj = new JSONObject(json);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			jsonObj = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() == 1) { // 如果status值为1，则解析错误码
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {
				jsonArray = jsonObj.getJSONArray("error_code");
				errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}

}
