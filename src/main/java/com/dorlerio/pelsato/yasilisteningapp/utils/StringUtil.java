/*
 * Static string helpers used across the app. They split tagged strings, pick a sentence break in
 * long text, map question-type codes to labels and pull one value from an &-separated key=value
 * string. They also parse numbers with a 0 fallback, check word containment and count
 * non-overlapping substrings.
 */
package com.dorlerio.pelsato.yasilisteningapp.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtil {

	/**
	 * 根据分隔符标签返回数组
	 *
	 * @param string
	 * @param stringTag
	 * @return
	 */
	public static List<String> subStringByTag(String string, String stringTag) {

		List<String> subList = new ArrayList<String>();
		if (!"".equals(string) && string != null) {
			// The first character is dropped before splitting, so ",a,b" with tag "," gives [a,
			// b]; the tag is a regular expression, so characters like "|" or "." need escaping.
			String[] strings = string.substring(1).split(stringTag);
			for (int i = 0; i < strings.length; i++) {
				subList.add(strings[i]);
			}
		}
		return subList;
	}

	/**
	 * 检测字符串合适截位
	 * @param checkString
	 * @return
	 */
	public static int checkStringPosition(String checkString){
		 int subStringLocation=0;

		// Strings shorter than 100 characters are never cut; the full length is returned.
		if(checkString.length()<100){
			subStringLocation=checkString.length();
			return subStringLocation;
		}

		if(checkString.endsWith(",")||checkString.endsWith("。")||checkString.endsWith("?")||checkString.endsWith("!")){
			return  checkString.length();
		}
        // Searching back from 30 characters before the end keeps at least about 30 characters
        // after the cut; for a 150-character string the search starts at index 120, and a "。" at
        // 110 returns 110.
        int commaIndex=checkString.lastIndexOf(",",checkString.length()-30);
        int periodIndex=checkString.lastIndexOf("。",checkString.length()-30);
		int questionIndex=checkString.lastIndexOf("?",checkString.length()-30);
		// Priority is "。", then "?", then ","; a "。" found at index 0 falls through every branch
		// and returns the full length.
		if(periodIndex>0){
			return periodIndex;
		}else {
			if(periodIndex==-1&&questionIndex>0){
				return questionIndex;
			}else {
				if(periodIndex==-1&&questionIndex==-1&&commaIndex>0){
					return commaIndex;
				}else {
					return  checkString.length();
				}
			}
		}
	}

	/**
	 * 获取题目类型
	 *
	 * @return
	 */
	public static String getquestionType(String strFlag) {
		String strQuestion = "";
		// Codes that match none of the branches get the same label as the first branch.
		if (strFlag.equals("12010101") || strFlag.equals("12039101")) {
			strQuestion = "单选题";
		} else if (strFlag.equals("12010102") || strFlag.equals("12039102")
				|| strFlag.equals("12021101")) {
			strQuestion = "多选题";
		} else if (strFlag.equals("12039103") || strFlag.equals("12021201")) {
			strQuestion = "不定项";
		} else {
			strQuestion = "单选题";
		}
		return strQuestion;
	}

	/**
	 * 获取参数串中conStr对应的值
	 *
	 * @return
	 */
	public static String getConString(String str, String conStr) {
		String conString = "";
		if (str.contains(conStr)) {
			// The first occurrence of conStr is used, even inside a longer key; for "ab=3&b=2"
			// with conStr "b" it finds "b=3" inside "ab" and returns "3".
			int start = str.indexOf(conStr);
			int end = str.indexOf("&", start + 1);
			if (end == -1) {
				end = str.length();
			}
			conString = str.substring(start, end);
			if (conString.contains("=")) {
				// The -1 limit keeps a trailing empty part, so "b=" returns "" instead of
				// throwing; for "b=x=y" only "x" is returned.
				String[] strArray = conString.split("=", -1);
				conString = strArray[1];
			} else {
				conString = "";
			}

		} else {
			conString = "";
		}
		return conString;
	}

	/**
	 * string转换long
	 *
	 * @param str
	 * @return
	 */
	public static Long getLongFromString(String str) {
		Long l = 0L;
		try {
			// Both null and non-numeric input throw NumberFormatException, so either one returns
			// 0.
			l = Long.parseLong(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return l;
	}

	public static Integer getIntegerFromString(String str) {
		int l = 0;
		try {
			l = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return l;
	}

	public static List<String> getListFromString(String str,String flag) {
		List<String> list = new ArrayList<String>();
		// Each character of flag is a separate delimiter and empty tokens are skipped, so "a,,b"
		// with "," gives [a, b].
		StringTokenizer st = new StringTokenizer(str, flag);
		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}
		return list;
	}

	// 判断一个字符串中是否所有单词都包含
	public static boolean compareString(String title, String content) {

		int will = 0;
		// Each space-separated word is tested as a case-sensitive substring of content; for "red
		// car" and "scarred car" both words match and the result is true.
		String[] strings = title.split(" ");
		for (int i = 0; i < strings.length; i++) {
			if (content.contains(strings[i])) {
				will++;
			}
		}
		return will == strings.length;
	}

	/***
	 *
	 * @param str
	 *            定对比的整个字符串
	 * @param strSub
	 *            需要对比的字符串
	 * @return 一个字符串中包含 几个 一个字串
	 */
	public static int countStr(String str, String strSub) {

		if (str.indexOf(strSub) == -1 || str.indexOf(strSub) == -1) {
			return 0;
		}
		// Each match is cut off before recursing, so matches do not overlap: "aaaa" with "aa"
		// counts 2, and each match adds one call to the stack.
		return 1 + countStr(str.substring(str.indexOf(strSub) + strSub.length()), strSub);
	}

}
