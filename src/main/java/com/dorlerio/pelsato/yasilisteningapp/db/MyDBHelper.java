/*
 * Creates and upgrades the app's SQLite schema through SQLiteOpenHelper, with the file placed
 * under Configs.local_path. The constructor makes that folder when it is missing. onCreate and
 * onUpgrade run the same CREATE TABLE IF NOT EXISTS statements, so an upgrade adds missing tables
 * but leaves existing tables, their columns and rows unchanged.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;

import java.io.File;

public class MyDBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade when it opens an older file; because
	 * onUpgrade only creates missing tables, columns added to an existing CREATE statement don't
	 * reach files that already have that table.
	 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * The file name is joined to the same folder the constructor creates.
	 */
	private static final String DATABASE_NAME = Configs.local_path
			+ "/yasi2.db";
	private Context context = null;
	public MyDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// SQLiteOpenHelper opens the file lazily, so the folder only has to exist before the first
		// getWritableDatabase or getReadableDatabase call.
		File file = new File(Configs.local_path);
		if (!file.exists()) {
			try {
				// mkdirs also returns false when the folder appeared in the meantime, so
				// isDirectory is checked before logging. Failures are only logged, not thrown.
				if (!file.mkdirs() && !file.isDirectory()) {
					Log.e("MyDBHelper", "Cannot create database folder " + file.getAbsolutePath());
				}
			} catch (Exception e) {
				Log.e("MyDBHelper", "MyDBHelper Exception", e);
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs for any version step, for example 1 to 2; nothing is dropped, so existing rows are
		// kept.
		createTable(db);
	}

	private void createTable(SQLiteDatabase db) {
		// The table ListenDoQuestLogDataBase uses. time and exam_unique are TEXT, so range and
		// LIKE comparisons on them are textual, and columns that class's inserts leave out stay
		// NULL.
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS userDoQusetion ("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "uid INTEGER, "
						+ "sectionID INTEGER, "
						+ "pid INTEGER, "
						+ "qid INTEGER, "
						+ "title TEXT, "
						+ "subTitle TEXT, "
						+ "introduceTitle TEXT, "
						+ "isUpload INTEGER, "
						+ "isDelete INTEGER, "
						+ "isTop INTEGER, "
						+ "q_answer_number INTEGER, "
						+ "q_answer_correct TEXT, "
						+ "u_answer_submitted TEXT, "
						+ "judge INTEGER, "
						+ "cost INTEGER, "
						+ "time TEXT, "
						+ "exam_unique TEXT, "
						+ "q_parent INTEGER, "
						+ "mode TEXT, "
						+ "sheet_id INTEGER, "
						+ "q_typename INTEGER, "
						+ "mock_section INTEGER, "
						+ "q_level TEXT, "
						+ "q_source TEXT, "
						+ "time_start TEXT, "
						+ "parent_question INTEGER, "
						+ "user_unique TEXT, "
						+ "status INTEGER, "
						+ "q_seq INTEGER, "
						+ "q_type INTEGER, "
						+ "listen_num INTEGER, "
						+ "source_port INTEGER, "
						+ "q_cate INTEGER, "
						+ "q_cate_sec INTEGER, "
						+ "mTitleCount INTEGER" + ");");
		// Every column except id is text, so numeric ids stored here compare as strings.
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS userinfo("
						+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "qid text, "
						+ "uid text, "
						+ "modelType text, "
						+ "finish text, "
						+ "createTime text, "
						+ "exerciseText text, "
						+ "textName text, "
						+ "title text, "
						+ "listenTime text, "
						+ "masterlistenSentences text, "
						+ "masterlistenTotalTime text, "
						+ "listenSentences text, "
						+ "listenSentenceCount text" + ");");
		
		// dictation_total has no declared type, so it gets no type affinity and keeps each value
		// in the type it was given.
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS dictation_log("
						+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "uid text, "
						+ "user_name text, "
						+ "lyric_id text, "
						+ "qid text,"
						+ "createtime text,"
						+ "judge text, "
						+ "exam_unique text, "
						+ "q_source text, "
						+ "level text,"
						+ "cost text,"
						+ "type text,"
						+ "parent text, "
						+ "num text, "
						+ "subtype text, "
						+ "source_port text,"
						+ "log_title text,"
						+ "log_title_en text,"
						+ "log_title_ch text,"
						+ "log_time text,"
						+ "zhiding text,"
						+ "dictation_result text,"
						+ "dictation_total,"
						+ "upload_success text,result_list text" + ");");
		
		// Several text columns are declared on one string line; each is still a separate column.
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS user_label_jj("
						+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "type text, "
						+ "uid text, "
						+ "jid text, "
						+ "lid text,"
						+ "createTime text,"
						+ "q_source text, "
						+ "is_favorite text, "
						+ "lastmodifyTime text,"
						+ "upload_success text,title_1 text,title_2 text,content_en text,content_zh text,question_type text,question_title text,question_option text,question_title_little text,answer text" + ");");
		
		// Unlike userinfo and dictation_log, ids here are INTEGER columns, so values read from
		// those tables may need converting before comparison.
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS note_record("
						+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "userId INTEGER,"
						+ "jid INTEGER," 
						+ "lid INTEGER," 
						+ "qid INTEGER," 
						+ "noteContent TEXT," 
						+ "originalSentence TEXT," 
						+ "translate TEXT," 
						+ "title TEXT," 
						+ "typeTitle TEXT," 
						+ "createTime TEXT," 
						+ "lastmodifyTime TEXT," 
						+ "type INTEGER," 
						+ "uploadStatus INTEGER,"
						+ "deleteStatus INTEGER);");
		
		      // Word ids and user ids are INTEGER here as well, while titles are text.
		      db.execSQL(
		        "CREATE TABLE IF NOT EXISTS dictation_collect_word("
		                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
		                + "wordId INTEGER," 
		                + "userId INTEGER,"
		                + "lid INTEGER," 
		                + "qid INTEGER," 
		                + "jid INTEGER," 
		                + "wordContent TEXT," 
		                + "property TEXT," 
		                + "usPron TEXT," 
		                + "ukPron TEXT," 
		                + "createTime TEXT," 
		                + "lastmodifyTime TEXT," 
		                + "collectionStatus INTEGER,"
		                + "uploadStatus INTEGER,"
		                + "wordType INTEGER,"
		                + "title text," 
		                + "typeTitle text," 
		                + "wordChange text);");
		
	}
}
