/*
 * Stores and reads a user's collected items in the SQLite table user_label_jj through one shared
 * instance. Each public method gets a writable database from the helper, runs a single insert,
 * query, update or delete, and closes that database before returning. Queries copy each row's
 * columns into a new CollectEntity. The fixed-SQL queries filter on type=4, a passed uid and
 * is_favorite = 1. Deletes and updates instead match rows by jid plus the user id stored in shared
 * preferences under "userid", so they act on whichever user is currently saved.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorlerio.pelsato.yasilisteningapp.entity.CollectEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectDataBase {

    /**
     * Supplies the database that every method opens; built once in the constructor, so all calls
     * share the same helper.
     */
    private MyDBHelper helper;
    /**
     * Kept only so deleteCollect and the two update methods can read the current user id from
     * SharedPreferencesUtil.
     */
    private Context context = null;
    /**
     * Lazily created singleton; once set, it is never replaced for the life of the process.
     */
    private static CollectDataBase mInstance = null;

    private CollectDataBase(Context context) {
        this.context = context;
        helper = new MyDBHelper(context);
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two instances. Only the
     * context from the very first call is stored; contexts passed later are ignored.
     */
    public synchronized static CollectDataBase getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CollectDataBase(context);
        }
        return mInstance;
    }


    /**
     * Inserts one row from the entity's getters. bindString rejects null, so every getter used
     * here must return a non-null string or the insert throws before anything is written.
     */
    public void addCollect(CollectEntity ce) {
        String sql = "INSERT INTO user_label_jj (id,type,uid,jid,createTime,q_source,is_favorite,lastmodifyTime,upload_success," +
                "title_1,title_2,content_en,content_zh,question_type,question_title,question_option,question_title_little,answer,lid) VALUES " +
                "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            // The insert runs inside a transaction. setTransactionSuccessful is reached only after
            // execute succeeds; if a bind or execute throws, endTransaction in the finally block
            // rolls the row back and the exception propagates past the close call below.
            database.beginTransaction();
            SQLiteStatement stmt = database.compileStatement(sql);
            try {
            // parameter 1 (id) is left unbound, so it is inserted as NULL
            stmt.bindString(2, ce.getType());
            // Placeholder positions must line up with the column list above: position 2 is type,
            // position 19 is lid. Reordering either side silently stores values in the wrong
            // columns.
            stmt.bindString(3, ce.getUid());
            stmt.bindString(4, ce.getJid());
            stmt.bindString(5, ce.getCreateTime());
            stmt.bindString(6, ce.getQ_source());
            stmt.bindString(7, ce.getIs_favorite());
            stmt.bindString(8, ce.getLastModifyTime());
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
            stmt.bindString(19, ce.getLid());
            stmt.execute();
            stmt.clearBindings();
            // Marking success after execute and clearBindings means endTransaction commits the row
            // instead of rolling it back.
            database.setTransactionSuccessful();
            } finally {
                // The statement is closed before the transaction ends, and both happen even when
                // binding fails.
                stmt.close();
                database.endTransaction();
            }
        }

        // Reached only when the insert did not throw. The helper reopens a database on the next
        // call.
        if (database != null) {
            database.close();
        }
    }

    /**
     * Runs caller-supplied SQL with no bind arguments and maps each row by column name. The query
     * must return every column read below. getColumnIndex gives -1 for a missing name, and reading
     * index -1 fails.
     */
    public List<CollectEntity> queryCollect(String sql) {
        List<CollectEntity> celist = new ArrayList<>();
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            // Any values in the filter must already be inside the SQL text, because selectionArgs
            // is null.
            Cursor c = database.rawQuery(sql, null);
            // The cursor starts before the first row, so moveToNext visits each row once. An empty
            // result leaves the list empty rather than null.
            while (c.moveToNext()) {
                CollectEntity ce = new CollectEntity();
                // Every column, including id, is read with getString. A NULL column value yields a
                // null field on the entity.
                ce.setId(c.getString(c.getColumnIndex("id")));
                ce.setType(c.getString(c.getColumnIndex("type")));
                ce.setUid(c.getString(c.getColumnIndex("uid")));
                ce.setJid(c.getString(c.getColumnIndex("jid")));
                ce.setLid(c.getString(c.getColumnIndex("lid")));
                ce.setCreateTime(c.getString(c.getColumnIndex("createTime")));
                ce.setQ_source(c.getString(c.getColumnIndex("q_source")));
                ce.setIs_favorite(c.getString(c.getColumnIndex("is_favorite")));
                ce.setLastModifyTime(c.getString(c.getColumnIndex("lastmodifyTime")));
                ce.setUpload_success(c.getString(c.getColumnIndex("upload_success")));
                ce.setTitle_1(c.getString(c.getColumnIndex("title_1")));
                ce.setTitle_2(c.getString(c.getColumnIndex("title_2")));
                ce.setContent_en(c.getString(c.getColumnIndex("content_en")));
                ce.setContent_zh(c.getString(c.getColumnIndex("content_zh")));
                ce.setQuestion_type(c.getString(c.getColumnIndex("question_type")));
                ce.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
                ce.setQuestion_option(c.getString(c.getColumnIndex("question_option")));
                ce.setQuestion_title_little(c.getString(c.getColumnIndex("question_title_little")));
                ce.setAnswer(c.getString(c.getColumnIndex("answer")));
                celist.add(ce);
            }
            // The cursor is closed before the database so its row window is released first.
            c.close();
        }
        if (database != null) {
            database.close();
        }
        return celist;
    }

    /**
     * Returns all favorited type-4 rows for the given uid, in the table's natural order; an empty
     * list means none exist.
     */
    public List<CollectEntity> queryCollectByUid(String uid) {
        List<CollectEntity> celist = new ArrayList<>();
        String sql = "select * from user_label_jj where type=4 and uid=? and is_favorite = 1";
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            // uid is passed as a bind argument, so callers need not escape it.
            Cursor c = database.rawQuery(sql, new String[]{uid});
            while (c.moveToNext()) {
                CollectEntity ce = new CollectEntity();
                ce.setId(c.getString(c.getColumnIndex("id")));
                ce.setType(c.getString(c.getColumnIndex("type")));
                ce.setUid(c.getString(c.getColumnIndex("uid")));
                ce.setJid(c.getString(c.getColumnIndex("jid")));
                ce.setLid(c.getString(c.getColumnIndex("lid")));
                ce.setCreateTime(c.getString(c.getColumnIndex("createTime")));
                ce.setQ_source(c.getString(c.getColumnIndex("q_source")));
                ce.setIs_favorite(c.getString(c.getColumnIndex("is_favorite")));
                ce.setLastModifyTime(c.getString(c.getColumnIndex("lastmodifyTime")));
                ce.setUpload_success(c.getString(c.getColumnIndex("upload_success")));
                ce.setTitle_1(c.getString(c.getColumnIndex("title_1")));
                ce.setTitle_2(c.getString(c.getColumnIndex("title_2")));
                ce.setContent_en(c.getString(c.getColumnIndex("content_en")));
                ce.setContent_zh(c.getString(c.getColumnIndex("content_zh")));
                ce.setQuestion_type(c.getString(c.getColumnIndex("question_type")));
                ce.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
                ce.setQuestion_option(c.getString(c.getColumnIndex("question_option")));
                ce.setQuestion_title_little(c.getString(c.getColumnIndex("question_title_little")));
                ce.setAnswer(c.getString(c.getColumnIndex("answer")));
                celist.add(ce);
            }
            c.close();
        }
        if (database != null) {
            database.close();
        }
        return celist;
    }

    /**
     * Same as queryCollectByUid but also requires lid to equal articleId; usually yields zero or a
     * few rows for one article.
     */
    public List<CollectEntity> queryCollectByArticleId(String uid, String articleId) {
        List<CollectEntity> celist = new ArrayList<>();
        String sql = "select * from user_label_jj where type=4 and uid=? and lid = ? and is_favorite = 1";
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            Cursor c = database.rawQuery(sql, new String[]{uid, articleId});
            while (c.moveToNext()) {
                CollectEntity ce = new CollectEntity();
                ce.setId(c.getString(c.getColumnIndex("id")));
                ce.setType(c.getString(c.getColumnIndex("type")));
                ce.setUid(c.getString(c.getColumnIndex("uid")));
                ce.setJid(c.getString(c.getColumnIndex("jid")));
                ce.setLid(c.getString(c.getColumnIndex("lid")));
                ce.setCreateTime(c.getString(c.getColumnIndex("createTime")));
                ce.setQ_source(c.getString(c.getColumnIndex("q_source")));
                ce.setIs_favorite(c.getString(c.getColumnIndex("is_favorite")));
                ce.setLastModifyTime(c.getString(c.getColumnIndex("lastmodifyTime")));
                ce.setUpload_success(c.getString(c.getColumnIndex("upload_success")));
                ce.setTitle_1(c.getString(c.getColumnIndex("title_1")));
                ce.setTitle_2(c.getString(c.getColumnIndex("title_2")));
                ce.setContent_en(c.getString(c.getColumnIndex("content_en")));
                ce.setContent_zh(c.getString(c.getColumnIndex("content_zh")));
                ce.setQuestion_type(c.getString(c.getColumnIndex("question_type")));
                ce.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
                ce.setQuestion_option(c.getString(c.getColumnIndex("question_option")));
                ce.setQuestion_title_little(c.getString(c.getColumnIndex("question_title_little")));
                ce.setAnswer(c.getString(c.getColumnIndex("answer")));
                celist.add(ce);
            }
            c.close();
        }
        if (database != null) {
            database.close();
        }
        return celist;
    }

    /**
     * Matches title_1 exactly (case and whitespace included) along with uid, type 4 and
     * is_favorite = 1.
     */
    public List<CollectEntity> queryCollectByTitle(String uid, String title) {
        List<CollectEntity> celist = new ArrayList<>();
        String sql = "select * from user_label_jj where type=4 and uid=? and title_1=? and is_favorite = 1";
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            Cursor c = database.rawQuery(sql, new String[]{uid, title});
            while (c.moveToNext()) {
                CollectEntity ce = new CollectEntity();
                ce.setId(c.getString(c.getColumnIndex("id")));
                ce.setType(c.getString(c.getColumnIndex("type")));
                ce.setUid(c.getString(c.getColumnIndex("uid")));
                ce.setJid(c.getString(c.getColumnIndex("jid")));
                ce.setLid(c.getString(c.getColumnIndex("lid")));
                ce.setCreateTime(c.getString(c.getColumnIndex("createTime")));
                ce.setQ_source(c.getString(c.getColumnIndex("q_source")));
                ce.setIs_favorite(c.getString(c.getColumnIndex("is_favorite")));
                ce.setLastModifyTime(c.getString(c.getColumnIndex("lastmodifyTime")));
                ce.setUpload_success(c.getString(c.getColumnIndex("upload_success")));
                ce.setTitle_1(c.getString(c.getColumnIndex("title_1")));
                ce.setTitle_2(c.getString(c.getColumnIndex("title_2")));
                ce.setContent_en(c.getString(c.getColumnIndex("content_en")));
                ce.setContent_zh(c.getString(c.getColumnIndex("content_zh")));
                ce.setQuestion_type(c.getString(c.getColumnIndex("question_type")));
                ce.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
                ce.setQuestion_option(c.getString(c.getColumnIndex("question_option")));
                ce.setQuestion_title_little(c.getString(c.getColumnIndex("question_title_little")));
                ce.setAnswer(c.getString(c.getColumnIndex("answer")));
                celist.add(ce);
            }
            c.close();
        }
        if (database != null) {
            database.close();
        }
        return celist;
    }

    /**
     * Removes every row with this jid for the stored user, whatever its type or is_favorite value,
     * unlike the queries, which check both.
     */
    public void deleteCollect(String jid) {
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            // The stored int id is turned into text to match uid; for example userid 42 becomes
            // "42". With no stored id the default 0 gives "0", so only rows saved under uid "0"
            // are deleted.
            database.delete("user_label_jj", "jid=? and uid=?", new String[]{jid, String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
        }
        if (database != null) {
            database.close();
        }
    }

    /**
     * Sets upload_success on the rows for this jid and the stored user. The count of updated rows
     * is discarded, so a jid with no match passes silently.
     */
    public void updateSuccess(String jid, String upload_success) {
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            ContentValues cv = new ContentValues();
            cv.put("upload_success", upload_success);
            // Uses the same jid-plus-stored-user filter as deleteCollect, so a row inserted under
            // a different uid than the saved "userid" is not touched.
            database.update("user_label_jj", cv, "jid=? and uid=?", new String[]{jid, String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
        }
        if (database != null) {
            database.close();
        }
    }

    /**
     * Writes upload_success and is_favorite in a single UPDATE, so both columns change together
     * for each matching row.
     */
    public void updateSuccessAndFavorite(String jid, String upload_success, String is_favorite) {
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            ContentValues cv = new ContentValues();
            cv.put("upload_success", upload_success);
            cv.put("is_favorite", is_favorite);
            // Setting is_favorite to anything but 1 hides the row from every query method in this
            // class without deleting it.
            database.update("user_label_jj", cv, "jid=? and uid=?", new String[]{jid, String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("userid", 0))});
        }
        if (database != null) {
            database.close();
        }

    }


    /**
     * Reports whether at least one favorited type-4 row exists for this uid and jid; it checks the
     * row count and builds no entities.
     */
    public boolean queryCollectByJid(String uid, String jid) {
        boolean isExist = false;
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            String sql = "select * from user_label_jj where type=4 and uid=? and jid=? and is_favorite = 1";
            Cursor c = database.rawQuery(sql, new String[]{uid, jid});
            // getCount above zero means one or more matches; duplicates for the same jid still
            // give true.
            if (c != null && c.getCount() > 0) {
                isExist = true;
            }
            if (c != null) {
                c.close();
            }
        }
        // The database is closed whether or not a cursor was produced, and the flag stays false if
        // no query ran.
        if (database != null) {
            database.close();
        }
        return isExist;
    }
}
