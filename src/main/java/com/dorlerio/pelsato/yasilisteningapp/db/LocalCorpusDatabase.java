/*
 * Stores and reads a learner's word progress and collected words in a local SQLite database, using
 * two tables: word and collectWord. Every method opens its own connection through CreateDB, runs
 * its statements, and closes the cursor and the connection before returning. When the open returns
 * null, a method does nothing and returns an empty list, 0 or false. Rows are scoped to a user by
 * the "userid" integer read from SharedPreferencesUtil on each call, defaulting to 0, though
 * several inserts take the user id from the entity instead. In the word table, ungrasp drives the
 * practice flow, and the isUpload and isCollection flags pick out rows still waiting to be synced.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusCollectWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DBWordListEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.LearningRecodeEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that holds only a Context, so no connection or cursor outlives a single
 * method call.
 */
public class LocalCorpusDatabase {
    /**
     * Used for every database open and for every lookup of the current user id.
     */
    private Context context = null;

    /**
     * Shared instance, created on the first getInstance call and never replaced.
     */
    private static LocalCorpusDatabase mInstance = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private LocalCorpusDatabase(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance. It is synchronized so two threads can't both see null
     * and build separate objects. The context passed on later calls is ignored, and the first one
     * is kept for the object's life.
     */
    public synchronized static LocalCorpusDatabase getInstance(Context context) {
        if (mInstance == null)
            mInstance = new LocalCorpusDatabase(context);
        return mInstance;
    }

    /**
     * Returns the current user's word rows that have been answered at least once (ungrasp above 0)
     * but still have isUpload 0, meaning progress not yet sent. Each row is mapped column by
     * column into a DBWordListEntity. An empty list comes back when nothing matches or the
     * database can't be opened.
     */
    public List<DBWordListEntity> queryUnUploadWordEntity() {
        List<DBWordListEntity> dbWordListEntities = new ArrayList<>();
        // Read on every call, so changing the stored userid changes which rows this and later
        // queries see.
        int userid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            // A null column list selects every column, which the mapping below needs because it
            // reads all sixteen by name.
            Cursor cursor = db.query("word", null, "ungrasp > 0 and isUpload = 0 and userid = ?",
                    new String[]{String.valueOf(userid)}, null, null, null);
            // The getCount check guards moveToFirst on an empty result. The loop then adds one
            // entity per row, in query order, until isAfterLast.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DBWordListEntity dbWordListEntity = new DBWordListEntity();
                    // A column name that is not in the result gives index -1, and the getter then
                    // fails, so every name here must match a column of the word table.
                    dbWordListEntity.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                    dbWordListEntity.setTypename(cursor.getInt(cursor.getColumnIndex("typename")));
                    dbWordListEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    dbWordListEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    dbWordListEntity.setFalseWord(cursor.getString(cursor.getColumnIndex("falseWord")));
                    dbWordListEntity.setPhon(cursor.getString(cursor.getColumnIndex("phon")));
                    dbWordListEntity.setUk_pron(cursor.getString(cursor.getColumnIndex("uk_pron")));
                    dbWordListEntity.setUngrasp(cursor.getInt(cursor.getColumnIndex("ungrasp")));
                    dbWordListEntity.setMistaken(cursor.getInt(cursor.getColumnIndex("mistaken")));
                    dbWordListEntity.setListenNum(cursor.getInt(cursor.getColumnIndex("listenNum")));
                    dbWordListEntity.setCost(cursor.getInt(cursor.getColumnIndex("cost")));
                    dbWordListEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    dbWordListEntity.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                    dbWordListEntity.setSheet_id(cursor.getInt(cursor.getColumnIndex("sheet_id")));
                    dbWordListEntity.setNone(cursor.getInt(cursor.getColumnIndex("none")));
                    dbWordListEntity.setLuanxu(cursor.getInt(cursor.getColumnIndex("luanxu")));
                    dbWordListEntities.add(dbWordListEntity);
                    cursor.moveToNext();
                }
            }
            // The cursor is released before the database, on both the empty and non-empty paths.
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return dbWordListEntities;
    }

    /**
     * Fetches up to number of the current user's words of one typename that are not yet mastered:
     * ungrasp below 2, which covers both 0 and 1. Example: with number 20 and 35 matching rows,
     * the first 20 in the chosen order come back, and with 12 matching rows all 12 do.
     */
    public List<DBWordListEntity> queryWordEntity(int typename, int number, int repeat) {
        List<DBWordListEntity> dbWordListEntities = new ArrayList<>();
        int userid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor;
            // repeat only selects the sort key. A value of 0 orders by id and any other value
            // orders by luanxu, while the filter and limit are the same in both branches.
            if (repeat == 0) {
                // number is concatenated into the SQL text as the row count, while typename and
                // userid are bound as arguments. LIMIT 0,n means offset 0 and at most n rows.
                cursor = db.rawQuery("SELECT * FROM word where ungrasp < 2 and typename = ? and userid = ? order by id LIMIT 0," + number, new String[]{String.valueOf(typename), String.valueOf(userid)});
            } else {
                cursor = db.rawQuery("SELECT * FROM word where ungrasp < 2 and typename = ? and userid = ? order by luanxu LIMIT 0," + number, new String[]{String.valueOf(typename), String.valueOf(userid)});
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DBWordListEntity dbWordListEntity = new DBWordListEntity();
                    dbWordListEntity.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                    dbWordListEntity.setTypename(cursor.getInt(cursor.getColumnIndex("typename")));
                    dbWordListEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    dbWordListEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    dbWordListEntity.setFalseWord(cursor.getString(cursor.getColumnIndex("falseWord")));
                    dbWordListEntity.setPhon(cursor.getString(cursor.getColumnIndex("phon")));
                    dbWordListEntity.setUk_pron(cursor.getString(cursor.getColumnIndex("uk_pron")));
                    dbWordListEntity.setUngrasp(cursor.getInt(cursor.getColumnIndex("ungrasp")));
                    dbWordListEntity.setMistaken(cursor.getInt(cursor.getColumnIndex("mistaken")));
                    dbWordListEntity.setListenNum(cursor.getInt(cursor.getColumnIndex("listenNum")));
                    dbWordListEntity.setCost(cursor.getInt(cursor.getColumnIndex("cost")));
                    dbWordListEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    dbWordListEntity.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                    dbWordListEntity.setSheet_id(cursor.getInt(cursor.getColumnIndex("sheet_id")));
                    dbWordListEntity.setNone(cursor.getInt(cursor.getColumnIndex("none")));
                    dbWordListEntity.setLuanxu(cursor.getInt(cursor.getColumnIndex("luanxu")));
                    dbWordListEntities.add(dbWordListEntity);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return dbWordListEntities;
    }


    /**
     * Counts all of the user's word rows for a typename, whatever their progress. Both values are
     * written into the SQL string instead of being bound.
     */
    public int queryWordCount(int typename) {
        int count = 0;
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT count(*) FROM word where typename=" + typename + " and userid = " + SharedPreferencesUtil.getInstance(context).getInt("userid", 0), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The result column is named after the expression text count(*), so this
                    // lookup depends on the SELECT keeping that exact expression without an alias.
                    // An aggregate yields one row, so the loop assigns once.
                    count = cursor.getInt(cursor.getColumnIndex("count(*)"));
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return count;
    }

    /**
     * Upserts a downloaded word list. Each entry is matched on its own userid, content and
     * typename. A match gets only its descriptive fields refreshed; otherwise a full row is
     * inserted. The update branch leaves the progress columns (ungrasp, mistaken, listenNum, cost,
     * time, isUpload, falseword) untouched, so importing the same list again keeps the learner's
     * history.
     */
    public void insertWordListToDB(List<DBWordListEntity> dbWordListEntities) {
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            for (DBWordListEntity dbWordListEntity : dbWordListEntities) {
                // One lookup per entry, used only as an existence test. The selected column itself
                // is never read.
                Cursor cursor = db.rawQuery("select typename from word where userid = ? and content = ? and typename = ?",
                        new String[]{String.valueOf(dbWordListEntity.getUserid()), String.valueOf(dbWordListEntity.getContent()), String.valueOf(dbWordListEntity.getTypename())});
                // Any number of matching rows selects the update branch, and the update then
                // rewrites every one of them.
                if (cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("typename", dbWordListEntity.getTypename());
                    values.put("id", dbWordListEntity.getId());
                    values.put("phon", dbWordListEntity.getPhon());
                    values.put("uk_pron", dbWordListEntity.getUk_pron());
                    values.put("sheet_id", dbWordListEntity.getSheet_id());
                    values.put("none", dbWordListEntity.getNone());
                    values.put("luanxu", dbWordListEntity.getLuanxu());
                    db.update("word", values, "userid = ? and content = ? and typename = ?",
                            new String[]{String.valueOf(dbWordListEntity.getUserid()), String.valueOf(dbWordListEntity.getContent()), String.valueOf(dbWordListEntity.getTypename())});
                } else {
                    // New rows take every field from the entity, including its progress values and
                    // its isUpload flag.
                    ContentValues values = new ContentValues();
                    values.put("userid", dbWordListEntity.getUserid());
                    values.put("typename", dbWordListEntity.getTypename());
                    values.put("id", dbWordListEntity.getId());
                    values.put("content", dbWordListEntity.getContent());
                    values.put("falseword", dbWordListEntity.getFalseWord());
                    values.put("phon", dbWordListEntity.getPhon());
                    values.put("uk_pron", dbWordListEntity.getUk_pron());
                    values.put("ungrasp", dbWordListEntity.getUngrasp());
                    values.put("mistaken", dbWordListEntity.getMistaken());
                    values.put("listenNum", dbWordListEntity.getListenNum());
                    values.put("cost", dbWordListEntity.getCost());
                    values.put("time", dbWordListEntity.getTime());
                    values.put("isUpload", dbWordListEntity.getIsUpload());
                    values.put("sheet_id", dbWordListEntity.getSheet_id());
                    values.put("none", dbWordListEntity.getNone());
                    values.put("luanxu", dbWordListEntity.getLuanxu());
                    db.insert("word", null, values);
                }
                // Closed inside the loop, so a long list does not pile up open cursors.
                cursor.close();
            }
            // No transaction wraps the loop, so each insert or update commits on its own before
            // the connection closes.
            db.close();
        }
    }

    /**
     * Merges learning records into the word table. The lookup and the update match on the userid
     * from preferences, while a new row takes getUid() from the record. ungrasp is stored as judge
     * + 1. Example: judge 0 gives ungrasp 1, which still counts as unmastered. Judge 1 gives 2,
     * which getMasteredNumber counts and queryWordEntity stops serving.
     */
    public void insertWordList(List<LearningRecodeEntity> learningRecodeEntities) {
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            for (LearningRecodeEntity learningRecodeEntity : learningRecodeEntities) {
                Cursor cursor = db.rawQuery("select typename from word where userid = ? and content = ? and typename = ?",
                        new String[]{String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0)), String.valueOf(learningRecodeEntity.getWord()), String.valueOf(learningRecodeEntity.getWord_type())});
                if (cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    // The update branch rewrites only ungrasp, cost, time and falseword; isUpload
                    // keeps its stored value.
                    values.put("ungrasp", learningRecodeEntity.getJudge() + 1);
                    values.put("cost", learningRecodeEntity.getCost());
                    values.put("time", learningRecodeEntity.getTime());
                    // falseword holds the answer the user submitted for this record.
                    values.put("falseword", learningRecodeEntity.getU_answer_submitted());
                    db.update("word", values, "userid = ? and content = ? and typename = ?",
                            new String[]{String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0)), String.valueOf(learningRecodeEntity.getWord()), String.valueOf(learningRecodeEntity.getWord_type())});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("userid", learningRecodeEntity.getUid());
                    values.put("typename", learningRecodeEntity.getWord_type());
                    // Records carry no word id, phonetics or order value, so those columns get 0
                    // or empty strings.
                    values.put("id", 0);
                    values.put("content", learningRecodeEntity.getWord());
                    values.put("falseword", learningRecodeEntity.getU_answer_submitted());
                    values.put("phon", "");
                    values.put("uk_pron", "");
                    values.put("ungrasp", learningRecodeEntity.getJudge() + 1);
                    values.put("mistaken", 0);
                    values.put("listenNum", 0);
                    values.put("cost", learningRecodeEntity.getCost());
                    values.put("time", learningRecodeEntity.getTime());
                    // Inserted with isUpload 1, so queryUnUploadWordEntity never returns these
                    // rows.
                    values.put("isUpload", 1);
                    values.put("sheet_id", learningRecodeEntity.getSheet_id());
                    values.put("none", 0);
                    values.put("luanxu", 0);
                    db.insert("word", null, values);
                }
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Inserts one collectWord row unconditionally, using the entity's own userid. There is no
     * duplicate check here; insertOrUpdate adds that check before calling this.
     */
    public void insertCollectionWordToDB(CorpusCollectWordEntity wordListEntity) {
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("userid", wordListEntity.getUserid());
            values.put("typename", wordListEntity.getTypename());
            values.put("vocab_id", wordListEntity.getVocab_id());
            values.put("content", wordListEntity.getContent());
            values.put("phon", wordListEntity.getPhon());
            values.put("uk_pron", wordListEntity.getUk_pron());
            values.put("explan", wordListEntity.getExplan());
            values.put("sample", wordListEntity.getSample());
            values.put("time", wordListEntity.getCreateTime());
            values.put("isUpload", wordListEntity.getIsUpload());
            values.put("isCollection", wordListEntity.getIsCollection());
            db.insert("collectWord", null, values);
            db.close();
        }
    }

    /**
     * Changes only the flags and timestamp of rows that match typename, content and the user id
     * from preferences. vocab_id, phonetics, explanation and sample stay as stored. No row is
     * created when nothing matches.
     */
    public void updateCollectionWordToDB(CorpusCollectWordEntity wordListEntity) {
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("isUpload", wordListEntity.getIsUpload());
            values.put("isCollection", wordListEntity.getIsCollection());
            values.put("time", wordListEntity.getCreateTime());
            db.update("collectWord", values, "typename = ? and content = ? and userid = ?",
                    new String[]{String.valueOf(wordListEntity.getTypename()), String.valueOf(wordListEntity.getContent()), String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            db.close();
        }
    }

    /**
     * Removes matching collectWord rows outright. In contrast, a row updated to isCollection 0
     * stays in the table, where the pending-removal queries below can find it.
     */
    public void deleteCorpusWord(CorpusCollectWordEntity corpusWordListEntity) {
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            db.delete("collectWord", "typename = ? and content = ? and userid = ?",
                    new String[]{String.valueOf(corpusWordListEntity.getTypename()), String.valueOf(corpusWordListEntity.getContent()), String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            db.close();
        }
    }

    /**
     * Lists the user's currently collected words of every typename, sorted by content ascending,
     * with every stored column mapped.
     */
    public List<CorpusCollectWordEntity> queryCollectionWordEntity() {
        List<CorpusCollectWordEntity> corpusWordListEntities = new ArrayList<>();
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            // Binding the user id keeps rows belonging to other accounts on the same device out of
            // the list.
            Cursor cursor = db.rawQuery("SELECT * FROM collectWord where isCollection = 1 and userid = ? order by content asc", new String[]{String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CorpusCollectWordEntity corpusWordListEntity = new CorpusCollectWordEntity();
                    corpusWordListEntity.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                    corpusWordListEntity.setTypename(cursor.getInt(cursor.getColumnIndex("typename")));
                    corpusWordListEntity.setVocab_id(cursor.getInt(cursor.getColumnIndex("vocab_id")));
                    corpusWordListEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    corpusWordListEntity.setPhon(cursor.getString(cursor.getColumnIndex("phon")));
                    corpusWordListEntity.setUk_pron(cursor.getString(cursor.getColumnIndex("uk_pron")));
                    corpusWordListEntity.setExplan(cursor.getString(cursor.getColumnIndex("explan")));
                    corpusWordListEntity.setSample(cursor.getString(cursor.getColumnIndex("sample")));
                    corpusWordListEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("time")));
                    corpusWordListEntity.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                    corpusWordListEntity.setIsCollection(cursor.getInt(cursor.getColumnIndex("isCollection")));
                    corpusWordListEntities.add(corpusWordListEntity);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return corpusWordListEntities;
    }

    /**
     * Returns collected words (isCollection 1) of one typename that are not yet uploaded. Only
     * userid, typename, vocab_id, content and time are read, so the other entity fields keep the
     * values a new CorpusCollectWordEntity starts with.
     */
    public List<CorpusCollectWordEntity> queryNotUploadCollectionWordEntityByTypeName(int typename) {
        List<CorpusCollectWordEntity> corpusWordListEntities = new ArrayList<>();
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM collectWord where typename = ? and isCollection = 1 and isUpload = 0 and userid = ?", new String[]{String.valueOf(typename), String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CorpusCollectWordEntity corpusWordListEntity = new CorpusCollectWordEntity();
                    corpusWordListEntity.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                    corpusWordListEntity.setTypename(cursor.getInt(cursor.getColumnIndex("typename")));
                    corpusWordListEntity.setVocab_id(cursor.getInt(cursor.getColumnIndex("vocab_id")));
                    corpusWordListEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    corpusWordListEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("time")));
                    corpusWordListEntities.add(corpusWordListEntity);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return corpusWordListEntities;
    }

    /**
     * Same pending-upload query and reduced column set as above, but across all typenames.
     */
    public List<CorpusCollectWordEntity> queryNotUploadCollectionWordEntity() {
        List<CorpusCollectWordEntity> corpusWordListEntities = new ArrayList<>();
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM collectWord where isCollection = 1 and isUpload = 0 and userid = ?", new String[]{String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CorpusCollectWordEntity corpusWordListEntity = new CorpusCollectWordEntity();
                    corpusWordListEntity.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                    corpusWordListEntity.setTypename(cursor.getInt(cursor.getColumnIndex("typename")));
                    corpusWordListEntity.setVocab_id(cursor.getInt(cursor.getColumnIndex("vocab_id")));
                    corpusWordListEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    corpusWordListEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("time")));
                    corpusWordListEntities.add(corpusWordListEntity);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return corpusWordListEntities;
    }

    /**
     * Returns words of one typename that were un-collected (isCollection 0) but whose change is
     * not yet uploaded: the removals still to sync. It reads the same reduced column set as the
     * pending-collection queries.
     */
    public List<CorpusCollectWordEntity> queryNotUploadCancelCollectionWordEntityByTypeName(int typename) {
        List<CorpusCollectWordEntity> corpusWordListEntities = new ArrayList<>();
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM collectWord where typename = ? and isCollection = 0 and isUpload = 0 and userid = ?", new String[]{String.valueOf(typename), String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CorpusCollectWordEntity corpusWordListEntity = new CorpusCollectWordEntity();
                    corpusWordListEntity.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                    corpusWordListEntity.setTypename(cursor.getInt(cursor.getColumnIndex("typename")));
                    corpusWordListEntity.setVocab_id(cursor.getInt(cursor.getColumnIndex("vocab_id")));
                    corpusWordListEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    corpusWordListEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("time")));
                    corpusWordListEntities.add(corpusWordListEntity);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return corpusWordListEntities;
    }

    /**
     * Variant of the pending-removal query that covers every typename.
     */
    public List<CorpusCollectWordEntity> queryNotUploadCancelCollectionWordEntity() {
        List<CorpusCollectWordEntity> corpusWordListEntities = new ArrayList<>();
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM collectWord where isCollection = 0 and isUpload = 0 and userid = ?", new String[]{String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CorpusCollectWordEntity corpusWordListEntity = new CorpusCollectWordEntity();
                    corpusWordListEntity.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                    corpusWordListEntity.setTypename(cursor.getInt(cursor.getColumnIndex("typename")));
                    corpusWordListEntity.setVocab_id(cursor.getInt(cursor.getColumnIndex("vocab_id")));
                    corpusWordListEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    corpusWordListEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("time")));
                    corpusWordListEntities.add(corpusWordListEntity);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return corpusWordListEntities;
    }


    /**
     * Returns only the content strings of the user's collected words of one typename. There is no
     * ORDER BY, so the order is whatever SQLite yields.
     */
    public List<String> queryCollectionWordContent(int typename) {
        List<String> corpusWordListEntities = new ArrayList<>();
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM collectWord where typename = ? and isCollection = 1 and userid = ?", new String[]{String.valueOf(typename), String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    corpusWordListEntities.add(cursor.getString(cursor.getColumnIndex("content")));
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return corpusWordListEntities;
    }

    /**
     * True when at least one row matches the typename and vocab_id for the current user with
     * isCollection 1. A matching row with isCollection 0 gives false.
     */
    public boolean queryCollectionWordIsExist(int typename, int vocab_id) {
        boolean isCollection = false;
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM collectWord where typename = ? and vocab_id = ? and isCollection = 1 and userid = ?", new String[]{String.valueOf(typename), String.valueOf(vocab_id), String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            // Only the row count matters; no column of the result is read.
            if (cursor != null && cursor.getCount() > 0)
                isCollection = true;
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return isCollection;
    }

    /**
     * Same test keyed on the content text instead of vocab_id. The content string is bound as
     * given.
     */
    public boolean queryCollectionWordIsExist(int typename, String content) {
        boolean isCollection = false;
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM collectWord where typename = ? and content = ? and isCollection = 1 and userid = ?", new String[]{String.valueOf(typename), content, String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            if (cursor != null && cursor.getCount() > 0)
                isCollection = true;
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return isCollection;
    }

    /**
     * Unlike queryCollectionWordIsExist, this ignores isCollection, so it reports any stored row
     * for the word, whether collected or not.
     */
    public boolean queryWordIsExist(int typename, String content) {
        boolean isCollection = false;
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM collectWord where typename = ? and content = ? and userid = ?", new String[]{String.valueOf(typename), String.valueOf(content), String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            if (cursor != null && cursor.getCount() > 0)
                isCollection = true;
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return isCollection;
    }

    /**
     * Keeps one collectWord row per typename and content. An existing row, even one with
     * isCollection 0, is updated in place, so collecting and un-collecting toggle the same row.
     * Otherwise a new row is inserted. The check and the write each open and close their own
     * connection.
     */
    public void insertOrUpdate(CorpusCollectWordEntity corpusCollectWordEntity) {
        boolean isCollection = queryWordIsExist(corpusCollectWordEntity.getTypename(), corpusCollectWordEntity.getContent());
        if (isCollection) {
            updateCollectionWordToDB(corpusCollectWordEntity);
        } else {
            insertCollectionWordToDB(corpusCollectWordEntity);
        }
    }


    /**
     * Writes the outcome of a practice session back. For each entity, the progress columns of rows
     * matching the preferences user id, the entity's id and its content are overwritten. Entities
     * with no matching row change nothing, since update never inserts.
     */
    public void updateWordStatus(List<DBWordListEntity> completeWordListEntities) {
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            for (DBWordListEntity dbWordListEntity : completeWordListEntities) {
                ContentValues values = new ContentValues();
                // Values are written as given, with no increment here, so callers must pass counts
                // that are already updated.
                values.put("ungrasp", dbWordListEntity.getUngrasp());
                values.put("mistaken", dbWordListEntity.getMistaken());
                values.put("listenNum", dbWordListEntity.getListenNum());
                values.put("cost", dbWordListEntity.getCost());
                values.put("time", dbWordListEntity.getTime());
                values.put("isUpload", dbWordListEntity.getIsUpload());
                // Keyed on id plus content, not on typename as the upserts above are.
                db.update("word", values, "userid = ? and id = ? and content = ?",
                        new String[]{String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0)), String.valueOf(dbWordListEntity.getId()), String.valueOf(dbWordListEntity.getContent())});
            }
            db.close();
        }
    }

    /**
     * Counts the user's words of a typename that have been answered at least once, meaning any
     * ungrasp above 0 (1 or 2 as insertWordList stores it).
     */
    public int getPracticeNumber(int typename) {
        int number = 0;
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT count(*) FROM word where ungrasp > 0 and typename = ? and userid = ?",
                    new String[]{String.valueOf(typename), String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // An aggregate yields a single row, so this assigns once and defaults to 0 if
                    // no row comes back.
                    number = cursor.getInt(cursor.getColumnIndex("count(*)"));
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return number;
    }

    /**
     * Counts words with ungrasp exactly 2, the value insertWordList stores when judge is 1.
     */
    public int getMasteredNumber(int typename) {
        int number = 0;
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT count(*) FROM word where ungrasp =2 and typename = ? and userid = ?",
                    new String[]{String.valueOf(typename), String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    number = cursor.getInt(cursor.getColumnIndex("count(*)"));
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return number;
    }

    /**
     * Adds synced collected words that the user does not already hold as collected. Phonetics,
     * explanation and sample are stored as empty strings. The existence check,
     * queryCollectionWordIsExist, opens and closes its own connection for each entry while this
     * method's connection stays open. Because that check requires isCollection 1, a word stored
     * only with isCollection 0 gets an additional row instead of an update.
     */
    public void insertSyncCorpusCollectWord(List<CorpusCollectWordEntity> corpusCollectWordEntities) {
        SQLiteDatabase db = new CreateDB(context).openLocalCoupusDatabase();
        if (db != null) {
            for (CorpusCollectWordEntity corpusCollectWordEntity : corpusCollectWordEntities) {
                boolean isCollection = queryCollectionWordIsExist(corpusCollectWordEntity.getTypename(), corpusCollectWordEntity.getContent());
                if (!isCollection) {
                    ContentValues values = new ContentValues();
                    values.put("userid", corpusCollectWordEntity.getUserid());
                    values.put("typename", corpusCollectWordEntity.getTypename());
                    values.put("vocab_id", corpusCollectWordEntity.getVocab_id());
                    values.put("content", corpusCollectWordEntity.getContent());
                    values.put("phon", "");
                    values.put("uk_pron", "");
                    values.put("explan", "");
                    values.put("sample", "");
                    values.put("time", corpusCollectWordEntity.getCreateTime());
                    values.put("isUpload", corpusCollectWordEntity.getIsUpload());
                    values.put("isCollection", corpusCollectWordEntity.getIsCollection());
                    db.insert("collectWord", null, values);
                }
            }
            // Closed after all entries. With an empty list, the connection is just opened and
            // closed.
            db.close();
        }
    }
}
