/*
 * Client for the account endpoints of the listening service's HTTP API. Each method builds form
 * name/value pairs, posts them through HttpUtils.postByHttpClient with the stored Context, and
 * waits for the reply text. Most methods then pass that text to a matching UserJsonParse method
 * and return the User it builds. If the post throws, those methods return a fresh User whose
 * ResultStatus has status 0 and error list [-9999]. putDeviceID is the exception: it returns the
 * raw reply string. Most requests also send the fixed pairs sourcePort=android and
 * product_line=ielts-tingting.
 */
package com.dorlerio.pelsato.yasilisteningapp.UserBusiness;

import android.content.Context;

import com.dorlerio.pelsato.yasilisteningapp.entity.ResultStatus;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.https.HttpUtils;
import com.dorlerio.pelsato.yasilisteningapp.https.UserJsonParse;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserBusiness {
	/**
	 * The only shared state: passed to every HttpUtils post and every UserJsonParse.
	 */
	Context mContext;
	public UserBusiness(Context context){
		mContext = context;
	}
	/**
	 * Posts source=android and the device's uniqueCode, and returns the reply text as is, with no
	 * parsing.
	 */
	public String putDeviceID(final String deviceID)
	{
		String loginNetUrl = "http://api.listening.example/iphone/userstat";
		// Starts empty, so when the post throws before assigning, the catch returns "".
		String backString = "";
		// Each anonymous pair returns its name and value on demand, reading the captured final
		// parameter at the moment it is asked.
		NameValuePair name1 = new NameValuePair() {

			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "source";
			}
		};
		NameValuePair name2 = new NameValuePair() {

			@Override
			public String getValue() {
				return deviceID;
			}
			
			@Override
			public String getName() {
				return "uniqueCode";
			}
		};
		
		try {
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl, name1,name2);
			if(backString.contains("-9999"))
			{
				ResultStatus resultStatus = new ResultStatus();
				resultStatus.setStatus(0);
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				errorList.add(-9999);
				resultStatus.setErrorList(errorList);
			}
			
		} catch (Exception e) {
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			return backString;
		}
		return backString;
	}
	/**
	 * Posts the user name, password, sourcePort and product_line to the login endpoint, then
	 * parses the reply into a User.
	 */
	public User getLoginResult(final String userName, final String userPassword)
	{
		// Name and password are set first so that the error returns below carry them.
		User mUser = new User();
		mUser.setUsername(userName);
		mUser.setUserpassword(userPassword);
		String loginNetUrl = "http://api.listening.example/iphone/login";
		NameValuePair name1 = new NameValuePair() {

			@Override
			public String getValue() {
				return userName;
			}
			
			@Override
			public String getName() {
				return "userName";
			}
		};
		NameValuePair name2 = new NameValuePair() {

			@Override
			public String getValue() {
				return userPassword;
			}
			
			@Override
			public String getName() {
				return "userPassword";
			}
		};
		NameValuePair name3 = new NameValuePair() {

			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		NameValuePair name4 = new NameValuePair() {

			@Override
			public String getValue() {
				return "ielts-tingting";
			}
			
			@Override
			public String getName() {
				return "product_line";
			}
		};
		String backString;
		

		try {
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl, name1,name2,name3,name4);
			// This is a substring test, so any reply text containing -9999 (even "-99990") skips
			// parsing and returns the prefilled User with status 0.
			if(backString.contains("-9999"))
			{
				ResultStatus resultStatus = new ResultStatus();
				resultStatus.setStatus(0);
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				errorList.add(-9999);
				resultStatus.setErrorList(errorList);
				mUser.setResultStatus(resultStatus);
				return mUser;
			}
		} catch (Exception e) {
			// This fallback uses the same status 0 and code -9999 as the reply check above, so
			// callers cannot tell a failed post from a server -9999.
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		
		UserJsonParse user=new UserJsonParse(mContext);
		// The parser output replaces mUser. Only the user name is copied back from the argument;
		// the password set earlier is not.
		mUser = user.parserUserLoginJson(backString);
		mUser.setUsername(userName);
		return mUser;
	}
	/**
	 * Third-party login: posts passport_id, openid, sourcePort, site and product_line, then parses
	 * with parserQQSinaLogin. It has no -9999 substring check.
	 */
	public User getQQorSinaLoginResult(final String passpord_id, final String open_id,final String site){
		User mUser = new User();
		String loginNetUrl = "http://api.listening.example/iphone/parsePassportID";;
		// Holds the same value as site, which is already final.
		final String site_flag=site;
		NameValuePair name1 = new NameValuePair() {

			@Override
			public String getValue() {
				return passpord_id;
			}
			
			@Override
			public String getName() {
				return "passport_id";
			}
		};
		NameValuePair name2 = new NameValuePair() {

			@Override
			public String getValue() {
				return open_id;
			}
			
			@Override
			public String getName() {
				return "openid";
			}
		};
		NameValuePair name3 = new NameValuePair() {

			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		NameValuePair name4 = new NameValuePair() {

			@Override
			public String getValue() {
				return site_flag;
			}
			
			@Override
			public String getName() {
				return "site";
			}
		};
		NameValuePair name5 = new NameValuePair() {

			@Override
			public String getValue() {
				return "ielts-tingting";
			}
			
			@Override
			public String getName() {
				return "product_line";
			}
		};
		String backString;
		

		try {
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl, name1,name2,name3,name4,name5);
		} catch (Exception e) {
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		UserJsonParse user=new UserJsonParse(mContext);
		mUser = user.parserQQSinaLogin(backString);
		return mUser;
	}
	/**
	 * Posts the uid with sourcePort and product_line, and parses the reply together with the uid
	 * as an int.
	 */
	public User getUserInfo(final String uid){
		User mUser = new User();
		String loginNetUrl = "http://api.listening.example/iphone/getUserInfo";
		NameValuePair name1 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(uid);
			}
			
			@Override
			public String getName() {
				return "uid";
			}
		};
		NameValuePair name2 = new NameValuePair() {

			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		NameValuePair name3 = new NameValuePair() {

			@Override
			public String getValue() {
				return "ielts-tingting";
			}
			
			@Override
			public String getName() {
				return "product_line";
			}
		};
		String backString;

		try {
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl, name1,name2,name3);
		} catch (Exception e) {
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		UserJsonParse user=new UserJsonParse(mContext);
		// Integer.parseInt sits outside the try, so a uid that is not numeric, such as "abc",
		// throws NumberFormatException to the caller even after a successful post.
		mUser = user.parserUserInfoJson(Integer.parseInt(uid),backString);
		return mUser;
	}
	/**
	 * Requests a phone ID code with only phoneNumber and Type, without sourcePort or product_line.
	 */
	public User getPhoneIDCode(final String phoneNumber, final int type){
		User mUser = new User();
		String loginNetUrl = "http://api.listening.example/iphone/getPhoneIDCode";;
		NameValuePair name1 = new NameValuePair() {

			@Override
			public String getValue() {
				// String.valueOf(Object) turns a null phone number into the text "null" rather
				// than passing null.
				return String.valueOf(phoneNumber);
			}
			
			@Override
			public String getName() {
				return "phoneNumber";
			}
		};
		NameValuePair name2 = new NameValuePair() {

			@Override
			public String getValue() {
				// The int type is sent as its decimal text; for example, 2 is sent as "2".
				return String.valueOf(type);
			}
			
			@Override
			public String getName() {
				return "Type";
			}
		};
		String backString;

		try {
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl, name1,name2);
		} catch (Exception e) {
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		UserJsonParse user=new UserJsonParse(mContext);
		mUser = user.parserPhoneIDCode(backString);
		return mUser;
	}
	/**
	 * Sends the phone number and the code the user entered as phoneNumber and IDCode, and parses
	 * the verification reply.
	 */
	public User checkPhoneIDCode(final String phoneNumber, final String idcode){
		User mUser = new User();
		String loginNetUrl = "http://api.listening.example/iphone/verifyIDCode";;
		NameValuePair name1 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(phoneNumber);
			}
			
			@Override
			public String getName() {
				return "phoneNumber";
			}
		};
		NameValuePair name2 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(idcode);
			}
			
			@Override
			public String getName() {
				return "IDCode";
			}
		};
		String backString;

		try {
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl, name1,name2);
		} catch (Exception e) {
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		UserJsonParse user=new UserJsonParse(mContext);
		mUser = user.parserCheckPhoneIDCode(backString);
		return mUser;
	}
	/**
	 * Registration with nine form pairs. registerType is both sent and handed to registerParse, so
	 * the same value controls the request and how the reply is read.
	 */
	public User RegisterBusiness(final String username, final String userEmail,final String password,final String phoneNumber,final String uid,final String siteFrom,final String registerType){
		User mUser = new User();
		String loginNetUrl = "http://api.listening.example/iphone/register";
		NameValuePair name1 = new NameValuePair() {

			@Override
			public String getValue() {
				// User name, email, password and phone go through String.valueOf, so a null
				// becomes "null". uid, siteFrom and registerType are sent as given.
				return String.valueOf(username);
			}
			
			@Override
			public String getName() {
				return "userName";
			}
		};
		NameValuePair name2 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(userEmail);
			}
			
			@Override
			public String getName() {
				return "userEmail";
			}
		};
		NameValuePair name3 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(password);
			}
			
			@Override
			public String getName() {
				return "userPassword";
			}
		};
		NameValuePair name4 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(phoneNumber);
			}
			
			@Override
			public String getName() {
				return "phoneNumber";
			}
		};
		NameValuePair name5 = new NameValuePair() {

			@Override
			public String getValue() {
				return registerType;
			}
			
			@Override
			public String getName() {
				return "registerType";
			}
		};
		
		NameValuePair name6 = new NameValuePair() {

			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		
		NameValuePair name7 = new NameValuePair() {

			@Override
			public String getValue() {
				return uid;
			}
			
			@Override
			public String getName() {
				return "userID";
			}
		};
		
		NameValuePair name8 = new NameValuePair() {

			@Override
			public String getValue() {
				return siteFrom;
			}
			
			@Override
			public String getName() {
				return "siteFrom";
			}
		};
		
		NameValuePair name9 = new NameValuePair() {

			@Override
			public String getValue() {
				return "ielts-tingting";
			}
			
			@Override
			public String getName() {
				return "product_line";
			}
		};
		String backString;

		try {
			// registerType (name5) is listed first, followed by name1–name4 and then name6–name9.
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl,name5,name1,name2,name3,name4,name6,name7,name8,name9);
		} catch (Exception e) {
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		UserJsonParse user=new UserJsonParse(mContext);
		mUser = user.registerParse(backString,registerType);
		
		return mUser;
		
	};
	/**
	 * Posts only userEmail, with no sourcePort or product_line, and parses the reply with
	 * requestEmailPasswordParse.
	 */
	public User RequestEmailPassword(final String userEmail){
		User mUser = new User();
		String loginNetUrl = "http://api.listening.example/iphone/requestEmailPassword";;
		NameValuePair name1 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(userEmail);
			}
			
			@Override
			public String getName() {
				return "userEmail";
			}
		};
		String backString;

		try {
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl,name1);
		} catch (Exception e) {
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		UserJsonParse user=new UserJsonParse(mContext);
		mUser = user.requestEmailPasswordParse(backString);
		
		return mUser;
	}
	/**
	 * Sets a new password for the account identified by phoneNumber. newPassword and reNewPassword
	 * are both sent as given, with no comparison made here.
	 */
	public User requestMobilePassword(final String phoneNumber,final String newPassword,final String reNewPassword){
		User mUser = new User();
		String loginNetUrl = "http://api.listening.example/iphone/mobileModifyPassword";;
		NameValuePair name1 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(phoneNumber);
			}
			
			@Override
			public String getName() {
				return "phoneNumber";
			}
		};
		NameValuePair name2 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(newPassword);
			}
			
			@Override
			public String getName() {
				return "newPassword";
			}
		};
		NameValuePair name3 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(reNewPassword);
			}
			
			@Override
			public String getName() {
				return "reNewPassword";
			}
		};
		String backString;

		try {
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl,name1,name2,name3);
		} catch (Exception e) {
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		UserJsonParse user=new UserJsonParse(mContext);
		mUser = user.requestMobilePasswordParse(backString);
		
		return mUser;
	}
	/**
	 * Uses the same endpoint and parser as requestMobilePassword, but identifies the account by a
	 * "uid" pair instead of "phoneNumber".
	 */
	public User requestUidPassword(final String uid,final String newPassword,final String reNewPassword){
		User mUser = new User();
		String loginNetUrl = "http://api.listening.example/iphone/mobileModifyPassword";;
		NameValuePair name1 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(uid);
			}
			
			@Override
			public String getName() {
				return "uid";
			}
		};
		NameValuePair name2 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(newPassword);
			}
			
			@Override
			public String getName() {
				return "newPassword";
			}
		};
		NameValuePair name3 = new NameValuePair() {

			@Override
			public String getValue() {
				return String.valueOf(reNewPassword);
			}
			
			@Override
			public String getName() {
				return "reNewPassword";
			}
		};
		String backString;

		try {
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl,name1,name2,name3);
		} catch (Exception e) {
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		UserJsonParse user=new UserJsonParse(mContext);
		mUser = user.requestMobilePasswordParse(backString);
		
		return mUser;
	}
	/**
	 * Posts userID, email and mobileaccount with the fixed pairs, and parses the reply with
	 * parserBind.
	 */
	public User bindPhoneOrEmail(final String uid,final String email,final String phone){
		User mUser = new User();
		String loginNetUrl = "http://api.listening.example/iphone/bound";;
		NameValuePair name1 = new NameValuePair() {

			@Override
			public String getValue() {
				return uid;
			}
			
			@Override
			public String getName() {
				return "userID";
			}
		};
		NameValuePair name2 = new NameValuePair() {

			@Override
			public String getValue() {
				return email;
			}
			
			@Override
			public String getName() {
				return "email";
			}
		};
		NameValuePair name3 = new NameValuePair() {

			@Override
			public String getValue() {
				return phone;
			}
			
			@Override
			public String getName() {
				return "mobileaccount";
			}
		};
		NameValuePair name4 = new NameValuePair() {

			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		NameValuePair name5 = new NameValuePair() {

			@Override
			public String getValue() {
				return "ielts-tingting";
			}
			
			@Override
			public String getName() {
				return "product_line";
			}
		};
		String backString;

		try {
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl,name1,name2,name3,name4,name5);
		} catch (Exception e) {
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		UserJsonParse user=new UserJsonParse(mContext);
		mUser = user.parserBind(backString);
		
		return mUser;
	}
	/**
	 * 第三方登录绑定老账号: attaches the third-party account uid (site siteFrom) to the account
	 * that logs in with account and pw. The reply is that account's login.
	 */
	public User BindBusiness(String account, String pw, String uid, String siteFrom){
		User mUser = new User();
		String loginNetUrl = "http://api.listening.example/iphone/bind";
		String backString;
		try {
			// BasicNameValuePair fixes each name and value when it is built, instead of using
			// anonymous classes. The request also carries the fixed sourcePort and product_line
			// pairs.
			backString = HttpUtils.postByHttpClient(mContext, loginNetUrl, new BasicNameValuePair("name", account),
					new BasicNameValuePair("password", pw), new BasicNameValuePair("uid", uid),
					new BasicNameValuePair("site", siteFrom), new BasicNameValuePair("sourcePort", "android"),
					new BasicNameValuePair("product_line", "ielts-tingting"));
		} catch (Exception e) {
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		UserJsonParse user=new UserJsonParse(mContext);
		// Parsed as a login reply. Unlike getLoginResult, the user name is not copied onto the
		// result afterwards.
		mUser = user.parserUserLoginJson(backString);
		return mUser;
	}
}
