/*
 * Opens the app's SQLite database files, each method building a file path and calling
 * SQLiteDatabase.openDatabase with NO_LOCALIZED_COLLATORS and no read-only or create flag, so the
 * file must already exist and is opened read-write. Most paths sit under DB_PATH; others come from
 * Configs or from the caller. Every open method catches any exception, shows a long toast through
 * mCtx and returns null, so callers must check for null and close what they receive.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.SdcardUtil;

import java.io.File;
import java.io.IOException;

public class CreateDB {
	private static final String YASI_DATABASE_NAME = "yasi2.db";

	public static final String YASI_CORPUS_DATABASE_NAME = "yasiCam.db";

	private static final String SECTION_DATABASE_NAME = "section.sqlite";


	/**
	 * Root folder for most database files: the external storage directory followed by
	 * pelsato/kaoyasi2.0.
	 */
	private final String DB_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ File.separator
			+ "pelsato"
			+ File.separator
			+ "kaoyasi2.0";
	/**
	 * Full path read only by openLocalDatabase; the two-argument constructor is the only place
	 * that sets it.
	 */
	private String LoaclPATH_DB = "";

	private final Context mCtx;

	public CreateDB(Context ctx) {
		this.mCtx = ctx;
		// Both helper instances are built and then dropped, so only the work their constructors do
		// has any effect here.
		new MyDBHelper(ctx);
		new CorpusDBHelper(ctx);
	}

	public CreateDB(Context ctx, String LoaclPATH_DB) {
		this.mCtx = ctx;
		// A name such as abc.sqlite becomes DB_PATH/download1/abc.sqlite.
		this.LoaclPATH_DB = DB_PATH + "/download1/" + LoaclPATH_DB;
	}

	public SQLiteDatabase openSectionDatabase() {
		SQLiteDatabase db = null;
		try {
			File sectionFile = new File(Configs.local_path+"/"+SECTION_DATABASE_NAME);
			// When the file is absent, SdcardUtil.copyBigDataToSD is given a target under
			// pelsato/kaoyasi2.0 and the file name. The cast requires mCtx to be an Activity, and
			// a ClassCastException lands in the outer catch. An IOException from the copy is only
			// printed, so opening is still attempted.
			if(!sectionFile.exists()) {
				try {
					SdcardUtil.copyBigDataToSD((Activity)(mCtx), Environment.getExternalStorageDirectory().getAbsolutePath()
							+"/pelsato/kaoyasi2.0/"+SECTION_DATABASE_NAME, SECTION_DATABASE_NAME);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			db = SQLiteDatabase.openDatabase(DB_PATH + "/"
					+ SECTION_DATABASE_NAME, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			Toast.makeText(mCtx, "数据库打开失败,请退出后重新登录系统",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		return db;
	}
	public SQLiteDatabase openLocalCoupusDatabase() {
		SQLiteDatabase db = null;
		try {
				db = SQLiteDatabase.openDatabase(DB_PATH + "/"
						+ YASI_CORPUS_DATABASE_NAME, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				// Both CREATE TABLE IF NOT EXISTS statements run on every open, so learn_record
				// and ct_readrecord exist before callers touch them. On a file that already has
				// the tables, the statements change nothing.
				db.execSQL("create table if not exists learn_record(" +
						"id INTEGER PRIMARY KEY AUTOINCREMENT," +
						"type INTEGER," +
						"typeName TEXT," +
						"userId INTEGER," +
						"totalWordNumber INTEGER," +
						"rightWordNumber INTEGER," +
						"title TEXT," +
						"cost INTEGER," +
						"sheetId INTEGER," +
						"listenNumber INTEGER ," +
						"examUnique TEXT," +
						"startTime TEXT," +
						"endTime TEXT," +
						"isUpload INTEGER," +
						"space1 TEXT," +
						"space2 TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS ct_readrecord ("+
				"id INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"userid INTEGER,"+
				"typename INTEGER,"+
				"sheetid INTEGER,"+
				"questid INTEGER,"+
				"source_id INTEGER,"+
				"answer_id INTEGER,"+
				"userSubmitAnswer TEXT,"+
				"judge INTEGER,"+
				"cost INTEGER,"+
				"time TEXT,"+
				"time_start TEXT,"+
				"mode INTEGER,"+
				"isUpload INTEGER,"+
				"exam_unique TEXT);");
		} catch (Exception e) {
			Toast.makeText(mCtx, "数据库打开失败,请退出后重新登录系统",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		return db;
	}
	public SQLiteDatabase openSDCardDatabase(int qsid) {
		SQLiteDatabase db = null;
		try {
			// For qsid 5 the file is Configs.getPath(5) followed directly by 5.sqlite, with no
			// separator added between them.
			String sdName = qsid + ".sqlite";
			db = SQLiteDatabase.openDatabase(Configs.getPath(qsid) + sdName,
					null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			Toast.makeText(mCtx, "数据库打开失败,请退出后重新登录系统",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		return db;
	}
	public SQLiteDatabase openSDCardReadDatabase(int ids) {
		SQLiteDatabase db = null;
		try {
			String sdName="";
			// An ids value of 1 picks ylkread_1.sqlite; every other value, including 0 or 2, picks
			// ylkread_2.sqlite.
			if(ids==1){
				sdName = "ylkread_1.sqlite";
			}else{
				sdName = "ylkread_2.sqlite";
			}
			db = SQLiteDatabase.openDatabase(DB_PATH + "/" + sdName,
					null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			Toast.makeText(mCtx, "数据库打开失败,请退出后重新登录系统",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		return db;
	}
	public SQLiteDatabase openYasiDatabase() {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(DB_PATH + "/" + YASI_DATABASE_NAME,
					null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			Toast.makeText(mCtx, "数据库打开失败,请退出后重新登录系统",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		return db;
	}
	public SQLiteDatabase openLocalDatabase() {
		SQLiteDatabase db = null;
		try {
			// This method shows its own toast text on failure, unlike the other open methods.
			db = SQLiteDatabase.openDatabase(LoaclPATH_DB, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			Toast.makeText(mCtx, "下载资源包有错，请到离线管理中删除后，重新下载即可！", Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
		return db;
	}
	
		/**
		 * address is a full file path from the caller and is used as given.
		 */
		public SQLiteDatabase openLyricDatabase(String address) {
			SQLiteDatabase db = null;
			try {
				db = SQLiteDatabase.openDatabase(address,
						null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch (Exception e) {
				Toast.makeText(mCtx, "数据库打开失败,请退出后重新登录系统",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			return db;
		}
		public SQLiteDatabase openWordDatabase() {
			SQLiteDatabase db = null;
			try {
				db = SQLiteDatabase.openDatabase(Configs.wordsqlite_local_path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch (Exception e) {
				Toast.makeText(mCtx, "数据库打开失败,请退出后重新登录系统",
						Toast.LENGTH_LONG).show();
				// This method reports the failure through Log.e with tag OpenDatabaseException
				// rather than printStackTrace.
				Log.e("OpenDatabaseException", "OpenDatabaseException", e);
			}
			return db;
		}
}
