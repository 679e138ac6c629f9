/*
 * Reads listening-exercise data from a per-section SQLite file whose path is built from the
 * section's source and id. getInstance hands out one shared object and swaps in the caller's
 * context each time. getAudio collects audio names for the section's two question ids.
 * getQIdQuestion loads child and grandchild question rows for both ids into the section, then
 * calls getAnswer1 and getAnswer2. Those two build answer strings by sending each row, by its type
 * code, to one of three private query helpers, and they prune and reparent the rows. getAudio and
 * getQIdQuestion open their own database and close it before returning, while the answer methods
 * use the open database they are given and leave it open.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorlerio.pelsato.yasilisteningapp.entity.ListionQuestionAnswer;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LinstingParentDataBase {
	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	private static LinstingParentDataBase mInstance = null;
	private Context context = null;

	public LinstingParentDataBase(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The first call creates the instance; each later call keeps it but replaces its context, so
	 * all methods then use the most recent caller's context.
	 */
	public static LinstingParentDataBase getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LinstingParentDataBase(context);
		} else {
			mInstance.context = context;
		}
		return mInstance;
	}

	/**
	 * 从数据库中获取NamelistStirng 题目的声音的PATH
	 */
	public Map<Integer, ArrayList<String>> getAudio(SectionEntity oneSection) {
		// Key 0 holds names for getQid_1 and key 1 holds names for getQid_2; both keys are always
		// put, with an empty list when no rows match.
		Map<Integer, ArrayList<String>> map = new HashMap<Integer, ArrayList<String>>();
		ArrayList<String> audioNamelist1 = new ArrayList<String>();
		ArrayList<String> audioNamelist2 = new ArrayList<String>();
		// The file path has the form source/id/id.sqlite, so source "a" with id 5 gives
		// "a/5/5.sqlite".
		CreateDB mDB = new CreateDB(context, oneSection.getSource() + "/"
				+ oneSection.getId() + "/" + oneSection.getId() + ".sqlite");
		SQLiteDatabase sql = mDB.openLocalDatabase();
		// Link rows come in ascending type order, so audio names are appended in that order.
		String sqlStr = "select * from questionTOaudio where question_id="
				+ oneSection.getQid_1() + " order by type asc";
		Cursor cursor = sql.rawQuery(sqlStr, null);
		Cursor cursor1 = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				sqlStr = "select * from audio where id="
						+ cursor.getString(cursor.getColumnIndex("audio_id"));
				// Closes the previous inner cursor before the variable is reused, keeping one
				// audio cursor open at a time; the last one is closed after the loop.
				if (cursor1 != null) {
					cursor1.close();
				}
				cursor1 = sql.rawQuery(sqlStr, null);
				if (cursor1 != null && cursor1.getCount() > 0) {
					cursor1.moveToFirst();
					while (!cursor1.isAfterLast()) {
						// Every audio row matching the link's audio_id adds its name, so repeated
						// links yield repeated names.
						audioNamelist1.add(cursor1.getString(cursor1
								.getColumnIndex("name")));
						cursor1.moveToNext();
					}
				}
				cursor.moveToNext();
			}
		}
		map.put(0, audioNamelist1);
		if (cursor1 != null) {
			cursor1.close();
		}
		if (cursor != null) {
			cursor.close();
		}

		sqlStr = "select * from questionTOaudio where question_id="
				+ oneSection.getQid_2() + " order by type asc";
		cursor = sql.rawQuery(sqlStr, null);
		// Reset so the closing code after the second pass does not close the first pass's cursor a
		// second time.
		cursor1 = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				sqlStr = "select * from audio where id="
						+ cursor.getString(cursor.getColumnIndex("audio_id"));
				if (cursor1 != null) {
					cursor1.close();
				}
				cursor1 = sql.rawQuery(sqlStr, null);
				if (cursor1 != null && cursor1.getCount() > 0) {
					cursor1.moveToFirst();
					while (!cursor1.isAfterLast()) {
						audioNamelist2.add(cursor1.getString(cursor1
								.getColumnIndex("name")));
						cursor1.moveToNext();
					}
				}
				cursor.moveToNext();
			}
		}
		map.put(1, audioNamelist2);
		if (cursor1 != null) {
			cursor1.close();
		}
		if (cursor != null) {
			cursor.close();
		}
		// Closed only after both passes, which share this connection.
		sql.close();
		return map;
	}

	/**
	 * Fills both question lists of the section, then both answer strings, and returns the same
	 * object it was given, now changed.
	 */
	public SectionEntity getQIdQuestion(SectionEntity oneSection) {
		ArrayList<ListionQuestionAnswer> list1 = new ArrayList<ListionQuestionAnswer>();
		CreateDB mDB = new CreateDB(context, oneSection.getSource() + "/"
				+ oneSection.getId() + "/" + oneSection.getId() + ".sqlite");
		SQLiteDatabase sql = mDB.openLocalDatabase();
		// First level: the direct children of the first question id.
		String sqlStr = "select * from question where parent="
				+ oneSection.getQid_1() + " order by id asc";
		Cursor cursor = sql.rawQuery(sqlStr, null);
		Cursor cursor2 = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ListionQuestionAnswer one = new ListionQuestionAnswer();
				one.setId(cursor.getInt(cursor.getColumnIndex("id")));
				one.setTypename(cursor.getInt(cursor.getColumnIndex("type")));
				one.setParent(cursor.getString(cursor.getColumnIndex("parent")));
				// Each child's own children are added before the child itself, so child 10 with
				// children 11 and 12 gives the order 11, 12, 10.
				sqlStr = "select * from question where parent=" + one.getId()
						+ " order by id asc";
				if (cursor2 != null) {
					cursor2.close();
				}
				cursor2 = sql.rawQuery(sqlStr, null);
				if (cursor2 != null && cursor2.getCount() > 0) {
					cursor2.moveToFirst();
					while (!cursor2.isAfterLast()) {
						ListionQuestionAnswer qone = new ListionQuestionAnswer();
						qone.setId(cursor2.getInt(cursor2.getColumnIndex("id")));
						qone.setTypename(cursor2.getInt(cursor2
								.getColumnIndex("type")));
						qone.setParent(cursor2.getString(cursor2
								.getColumnIndex("parent")));
						list1.add(qone);
						cursor2.moveToNext();
					}
				}
				list1.add(one);
				cursor.moveToNext();
			}
		}
		// Must be set before getAnswer1 runs, since that method reads and edits this list.
		oneSection.setQid_1_answerid(list1);
		if (cursor2 != null) {
			cursor2.close();
		}
		if (cursor != null) {
			cursor.close();
		}

		ArrayList<ListionQuestionAnswer> list2 = new ArrayList<ListionQuestionAnswer>();
		sqlStr = "select * from question where parent=" + oneSection.getQid_2()
				+ " order by id asc";
		cursor = sql.rawQuery(sqlStr, null);
		// Reset for the same reason as in getAudio, so the closed cursor is not closed again.
		cursor2 = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ListionQuestionAnswer one = new ListionQuestionAnswer();
				one.setId(cursor.getInt(cursor.getColumnIndex("id")));
				one.setTypename(cursor.getInt(cursor.getColumnIndex("type")));
				one.setParent(cursor.getString(cursor.getColumnIndex("parent")));
				sqlStr = "select * from question where parent=" + one.getId()
						+ " order by id asc";
				if (cursor2 != null) {
					cursor2.close();
				}
				cursor2 = sql.rawQuery(sqlStr, null);
				if (cursor2 != null && cursor2.getCount() > 0) {
					cursor2.moveToFirst();
					while (!cursor2.isAfterLast()) {
						ListionQuestionAnswer qone = new ListionQuestionAnswer();
						qone.setId(cursor2.getInt(cursor2.getColumnIndex("id")));
						qone.setTypename(cursor2.getInt(cursor2
								.getColumnIndex("type")));
						qone.setParent(cursor2.getString(cursor2
								.getColumnIndex("parent")));
						list2.add(qone);
						cursor2.moveToNext();
					}
				}
				list2.add(one);
				cursor.moveToNext();
			}
		}
		oneSection.setQid_2_answerid(list2);
		if (cursor2 != null) {
			cursor2.close();
		}
		if (cursor != null) {
			cursor.close();
		}

		// The answer methods run after both lists are set and before close, because their helpers
		// query this still-open database.
		oneSection.setQid_1_answer(getAnswer1(sql, oneSection));
		oneSection.setQid_2_answer(getAnswer2(sql, oneSection));
		sql.close();
		return oneSection;
	}

	/**
	 * Appends one answer text per row of the first list, chosen by type code: 611, 612 and 601 use
	 * getQuestionToAnswer611, 621 and 622 use getQuestionToAnswer621, and 602 uses
	 * getQuestionToAnswer602.
	 */
	public String getAnswer1(SQLiteDatabase mDB, SectionEntity oneSection) {
		StringBuffer answer1 = new StringBuffer();
		for (int i = 0; i < oneSection.getQid_1_answerid().size(); i++) {// 第一题
			if (oneSection.getQid_1_answerid().get(i).getTypename() == 611
					|| oneSection.getQid_1_answerid().get(i).getTypename() == 612) {
				answer1.append(getQuestionToAnswer611(mDB, oneSection
						.getQid_1_answerid().get(i)).toString());
			} else if (oneSection.getQid_1_answerid().get(i).getTypename() == 601) {
				answer1.append(getQuestionToAnswer611(mDB, oneSection
						.getQid_1_answerid().get(i)).toString());
			} else if (oneSection.getQid_1_answerid().get(i).getTypename() == 621
					|| oneSection.getQid_1_answerid().get(i).getTypename() == 622) {
				answer1.append(getQuestionToAnswer621(mDB, oneSection
						.getQid_1_answerid().get(i)).toString());
			} else if (oneSection.getQid_1_answerid().get(i).getTypename() == 602) {
				answer1.append(getQuestionToAnswer602(mDB, oneSection
						.getQid_1_answerid().get(i)).toString());
			} else {
				// Set to null instead of removed, so the indices of this loop stay valid while it
				// runs.
				oneSection.getQid_1_answerid().set(i, null);
			}
		}
		// Removes the nulls, and the i-- re-checks the element that shifted into the freed slot;
		// [null, A, null] becomes [A]. Each kept row has its parent overwritten with getQid_1, so
		// grandchildren and children end up under the same parent.
		for (int i = 0; i < oneSection.getQid_1_answerid().size(); i++) {
			if (oneSection.getQid_1_answerid().get(i) == null) {
				oneSection.getQid_1_answerid().remove(i);
				i--;
			} else {
				oneSection.getQid_1_answerid().get(i)
						.setParent(oneSection.getQid_1());
			}
		}
		Log.i("answer1------", answer1.toString());
		return answer1.toString();
	}

	/**
	 * Works like getAnswer1 on the second list, and the kept rows are reparented to getQid_2.
	 */
	public String getAnswer2(SQLiteDatabase mDB, SectionEntity oneSection) {
		StringBuffer answer1 = new StringBuffer();
		// The type codes lead to the same helpers as in getAnswer1.
		for (int i = 0; i < oneSection.getQid_2_answerid().size(); i++) {// 第二题
			if (oneSection.getQid_2_answerid().get(i).getTypename() == 611
					|| oneSection.getQid_2_answerid().get(i).getTypename() == 612) {
				answer1.append(getQuestionToAnswer611(mDB, oneSection
						.getQid_2_answerid().get(i)).toString());
			} else if (oneSection.getQid_2_answerid().get(i).getTypename() == 601) {
				answer1.append(getQuestionToAnswer611(mDB, oneSection
						.getQid_2_answerid().get(i)).toString());
			} else if (oneSection.getQid_2_answerid().get(i).getTypename() == 621
					|| oneSection.getQid_2_answerid().get(i).getTypename() == 622) {
				answer1.append(getQuestionToAnswer621(mDB, oneSection
						.getQid_2_answerid().get(i)).toString());
			} else if (oneSection.getQid_2_answerid().get(i).getTypename() == 602) {
				answer1.append(getQuestionToAnswer602(mDB, oneSection
						.getQid_2_answerid().get(i)).toString());
			} else {
				oneSection.getQid_2_answerid().set(i, null);
			}
		}
		for (int i = 0; i < oneSection.getQid_2_answerid().size(); i++) {
			if (oneSection.getQid_2_answerid().get(i) == null) {
				oneSection.getQid_2_answerid().remove(i);
				i--;
			} else {
				oneSection.getQid_2_answerid().get(i)
						.setParent(oneSection.getQid_2());
			}
		}
		Log.i("answer2------", answer1.toString());
		return answer1.toString();
	}

	/**
	 * select qa.id,qa.content from questionTOanswer as qt,answer as qa where
	 * question_id = 414 AND qt.answer_id=qa.id order by qa.sequence
	 */
	private StringBuffer getQuestionToAnswer621(SQLiteDatabase mDB,
			ListionQuestionAnswer one) {
		// Each linked answer's content is followed by ";" in sequence order, so rows "a" and "b"
		// give "a;b;", and no rows give an empty buffer.
		StringBuffer answerContent = new StringBuffer();
		String sqlStr = "select qa.id,qa.content from questionTOanswer as qt,answer as qa "
				+ "where question_id  = "
				+ one.getId()
				+ " AND qt.answer_id=qa.id order by qa.sequence";
		// The question id is joined straight into the SQL text, as in the other queries.
		Cursor cursor = mDB.rawQuery(sqlStr, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				answerContent.append(cursor.getString(cursor
						.getColumnIndex("content")));
				answerContent.append(";");
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return answerContent;
	}

	/**
	 * select qa.answer_id,qa.ex_information,qa.ex_property_id from
	 * questionTOanswer as qt,answer_ex_information as qa where question_id  =
	 * 414 AND qt.answer_id=qa.answer_id and qa.ex_property_id = 2 order by
	 * qa.id
	 */
	private StringBuffer getQuestionToAnswer611(SQLiteDatabase mDB,
			ListionQuestionAnswer one) {
		StringBuffer answerContent = new StringBuffer();
		// Picks the question's answers that have an information row with property 2, ordered by
		// that row's id; their texts are not used, only their answer_id.
		String sqlStr = "select qa.answer_id,qa.ex_information,qa.ex_property_id from questionTOanswer as qt,answer_ex_information as qa "
				+ "where question_id  = "
				+ one.getId()
				+ " AND qt.answer_id=qa.answer_id and qa.ex_property_id = 2 "
				+ "order by qa.id";
		Cursor cursor2, cursor = mDB.rawQuery(sqlStr, null);
		cursor2 = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// For each selected answer, every property-1 text is appended with no separator
				// between them.
				sqlStr = "select ex_information from answer_ex_information where ex_property_id=1 and answer_id="
						+ cursor.getInt(cursor.getColumnIndex("answer_id"));
				if (cursor2 != null) {
					cursor2.close();
				}
				cursor2 = mDB.rawQuery(sqlStr, null);
				if (cursor2 != null && cursor2.getCount() > 0) {
					cursor2.moveToFirst();
					while (!cursor2.isAfterLast()) {
						answerContent.append(cursor2.getString(cursor2
								.getColumnIndex("ex_information")));
						cursor2.moveToNext();
					}
				}
				cursor.moveToNext();
			}
		}
		// A single ";" is added once at the end, even when nothing matched, so every question of
		// these types adds at least ";" to the answer string.
		answerContent.append(";");
		if (cursor2 != null) {
			cursor2.close();
		}
		if (cursor != null) {
			cursor.close();
		}
		return answerContent;
	}

	/**
	 * select qa.answer_id,qa.ex_property_id from questionTOanswer as
	 * qt,answer_ex_information as qa where question_id = 414 and qa.ex_information
	 * = 414 AND qt.answer_id=qa.answer_id and qa.ex_property_id = 5 order by
	 * qa.id
	 */
	private StringBuffer getQuestionToAnswer602(SQLiteDatabase mDB,
			ListionQuestionAnswer one) {
		StringBuffer answerContent = new StringBuffer();
		// Keeps only answers whose property-5 information equals this question's own id, so id 414
		// matches property-5 rows holding 414.
		String sqlStr = "select qa.answer_id,qa.ex_property_id from questionTOanswer as qt,answer_ex_information as qa "
				+ "where question_id  = "
				+ one.getId()
				+ " and qa.ex_information = "
				+ one.getId()
				+ " AND qt.answer_id=qa.answer_id and qa.ex_property_id = 5 "
				+ "order by qa.id";
		Cursor cursor2, cursor = mDB.rawQuery(sqlStr, null);
		cursor2 = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// For each such answer, the property-1 texts are looked up the same way as in
				// getQuestionToAnswer611.
				sqlStr = "select ex_information from answer_ex_information where ex_property_id=1 and answer_id="
						+ cursor.getInt(cursor.getColumnIndex("answer_id"));
				if (cursor2 != null) {
					cursor2.close();
				}
				cursor2 = mDB.rawQuery(sqlStr, null);
				if (cursor2 != null && cursor2.getCount() > 0) {
					cursor2.moveToFirst();
					while (!cursor2.isAfterLast()) {
						answerContent.append(cursor2.getString(cursor2
								.getColumnIndex("ex_information")));
						cursor2.moveToNext();
						// Although it comes after moveToNext, it still runs once per row, so each
						// text ends with ";" and no matches give an empty buffer.
						answerContent.append(";");
					}
				}
				cursor.moveToNext();
			}
		}
		if (cursor2 != null) {
			cursor2.close();
		}
		if (cursor != null) {
			cursor.close();
		}
		return answerContent;
	}

}
