/*
 * Static helpers that read one key from an org.json JSONObject and return a default instead of
 * throwing: "" for strings, 0 for numbers and null for objects and arrays. The string, int and
 * long getters try the strict get method first; on failure they report the exception to Bugtags
 * and fall back to the matching opt method.
 */
package com.dorlerio.pelsato.yasilisteningapp.utils;

import com.bugtags.library.Bugtags;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * 根据key获取对应的值
	 */
	public static String getStringJson(String string, JSONObject jsonObj) {
		String str = "";
		try {
			str = jsonObj.getString(string);
			// org.json returns the text "null" for a JSON null value, so it is mapped to "" here
			// like a missing value.
			if ("null".equals(str) || str == null) {
				str = "";
			}
		} catch (Exception e) {
			// A missing key lands here and yields "", so callers never see an exception for absent
			// fields.
			str =jsonObj.optString(string, "");
			e.printStackTrace();
			Bugtags.sendException(e);
		}
		return str;
	}
	
	/**
	 * 根据key获取对应的int值
	 */
	public static int getIntJson(String string, JSONObject jsonObj) {
		int i = 0;
		try {
			// getInt also accepts numeric strings such as "12"; a missing or non-numeric value
			// falls back to optInt, which returns 0.
			i = jsonObj.getInt(string);
		} catch (Exception e) {
			 e.printStackTrace();
            i=jsonObj.optInt(string,0);
            Bugtags.sendException(e);
            }
		return i;
	}
	
	public static long getLongJson(String string, JSONObject jsonObj) {
		long i = 0;
		try {
			i = jsonObj.getLong(string);
		} catch (Exception e) {
			 e.printStackTrace();
            i=jsonObj.optLong(string,0);
            Bugtags.sendException(e);
            }
		return i;
	}
	/**
	 * 根据key获取对应的JSON对象
	 */
	public static JSONObject getJSONObjectJson(String string, JSONObject jsonObj) {
		JSONObject jo = null;
		try {
			// optJSONObject already returns null for a missing key or a value of another type, so
			// callers must null-check the result.
			jo = jsonObj.optJSONObject(string);
		} catch (Exception e) {
			e.printStackTrace();
			jo = jsonObj.optJSONObject(string);
		}
		return jo;
	}
	
	/**
	 * 根据key获取对应的JSONArray对象
	 */
	public static JSONArray getJSONArrayJson(String string, JSONObject jsonObj) {
		JSONArray jo = null;
		try {
			jo = jsonObj.optJSONArray(string);
		} catch (Exception e) {
			e.printStackTrace();
			jo = jsonObj.optJSONArray(string);
		}
		return jo;
	}
}
