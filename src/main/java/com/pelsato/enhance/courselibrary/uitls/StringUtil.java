/*
 * Static string helpers for token containment and occurrence counts, splitting by regex or
 * delimiter characters, picking a cut position in long text, mapping question codes to labels,
 * reading a value from a &-separated key=value string, and number parsing that returns 0 on bad
 * input. No state is kept between calls.
 */
package com.pelsato.enhance.courselibrary.uitls;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * @description: 字符串工具类
 **/
public class StringUtil {

    /**
     * Splits str on single spaces and is true only if every token is a substring of str1: "red
     * car" against "a red cart" is true. An empty str yields one empty token, which is always
     * contained.
     */
    public static boolean compareString(String str,String str1) {
        String[] strs = str.split(" ");
        int j = 0;
        for(int i =0; i< strs.length;i++) {
            if(str1.contains(strs[i])) {
                j++;
            }
        }
        if(j == strs.length) {
            return true;
        }else {
            return false;
        }
    }

    //一个字符串里面 含有另一个字符串的数量
    public static int countStr(String str1,String str){
        // Counts non-overlapping matches by recursing on the text after each one; "aaaa" and "aa"
        // give 2.
        if (str1.indexOf(str)!=-1) {
            if (str1.indexOf(str)!=-1) {
                return 1 + countStr(str1.substring(str1.indexOf(str)+str.length()),str);
            }
            return 0;
        }else{
            return 0;
        }
    }

    /**
     * 指定字符串拆分String
     *
     * @param string
     * @param stringTag 分割字符 （ . | \\ 这些特殊字符 用 \\.  \\| 转译）
     * @return
     */
    public static List<String> subStringByTag(String string, String stringTag) {
        List<String> subList = new ArrayList<>();
        if (!"".equals(string) && string != null) {
            // The first character is dropped before splitting, and stringTag is a regex: ",a,b"
            // with "," gives [a, b]; trailing empty pieces are discarded by split.
            String[] strings = string.substring(1).split(stringTag);
            for (int i = 0; i < strings.length; i++) {
                subList.add(strings[i]);
            }
        }
        return subList;
    }
    /**
     * 根据字符串获取合适的截取位置
     *
     * @param checkString
     * @return
     */
    public static int checkStringPosition(String checkString) {
        int periodLastIndexOf = 0;
        int minusLastIndexOf = 0;
        int questionLastIndexOf = 0;
        // 不足100 直接返回字符串长度
        if (checkString.length() < 100) {
            periodLastIndexOf = checkString.length();
        } else {
            // 最后一个结束符
            if (checkString.endsWith(",")) {
                return checkString.length();
            }
            if (checkString.endsWith("。")) {
                return checkString.length();
            }
            if (checkString.endsWith("?")) {
                return checkString.length();
            }
            if (checkString.endsWith("!")) {
                return checkString.length();
            }
            // 倒数第二个结束符 这个分割可以根据实际情况自己调整
            // 返回指定字符串最后一次出现的索引
            minusLastIndexOf = checkString.lastIndexOf(",", checkString.length() - 30);
            // 返回指定字符串“。”最后一次出现的索引
            periodLastIndexOf = checkString.lastIndexOf("。", checkString.length() - 30);
            // 返回指定字符串最后一次出现的索引
            questionLastIndexOf = checkString.lastIndexOf("?", checkString.length() - 30);
            // Search starts 30 characters before the end; the full-width period wins, then ?, then
            // the comma, and index 0 counts as not found. A 150-character text with periods at 80
            // and 130 searches back from 120 and returns 80, the punctuation's own index.
            if (periodLastIndexOf > 0) {
                return periodLastIndexOf;
            }
            if (periodLastIndexOf == -1 && questionLastIndexOf > 0) {
                return questionLastIndexOf;
            }
            if (periodLastIndexOf == -1 && questionLastIndexOf == -1 && minusLastIndexOf > 0) {
                return minusLastIndexOf;
            }
            // 没有合适的结束符 返回字符串长度
            periodLastIndexOf = checkString.length();
        }
        return periodLastIndexOf;
    }

    /**
     * 根据试题类型得字符串
     *
     * @param strFlag
     * @return
     */
    public static String getquestionType(String strFlag){
        String strType = "单选题";
        // Unlisted codes fall back to the same label as the first branch.
        if(strFlag.equals("12010101") || strFlag.equals("12039101")){
            strType = "单选题";
        }else  if(strFlag.equals("12010102") || strFlag.equals("12039102") || strFlag.equals("12021101")){
            strType = "多选题";
        }else  if(strFlag.equals("12039103") || strFlag.equals("12021201")){
            strType = "不定项";
        }
        return strType;
    }
    /**
     * 根据截取字符串
     *
     * @param str
     * @param conStr
     * @return
     */
    public static String getConString(String str, String conStr){
        String resultStr = "";
        if (str.contains(conStr)) {
            int startIndex = str.indexOf(conStr);
            // The value ends at the next & after the match, or at the end of str: "a=1&key=v&b=2"
            // with "key" gives "key=v", then "v". A segment without "=" is returned whole, and
            // "key=x=y" yields only "x".
            int endIndex = str.indexOf("&", startIndex + 1);
            // 没有后续的&时截取到末尾
            if (endIndex == -1) {
                endIndex = str.length();
            }
            resultStr = str.substring(startIndex, endIndex);
            if (resultStr.contains("=")) {
                String[] parts = resultStr.split("=");
                resultStr = parts.length > 1 ? parts[1] : "";
            }
        }
        return resultStr;
    }

    /**
     * 将指定类型的字符串转化为Long型
     */
    public static Long getLongFromString(String str) {
        Long return_Long = 0L;

        try {
            // Null, blank or non-numeric input, or surrounding spaces, throw NumberFormatException
            // and leave 0, as in getIntegerFromString.
            return_Long = Long.parseLong(str);
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }

        return return_Long;
    }

    public static Integer getIntegerFromString(String str) {
        int return_Integer = 0;

        try {
            return_Integer = Integer.parseInt(str);
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }

        return return_Integer;
    }

    public static List<String> getListFromString(String str, String flag) {
        List<String> list = new ArrayList<String>();
        // Each character of flag is a separate delimiter and empty tokens are skipped: "a,,b;c"
        // with ",;" gives [a, b, c].
        StringTokenizer st = new StringTokenizer(str, flag);
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        return list;
    }
}
