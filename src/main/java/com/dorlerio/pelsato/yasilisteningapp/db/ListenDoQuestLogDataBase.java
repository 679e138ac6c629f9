/*
 * Reads and writes the userDoQusetion table, which holds one row per answered question, keyed by
 * user id, exam_unique and qid. Every public method opens its own handle through CreateDB and
 * closes it before returning, so calls don't share a connection. getAllResultTime groups rows by a
 * leading substring of exam_unique. The summary list and calendar methods then query each group's
 * rows with a LIKE prefix match. Rows inserted one at a time start with isUpload 1,
 * getListingDoQuestLogEntityByUpload collects those rows, and updateSuccess sets isUpload to 0 on
 * a row matched by exam_unique, qid and uid.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorlerio.pelsato.yasilisteningapp.entity.CalendarRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListienLogShowEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListingDoQuestLogEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListionQuestionAnswer;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * A process-wide instance kept in a static field, though the public constructor still allows
 * separate instances.
 */
public class ListenDoQuestLogDataBase {
	
	/**
	 * Created on the first getInstance call; later calls only replace its context.
	 */
	private static ListenDoQuestLogDataBase mInstance = null;
	private Context context = null;

	public ListenDoQuestLogDataBase(Context context) {
		this.context = context;
	}

	public static ListenDoQuestLogDataBase getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ListenDoQuestLogDataBase(context);
		} else {
			// Each call replaces the stored context, so later queries use the context from the
			// most recent caller.
			mInstance.context = context;
		}
		return mInstance;
	}
	
	/**
	 * 获得交卷时间，用于组织列表
	 */
	
	public ArrayList<ListienLogShowEntity> getAllResultTime(){
		// The user id is read from shared preferences on every call, so a change of user changes
		// which rows are seen without rebuilding the instance.
		int userID = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		ArrayList<ListienLogShowEntity> onelist = new ArrayList<ListienLogShowEntity>();
		ListienLogShowEntity one = null;
		Cursor cursor = null;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		// DISTINCT over a leading substring of exam_unique collapses all rows of one practice into
		// one entry; later methods match that prefix back with LIKE prefix%.
		cursor = db
				.rawQuery(
						"SELECT distinct substr(exam_unique,0,12) FROM userDoQusetion where uid="
								+ userID + " order by time desc ",
						null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				one = new ListienLogShowEntity();
				// The column is looked up by the literal expression text because the query gives
				// it no alias; changing the select expression needs the same change here.
				one.setTime(cursor.getString(cursor
						.getColumnIndex("substr(exam_unique,0,12)")));
				onelist.add(one);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) { db.close();
		}
		return onelist;
	}
	
	/**
	 * Returns the exam_unique prefix from the first row of the current user's rows for this
	 * section, or an empty string when there are none.
	 */
	public String getOneResultTime(int sectionId){
		String time = "";
		int userID = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		Cursor cursor = null;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		cursor = db
				.rawQuery(
						"SELECT distinct  substr(exam_unique,0,12) FROM userDoQusetion where uid="
								+ userID
								+ " and sectionID ="
								+ sectionId
								+ " order by time desc ", null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			time = cursor.getString(cursor	.getColumnIndex("substr(exam_unique,0,12)"));
		}
		if (cursor != null) {cursor.close();}
		if (db != null) {db.close();}
		Log.i("time--", time);
		return time;
	}
	/**
	 * Builds one summary per prefix from getAllResultTime. The summary is filled from the first
	 * row, by _id, whose judge is below 1, or from the first row where no answer was wrong.
	 */
	public ArrayList<ListienLogShowEntity> getListingDoQuestLogEntityById(){
		ArrayList<ListienLogShowEntity> timeList = getAllResultTime();
		int userID = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		ArrayList<ListienLogShowEntity> onelist = new ArrayList<ListienLogShowEntity>();
		Cursor cursor = null;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		// An empty group list gives an empty result, but the database is still opened and closed.
		if(timeList != null && timeList.size() > 0){
			for(ListienLogShowEntity time : timeList){
				// Closes the previous group's cursor before the variable is reused; the last
				// cursor is closed after the loop.
				if (cursor != null) {
					cursor.close();
				}
				cursor = db
				.rawQuery(
						"SELECT * FROM userDoQusetion where uid=" + userID
								+ " and exam_unique  like ?  and judge <1  order by _id asc",	new String[]{time.getTime() + "%"});
				// wrong is the number of the group's rows whose judge is below 1 and becomes the
				// summary's count; when it is 0, firstRow supplies the row instead so the group
				// still gets a summary.
				int wrong = cursor.getCount();
				if (wrong == 0) {
					cursor.close();
					cursor = firstRow(db, userID, time.getTime());
				}
				// Only the first row of the chosen cursor supplies section, titles, cost, time and
				// mTitleCount; the remaining rows only add to the count.
				if(cursor != null && cursor.getCount() > 0){
					cursor.moveToFirst();
						ListienLogShowEntity one = new ListienLogShowEntity();
						one.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionID")));
						one.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						one.setTitle_en(cursor.getString(cursor.getColumnIndex("subTitle")));
						one.setCost(cursor.getLong(cursor.getColumnIndex("cost")));
						one.setTime(cursor.getString(cursor.getColumnIndex("time")));
						one.setSetQ_source(cursor.getString(cursor.getColumnIndex("q_source")));
						one.setAllcount(cursor.getInt(cursor.getColumnIndex("mTitleCount")));
						one.setType(0);
						one.setCount(wrong);  //count
						onelist.add(one);
				}
			}
			
		}
		Log.i("1stingDoQuestLogEntity", ""+onelist.size());
		if (cursor != null) {	cursor.close();
		}
		if (db != null) { db.close();
		}
		
		return onelist;
	}
	
	/**
	 * Loads every row of one group in _id order, matching exam_unique against the given prefix; an
	 * empty list when nothing matches.
	 */
	public ArrayList<ListingDoQuestLogEntity> getListingDoQuestLogEntityById(String time){
		int userID = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		ArrayList<ListingDoQuestLogEntity> onelist = new ArrayList<ListingDoQuestLogEntity>();
		ListingDoQuestLogEntity one = null;
		Cursor cursor = null;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		cursor = db
				.rawQuery(
						"SELECT * FROM userDoQusetion where uid=" + userID
								+ " and exam_unique  like ? order by _id asc",
						new String[]{time + "%"});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				one = new ListingDoQuestLogEntity();
				one.setmUserID(userID);
				one.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				one.setSectionID(cursor.getInt(cursor
						.getColumnIndex("sectionID")));
				one.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				one.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
				one.setmTitle(cursor.getString(cursor.getColumnIndex("title")));
				one.setmSubTitle(cursor.getString(cursor
						.getColumnIndex("subTitle")));
				one.setmUploaded(cursor.getInt(cursor
						.getColumnIndex("isUpload")));
				one.setJudge(cursor.getInt(cursor.getColumnIndex("judge")));
				one.setCost(cursor.getLong(cursor.getColumnIndex("cost")));
				one.setmTitleCount(cursor.getInt(cursor
						.getColumnIndex("mTitleCount")));
				one.setTime(cursor.getString(cursor.getColumnIndex("time")));
				one.setTime_start(cursor.getString(cursor
						.getColumnIndex("time_start")));
				one.setQ_source(cursor.getString(cursor
						.getColumnIndex("q_source")));
				one.setQ_typename(cursor.getInt(cursor
						.getColumnIndex("q_typename")));
				one.setQ_answer_correct(cursor.getString(cursor
						.getColumnIndex("q_answer_correct")));
				one.setExam_unique(cursor.getString(cursor
						.getColumnIndex("exam_unique")));
				onelist.add(one);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		
		return onelist;
	}
	
	/**
	 * Counts the group's rows whose judge is exactly 1. count(*) always yields one row, so an
	 * empty group gives 0 rather than skipping the read.
	 */
	public int getListingDoQuestFalseCountById(String time){
		int userID = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		int count = 0;
		Cursor cursor = null;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		cursor = db
				.rawQuery(
						"SELECT count(*) FROM userDoQusetion where uid=" + userID
								+ " and exam_unique  like ? and judge =1  order by _id asc",	new String[]{time + "%"});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Read by the expression text, since count(*) has no alias here.
			count = cursor.getInt(cursor.getColumnIndex("count(*)"));
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		
		return count;
	}
	
	/**
	 * Same prefix match as above with no judge filter, so it counts every row of the group.
	 */
	public int getListingDoQuestAllCountById(String time){
		int userID = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		int count = 0;
		Cursor cursor = null;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		cursor = db
				.rawQuery(
						"SELECT count(*) FROM userDoQusetion where uid=" + userID
								+ " and exam_unique like ? order by _id asc",	new String[]{time + "%"});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getInt(cursor.getColumnIndex("count(*)"));
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		
		return count;
	}
	
	/**
	 * Stores one answer under the user id from preferences, not one.getmUserID(), with isUpload
	 * forced to 1 so getListingDoQuestLogEntityByUpload picks it up. Returns true only for a
	 * positive row id; insert returns -1 when it fails.
	 */
	public boolean insertListingDoQuestLogEntity(ListingDoQuestLogEntity one){
		boolean value = false;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		ContentValues cv = new ContentValues();
		cv.put("uid", SharedPreferencesUtil.getInstance(context).getIntValue("userid"));
		cv.put("sectionID", one.getSectionID());
		cv.put("pid", one.getPid());
		cv.put("qid", one.getQid());
		cv.put("title", one.getmTitle());
		cv.put("subTitle", one.getmSubTitle());
		cv.put("isUpload", 1);
		cv.put("judge", one.getJudge());
		cv.put("cost", one.getCost());
		cv.put("mTitleCount", one.getmTitleCount());
		cv.put("time", one.getTime());
		cv.put("time_start", one.getTime_start());
		cv.put("q_source", one.getQ_source());
		cv.put("q_typename", one.getQ_typename());
		cv.put("q_answer_correct", one.getQ_answer_correct());
		cv.put("exam_unique", one.getExam_unique());
		
		if(db.insert("userDoQusetion", null, cv)> 0){
			value = true;
		}
		db.close();
		return value;
	}
	
	/**
	 * Returns the current user's rows still marked isUpload 1, oldest first. If the query throws,
	 * the stack trace is printed and an empty list is returned.
	 */
	public ArrayList<ListingDoQuestLogEntity> getListingDoQuestLogEntityByUpload(){
		int userID = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		ArrayList<ListingDoQuestLogEntity> onelist = new ArrayList<ListingDoQuestLogEntity>();
		ListingDoQuestLogEntity one = null;
		Cursor cursor = null;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		try {
			cursor = db
			.rawQuery(
					"SELECT * FROM userDoQusetion where uid=" + userID
							+ " and isUpload= 1 "
							+ " order by _id asc",
					null);
		} catch (Exception e) {
			e.printStackTrace();
			return onelist;
		}
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				one = new ListingDoQuestLogEntity();
				one.setmUserID(userID);
				one.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				one.setSectionID(cursor.getInt(cursor
						.getColumnIndex("sectionID")));
				one.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				one.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
				one.setmTitle(cursor.getString(cursor.getColumnIndex("title")));
				one.setmSubTitle(cursor.getString(cursor
						.getColumnIndex("subTitle")));
				one.setmUploaded(cursor.getInt(cursor
						.getColumnIndex("isUpload")));
				one.setJudge(cursor.getInt(cursor.getColumnIndex("judge")));
				one.setCost(cursor.getLong(cursor.getColumnIndex("cost")));
				one.setmTitleCount(cursor.getInt(cursor
						.getColumnIndex("mTitleCount")));
				one.setTime(cursor.getString(cursor.getColumnIndex("time")));
				one.setTime_start(cursor.getString(cursor
						.getColumnIndex("time_start")));
				one.setQ_source(cursor.getString(cursor
						.getColumnIndex("q_source")));
				one.setQ_typename(cursor.getInt(cursor
						.getColumnIndex("q_typename")));
				one.setQ_answer_correct(cursor.getString(cursor
						.getColumnIndex("q_answer_correct")));
				one.setExam_unique(cursor.getString(cursor
						.getColumnIndex("exam_unique")));
				onelist.add(one);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		
		return onelist;
	}
	
	/**
	 * Matches the row by the entity's own user id rather than the preference id, so getmUserID
	 * must be set, as getListingDoQuestLogEntityByUpload sets it.
	 */
	public void updateSuccess(ListingDoQuestLogEntity one){
		ContentValues cv = new ContentValues();
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		cv.put("isUpload", 0);
		db.update("userDoQusetion", cv, "exam_unique=? and qid=? and uid=?", new String[]{one.getExam_unique(),one.getQid()+"",one.getmUserID()+""});
		db.close();
	}
	
	/**
	 * Imports rows, skipping any whose uid, exam_unique and qid already exist, so importing the
	 * same list twice adds nothing. A row is also skipped when the section lookup returns null.
	 * New rows get isUpload 0, mTitleCount 10, time_start equal to time and an empty
	 * q_answer_correct. The returned value is never changed from false.
	 */
	public boolean insertListingDoQuestLogEntity(ArrayList<ListingDoQuestLogEntity> onelist){
		boolean value = false;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		// One ContentValues is reused; every key is put again for each row, so no value carries
		// over from the previous row.
		ContentValues cv = new ContentValues();
		Cursor cursor = null;
		for(ListingDoQuestLogEntity one : onelist){
			if (cursor != null) {
				cursor.close();
			}
			cursor = db
			.rawQuery(
					"SELECT * FROM userDoQusetion where uid=" + one.getmUserID()
							+ " and exam_unique=? and qid=" + one.getQid(),
					new String[]{String.valueOf(one.getExam_unique())});
			if (cursor == null || cursor.getCount() == 0) {
				SectionEntity section = SectionDataBase.getInstance(context).getSectionEntityById(Integer.toString(one.getSectionID()));
				section = SectionDataBase.getInstance(context).getQidBySection(section);
				if(section != null){
					cv.put("uid", one.getmUserID());
					cv.put("sectionID", one.getSectionID());
					cv.put("pid", one.getPid());
					cv.put("qid", one.getQid());
					// Built from the fixed leading character, the source minus its first
					// character, the exam minus its first four and the seq. For example, source
					// "X12", exam "abcd3" and seq 2 give that character followed by
					// 12-Test3-Section2. A source shorter than 1 or an exam shorter than 4
					// characters throws.
					cv.put("title", "剑"+section.getSource().substring(1)+"-Test"+section.getExam().substring(4)+"-Section"+section.getSeq());
					cv.put("subTitle", section.getTitle());
					cv.put("isUpload", 0);
					cv.put("judge", one.getJudge());
					cv.put("cost", one.getCost());
					cv.put("mTitleCount", 10);
					cv.put("time", one.getTime());
					cv.put("time_start", one.getTime());
					cv.put("q_source", one.getQ_source());
					cv.put("q_typename", one.getQ_typename());
					cv.put("q_answer_correct", "");
					cv.put("exam_unique", one.getExam_unique());
					db.insert("userDoQusetion", null, cv);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return value;
	}

	/**
	 * Finds one.getQid in the section's two answer-id lists and writes the answer at the same
	 * index of the ';'-split answer string into the row's q_answer_correct. For example, ids [11,
	 * 12] with answers "A;C" give "C" for qid 12. An empty string is written when nothing matches.
	 * A null section from getQIdQuestion throws before the database is opened.
	 */
	public SectionEntity updateListingDoQuestLogEntity(ListingDoQuestLogEntity one,SectionEntity section){
		SectionEntity returnOne = LinstingParentDataBase.getInstance(context).getQIdQuestion(section);
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		ContentValues cv = new ContentValues();
		cv.put("q_answer_correct", "");
		if(returnOne.getQid_1_answerid() != null){
			for(int i = 0;i < returnOne.getQid_1_answerid().size();i++){
				// getId is parsed as an integer, so a non-numeric id throws NumberFormatException;
				// the boxed result is unboxed, so values are compared.
				if(returnOne.getQid_1_answerid().get(i) != null && one.getQid() == Integer.valueOf(((ListionQuestionAnswer) returnOne.getQid_1_answerid().get(i)).getId())){
					cv.put("q_answer_correct", returnOne.getQid_1_answer().split(";")[i]);
					break;
				}
			}
		}
		// Checked after the first list, so a match here replaces one found there.
		if(returnOne.getQid_2_answerid() != null){
			for(int i = 0;i < returnOne.getQid_2_answerid().size();i++){
				if(returnOne.getQid_2_answerid().get(i) != null && one.getQid() == Integer.valueOf(((ListionQuestionAnswer) returnOne.getQid_2_answerid().get(i)).getId())){
					cv.put("q_answer_correct", returnOne.getQid_2_answer().split(";")[i]);
					break;
				}
			}
		}
		db.update("userDoQusetion", cv, "exam_unique=? and qid=? and uid=?", new String[]{one.getExam_unique(),one.getQid()+"",one.getmUserID()+""});
		if (db != null) {
			db.close();
		}
		return returnOne;
	}

	/**
	 * 获得昨天的日志记录
	 */
	public boolean getYestdayLog(){
		// Only reports whether such rows exist; no rows are returned.
		boolean ifHave = false;
		int userID = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		ArrayList<ListingDoQuestLogEntity> onelist = new ArrayList<ListingDoQuestLogEntity>();
		Cursor cursor = null;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		// Shifts the current time by the zone's raw offset (daylight saving not included),
		// truncates to a day boundary in milliseconds, shifts it back and converts to seconds. For
		// example, in UTC+8 at 12:00 UTC, midnight UTC minus 28,800,000 ms is local midnight of that
		// date.
		long nowDayTime = ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset())/86400000*86400000 - TimeZone
                .getDefault().getRawOffset())/1000;
		// Subtracting 86,400 seconds gives the previous local midnight, in the same seconds unit
		// as the upper bound.
		long yestdayTime = nowDayTime - 3600*24;
		// time is a TEXT column and both bounds are quoted, so the comparison is textual. It
		// orders like numbers only while the values have equal digit counts. Yesterday's
		// midnight is included, today's is not.
		cursor = db
				.rawQuery(
						"SELECT * FROM userDoQusetion where uid=" + userID
								+ " and time<'" + nowDayTime + "' and time >='" + yestdayTime + "'", null);
		// True when at least one of the current user's rows falls in yesterday's range.
		if (cursor != null && cursor.getCount() > 0) {
			ifHave = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return ifHave;
	}
	
	/**
	 * Runs the caller's SQL unchanged and returns how many rows it yields, 0 for none; the SQL
	 * alone decides what is counted.
	 */
	public int queryQuestNumberByQid(String sql) {
		int number = 0;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		
		Cursor c = db.rawQuery(sql, null);
		if(c != null && c.getCount() > 0) {
			number = c.getCount();
		}
		c.close();
		db.close();
		return number;
	}
	/** The first row of a practice's rows, for a practice with no wrong answer. */
	private Cursor firstRow(SQLiteDatabase db, int userID, String time) {
		// The caller owns the returned cursor and must close it. uid is bound as a string, and
		// SQLite applies the column's INTEGER affinity when comparing.
		return db.rawQuery("SELECT * FROM userDoQusetion where uid=? and exam_unique like ? order by _id asc limit 1",
				new String[]{String.valueOf(userID), time + "%"});
	}

	/**
	 * 查询听力题做题记录日历
	 */
	public List<CalendarRecordEntity> queryAllListenCalendarRecord() {
		// Uses the same grouping as getListingDoQuestLogEntityById: one record per prefix, taken
		// from its first judge<1 row, or its first row where no answer was wrong.
		ArrayList<ListienLogShowEntity> timeList = getAllResultTime();
		int userID = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		ArrayList<CalendarRecordEntity> recordEntities = new ArrayList<CalendarRecordEntity>();
		CalendarRecordEntity entity;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openYasiDatabase();
		if(db != null) {
			if (timeList != null && timeList.size() > 0) {
				for (ListienLogShowEntity time : timeList) {
					// Each group's cursor is closed at the end of its own iteration.
					Cursor cursor = db
							.rawQuery(
									"SELECT * FROM userDoQusetion where uid=" + userID
											+ " and exam_unique  like ?  and judge <1  order by _id asc", new String[]{time.getTime() + "%"});
					int wrong = cursor.getCount();
					if (wrong == 0) {
						cursor.close();
						cursor = firstRow(db, userID, time.getTime());
					}
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						entity = new CalendarRecordEntity();
						entity.setId(cursor.getInt(cursor.getColumnIndex("sectionID")));
						entity.setTypeTitle(cursor.getString(cursor.getColumnIndex("title")));
						entity.setTitle(cursor.getString(cursor.getColumnIndex("subTitle")));
						entity.setTime(cursor.getString(cursor.getColumnIndex("time")));
						// rightNumber is mTitleCount minus the judge-below-1 count, so 10 with 3
						// such rows gives 7. With the fallback row, wrong is 0 and rightNumber
						// equals the total.
						int totalNumber = cursor.getInt(cursor.getColumnIndex("mTitleCount"));
						entity.setTotalNumber(totalNumber);
						entity.setType(4);
						entity.setRightNumber(totalNumber - wrong);
						entity.setListenNumber(1);  //都是做了一套题
						recordEntities.add(entity);
					}
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		if(db != null) {
			db.close();
		}
		return recordEntities;
	}
}
