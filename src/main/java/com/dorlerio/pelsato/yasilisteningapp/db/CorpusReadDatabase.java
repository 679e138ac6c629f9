/*
 * Reads reading-exam sheets and their questions from a read-only corpus database, picked on each
 * call by an int typename. Each query method opens that database through CreateDB and copies
 * cursor rows into entity objects. It then closes its cursors and the database before returning,
 * so no connection outlives a call. When the database cannot be opened, the list queries return an
 * empty list and the single-sheet queries return null. Every query uses the Context kept by the
 * singleton.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusReadQuestionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;

import java.util.ArrayList;
import java.util.List;

public class CorpusReadDatabase {

	/**
	 * Lazily created shared instance; getInstance is synchronized, so two threads calling it at
	 * once cannot build two instances.
	 */
	private static CorpusReadDatabase mInstance;
	private CorpusDBHelper helper;
	/**
	 * Passed to CreateDB by every query; it is the Context from the first getInstance call,
	 * because later calls return the existing instance without replacing it.
	 */
	private Context context = null;

	private CorpusReadDatabase(Context ctx) {
		this.context = ctx;
		helper = new CorpusDBHelper(context);
	}

	public synchronized static CorpusReadDatabase getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CorpusReadDatabase(context);
		}
		return mInstance;
	}

	/**
	 * 根据传来的sheetid在预料库中查询该试卷的题目
	 * 
	 * @param typename
	 *            预料库的版本
	 * @param sheetid
	 *            试卷ID
	 * @return 题目列表
	 */
	public List<CorpusReadQuestionEntity> queryQuestionEntity1(int typename,
			int sheetid) {
		// c holds the sheet's question-to-answer links (qid, seq, answer_id), sorted by qid. c1
		// and c2 are re-queried for each link, so each is closed before being replaced, keeping at
		// most one of each open, and both are closed again after the loops.
		Cursor c = null;
		Cursor c1 = null;
		Cursor c2 = null;
		List<CorpusReadQuestionEntity> corpusSheetEntities = new ArrayList<CorpusReadQuestionEntity>();
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openSDCardReadDatabase(typename);
		if (db != null) {
			c = db.rawQuery(
					"select qsheet.qid,qsheet.seq, qa.answer_id from questionTOsheet as qsheet,questionTOanswer as qa  where qsheet.sheet_id=? and  qsheet.qid= qa.question_id order by qsheet.qid asc",
					new String[] { "" + sheetid });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					if (c1 != null) {
						c1.close();
					}
					// For typename 1 the answer's own content is read, joined to its
					// extra-information row. For other typenames the question's content and level
					// are read instead. There answer_ex_information is matched by answer_id and
					// question by qid with no condition linking the two, so each pairing of
					// matching rows yields its own entity.
					if (typename == 1) {
						c1 = db.rawQuery(
								"select a.content,ai.ex_property_id from answer as a,answer_ex_information as ai   where a.id=? and a.id = ai.answer_id  ",
								new String[] { ""
										+ c.getInt(c.getColumnIndex("answer_id")) });
					} else {
						c1 = db.rawQuery(
								"select  q.content,ai.ex_property_id ,q.level from question as q, answer_ex_information as ai  where ai.answer_id=?  and q.id=? ",
								new String[] {
										""
												+ c.getInt(c
														.getColumnIndex("answer_id")),
										""
												+ c.getInt(c
														.getColumnIndex("qid")) });
					}
					if (c1 != null && c1.getCount() > 0) {
						c1.moveToFirst();
						while (!c1.isAfterLast()) {
							CorpusReadQuestionEntity corpusSheetEntity = new CorpusReadQuestionEntity();

							// Line breaks are removed rather than replaced, so "a\r\nb" becomes
							// "ab".
							corpusSheetEntity.setContent(c1.getString(
									c1.getColumnIndex("content")).replaceAll(
									"\n", "").replace("\r", ""));
							corpusSheetEntity
									.setJudge(c1.getInt(c1
											.getColumnIndex("ex_property_id")));
							// Every entity built here gets source id 26, whatever the typename.
							corpusSheetEntity.setSource_id(26);
							corpusSheetEntity.setQid(c.getInt(c
									.getColumnIndex("qid")));
							corpusSheetEntity.setSeq(c.getInt(c
									.getColumnIndex("seq")));
							corpusSheetEntity.setAnswer_id(c.getInt(c
									.getColumnIndex("answer_id")));

							// Under typename 1, c1 has no level column, so the level is fetched
							// from the question table by qid. When no question row exists, the
							// level defaults to 4. Other typenames already carry the level in c1.
							if (typename == 1) {

								if (c2 != null) {
									c2.close();
								}
								c2 = db.rawQuery(
										"select level from question  where  id = ? ",
										new String[] { ""
												+ corpusSheetEntity.getQid() });
								if (c2 != null && c2.getCount() > 0) {
									c2.moveToFirst();
									corpusSheetEntity.setLevel(c2.getInt(c2
											.getColumnIndex("level")));
								} else {
									corpusSheetEntity.setLevel(4);
								}
							} else {
								corpusSheetEntity.setLevel(c1.getInt(c1
										.getColumnIndex("level")));
							}

							corpusSheetEntities.add(corpusSheetEntity);
							c1.moveToNext();
						}
					}
					c.moveToNext();
				}
			}
			if (c2 != null) {
				c2.close();
			}
			if (c1 != null) {
				c1.close();
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return corpusSheetEntities;
	}

	/**
	 * Lists the question ids linked to a sheet in ascending order, or an empty list when none
	 * exist or the database cannot be opened. The int sheetid is concatenated into the SQL rather
	 * than bound.
	 */
	public ArrayList<Integer> queryQuestionID(int typeName,
			int sheetid) {
		ArrayList<Integer> qidList = new ArrayList<Integer>();
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openSDCardReadDatabase(typeName);
		if (db != null) {
			Cursor c2 = db.rawQuery("SELECT qid FROM "
					+ "questionTOsheet" + " where sheet_id = " + sheetid
					+ " order by qid asc", null);
			if (c2 != null && c2.getCount() > 0) {
				c2.moveToFirst();
				while (!c2.isAfterLast()) {
					qidList.add(c2.getInt(c2.getColumnIndex("qid")));
					c2.moveToNext();
				}
			}
			if (c2 != null) {
				c2.close();
			}
			db.close();
		}

		return qidList;
	}

	/**
	 * Returns every sheet row ordered by id, copying the same seven columns that the single-sheet
	 * queries read.
	 */
	public List<CorpusSheetEntity> queryReadSheetEntity(int typeName) {
		CorpusSheetEntity corpusSheetEntity = null;
		List<CorpusSheetEntity> corpusSheetEntities = new ArrayList<CorpusSheetEntity>();
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openSDCardReadDatabase(typeName);
		if (db != null) {
			Cursor c = db.rawQuery("SELECT * FROM " + "sheet"
					+ " order by id asc", null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {

					corpusSheetEntity = new CorpusSheetEntity();

					corpusSheetEntity.setSheetId(c.getInt(c
							.getColumnIndex("id")));
					corpusSheetEntity.setCreateTime(c.getString(c
							.getColumnIndex("create_time")));
					corpusSheetEntity.setLastModifyTime(c.getString(c
							.getColumnIndex("last_modify_time")));
					corpusSheetEntity.setTitle(c.getString(c
							.getColumnIndex("title")));
					corpusSheetEntity.setType(c.getString(c
							.getColumnIndex("type")));
					corpusSheetEntity.setTypeName(c.getString(c
							.getColumnIndex("typename")));
					corpusSheetEntity.setSeq(c.getInt(c.getColumnIndex("seq")));
					corpusSheetEntities.add(corpusSheetEntity);
					c.moveToNext();
				}
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}

		return corpusSheetEntities;
	}

	/**
	 * 获取下一套试题内容文件
	 */
	public CorpusSheetEntity queryNextReadSheetEntity(int typeName,
			int sheeId) {
		// Picks the first sheet whose id is greater than sheeId. For example, with sheet ids 3, 5
		// and 9 and sheeId 5, the sheet with id 9 is returned. Returns null when no later sheet
		// exists.
		CorpusSheetEntity corpusSheetEntity = null;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openSDCardReadDatabase(typeName);
		if (db != null) {
			Cursor c = db.rawQuery("SELECT * FROM " + "sheet"
					+ " where id>? order by id asc", new String[] { sheeId
					+ "" });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				corpusSheetEntity = new CorpusSheetEntity();
				corpusSheetEntity.setSheetId(c
						.getInt(c.getColumnIndex("id")));
				corpusSheetEntity.setCreateTime(c.getString(c
						.getColumnIndex("create_time")));
				corpusSheetEntity.setLastModifyTime(c.getString(c
						.getColumnIndex("last_modify_time")));
				corpusSheetEntity.setTitle(c.getString(c
						.getColumnIndex("title")));
				corpusSheetEntity.setType(c.getString(c
						.getColumnIndex("type")));
				corpusSheetEntity.setTypeName(c.getString(c
						.getColumnIndex("typename")));
				corpusSheetEntity.setSeq(c.getInt(c.getColumnIndex("seq")));

			}
			if (c != null) {
				c.close();
			}
			db.close();
		}

		return corpusSheetEntity;
	}

	/**
	 * 获取试题内容文件
	 */
	public CorpusSheetEntity querySheetEntity(int typeName,
			int sheeId) {
		// Looks up the sheet with exactly this id and returns null when it is absent.
		// insertLearnRecord in CorpusReadRecordDataBase uses it to get a sheet title.
		CorpusSheetEntity corpusSheetEntity = null;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openSDCardReadDatabase(typeName);
		if (db != null) {
			Cursor c = db.rawQuery("SELECT * FROM " + "sheet"
					+ " where id=? order by id asc", new String[] { ""
					+ sheeId });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				corpusSheetEntity = new CorpusSheetEntity();
				corpusSheetEntity.setSheetId(c
						.getInt(c.getColumnIndex("id")));
				corpusSheetEntity.setCreateTime(c.getString(c
						.getColumnIndex("create_time")));
				corpusSheetEntity.setLastModifyTime(c.getString(c
						.getColumnIndex("last_modify_time")));
				corpusSheetEntity.setTitle(c.getString(c
						.getColumnIndex("title")));
				corpusSheetEntity.setType(c.getString(c
						.getColumnIndex("type")));
				corpusSheetEntity.setTypeName(c.getString(c
						.getColumnIndex("typename")));
				corpusSheetEntity.setSeq(c.getInt(c.getColumnIndex("seq")));

			}
			if (c != null) {
				c.close();
			}
			db.close();
		}

		return corpusSheetEntity;
	}

}
