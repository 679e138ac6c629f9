/*
 * Reads and writes the dictation_log table through one shared MyDBHelper, returning rows as
 * DictationRecordEntity or shaping them into display and calendar entities. Each method opens a
 * writable database from the helper, runs its statement and closes the database before returning.
 * Methods that filter by the current user first reload userId from the SharedPreferences key
 * userid, using 0 when it is unset. The section-related results map each row's qid to a section
 * through SectionDataBase.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.dorlerio.pelsato.yasilisteningapp.entity.CalendarRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListienLogShowEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.QuestionToSectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DictationDataBase {
	/**
	 * Process-wide single instance. It keeps the Context passed to the first getInstance call and
	 * ignores the contexts of later calls.
	 */
	private static DictationDataBase mInstance = null;
	private MyDBHelper helper;

	/**
	 * Overwritten at the start of each user-filtered method, so it holds only the id read by the
	 * most recent such call.
	 */
	private int userId;

	private DictationDataBase(Context context) {
		this.context = context;
		helper = new MyDBHelper(this.context);
	}

	private Context context = null;

	/**
	 * synchronized keeps two threads from each creating an instance on the first call.
	 */
	public static synchronized DictationDataBase getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DictationDataBase(context);
		}
		return mInstance;
	}

	public void addDictation(DictationRecordEntity dictationRecordEntity) {
		String sql = "INSERT INTO dictation_log (id,qid,log_title_en,log_title_ch,createtime,uid,type,log_time,dictation_total,upload_success,lyric_id,exam_unique) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		SQLiteDatabase db = helper.getWritableDatabase();
		if(db != null){
			// The insert runs inside a transaction. If a bind or the insert throws,
			// setTransactionSuccessful is skipped and endTransaction rolls the insert back.
			db.beginTransaction();
			// Index 1 (id) is never bound, so id is inserted as NULL and SQLite assigns it; the
			// entity gets it back. bindString throws on a null value, so all eleven getters must
			// return non-null strings.
			SQLiteStatement stmt = db.compileStatement(sql);
			try {
			stmt.bindString(2, dictationRecordEntity.getQid());
			stmt.bindString(3, dictationRecordEntity.getLog_title_en());
			stmt.bindString(4, dictationRecordEntity.getLog_title_ch());
			stmt.bindString(5, dictationRecordEntity.getCreateTime());
			stmt.bindString(6, dictationRecordEntity.getUid());
			stmt.bindString(7, dictationRecordEntity.getType());
			stmt.bindString(8, dictationRecordEntity.getLog_time());
			stmt.bindString(9, dictationRecordEntity.getDictation_total());
			stmt.bindString(10, dictationRecordEntity.getUpload_success());
			stmt.bindString(11, dictationRecordEntity.getLyric_id());
			stmt.bindString(12, dictationRecordEntity.getExam_unique());
			dictationRecordEntity.setId(String.valueOf(stmt.executeInsert()));
			stmt.clearBindings();

			db.setTransactionSuccessful();
			} finally {
				stmt.close();
				db.endTransaction();
			}
			db.close();
		}
	}
	/**
	 * Runs the caller's SQL unchanged and maps every row. The result must contain all twelve
	 * dictation_log columns named here, since getColumnIndex returns -1 for a missing column and
	 * getString then throws. Returns an empty list when nothing matches.
	 */
	public List<DictationRecordEntity> queryDictation(String sql) {
		List<DictationRecordEntity> celist = new ArrayList<DictationRecordEntity>();
		DictationRecordEntity dre;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			final Cursor c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				dre = new DictationRecordEntity();
				dre.setId(c.getString(c.getColumnIndex("id")));
				dre.setUid(c.getString(c.getColumnIndex("uid")));
				dre.setQid(c.getString(c.getColumnIndex("qid")));
				dre.setCreateTime(c.getString(c.getColumnIndex("createtime")));
				dre.setLog_title_ch(c.getString(c.getColumnIndex("log_title_ch")));
				dre.setLog_title_en(c.getString(c.getColumnIndex("log_title_en")));
				dre.setLog_time(c.getString(c.getColumnIndex("log_time")));
				dre.setType(c.getString(c.getColumnIndex("type")));
				dre.setDictation_total(c.getString(c.getColumnIndex("dictation_total")));
				dre.setUpload_success(c.getString(c.getColumnIndex("upload_success")));
				dre.setLyric_id(c.getString(c.getColumnIndex("lyric_id")));
				dre.setExam_unique(c.getString(c.getColumnIndex("exam_unique")));
				celist.add(dre);
			}
			c.close();
			db.close();
		}
		return celist;
	}

	/**
	 * Counts the rows returned by the given SQL, whatever their columns; an empty result gives 0.
	 */
	public int querySourceNumberByQid(String sql) {
		int number = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			final Cursor c = db.rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				number = c.getCount();
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return number;
	}

    /**
     * Sets upload_success on the row with this id; an id that matches no row changes nothing.
     */
    public void updateDictationSuccess(String id,String upload_success){
        SQLiteDatabase db = helper.getWritableDatabase();
        if(db != null){
            ContentValues cv = new ContentValues();
            cv.put("upload_success",upload_success);
            db.update("dictation_log",cv,"id=?",new String[]{id});
            db.close();
        }
    }

	public void deleteDictationRecord(String id){
		SQLiteDatabase db = helper.getWritableDatabase();
		if(db != null){
			db.delete("dictation_log","id=?",new String[]{id});
			db.close();
		}
	}

	public int getDictationCount(SectionEntity section){
		userId = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
		int i = 0;
		// The section is resolved to two question ids, and the result is this user's dictation
		// rows for the first plus those for the second. For example, 2 rows under qid_1 and 3
		// under qid_2 give 5.
		SectionEntity sectionEntity = SectionDataBase.getInstance(context).getQidBySection(section);
		List<DictationRecordEntity> recordEntities1 = queryDictation("select * from dictation_log where qid="+sectionEntity.getQid_1()+" and uid = "+userId);
		List<DictationRecordEntity> recordEntities2 = queryDictation("select * from dictation_log where qid="+sectionEntity.getQid_2()+" and uid = "+userId);
		if(recordEntities1 != null && recordEntities2 == null){
			i = recordEntities1.size();
		}else if(recordEntities1 == null && recordEntities2 != null){
			i = recordEntities2.size();
		}else if(recordEntities1 != null && recordEntities2 != null){
			i = recordEntities1.size() + recordEntities2.size();
		}
		return i;
	}

	public ArrayList<ListienLogShowEntity> getJingtingLogShowList() {
		userId = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
		ArrayList<ListienLogShowEntity> onelist = new ArrayList<ListienLogShowEntity>();
		List<DictationRecordEntity> recordEntities1 = queryDictation("select * from dictation_log where uid = " + userId);
		for (DictationRecordEntity one : recordEntities1) {
			ListienLogShowEntity oneShow = new ListienLogShowEntity();
			oneShow.setTitle(one.getLog_title_ch());
			oneShow.setTitle_en(one.getLog_title_en());
			// An empty or null log_time gives a null cost; any other value must parse as a long,
			// or Long.valueOf throws.
			oneShow.setCost(TextUtils.isEmpty(one.getLog_time()) ? null : Long.valueOf(one.getLog_time()));
			oneShow.setTime(one.getCreateTime());
			oneShow.setType(1);
			QuestionToSectionEntity questionToSectionEntity = SectionDataBase.getInstance(context).getQuestionToSectionEntityByQid(one.getQid());
			// Each record's qid is looked up to find its section, and that section id must be
			// numeric or parseInt throws.
			oneShow.setSectionId(Integer.parseInt(questionToSectionEntity.getSectionId()));
			onelist.add(oneShow);
		}
		return onelist;
	}

	public boolean hasYesterdayRecord() {
		userId = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
		boolean ifHave = false;
		Calendar localCalendar1 = Calendar.getInstance();
		// Calendar field 5 is DAY_OF_MONTH, 11 HOUR_OF_DAY, 12 MINUTE, 13 SECOND and 14
		// MILLISECOND. These calls move back one day and set the very start of that day.
		localCalendar1.add(5, -1);
		localCalendar1.set(11, 0);
		localCalendar1.set(12, 0);
		localCalendar1.set(13, 0);
		localCalendar1.set(14, 0);
		Date localDate1 = localCalendar1.getTime();
		// Dividing by 1000 turns milliseconds into whole seconds, the unit in which createtime is
		// compared.
		long startTime = localDate1.getTime() / 1000;
		Calendar localCalendar2 = Calendar.getInstance();
		localCalendar2.add(5, -1);
		// The same day is set to 23:59:59.999, which the division truncates to the last whole
		// second, 86399 seconds after startTime on a 24-hour day.
		localCalendar2.set(11, 23);
		localCalendar2.set(12, 59);
		localCalendar2.set(13, 59);
		localCalendar2.set(14, 999);
		Date localDate2 = localCalendar2.getTime();
		long endTime = localDate2.getTime() / 1000;
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			// Both bounds are inclusive, so a record stamped in the first or last second of the
			// day is counted.
			final Cursor c = db.rawQuery("select * from dictation_log where uid = " + userId +" and createtime<='"+ endTime +"' and createtime >='"+ startTime+"'", null);
			if (c != null && c.getCount() > 0) {
				ifHave = true;
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return ifHave;
	}

	public boolean queryDictationByLyricId(String uid, String lyricId,String exam_unique){
		boolean isExist = false;
		// Values are bound as parameters. The method returns true when at least one row matches
		// all three.
		String sql = "select * from dictation_log where uid=? and lyric_id=? and exam_unique=?";
		SQLiteDatabase db = helper.getWritableDatabase();
		if(db != null){
			final Cursor c = db.rawQuery(sql, new String[]{uid,lyricId,exam_unique});
			if (c != null && c.getCount() > 0) {
				isExist = true;
			}
			if (c != null) {
				c.close();
			}
		}
		if (db != null) {
			db.close();
		}
		return isExist;
	}

	public List<CalendarRecordEntity> queryAllDictationCalendarRecord(){
		userId = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
		int listenNumber;
		List<CalendarRecordEntity> calendarRecordEntities = new ArrayList<CalendarRecordEntity>();
		SQLiteDatabase db = helper.getWritableDatabase();
		if(db != null){
			final Cursor cursor = db.rawQuery("select qid,createtime,log_title_en,log_title_ch from dictation_log where uid = ?",new String[]{String.valueOf(userId)});
			while(cursor.moveToNext()){
				CalendarRecordEntity recordEntity = new CalendarRecordEntity();
				// Every calendar entry built from this table has type 3, and its id is the section
				// id found from the row's qid.
				recordEntity.setType(3);
				String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
				recordEntity.setTime(createTime);
				recordEntity.setTypeTitle(cursor.getString(cursor.getColumnIndex("log_title_ch")));
				recordEntity.setTitle(cursor.getString(cursor.getColumnIndex("log_title_en")));
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				QuestionToSectionEntity questionToSectionEntity = SectionDataBase.getInstance(context).getQuestionToSectionEntityByQid(qid);
				recordEntity.setId(Integer.parseInt(questionToSectionEntity.getSectionId()));
				// The attempt number is the count of this user's rows for the same qid with
				// createtime up to this row's. Records at times 100, 200 and 300 get 1, 2 and 3,
				// and rows with equal times share a count. This inner query runs on the same open
				// database while the outer cursor is still being read.
				listenNumber = 1;
				Cursor listenCursor = db.rawQuery("select count(*) from dictation_log where uid = ? and qid = ? and createtime <= ?",new String[]{String.valueOf(userId),qid,createTime});
				while(listenCursor.moveToNext()){
					listenNumber = listenCursor.getInt(listenCursor.getColumnIndex("count(*)"));
				}
				listenCursor.close();
				recordEntity.setListenNumber(listenNumber);
				calendarRecordEntities.add(recordEntity);
			}
			cursor.close();
			db.close();
		}
		return calendarRecordEntities;
	}
}
