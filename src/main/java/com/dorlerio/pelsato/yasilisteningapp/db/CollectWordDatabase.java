/*
 * Stores and reads one user's collected dictation words in the dictation_collect_word table. Each
 * method opens its own connection through CreateDB, runs one query or change, and closes it. When
 * CreateDB gives a null database, writes do nothing, the existence check returns false and reads
 * return an empty list. The existence check and the reads take the user id from the shared
 * preference "userid" (0 when unset) and keep it in the userId field, while updates and deletes
 * take it as an argument. addCollectionWord uses the existence check to choose between updating a
 * row and inserting one, and only rows with collectionStatus 1 count as collected.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorlerio.pelsato.yasilisteningapp.entity.DictationCollectionWordEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectWordDatabase {

    /**
     * Comes from the first getInstance call and is used for every database open and preference
     * read for as long as the process lives.
     */
    private Context context = null;
    /**
     * Text form of the preference user id, for example 12 becomes "12". Each read method and the
     * existence check overwrite it, so it only holds the value from the most recent of those calls
     * on this shared instance.
     */
    private String userId;

    private CollectWordDatabase(Context context) {
        this.context = context;
    }

    private static CollectWordDatabase mInstance;

    /**
     * Only the first call builds the instance. The context given by any later call is ignored, so
     * each caller gets the context stored first.
     */
    public static CollectWordDatabase getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CollectWordDatabase.class) {
                if (mInstance == null) {
                    mInstance = new CollectWordDatabase(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Counts matching rows, and any count above zero returns true. A row for the same word, qid
     * and lid whose collectionStatus is not 1 counts as absent here.
     */
    public boolean isCollectionWordExist(int wordId, String qid, String lid) {
        boolean isExists = false;
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        SQLiteDatabase db = new CreateDB(context).openYasiDatabase();
        if (db != null) {
            // All four filters are bound as text, so wordId 7 is compared as "7".
            Cursor cursor = db.rawQuery("select id from dictation_collect_word where wordId = ? and userId = ? and qid = ? and lid = ? and collectionStatus = 1", new String[]{String.valueOf(wordId), userId, qid, lid});
            if (cursor.getCount() > 0) {
                isExists = true;
            }

            cursor.close();
            db.close();
        }
        return isExists;
    }

    public void addCollectionWord(DictationCollectionWordEntity entity) {
        SQLiteDatabase db = new CreateDB(context).openYasiDatabase();
        if (db != null) {
            // The check filters on the preference user id, while the update and insert below use
            // entity.getUserId(). They act on the same row only when the two ids agree, for
            // example both 12. If an existing row has collectionStatus other than 1, the check
            // returns false and a second row is inserted beside it.
            boolean exist = isCollectionWordExist(entity.getWordId(), entity.getQid(), entity.getLid());
            if (exist) {
                // This overload matches on wordId, userId, qid and lid, so only the row for this
                // qid and lid changes.
                updateCollectionWordInfo(entity.getWordId(), entity.getUserId(), entity.getQid(), entity.getLid(), entity.getLastmodifyTime(), entity.getCollectionStatus(), entity.getUploadStatus());
            } else {
                // The id column is listed but parameter 1 is never bound, so SQLite writes NULL
                // into it.
                String sql = "INSERT INTO dictation_collect_word (id,wordId,userId,lid,qid,jid,wordContent,property,usPron,ukPron,createTime,lastmodifyTime,collectionStatus,uploadStatus,wordType,title,typeTitle,wordChange) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                db.beginTransaction();  //手动设置开始事务

                //使用执行sql语句进行插入数据
                SQLiteStatement stat = db.compileStatement(sql);

                // Numbers are bound as their text form. bindString refuses null, so every string
                // getter on the entity must return a non-null value, or the insert throws.
                stat.bindString(2, String.valueOf(entity.getWordId()));
                stat.bindString(3, String.valueOf(entity.getUserId()));
                stat.bindString(4, entity.getLid());
                stat.bindString(5, entity.getQid());
                stat.bindString(6, entity.getJid());
                stat.bindString(7, entity.getWordContent());
                stat.bindString(8, entity.getProperty());
                stat.bindString(9, entity.getUsPron());
                stat.bindString(10, entity.getUkPron());
                stat.bindString(11, entity.getCreateTime());
                stat.bindString(12, entity.getLastmodifyTime());
                stat.bindString(13, String.valueOf(entity.getCollectionStatus()));
                stat.bindString(14, String.valueOf(entity.getUploadStatus()));
                stat.bindString(15, String.valueOf(entity.getWordType()));
                stat.bindString(16, entity.getTitle());
                stat.bindString(17, entity.getTypeTitle());
                stat.bindString(18, entity.getWordChange());
                stat.execute();
                // Clears the bound values before the statement is released, which happens before
                // the transaction is committed below.
                stat.clearBindings();
                stat.close();

                //设置事务标志为成功，当结束事务时就会提交事务
                db.setTransactionSuccessful();
                db.endTransaction();  //处理完成
            }
            db.close();
        }
    }

    /**
     * Matches on word and user only, so a single call changes every qid and lid row for that word.
     * For example, a word collected under two qids gets both rows updated.
     */
    public void updateCollectionWordInfo(int wordId, int userId, String lastmodifyTime, int collectionStatus, int uploadStatus) {
        SQLiteDatabase db = new CreateDB(context).openYasiDatabase();
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("lastmodifyTime", lastmodifyTime);
            cv.put("collectionStatus", collectionStatus);
            cv.put("uploadStatus", uploadStatus);
            // If no row matches, nothing changes and nothing is inserted. The returned row count
            // is ignored.
            db.update("dictation_collect_word", cv, "wordId = ? and userId = ?", new String[]{String.valueOf(wordId), String.valueOf(userId)});
            db.close();
        }
    }

    public void updateCollectionWordInfo(int wordId, int userId, String qid, String lid, String lastmodifyTime, int collectionStatus, int uploadStatus) {
        SQLiteDatabase db = new CreateDB(context).openYasiDatabase();
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("lastmodifyTime", lastmodifyTime);
            cv.put("collectionStatus", collectionStatus);
            cv.put("uploadStatus", uploadStatus);
            db.update("dictation_collect_word", cv, "wordId = ? and userId = ? and qid = ? and lid = ?", new String[]{String.valueOf(wordId), String.valueOf(userId), qid, lid});
            db.close();
        }
    }

    /**
     * Removes the matching row whatever its collectionStatus, so the row is deleted rather than
     * marked uncollected.
     */
    public void deleteCollectionWord(int wordId, int userId, String qid, String lid) {
        SQLiteDatabase db = new CreateDB(context).openYasiDatabase();
        if (db != null) {
            db.delete("dictation_collect_word", "wordId = ? and userId = ? and qid = ? and lid = ?", new String[]{String.valueOf(wordId), String.valueOf(userId), qid, lid});
            db.close();
        }
    }
    /**
     * Filters on word and user alone, so it deletes that word's rows under every qid and lid.
     */
    public void deleteCollectionWordById(int wordId, int userId) {
        SQLiteDatabase db = new CreateDB(context).openYasiDatabase();
        if (db != null) {
            db.delete("dictation_collect_word", "wordId = ? and userId = ? ", new String[]{String.valueOf(wordId), String.valueOf(userId)});
            db.close();
        }
    }

    /**
     * Returns only rows with collectionStatus 1 for the preference user and the given qid, as new
     * entity objects.
     */
    public ArrayList<DictationCollectionWordEntity> getCollectionWordByQid(String qid) {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        ArrayList<DictationCollectionWordEntity> collectionWordEntity = new ArrayList<DictationCollectionWordEntity>();
        SQLiteDatabase db = new CreateDB(context).openYasiDatabase();
        if (db != null) {
            // The sort follows the stored lastmodifyTime values. Rows come out newest first only
            // when those values sort that way, for example timestamps written year first at a
            // fixed width.
            Cursor cursor = db.rawQuery("SELECT * FROM dictation_collect_word WHERE userId = ? and qid = ? and collectionStatus = 1  order by lastmodifyTime desc", new String[]{userId, qid});
            while (cursor.moveToNext()) {
                DictationCollectionWordEntity entity = new DictationCollectionWordEntity();
                // Columns are looked up by name on every row. The same mapping is repeated in the
                // two methods below, so a column added to the table must be read in all three.
                entity.setWordId(cursor.getInt(cursor.getColumnIndex("wordId")));
                entity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                entity.setLid(cursor.getString(cursor.getColumnIndex("lid")));
                entity.setQid(cursor.getString(cursor.getColumnIndex("qid")));
                entity.setJid(cursor.getString(cursor.getColumnIndex("jid")));
                entity.setWordContent(cursor.getString(cursor.getColumnIndex("wordContent")));
                entity.setProperty(cursor.getString(cursor.getColumnIndex("property")));
                entity.setUsPron(cursor.getString(cursor.getColumnIndex("usPron")));
                entity.setUkPron(cursor.getString(cursor.getColumnIndex("ukPron")));
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                entity.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
                entity.setCollectionStatus(cursor.getInt(cursor.getColumnIndex("collectionStatus")));
                entity.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                entity.setWordType(cursor.getInt(cursor.getColumnIndex("wordType")));
                entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                entity.setTypeTitle(cursor.getString(cursor.getColumnIndex("typeTitle")));
                entity.setWordChange(cursor.getString(cursor.getColumnIndex("wordChange")));
                collectionWordEntity.add(entity);
            }

            cursor.close();
            db.close();
        }
        return collectionWordEntity;
    }

    /**
     * A row is returned if its qid equals either argument. Passing the same qid twice behaves like
     * getCollectionWordByQid, with no duplicate rows.
     */
    public ArrayList<DictationCollectionWordEntity> getCollectionWordAllByQid(String qid1, String qid2) {
        ArrayList<DictationCollectionWordEntity> collectionWordEntity = new ArrayList<DictationCollectionWordEntity>();
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        SQLiteDatabase db = new CreateDB(context).openYasiDatabase();
        if (db != null) {
            // The parentheses keep the user and status filters on both qid matches. AND binds
            // tighter than OR, so without them qid2 rows of any user would match regardless of
            // status.
            Cursor cursor = db.rawQuery("SELECT * FROM dictation_collect_word WHERE userId = ? and (qid = ? or qid = ?)and collectionStatus = 1  order by lastmodifyTime desc", new String[]{userId, qid1, qid2});
            while (cursor.moveToNext()) {
                DictationCollectionWordEntity entity = new DictationCollectionWordEntity();
                entity.setWordId(cursor.getInt(cursor.getColumnIndex("wordId")));
                entity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                entity.setLid(cursor.getString(cursor.getColumnIndex("lid")));
                entity.setQid(cursor.getString(cursor.getColumnIndex("qid")));
                entity.setJid(cursor.getString(cursor.getColumnIndex("jid")));
                entity.setWordContent(cursor.getString(cursor.getColumnIndex("wordContent")));
                entity.setProperty(cursor.getString(cursor.getColumnIndex("property")));
                entity.setUsPron(cursor.getString(cursor.getColumnIndex("usPron")));
                entity.setUkPron(cursor.getString(cursor.getColumnIndex("ukPron")));
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                entity.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
                entity.setCollectionStatus(cursor.getInt(cursor.getColumnIndex("collectionStatus")));
                entity.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                entity.setWordType(cursor.getInt(cursor.getColumnIndex("wordType")));
                entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                entity.setTypeTitle(cursor.getString(cursor.getColumnIndex("typeTitle")));
                entity.setWordChange(cursor.getString(cursor.getColumnIndex("wordChange")));
                collectionWordEntity.add(entity);
            }

            cursor.close();
            db.close();
        }
        return collectionWordEntity;
    }

    /**
     * Same row mapping and newest-first order as the qid readers, but covers every qid for the
     * preference user.
     */
    public List<DictationCollectionWordEntity> getAllCollectionWord() {
        ArrayList<DictationCollectionWordEntity> collectionWordEntity = new ArrayList<DictationCollectionWordEntity>();
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        SQLiteDatabase db = new CreateDB(context).openYasiDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM dictation_collect_word WHERE userId = ? and collectionStatus = 1  order by lastmodifyTime desc", new String[]{userId});

            while (cursor.moveToNext()) {
                DictationCollectionWordEntity entity = new DictationCollectionWordEntity();
                entity.setWordId(cursor.getInt(cursor.getColumnIndex("wordId")));
                entity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                entity.setLid(cursor.getString(cursor.getColumnIndex("lid")));
                entity.setQid(cursor.getString(cursor.getColumnIndex("qid")));
                entity.setJid(cursor.getString(cursor.getColumnIndex("jid")));
                entity.setWordContent(cursor.getString(cursor.getColumnIndex("wordContent")));
                entity.setProperty(cursor.getString(cursor.getColumnIndex("property")));
                entity.setUsPron(cursor.getString(cursor.getColumnIndex("usPron")));
                entity.setUkPron(cursor.getString(cursor.getColumnIndex("ukPron")));
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                entity.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
                entity.setCollectionStatus(cursor.getInt(cursor.getColumnIndex("collectionStatus")));
                entity.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                entity.setWordType(cursor.getInt(cursor.getColumnIndex("wordType")));
                entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                entity.setTypeTitle(cursor.getString(cursor.getColumnIndex("typeTitle")));
                entity.setWordChange(cursor.getString(cursor.getColumnIndex("wordChange")));
                collectionWordEntity.add(entity);
            }

            cursor.close();
            db.close();
        }
        return collectionWordEntity;
    }

}
