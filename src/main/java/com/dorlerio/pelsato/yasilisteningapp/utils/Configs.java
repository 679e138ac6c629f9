/*
 * Holds app-wide constants: list and image-load type codes, cache time values, server base
 * addresses and file paths under external storage. It also has getPath, which picks a vocabulary
 * folder for a numeric type. The path strings are fixed once, when the class loads, from the
 * external storage directory at that moment.
 */
package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.os.Environment;

import java.io.File;

public class Configs {
	public static final int LISTVIEW_Humor_All = 1;
	public static final int LISTVIEW_Humor_Word = 2;
	public static final int LISTVIEW_Humor_Image = 3;
	public static final int LISTVIEW_Activity = 4;
	public static final int LISTVIEW_Reply = 5;
	public static final int LISTVIEW_User_Collect = 6;
	public static final int LISTVIEW_Setting = 7;
	public static final int LISTVIEW_Other_Recommend = 8;
	public static final int LISTVIEW_Humor_Post = 9;

	/**
	 * Unlike the constants around them, these cache time values are plain static fields, so any
	 * code can change them at runtime and every reader sees the new value.
	 */
	public static int Content_ListCacheTime=5;
	public static int Content_ContentCacheTime=360;
	public static int ImageCacheTime=21600;
	public static int Content_DefaultCacheTime=4320;
    public static int DiscussCacheTime=60;

	public static final String IELTS_LOCAL_ROOTURL = "http://ielts-listen.examprep.example/iphone/";

	public static final String IELTS_ACCOUNT_ROOTURL = "https://ielts-listen.examprep.example/member/";

	public static final String DOWNLOAD_DICTATION_PATH ="http://img.studyco.example/ielts/zipv3/";

	public static final String KAOTUOFU_APPINTERFACEURL = "http://ke.examprep.example/appinterface/";   //考托福应用接口地址

	public static final int LOCAL_MAX_ITEMCOUNT = 100;                                              // 本地最大的记录的条数
	public static final int IMAGE_LOAD_BIG = 1;
	public static final int IMAGE_LOAD_MIDDLE = 2;
	public static final int IMAGE_LOAD_SAMLL = 3;
	public static final int IMAGE_LOAD_BIGLIST = 4;
	public static final int IMAGE_LOAD_GIF = 5;
	public static final int IMAGE_LOAD_USER = 6;
	public static final int IMAGE_LOAD_USERSmall = 7;

	//local_path
	public static final String local_path = Environment.getExternalStorageDirectory().getPath()+ "/pelsato/kaoyasi2.0";
	//词汇数据包下载地址
	public static final String download_path = Environment.getExternalStorageDirectory().getPath() + "/pelsato/kaoyasi2.0/download1/";
	public static final String download_path2 = Environment.getExternalStorageDirectory().getPath() + "/pelsato/kaoyasi2.0/download2/";
	/**
	 * Built on local_path, so it must stay declared after it, because static fields initialise in
	 * text order.
	 */
	public static final String wordsqlite_local_path = local_path + "/examprepdacidian/examprepdacidian.sqlite";
	//词汇考试题库地址
	public static final String vocabulary_DBName = "yasiCam.db";
	public static final String vocabulary_DownURl = "http://img.studyco.example/ielts/vocab/";


    public static String getPath(int typename)
    {
        // Types below 4, including zero and negatives, go to vocab1, 4 through 13 go to vocab2,
        // and 14 and up go to vocab3. The type number is also the last folder, so getPath(5) gives
        // download_path2 + "vocab2/5/" with the platform separator.
        String path ="";
        if(typename<4)
        {
            path = download_path2+"vocab1"+File.separator+typename+File.separator;
        }
        else if(typename<14)
        {
            path = download_path2+"vocab2"+File.separator+typename+File.separator;
        }
        else
            path = download_path2+"vocab3"+File.separator+typename+File.separator;


        return path;
    }

}
