/*
 * Wraps one writable SQLite database and reads and writes three tables: dictation_log for practice
 * records, user_label_jj for saved items, and userinfo for listening progress. Inserts use a
 * compiled statement inside a transaction, updates use ContentValues keyed by a column, and
 * queries run caller-supplied SQL and copy named columns into entity objects. getInstance keeps
 * one shared manager built on the application context. The database handle opened in the
 * constructor is reused by every method and never closed here.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MyDBManager {
    private MyDBHelper helper;
    private SQLiteDatabase db;
    private static MyDBManager instance;

    /**
     * Opens the writable database at construction, so schema creation or upgrade in MyDBHelper
     * runs here, and any failure surfaces in this constructor.
     */
    public MyDBManager(Context context) {
        helper = new MyDBHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Single mode
     */
    public static synchronized MyDBManager getInstance(
            Context context) {
        if (instance == null) {
            instance = new MyDBManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * list holds the English title, the Chinese title and the title, in that order.
     */
    public void add_dictation(List<String> list,String date,String qid, String type, String dictation_result, String dictation_total, String upload_success, String uid, String result_list) {
        // Parameter 1 (id) is never bound, so SQLite treats it as NULL.
        String sql = "INSERT INTO dictation_log (id,qid,type,log_title,log_title_en,log_title_ch,log_time,zhiding,dictation_result,dictation_total,upload_success,uid,result_list) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        db.beginTransaction();
        SQLiteStatement stmt = null;
        try {
        stmt = db.compileStatement(sql);
        // bindString throws IllegalArgumentException on null, so every string argument and the
        // three list entries must be non-null.
        stmt.bindString(2, qid);
        stmt.bindString(3, type);
        stmt.bindString(4, list.get(2));
        stmt.bindString(5, list.get(0));
        stmt.bindString(6, list.get(1));
        stmt.bindString(7, date);
        // New records always start with zhiding "0", which the adapters display as unpinned.
        stmt.bindString(8, "0");
        stmt.bindString(9, dictation_result);
        stmt.bindString(10, dictation_total);
        stmt.bindString(11, upload_success);
        stmt.bindString(12, uid);
        stmt.bindString(13, result_list);
        stmt.execute();
        stmt.clearBindings();
        // Marking success before endTransaction is what commits the row. If execute throws, the
        // finally block still closes the statement and ends the transaction, which rolls the
        // insert back.
        db.setTransactionSuccessful();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            db.endTransaction();
        }
    }

    /**
     * Overwrites the time, result, total and result list of the row with this id. It leaves
     * zhiding and upload_success as they are; an id that matches nothing changes no rows.
     */
    public void update_dictation(String id, String date, String dictation_result, String dictation_total, String result_list) {
        ContentValues cv = new ContentValues();
        cv.put("log_time", date);
        cv.put("dictation_result", dictation_result);
        cv.put("dictation_total", dictation_total);
        cv.put("result_list", result_list);
        db.update("dictation_log", cv, "id=?", new String[]{id});
    }

    /**
     * Marks only the upload flag of one dictation row, separate from the content updates.
     */
    public void update_dictation_success(String id,String upload_success) {
        ContentValues cv = new ContentValues();
        cv.put("upload_success", upload_success);
        db.update("dictation_log", cv, "id=?", new String[]{id});
    }

    /**
     * The SQL must select from dictation_log or another source with these column names, because
     * each value is fetched by name. upload_success and uid are not copied into the entity. An
     * empty result gives an empty list, never null.
     */
    public List<DictationRecordEntity> query_listenRecord(String sql) {
        List<DictationRecordEntity> qrelist = new ArrayList<DictationRecordEntity>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            DictationRecordEntity dre = new DictationRecordEntity();
            dre.setId(cursor.getString(cursor.getColumnIndex("id")));
            dre.setQid(cursor.getString(cursor.getColumnIndex("qid")));
            dre.setType(cursor.getString(cursor.getColumnIndex("type")));
            dre.setLog_title(cursor.getString(cursor.getColumnIndex("log_title")));
            dre.setLog_title_en(cursor.getString(cursor.getColumnIndex("log_title_en")));
            dre.setLog_title_ch(cursor.getString(cursor.getColumnIndex("log_title_ch")));
            dre.setLog_time(cursor.getString(cursor.getColumnIndex("log_time")));
            dre.setZhiding(cursor.getString(cursor.getColumnIndex("zhiding")));
            dre.setDictation_result(cursor.getString(cursor.getColumnIndex("dictation_result")));
            dre.setDictation_total(cursor.getString(cursor.getColumnIndex("dictation_total")));
            dre.setResult_list(cursor.getString(cursor.getColumnIndex("result_list")));
            qrelist.add(dre);
        }
        cursor.close();
        return qrelist;
    }

    /**
     * Deletes by primary id. The adapters report list positions, so the caller must map a position
     * to the record's id before calling this.
     */
    public void delete_dictationRecord(String id) {
        db.delete("dictation_log", "id=?", new String[]{id});
    }

    /**
     * Takes the pin value as a string; the adapters display "0" as unpinned and any other value as
     * pinned.
     */
    public void update_zhiding(String id, String zhiding) {
        ContentValues cv = new ContentValues();
        cv.put("zhiding", zhiding);
        db.update("dictation_log", cv, "id=?", new String[]{id});
    }

    public void add_collect(CollectEntity ce) {
        // Same pattern as add_dictation: id (parameter 1) is left unbound, and each of the
        // seventeen getters must return non-null or bindString throws.
        String sql = "INSERT INTO user_label_jj (id,type,uid,jid,createTime,q_source,is_favorite,lastmodifyTime,upload_success,title_1,title_2,content_en,content_zh,question_type,question_title,question_option,question_title_little,answer) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        db.beginTransaction();
        SQLiteStatement stmt = null;
        try {
        stmt = db.compileStatement(sql);
        stmt.bindString(2, ce.getType());
        stmt.bindString(3, ce.getUid());
        stmt.bindString(4, ce.getJid());
        stmt.bindString(5, ce.getCreateTime());
        stmt.bindString(6, ce.getQ_source());
        stmt.bindString(7, ce.getIs_favorite());
        stmt.bindString(8, ce.getLastmodifyTime());
        stmt.bindString(9, ce.getUpload_success());
        stmt.bindString(10, ce.getTitle_1());
        stmt.bindString(11, ce.getTitle_2());
        stmt.bindString(12, ce.getContent_en());
        stmt.bindString(13, ce.getContent_zh());
        stmt.bindString(14, ce.getQuestion_type());
        stmt.bindString(15, ce.getQuestion_title());
        stmt.bindString(16, ce.getQuestion_option());
        stmt.bindString(17, ce.getQuestion_title_little());
        stmt.bindString(18, ce.getAnswer());
        stmt.execute();
        stmt.clearBindings();
        db.setTransactionSuccessful();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            db.endTransaction();
        }
    }

    /**
     * Copies each row of caller-supplied SQL into a CollectEntity. This includes lid, which
     * add_collect does not write, so the query must provide that column.
     */
    public List<CollectEntity> query_collect(String sql) {
        List<CollectEntity> celist = new ArrayList<CollectEntity>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            CollectEntity ce = new CollectEntity();
            ce.setId(cursor.getString(cursor.getColumnIndex("id")));
            ce.setType(cursor.getString(cursor.getColumnIndex("type")));
            ce.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            ce.setJid(cursor.getString(cursor.getColumnIndex("jid")));
            ce.setLid(cursor.getString(cursor.getColumnIndex("lid")));
            ce.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
            ce.setQ_source(cursor.getString(cursor.getColumnIndex("q_source")));
            ce.setIs_favorite(cursor.getString(cursor.getColumnIndex("is_favorite")));
            ce.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
            ce.setUpload_success(cursor.getString(cursor.getColumnIndex("upload_success")));
            ce.setTitle_1(cursor.getString(cursor.getColumnIndex("title_1")));
            ce.setTitle_2(cursor.getString(cursor.getColumnIndex("title_2")));
            ce.setContent_en(cursor.getString(cursor.getColumnIndex("content_en")));
            ce.setContent_zh(cursor.getString(cursor.getColumnIndex("content_zh")));
            ce.setQuestion_type(cursor.getString(cursor.getColumnIndex("question_type")));
            ce.setQuestion_title(cursor.getString(cursor.getColumnIndex("question_title")));
            ce.setQuestion_option(cursor.getString(cursor.getColumnIndex("question_option")));
            ce.setQuestion_title_little(cursor.getString(cursor.getColumnIndex("question_title_little")));
            ce.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
            celist.add(ce);
        }
        cursor.close();
        return celist;
    }

    /**
     * Deletes by jid, not id, so every saved row that shares that jid is removed at once.
     */
    public void delete_collect(String jid) {
        db.delete("user_label_jj", "jid=?", new String[]{jid});
    }

    /**
     * Unlike delete_collect, this matches on id and changes only upload_success.
     */
    public void update_success(String id,String upload_success) {
        ContentValues cv = new ContentValues();
        cv.put("upload_success", upload_success);
        db.update("user_label_jj", cv, "id=?", new String[]{id});
    }

    public void add(UserInfo info) {
        // Writes one userinfo row inside a transaction that is rolled back if execute fails. id is
        // left unbound, and all thirteen bound getters must be non-null.
        String sql = "INSERT INTO userinfo (id,qid,uid,modelType,finish,createTime,exerciseText,textName,title,listenTime,masterlistenSentences,masterlistenTotalTime,listenSentences,listenSentenceCount) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        db.beginTransaction();
        SQLiteStatement stmt = null;
        try {
        stmt = db.compileStatement(sql);
        stmt.bindString(2, info.getQid());
        stmt.bindString(3, info.getUid());
        stmt.bindString(4, info.getModelType());
        stmt.bindString(5, info.getFinish());
        stmt.bindString(6, info.getCreateTime());
        stmt.bindString(7, info.getExerciseText());
        stmt.bindString(8, info.getTextName());
        stmt.bindString(9, info.getTitle());
        stmt.bindString(10, info.getListenTime());
        stmt.bindString(11, info.getMasterlistenSentences());
        stmt.bindString(12, info.getMasterlistenTotalTime());
        stmt.bindString(13, info.getListenSentences());
        stmt.bindString(14, info.getListenSentenceCount());
        stmt.execute();
        stmt.clearBindings();
        db.setTransactionSuccessful();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            db.endTransaction();
        }
    }

    /**
     * id is read as an int here, while the other entities keep id as a string. The other userinfo
     * columns are copied as strings, and an empty result gives an empty list.
     */
    public List<UserInfo> query(String sql) {
        List<UserInfo> ulist = new ArrayList<UserInfo>();

        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            UserInfo info = new UserInfo();
            info.setId(cursor.getInt(cursor.getColumnIndex("id")));
            info.setQid(cursor.getString(cursor.getColumnIndex("qid")));
            info.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            info.setModelType(cursor.getString(cursor.getColumnIndex("modelType")));
            info.setFinish(cursor.getString(cursor.getColumnIndex("finish")));
            info.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
            info.setExerciseText(cursor.getString(cursor.getColumnIndex("exerciseText")));
            info.setTextName(cursor.getString(cursor.getColumnIndex("textName")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setListenTime(cursor.getString(cursor.getColumnIndex("listenTime")));
            info.setMasterlistenSentences(cursor.getString(cursor.getColumnIndex("masterlistenSentences")));
            info.setMasterlistenTotalTime(cursor.getString(cursor.getColumnIndex("masterlistenTotalTime")));
            info.setListenSentences(cursor.getString(cursor.getColumnIndex("listenSentences")));
            info.setListenSentenceCount(cursor.getString(cursor.getColumnIndex("listenSentenceCount")));
            ulist.add(info);
        }
        cursor.close();
        return ulist;
    }

    /**
     * Updates six columns of the listening row whose int id is turned into the string argument by
     * concatenating it with "".
     */
    public void update_l(UserInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("finish", info.getFinish());
        cv.put("createTime", info.getCreateTime());
        cv.put("listenTime", info.getListenTime());
        cv.put("masterlistenSentences", info.getMasterlistenSentences());
        cv.put("listenSentences", info.getListenSentences());
        cv.put("modelType", info.getModelType());
        db.update("userinfo", cv, "id = ?", new String[]{info.getId() + ""});
    }

    /**
     * A narrower update than update_l: only finish, createTime and listenSentences change, while
     * listenTime, masterlistenSentences and modelType keep their stored values.
     */
    public void update_w(UserInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("finish", info.getFinish());
        cv.put("createTime", info.getCreateTime());
        cv.put("listenSentences", info.getListenSentences());
        db.update("userinfo", cv, "id = ?", new String[]{info.getId() + ""});
    }
}
