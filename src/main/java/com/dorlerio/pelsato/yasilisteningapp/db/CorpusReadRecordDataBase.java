/*
 * Stores a user's answers to reading questions in a local database and rolls each exam attempt up
 * into a learning record. Each query reads the current user id from SharedPreferencesUtil under
 * "userid" and filters by it. Answers saved locally are flagged isUpload 1 until updateSuccess
 * clears the flag. Downloaded answers are stored with the flag at 0, then insertLearnRecord groups
 * rows by exam_unique and adds one summary record through CorpusRecordDataBase for each group that
 * has none yet. Most methods open and close their own connection through CreateDB, while
 * getAllExamUniqueFromType3 goes through helper.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusReadQuestionRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读答题记录的本地存储
 */
public class CorpusReadRecordDataBase {
	private CorpusDBHelper helper;
	private Context context = null;
	private static CorpusReadRecordDataBase mInstance = null;

	public CorpusReadRecordDataBase(Context context) {
		super();
		this.context = context;
		this.helper = new CorpusDBHelper(context);
	}

	/**
	 * Not synchronized. Each call after the first swaps in the newly given Context, so later
	 * queries use the latest caller's context. The constructor is public, so separate instances
	 * can also be built directly.
	 */
	public static CorpusReadRecordDataBase getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CorpusReadRecordDataBase(context);
		} else {
			mInstance.context = context;
		}
		return mInstance;
	}

	/**
	 * 获取已做套量
	 */
	public int getDoSheet(int mode) {
		// Counts the distinct sheets the user finished in learn_record for this typeName with type
		// 3. The aggregate gives a single row, read by its expression as column name. Returns 0
		// when the database cannot be opened.
		int uid = SharedPreferencesUtil.getInstance(context).getIntValue(
				"userid");
		Cursor c;
		int nu = 0;

		SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
		if (db != null) {
			c = db.rawQuery(
					"SELECT  count(distinct sheetId) FROM learn_record where userId=? and typeName=? and type=3 order by endTime desc",
					new String[] { "" + uid, "" + mode });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {

					nu = c.getInt(c.getColumnIndex("count(distinct sheetId)"));
					c.moveToNext();

				}

			}
			if (c != null) {
				c.close();
			}
			db.close();

		}
		return nu;
	}

	/** 把阅读答题记录插入本地数据库 */
	public boolean insertCorpusReadRecord(CorpusReadQuestionRecordEntity cwr) {
		// isUpload 1 marks the row as waiting for upload. Returns true only when insert gives a
		// row id above 0, and false when the database cannot be opened.
		boolean value = false;

		SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
		if (db != null) {
			ContentValues cv = new ContentValues();

			cv.put("userid", SharedPreferencesUtil.getInstance(context)
					.getIntValue("userid"));
			cv.put("typename", cwr.getTypename());
			cv.put("sheetid", cwr.getSheet_id());
			cv.put("questid", cwr.getQid());
			cv.put("source_id", cwr.getSource_id());
			cv.put("answer_id", cwr.getAnswer_id());
			cv.put("userSubmitAnswer", cwr.getUserSubmitAnswer());
			cv.put("cost", cwr.getCost());
			// The judge column stores the entity's custom answer value;
			// getNeedCorpusReadRecordRightList later counts rows where judge is 1 as correct.
			cv.put("judge", cwr.getCustomAnswer());
			cv.put("time", cwr.getTime());
			cv.put("time_start", cwr.getTime_start());
			cv.put("mode", cwr.getMode());
			cv.put("isUpload", 1);
			cv.put("exam_unique", cwr.getExam_unique());
			if (db.insert("ct_readrecord", null, cv) > 0) {
				value = true;
			}
			db.close();
		}

		return value;
	}

	// 上传成功，改变isupload，
	public void updateSuccess(CorpusReadQuestionRecordEntity cwr) {
		// Matches by row id, so cwr must carry the id read back from ct_readrecord, as
		// getNeedCorpusReadRecordList() sets it. Without an id, no row changes.
		ContentValues cv = new ContentValues();

		SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
		if (db != null) {
			cv.put("isUpload", 0);
			db.update("ct_readrecord", cv, "id=?", new String[] { ""
					+ cwr.getId() });
			db.close();
		}
	}

	/**
	 * Returns the user's rows still flagged isUpload 1, newest time first, with every column
	 * including id so each can later be passed to updateSuccess.
	 */
	public ArrayList<CorpusReadQuestionRecordEntity> getNeedCorpusReadRecordList() {
		int uid = SharedPreferencesUtil.getInstance(context).getIntValue(
				"userid");
		Cursor c;
		ArrayList<CorpusReadQuestionRecordEntity> wordList = new ArrayList<CorpusReadQuestionRecordEntity>();
		SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
		if (db != null) {
			c = db.rawQuery(
					"SELECT * FROM ct_readrecord where userid=? and  isUpload=1 order by time desc",
					new String[] { "" + uid });

			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					CorpusReadQuestionRecordEntity corpusWordQuestionRecordEntity = new CorpusReadQuestionRecordEntity();
					corpusWordQuestionRecordEntity.setId(c.getInt(c
							.getColumnIndex("id")));
					corpusWordQuestionRecordEntity.setUid(c.getInt(c
							.getColumnIndex("userid")));
					corpusWordQuestionRecordEntity.setTypename(c.getInt(c
							.getColumnIndex("typename")));
					corpusWordQuestionRecordEntity.setSheet_id(c.getInt(c
							.getColumnIndex("sheetid")));
					corpusWordQuestionRecordEntity.setQid(c.getInt(c
							.getColumnIndex("questid")));
					corpusWordQuestionRecordEntity.setSource_id(c.getInt(c
							.getColumnIndex("source_id")));
					corpusWordQuestionRecordEntity.setAnswer_id(c.getInt(c
							.getColumnIndex("answer_id")));
					corpusWordQuestionRecordEntity.setUserSubmitAnswer(c
							.getString(c.getColumnIndex("userSubmitAnswer")));
					corpusWordQuestionRecordEntity.setCost(c.getInt(c
							.getColumnIndex("cost")));
					corpusWordQuestionRecordEntity.setCustomAnswer(c.getInt(c
							.getColumnIndex("judge")));
					corpusWordQuestionRecordEntity.setTime(c.getString(c
							.getColumnIndex("time")));
					corpusWordQuestionRecordEntity.setTime_start(c.getString(c
							.getColumnIndex("time_start")));
					corpusWordQuestionRecordEntity.setMode(c.getInt(c
							.getColumnIndex("mode")));
					corpusWordQuestionRecordEntity.setExam_unique(c.getString(c
							.getColumnIndex("exam_unique")));
					corpusWordQuestionRecordEntity.setIsUpoad(c.getInt(c
							.getColumnIndex("isUpload")));
					wordList.add(corpusWordQuestionRecordEntity);
					c.moveToNext();
				}

			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return wordList;
	}

	/**
	 * 判断该答题记录是否还不存在
	 * 
	 * @param qid
	 *            : 题目id
	 * @param sheetid
	 *            : 套题id
	 * @param exam_unique
	 *            : 每次做题唯一标识
	 * @return 不存在时返回true
	 */
	public boolean selectList(int qid, int sheetid, String exam_unique) {
		// Opens and closes its own connection on each call. It also returns true when the database
		// cannot be opened, since insert starts as true.
		int uid = SharedPreferencesUtil.getInstance(context).getIntValue(
				"userid");
		Cursor c;
		boolean insert = true;

		SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
		if (db != null) {
			c = db.rawQuery(
					"SELECT exam_unique FROM ct_readrecord where userid=? and questid=? and sheetid=? and exam_unique=? order by exam_unique desc",
					new String[] { "" + uid, "" + qid, "" + sheetid,
							exam_unique });

			if (c != null && c.getCount() > 0) {
				insert = false;
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return insert;
	}

	/**
	 * 下载的阅读套题答题记录插入本地数据库
	 */
	public boolean downinsertCorpusReadQuestionRecordEntity(
			List<CorpusReadQuestionRecordEntity> cwrList) {
		boolean value = false;

		// value becomes true once at least one row is inserted. insertLearnRecord runs after this
		// connection is closed, and only when it was opened.
		SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
		if (db != null) {
			for (int i = 0; i < cwrList.size(); i++) {
			
					// Downloaded rows are inserted only if that key is not already present, so a
					// repeated download adds nothing. They are flagged isUpload 0, since the
					// server already holds them.
					if (selectList(cwrList.get(i).getQid(),
							cwrList.get(i).getSheet_id(),
							cwrList.get(i).getExam_unique())) {
						ContentValues cv = new ContentValues();
						cv.put("userid", SharedPreferencesUtil.getInstance(
								context).getIntValue("userid"));
						cv.put("typename", cwrList.get(i).getTypename());
						cv.put("sheetid", cwrList.get(i).getSheet_id());
						cv.put("questid", cwrList.get(i).getQid());
						cv.put("source_id", cwrList.get(i).getSource_id());
						cv.put("answer_id", cwrList.get(i).getAnswer_id());
						cv.put("userSubmitAnswer", cwrList.get(i)
								.getUserSubmitAnswer());
						cv.put("cost", cwrList.get(i).getCost());
						cv.put("judge", cwrList.get(i).getCustomAnswer());
						cv.put("time", cwrList.get(i).getTime());
						cv.put("time_start", cwrList.get(i).getTime_start());
						cv.put("mode", cwrList.get(i).getMode());
						cv.put("isUpload", 0);
						cv.put("exam_unique", cwrList.get(i).getExam_unique());
						if (db.insert("ct_readrecord", null, cv) > 0) {
							value = true;
						}
					}
			
			}
			db.close();
			insertLearnRecord();
		}

		return value;
	}

	/** 这个插入用来用答题记录把数据插入需要插入的数据库的表 */
	public void insertLearnRecord() {

		/** 先获取当前用户所有答题记录的exam_unique */
		ArrayList<String> exam_unique = getAllExamUniqueFromType3();
		// An attempt that already has a learning record for its exam_unique is skipped, so running
		// this again after each download adds no duplicates.
		if (exam_unique != null && exam_unique.size() > 0) {
			for (int i = 0; i < exam_unique.size(); i++) {
				if (CorpusRecordDataBase.getInstance(context).isRecordExist(
						exam_unique.get(i))) {
					continue;
				} else {
					/** 拿到所有答题记录，然后分析 */
					ArrayList<CorpusReadQuestionRecordEntity> allList = getNeedCorpusReadRecordList(exam_unique
							.get(i));

					// Summary values come from the first row, which has the latest time because
					// the list is sorted by time descending.
					if (allList != null && allList.size() > 0) {
						CorpusSheetEntity sheetEntity = CorpusReadDatabase
								.getInstance(context).querySheetEntity(
										allList.get(0).getTypename(),
										allList.get(0).getSheet_id());
						CorpusRecordEntity record = new CorpusRecordEntity();

						record.setListenNumber(0);
						record.setExamUnique(exam_unique.get(i));// 唯一表示要插入
						record.setType(3);
						record.setTypeName(allList.get(0).getTypename());
						record.setUserId(SharedPreferencesUtil.getInstance(
								context).getIntValue("userid"));
						// Total is the number of answer rows in the attempt. For example, 10
						// stored answers with 7 judged 1 gives 10 total and 7 right.
						record.setTotalWordNumber(allList.size());
						record.setRightWordNumber(0);
						record.setTitle(sheetEntity.getTitle());
						// time and time_start are stored as strings and parsed as ints. For
						// example, "1500" and "1200" give a cost of 300. A non-numeric string
						// throws NumberFormatException.
						record.setCost(Integer.parseInt(allList.get(0).getTime())
								- Integer.parseInt(allList.get(0)
										.getTime_start()));// 做题时间
						record.setSheetId(allList.get(0).getSheet_id());// 当前做题的套题
						record.setStartTime(allList.get(0).getTime_start());
						record.setEndTime(allList.get(0).getTime());
						record.setIsUpload(0);
						record.setSpace1("");
						record.setSpace2("");
						record.setRightWordNumber(getNeedCorpusReadRecordRightList(exam_unique
								.get(i)));// 答对题数
						CorpusRecordDataBase.getInstance(context)
								.addCorpusRecord(record);// 插入学习记录
					}

				}
			}
		}

	}

	/**
	 * Collects the distinct exam_unique values across all of the user's rows, whatever their
	 * typename, opening the database through helper rather than CreateDB.
	 */
	public ArrayList<String> getAllExamUniqueFromType3() {

		SQLiteDatabase db = helper.getWritableDatabase();

		int id = SharedPreferencesUtil.getInstance(context).getIntValue(
				"userid");
		Cursor cursor = null;

		ArrayList<String> exam_uniqueList = new ArrayList<String>();

		if (db != null) {
			cursor = db
					.rawQuery(
							"SELECT distinct exam_unique FROM ct_readrecord where userid = ? ",
							new String[] { id + "" });

			if (cursor != null && cursor.getCount() > 0) {

				// A fresh cursor sits before the first row, so the first moveToNext lands on it.
				while (cursor.moveToNext()) {

					String exam_unique = cursor.getString(cursor
							.getColumnIndex("exam_unique"));
					exam_uniqueList.add(exam_unique);

				}

			}
			if (cursor != null) {
				cursor.close();
			}
			db.close();

		}
		return exam_uniqueList;
	}

	/** 获取某次做题的全部答题记录 */
	public ArrayList<CorpusReadQuestionRecordEntity> getNeedCorpusReadRecordList(
			String exam_unique) {
		// Fills only typename, sheet id, time and time_start, the fields insertLearnRecord reads;
		// the other fields keep the entity's defaults.
		int uid = SharedPreferencesUtil.getInstance(context).getIntValue(
				"userid");
		Cursor c;
		ArrayList<CorpusReadQuestionRecordEntity> wordList = new ArrayList<CorpusReadQuestionRecordEntity>();
		SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
		if (db != null) {
			c = db.rawQuery(
					"SELECT * FROM ct_readrecord where userid=? and  exam_unique=? order by time desc",
					new String[] { "" + uid, exam_unique });

			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					CorpusReadQuestionRecordEntity corpusWordQuestionRecordEntity = new CorpusReadQuestionRecordEntity();
					corpusWordQuestionRecordEntity.setTypename(c.getInt(c
							.getColumnIndex("typename")));
					corpusWordQuestionRecordEntity.setSheet_id(c.getInt(c
							.getColumnIndex("sheetid")));
					corpusWordQuestionRecordEntity.setTime(c.getString(c
							.getColumnIndex("time")));
					corpusWordQuestionRecordEntity.setTime_start(c.getString(c
							.getColumnIndex("time_start")));
					wordList.add(corpusWordQuestionRecordEntity);
					c.moveToNext();
				}

			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return wordList;
	}

	/** 获取某次做题答对的题数 */
	public int getNeedCorpusReadRecordRightList(String exam_unique) {
		int uid = SharedPreferencesUtil.getInstance(context).getIntValue(
				"userid");
		Cursor c;
		int num = 0;
		SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
		if (db != null) {
			c = db.rawQuery(
					"SELECT * FROM ct_readrecord where userid=? and  exam_unique=? and judge=1 order by time desc",
					new String[] { "" + uid, exam_unique });
			if (c != null && c.getCount() > 0) {
				num = c.getCount();

			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return num;
	}

}
