/*
 * Loads every row of the lyric table into LyricEntity objects, from a database file chosen by path
 * and filename. Each call to getLyricList opens the file through DbOpenHelper, reads all rows, and
 * closes both the cursor and the database. The db field therefore holds a live handle only during
 * a call, and each call reads the file afresh. If the file cannot be opened, the result is an
 * empty list, after DbOpenHelper has already logged the error and shown a toast.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlerio.pelsato.yasilisteningapp.entity.LyricEntity;

import java.util.ArrayList;
import java.util.List;

public class YaSiDataBase {

	private SQLiteDatabase db;
	Context context;
	DbOpenHelper dbOpen=null;
	String qid;
	String database_filename;
	String database_path;
	
	/**
	 * Only stores its arguments; no file is touched until getLyricList runs.
	 */
	public YaSiDataBase(Context context,String database_path,String database_filename,String qid) {
		this.context=context;
		this.qid=qid;
		this.database_path=database_path;
		this.database_filename=database_filename;
	}

	public List<LyricEntity> getLyricList() {

			db= new DbOpenHelper(this.context).openSdCardDatabase(database_path,database_filename);
			List<LyricEntity> lyricList = new ArrayList<LyricEntity>();
			// 数据库打开失败时返回空列表
			if (db == null) {
				return lyricList;
			}
			
				// There is no ORDER BY, so rows come in whatever order SQLite returns them.
				Cursor cursor = db.rawQuery("SELECT * FROM lyric", null);
				while (cursor.moveToNext()) {
					LyricEntity lyricEntity = new LyricEntity();
					// All sixteen columns are read as strings, whatever their stored type. Each
					// one must exist in lyric, because getColumnIndex gives -1 otherwise and the
					// read fails.
					lyricEntity.setId(cursor.getString(cursor.getColumnIndex("id")));
					lyricEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
					lyricEntity.setContent_zh(cursor.getString(cursor.getColumnIndex("content_zh")));
					lyricEntity.setWords_num(cursor.getString(cursor.getColumnIndex("words_num")));
					lyricEntity.setLevel(cursor.getString(cursor.getColumnIndex("level")));
					lyricEntity.setParent(cursor.getString(cursor.getColumnIndex("parent")));
					lyricEntity.setSeq(cursor.getString(cursor.getColumnIndex("seq")));
					lyricEntity.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
					lyricEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
					lyricEntity.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
					lyricEntity.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
					lyricEntity.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					lyricEntity.setCollect_num(cursor.getString(cursor.getColumnIndex("collect_num")));
					lyricEntity.setAudio_time(cursor.getString(cursor.getColumnIndex("audio_time")));
					lyricEntity.setListen_num(cursor.getString(cursor.getColumnIndex("listen_num")));
					lyricEntity.setListen_people(cursor.getString(cursor.getColumnIndex("listen_people")));
					lyricList.add(lyricEntity);
				}
				cursor.close();
				// After return the db field still refers to this closed database, so it is not
				// reusable.
				db.close();
			
		return lyricList;
	}
	
	
}
