/*
 * A lazily created singleton shared by the whole process, which starts screens from whichever
 * Activity last called getInstance and keeps a list of registered activities so the app can be
 * closed in one step. Each getInstance call replaces the owner, so the navigation methods always
 * act on the most recent caller. The instance holds a strong reference to that owner and to every
 * pushed Activity until they are popped. gotoMainActivity(User) saves the login into "ceshi"
 * preferences before switching screens.
 */
package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorlerio.pelsato.yasilisteningapp.activity.LoginActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.QQAuthorizeActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.RegisterActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.SinaAuthorizeActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;

import java.util.ArrayList;

/**
 * Activity的跳转逻辑
 * 
 */
public class ActivityJumpControl {

	private Activity mOwner = null;
	private static ActivityJumpControl mInstance = null;
	private ArrayList<Activity> mArrayList = new ArrayList<Activity>();

	private ActivityJumpControl(Activity owner) {
		mOwner = owner;
	}

	/**
	 * Example: A calls getInstance(A), then B calls getInstance(B); both get the same object, and
	 * later navigation starts from B.
	 */
	public static ActivityJumpControl getInstance(Activity owner) {
		if (mInstance == null) {
			mInstance = new ActivityJumpControl(owner);
		} else {
			mInstance.mOwner = owner;
		}
		return mInstance;
	}

	/**
	 * 跳转到登录界面
	 */
	public void gotoLogin() {
		Intent intent = new Intent(mOwner, LoginActivity.class);
		mOwner.startActivity(intent);
	}

	/**
	 * 跳转到主界面
	 */
	public void gotoMainActivity() {

		Intent intent = new Intent(mOwner, MainActivity.class);
		// With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
		// finished and it comes forward; the owner is then finished too.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
		mOwner.finish();
	}
	/**
	 * 保存用户信息后跳转到主界面
	 * @param mUser
	 */
	public void gotoMainActivity(User mUser) {
		Intent intent = new Intent(mOwner, MainActivity.class);
		SharedPreferences sPreferences = mOwner.getSharedPreferences(
				"ceshi", 0);
		SharedPreferences.Editor mEditor = sPreferences.edit();
		mEditor.putInt("uid", mUser.getUserid());
		mEditor.putInt("is_first", 1);
		mEditor.putString("uname",
				mUser.getUsername());
		mEditor.putBoolean("isSavePassword", true);
		// commit() writes synchronously, so the values are stored before the new screen starts.
		mEditor.commit();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
		mOwner.finish();
	}

	public void gotoOpinionFeedbackActivity(){
	}

	public void gotoAboutKaosifaActivity(){
	}

	public void gotoStatementActivity() {
	}

	/**
	 * 跳转到注册页面
	 */
	public void gotoRegister(String phoneNumber,int flag,String uid,String siteFrom){
		Intent intent = new Intent(mOwner, RegisterActivity.class);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("flag", flag);
		// uid is passed as a String extra here, while the preferences store it as an int.
		intent.putExtra("uid", uid);
		intent.putExtra("siteFrom", siteFrom);
		mOwner.startActivity(intent);
	}
	/**
	 * QQ 授权
	 */
	public void gotoQQLogin(){
		Intent intent = new Intent(mOwner, QQAuthorizeActivity.class);
		mOwner.startActivity(intent);
	}
	/**
	 * 新浪授权登录
	 */
	public void gotoSinaLogin(){
		Intent intent = new Intent(mOwner, SinaAuthorizeActivity.class);
		mOwner.startActivity(intent);
	}

	public void gotoMobileRegister(int flag){
	}
	/**
	 * 加入Activity到管理器
	 */
	public void pushActivity(Activity activity) {
		mArrayList.add(activity);
	}
	/**
	 * 从管理器中移除Activity
	 */
	public void popActivity(Activity activity) {
		mArrayList.remove(activity);
	}
	/**
	 * 从ActivityStack中移除所有的Activity
	 */
	public void popAllActivity() {
		// Finishes from the newest entry backwards, so [A,B] finishes B and then A. Each pass
		// removes one entry, so the loop ends even when an Activity was pushed twice.
		while (mArrayList.size() > 0) {
			Activity ac = mArrayList.get(mArrayList.size() - 1);
			ac.finish();
			popActivity(ac);
		}
	}

	/**
	 * 关闭Activity退出程序
	 */
	public void exitApp(Activity activity) {
		popAllActivity();
		// Ends the process after every registered Activity has been asked to finish.
		System.exit(0);
	}
}
