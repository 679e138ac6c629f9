/*
 * Reads corpus SQLite databases: sheets, vocabulary words, their translations with example
 * sentences, and which sheet each word belongs to. Every query method builds a new CreateDB from
 * the stored context and opens the database chosen by its int argument through openSDCardDatabase.
 * It then maps the cursor rows into entity objects and closes the cursor and the database before
 * returning, so no connection is held between calls. When the database cannot be opened, the
 * methods return an empty list, 0, -1, or an entity with no database fields filled in. The single
 * instance is shared and holds only the context.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DBWordListEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordDetialEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordSampleEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordTranslateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 语料数据库，只有查询方法
 */
public class CorpusDatabase {
	/**
	 * Lazily created shared instance; getInstance sets it once and it is never reset.
	 */
	private static CorpusDatabase mInstance = null;

	/**
	 * Context captured by the first getInstance call; every CreateDB helper in the query methods
	 * is built from it.
	 */
	private Context context = null;

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private CorpusDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances. The context
	 * argument matters only on the first call; later calls get the existing instance even if they
	 * pass a different context.
	 */
	public synchronized static CorpusDatabase getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CorpusDatabase(context);
		}
		return mInstance;
	}

	/**
	 * 获取所有试卷
	 * @param typeName
	 * @return
	 */
	public List<CorpusSheetEntity> querySheetEntity(int typeName) {
		// Returned as is when the database is missing or the sheet table has no rows, so callers
		// get an empty list, never null.
		ArrayList<CorpusSheetEntity> corpusSheetEntities = new ArrayList<>();
		CreateDB mCreateDB = new CreateDB(context);
		// typeName selects which database CreateDB opens; a null result means it could not be
		// opened, and the whole block is skipped.
		SQLiteDatabase database = mCreateDB.openSDCardDatabase(typeName);
		if (database != null) {
			Cursor cursor = database
					.rawQuery("SELECT * FROM sheet", null);
			// An empty result skips the loop entirely, but the cursor is still closed below.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					CorpusSheetEntity corpusSheetEntity = new CorpusSheetEntity();
					// One entity per sheet row. Columns are looked up by name, so the column order
					// in the table does not matter.
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					corpusSheetEntity.setSheetId(id);
					String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
					corpusSheetEntity.setCreateTime(create_time);
					String last_modify_time = cursor.getString(cursor.getColumnIndex("last_modify_time"));
					corpusSheetEntity.setLastModifyTime(last_modify_time);
					String title = cursor.getString(cursor.getColumnIndex("title"));
					corpusSheetEntity.setTitle(title);
					String type = cursor.getString(cursor.getColumnIndex("type"));
					corpusSheetEntity.setType(type);
					String typename = cursor.getString(cursor.getColumnIndex("typename"));
					corpusSheetEntity.setTypeName(typename);
					int seq = cursor.getInt(cursor.getColumnIndex("seq"));
					corpusSheetEntity.setSeq(seq);
					corpusSheetEntities.add(corpusSheetEntity);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// Closed on every call; the next query reopens it through a fresh CreateDB.
			database.close();
		}
		return corpusSheetEntities;
	}
	/**
	 * 获取所有试卷数量
	 * @param typeName
	 * @return
	 */
	public int querySheetEntityCount(int typeName) {
		// Stays 0 when the database cannot be opened.
		int count=0;
		CreateDB mCreateDB = new CreateDB(context);
		SQLiteDatabase database = mCreateDB.openSDCardDatabase(typeName);
		if (database != null) {
			Cursor cursor = database
					.rawQuery("SELECT count(*) FROM sheet", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// count(*) always returns exactly one row, so the loop body runs once. The
					// column is read under its literal expression name "count(*)".
					count = cursor.getInt(cursor.getColumnIndex("count(*)"));
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		return count;
	}
	/**
	 * 获取词汇单词
	 * @param typeName
	 * @return
	 */
	public List<DBWordListEntity> queryVocabulary(int typeName) {
		// Each kmf_vocabulary row becomes one DBWordListEntity with id, content, phon and uk_pron;
		// no translations or sheet ids are loaded here.
		List<DBWordListEntity> data = new ArrayList<>();
		CreateDB mCreateDB = new CreateDB(context);
		SQLiteDatabase database = mCreateDB.openSDCardDatabase(typeName);
		if (database != null) {
			Cursor cursor = database
					.rawQuery("SELECT * FROM kmf_vocabulary", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					DBWordListEntity corpusWordEntity = new DBWordListEntity();
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					corpusWordEntity.setId(id);
					String content = cursor.getString(cursor.getColumnIndex("content"));
					corpusWordEntity.setContent(content);
					String phon = cursor.getString(cursor.getColumnIndex("phon"));
					corpusWordEntity.setPhon(phon);
					String uk_pron_mp3 = cursor.getString(cursor.getColumnIndex("uk_pron"));
					corpusWordEntity.setUk_pron(uk_pron_mp3);
					data.add(corpusWordEntity);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		return data;
	}
	/**
	 * 获取词汇单词数量
	 * @param typeName
	 * @return
	 */
	public int queryVocabularyCount(int typeName) {
		// Same single-row count pattern as querySheetEntityCount, applied to kmf_vocabulary.
		int count=0;
		CreateDB mCreateDB = new CreateDB(context);
		SQLiteDatabase database = mCreateDB.openSDCardDatabase(typeName);
		if (database != null) {
			Cursor cursor = database
					.rawQuery("SELECT count(*) FROM kmf_vocabulary", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					count = cursor.getInt(cursor.getColumnIndex("count(*)"));
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		return count;
	}
	/**
	 * 单个词汇详细信息查询
	 * @param typeName
	 * @return
	 */
	public WordDetialEntity queryOneWordDetialEntity(int typeName,WordDetialEntity oneWord) {
		// Fills oneWord in place using only its id and returns the same object, so the caller must
		// set the id first. If the database cannot be opened, the entity comes back untouched,
		// keeping whatever translation list it already had.
		CreateDB mCreateDB = new CreateDB(context);
		SQLiteDatabase database = mCreateDB.openSDCardDatabase(typeName);
		if (database != null) {
			ArrayList<WordTranslateEntity> translateEntity = new ArrayList<>();
			// Joins each translation to its property row so that vp.content arrives as column
			// "content". The word id is concatenated into the SQL as an int, and rows come back in
			// seq order.
			Cursor cursor = database.rawQuery("SELECT tt.*,vp.content FROM kmf_translate as tt,kmf_vocab_property  as vp where tt.vocab_id = "+oneWord.getId()+" and tt.property_id=vp.id order by seq",null);
			
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					WordTranslateEntity onetranslate = new WordTranslateEntity();
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					onetranslate.setId(id);
					int vocab_id = cursor.getInt(cursor.getColumnIndex("vocab_id"));
					onetranslate.setVocab_id(vocab_id);
					String cn_translate = cursor.getString(cursor.getColumnIndex("cn_translate"));
					onetranslate.setCn_translate(cn_translate);
					int seq = cursor.getInt(cursor.getColumnIndex("seq"));
					onetranslate.setSeq(seq);
					String property = cursor.getString(cursor.getColumnIndex("content"));
					onetranslate.setProperty(property);
					// A second query runs for every translation row while the outer cursor is
					// still open. For example, a word with 3 translations issues 1 + 3 queries.
					ArrayList<WordSampleEntity> sampleEntity = new ArrayList<>();
					Cursor cursor1 = database.rawQuery("SELECT * FROM kmf_sample where translate_id = "+onetranslate.getId()+" order by seq", null);
					if(cursor1 != null && cursor1.getCount()>0){
						cursor1.moveToFirst();
						while (!cursor1.isAfterLast()) {
							WordSampleEntity oneSample = new WordSampleEntity();
							int sampleId = cursor1.getInt(cursor1.getColumnIndex("id"));
							oneSample.setId(sampleId);
							int translate_id = cursor1.getInt(cursor1.getColumnIndex("translate_id"));
							oneSample.setTranslate_id(translate_id);
							String sample = cursor1.getString(cursor1.getColumnIndex("sample"));
							oneSample.setSample(sample);
							String cn_sample = cursor1.getString(cursor1.getColumnIndex("cn_sample"));
							oneSample.setCn_sample(cn_sample);
							int sampleseq = cursor1.getInt(cursor1.getColumnIndex("seq"));
							oneSample.setSeq(sampleseq);
							sampleEntity.add(oneSample);
							cursor1.moveToNext();
						}
					}
					if(cursor1 != null){
						cursor1.close();
					}
					// Attached even when empty, so a translation without samples carries an empty
					// list, not null.
					onetranslate.setSampleEntity(sampleEntity);
					translateEntity.add(onetranslate);
					cursor.moveToNext();
				}
			}
			// Set after the loop whatever the row count, replacing any list oneWord held before; a
			// word without translations gets an empty list.
			oneWord.setTranslateEntity(translateEntity);
			if(cursor != null){
				cursor.close();
			}
			database.close();
		}
		return oneWord;
	}
	/**
	 * 获取试卷包含词汇
	 * @param typeName
	 * @return
	 */
	public ArrayList<CorpusSheetEntity> getOneSheetContent(int typeName) {
		// Returns one entry per word–sheet pair. The word goes into content, while title and seq
		// come from the joined sheet row. Sheets with no words produce no entries, and a word
		// listed under two sheets appears twice.
		ArrayList<CorpusSheetEntity> contentList = new ArrayList<>();
		CreateDB mCreateDB = new CreateDB(context);
		SQLiteDatabase database = mCreateDB.openSDCardDatabase(typeName);
		if (database != null) {
			// Ordering by sheet_id groups each sheet's words together, e.g. all of sheet 1 before
			// sheet 2. The query gives no order for words within one sheet.
			Cursor cursor = database.rawQuery("SELECT qt.word,qt.sheet_id,sh.title,sh.seq FROM questionTOsheet as qt,sheet as sh where qt.sheet_id =sh.id  order by sheet_id",null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					CorpusSheetEntity one = new CorpusSheetEntity();
					int sheet_id = cursor.getInt(cursor.getColumnIndex("sheet_id"));
					one.setSheetId(sheet_id);
					String word = cursor.getString(cursor.getColumnIndex("word"));
					one.setContent(word);
					String title = cursor.getString(cursor.getColumnIndex("title"));
					one.setTitle(title);
					int seq = cursor.getInt(cursor.getColumnIndex("seq"));
					one.setSeq(seq);
					contentList.add(one);
					cursor.moveToNext();
				}
			}
			if(cursor != null){
				cursor.close();
			}
			database.close();
		}
		return contentList;
	}
	/**
	 * 获取试卷包含词汇
	 * @param typeName
	 * @return
	 */
	public ArrayList<String> getOneTest(int typeName,int sheetId) {
		// Words of a single sheet in questionTOsheet id order; a sheetId with no rows yields an
		// empty list.
		ArrayList<String> contentList = new ArrayList<>();
		CreateDB mCreateDB = new CreateDB(context);
		SQLiteDatabase database = mCreateDB.openSDCardDatabase(typeName);
		if (database != null) {
			Cursor cursor = database.rawQuery("SELECT * FROM questionTOsheet where sheet_id = "+sheetId+" order by id",null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String word = cursor.getString(cursor.getColumnIndex("word"));
					contentList.add(word);
					cursor.moveToNext();
				}
			}
			if(cursor != null){
				cursor.close();
			}
			database.close();
		}
		return contentList;
	}
	/**
	 * 单词-考卷对应
	 * @param typeName
	 * @return
	 */
	public int getSheetidByWord(int typeName,String word){
		// -1 means not found. It is returned when the database is missing or the word has no
		// questionTOsheet row.
		int sheetid=-1;
		CreateDB mCreateDB = new CreateDB(context);
		SQLiteDatabase database = mCreateDB.openSDCardDatabase(typeName);
		if (database != null) {
			// The word is bound as a parameter, so quotes inside it need no escaping.
			Cursor cursor = database.rawQuery("SELECT * FROM questionTOsheet where word = ?",new String[]{word});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// When the word belongs to several sheets, each row overwrites sheetid, so the
					// last row wins. The query has no ORDER BY, so SQLite decides which row is
					// last.
					sheetid = cursor.getInt(cursor.getColumnIndex("sheet_id"));
					cursor.moveToNext();
				}
			}
			if(cursor != null){
				cursor.close();
			}
			database.close();
		}
		
		return sheetid;
	}
	/**
	 * 单个词汇详细信息查询-根据内容
	 * @param typeName
	 * @return
	 */
	public WordDetialEntity queryOneWordDetialEntityByContent(int typeName,String content) {
		// A fresh entity is created up front, so this method never returns null even when nothing
		// matches.
		WordDetialEntity oneWord = new WordDetialEntity();
		CreateDB mCreateDB = new CreateDB(context);
		SQLiteDatabase database = mCreateDB.openSDCardDatabase(typeName);
		if (database != null) {
			Cursor cursor2 = database
					.rawQuery("SELECT * FROM kmf_vocabulary where content =? order by id",new String[]{content});
			if (cursor2 != null && cursor2.getCount() > 0) {
				cursor2.moveToFirst();
				while (!cursor2.isAfterLast()) {
					// If several vocabulary rows share this content, each overwrites the previous
					// one; with order by id, the row with the highest id supplies the final
					// values.
					int id = cursor2.getInt(cursor2.getColumnIndex("id"));
					oneWord.setId(id);
					String fetchcontent = cursor2.getString(cursor2.getColumnIndex("content"));
					oneWord.setContent(fetchcontent);
					String phon = cursor2.getString(cursor2.getColumnIndex("phon"));
					oneWord.setPhon(phon);
					String uk_pron_mp3 = cursor2.getString(cursor2.getColumnIndex("uk_pron"));
					oneWord.setUk_pron(uk_pron_mp3);
					cursor2.moveToNext();
				}
			}
			if (cursor2 != null) {
				cursor2.close();
			}
			
			ArrayList<WordTranslateEntity> translateEntity = new ArrayList<>();
			// Uses whatever id the lookup above left on oneWord. If no vocabulary row matched,
			// setId was never called, so the query runs with the entity's initial id.
			Cursor cursor = database.rawQuery("SELECT tt.*,vp.content FROM kmf_translate as tt,kmf_vocab_property  as vp where tt.vocab_id = "+oneWord.getId()+" and tt.property_id=vp.id order by seq",null);
			
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					WordTranslateEntity onetranslate = new WordTranslateEntity();
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					onetranslate.setId(id);
					int vocab_id = cursor.getInt(cursor.getColumnIndex("vocab_id"));
					onetranslate.setVocab_id(vocab_id);
					String cn_translate = cursor.getString(cursor.getColumnIndex("cn_translate"));
					onetranslate.setCn_translate(cn_translate);
					int seq = cursor.getInt(cursor.getColumnIndex("seq"));
					onetranslate.setSeq(seq);
					String property = cursor.getString(cursor.getColumnIndex("content"));
					onetranslate.setProperty(property);
					ArrayList<WordSampleEntity> sampleEntity = new ArrayList<>();
					// Mirrors the sample loading in queryOneWordDetialEntity; a change to the
					// translation or sample mapping has to be made in both methods to keep their
					// results alike.
					Cursor cursor1 = database.rawQuery("SELECT * FROM kmf_sample where translate_id = "+onetranslate.getId()+" order by seq", null);
					if(cursor1 != null && cursor1.getCount()>0){
						cursor1.moveToFirst();
						while (!cursor1.isAfterLast()) {
							WordSampleEntity oneSample = new WordSampleEntity();
							int sampleId = cursor1.getInt(cursor1.getColumnIndex("id"));
							oneSample.setId(sampleId);
							int translate_id = cursor1.getInt(cursor1.getColumnIndex("translate_id"));
							oneSample.setTranslate_id(translate_id);
							String sample = cursor1.getString(cursor1.getColumnIndex("sample"));
							oneSample.setSample(sample);
							String cn_sample = cursor1.getString(cursor1.getColumnIndex("cn_sample"));
							oneSample.setCn_sample(cn_sample);
							int sampleseq = cursor1.getInt(cursor1.getColumnIndex("seq"));
							oneSample.setSeq(sampleseq);
							sampleEntity.add(oneSample);
							cursor1.moveToNext();
						}
					}
					if(cursor1 != null){
						cursor1.close();
					}
					onetranslate.setSampleEntity(sampleEntity);
					translateEntity.add(onetranslate);
					cursor.moveToNext();
				}
			}
			oneWord.setTranslateEntity(translateEntity);
			if(cursor != null){
				cursor.close();
			}
			database.close();
		}
		return oneWord;
	}
	/**
	 * 单个词汇详细信息查询-根据内容(简略版)
	 * @param typeName
	 * @return
	 */
	public WordDetialEntity queryOneWordDetialEntityByContentlite(int typeName,String content) {
		// Same vocabulary lookup as queryOneWordDetialEntityByContent, but it stops there and
		// leaves the translation list unset. Callers needing translations can pass the result to
		// queryOneWordDetialEntity, which works from the id set here.
		WordDetialEntity oneWord = new WordDetialEntity();
		CreateDB mCreateDB = new CreateDB(context);
		SQLiteDatabase database = mCreateDB.openSDCardDatabase(typeName);
		if (database != null) {
			Cursor cursor2 = database
					.rawQuery("SELECT * FROM kmf_vocabulary where content =? order by id",new String[]{content});
			if (cursor2 != null && cursor2.getCount() > 0) {
				cursor2.moveToFirst();
				while (!cursor2.isAfterLast()) {
					int id = cursor2.getInt(cursor2.getColumnIndex("id"));
					oneWord.setId(id);
					String fetchcontent = cursor2.getString(cursor2.getColumnIndex("content"));
					oneWord.setContent(fetchcontent);
					String phon = cursor2.getString(cursor2.getColumnIndex("phon"));
					oneWord.setPhon(phon);
					String uk_pron_mp3 = cursor2.getString(cursor2.getColumnIndex("uk_pron"));
					oneWord.setUk_pron(uk_pron_mp3);
					cursor2.moveToNext();
				}
			}
			if (cursor2 != null) {
				cursor2.close();
			}
			// Only one cursor is opened here, so closing it and the database ends the call; no
			// translation or sample queries follow.
			database.close();
		}
		return oneWord;
	}
	
	/**
	 * 获取词汇单词及所属试卷
	 * @param typeName
	 * @return
	 */
	public List<DBWordListEntity> queryVocabularyAndSheetId(int typeName) {
		// Inner join on the word text, so vocabulary words that appear in no sheet are left out. A
		// word in two sheets yields two entries with the same id but different sheet_id values.
		List<DBWordListEntity> data = new ArrayList<>();
		CreateDB mCreateDB = new CreateDB(context);
		SQLiteDatabase database = mCreateDB.openSDCardDatabase(typeName);
		if (database != null) {
			Cursor cursor = database
					.rawQuery("SELECT vo.*,sh.sheet_id FROM kmf_vocabulary as vo,questionTOsheet as sh where sh.word = vo.content", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					DBWordListEntity corpusWordEntity = new DBWordListEntity();
					// "id" comes from vo.* only, because questionTOsheet contributes just sheet_id
					// to the select list, so its own id column cannot clash here.
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					corpusWordEntity.setId(id);
					String content = cursor.getString(cursor.getColumnIndex("content"));
					corpusWordEntity.setContent(content);
					String phon = cursor.getString(cursor.getColumnIndex("phon"));
					corpusWordEntity.setPhon(phon);
					String uk_pron_mp3 = cursor.getString(cursor.getColumnIndex("uk_pron"));
					corpusWordEntity.setUk_pron(uk_pron_mp3);
					int sheetid = cursor.getInt(cursor.getColumnIndex("sheet_id"));
					corpusWordEntity.setSheet_id(sheetid);
					data.add(corpusWordEntity);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// Closed after the join is read, as in every other query, so each call to this method
			// reopens the file.
			database.close();
		}
		return data;
	}
}
