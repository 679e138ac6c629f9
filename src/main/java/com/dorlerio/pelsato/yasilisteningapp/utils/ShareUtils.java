/*
 * Wraps one private SharedPreferences file, opened by the constructor from the given Context, with
 * typed save and get helpers. Each save writes one key and commits it at once, and each get
 * accepts an optional default. The class also has a short Toast helper and a static substring
 * helper that do not use the preferences.
 */
package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * @desc 用SharedPreferences保存数据,是一个xml文件
 */
public class ShareUtils {
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private final String PREFERENCE_NAME = "yasi_listening";

    public ShareUtils(Context mContext) {
        this.mContext = mContext;
        this.mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /***
     * 弹出信息(短时间)
     */
    public void showMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 用来保存字段
     */
    public ShareUtils saveString(String key, String value) {
        // commit() writes synchronously and its boolean result is ignored. Returning this lets
        // saves be chained.
        this.mSharedPreferences.edit().putString(key, value).commit();
        return this;
    }

    public ShareUtils saveInt(String key, int value) {
        this.mSharedPreferences.edit().putInt(key, value).commit();
        return this;
    }

    public ShareUtils saveLong(String key, Long value) {
        // A null Long is unboxed for putLong and throws NullPointerException.
        this.mSharedPreferences.edit().putLong(key, value).commit();
        return this;
    }

    public ShareUtils saveBoolean(String key, boolean value) {
        this.mSharedPreferences.edit().putBoolean(key, value).commit();
        return this;
    }


    /**
     * 用于获取保存字段
     */
    public String getString(String key, String... params) {
        // Only the first extra argument is used as the default. With none given, a missing key
        // yields the empty string.
        if (params.length > 0) {
            return this.mSharedPreferences.getString(key, params[0]);
        } else {
            return this.mSharedPreferences.getString(key, "");
        }
    }

    public int getInt(String key, int... params) {
        if (params.length > 0) {
            return this.mSharedPreferences.getInt(key, params[0]);
        } else {
            // -1 is the default for a missing key, so a stored -1 and an absent key look the same.
            return this.mSharedPreferences.getInt(key, -1);
        }

    }

    public Long getLong(String key, Long... params) {
        if (params.length > 0) {
            return mSharedPreferences.getLong(key, params[0]);
        } else {
            return mSharedPreferences.getLong(key, -1L);
        }
    }

    public boolean getBoolean(String key, boolean... params) {
        if (params.length > 0) {
            return this.mSharedPreferences.getBoolean(key, params[0]);
        } else {
            return this.mSharedPreferences.getBoolean(key, false);
        }
    }


    /**
     * Returns str up to, but not including, the first occurrence of regex. indexOf treats regex as
     * plain text, not a pattern. If regex is absent, str is returned unchanged. Example:
     * getLeftString("a.b", ".") returns "a".
     */
    public static String getLeftString(String str, String regex) {
        int i;
        if ((i = str.indexOf(regex)) > -1) {
            str = str.substring(0, i);
        }
        return str;
    }

    public boolean isExist(){
        // Returns true only when a key with exactly the preference file's name has been saved.
        return mSharedPreferences.contains(PREFERENCE_NAME);

    }


}
