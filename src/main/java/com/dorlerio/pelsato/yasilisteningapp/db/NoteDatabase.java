/*
 * Stores and queries the current user's notes in the note_record table, using a SQLite handle from
 * CreateDB. Every method except the singleton pieces and addNote first reads the user id from
 * SharedPreferences under "userid" (0 when absent) and writes it into the shared userId field.
 * Each of those methods then opens its own handle, runs one query or write scoped to that id, and
 * closes the handle at the end. The list queries other than getUploadNotes return only rows with
 * deleteStatus 1, and deleteNoteByJid removes only rows already set to 0, so a note must be marked
 * through updateNoteStatus or updateNoteInfo before it can be removed. addNote chooses between
 * insert and update by calling isNoteExist first.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorlerio.pelsato.yasilisteningapp.entity.NoteEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Meant to be used as one shared instance; it holds no open connection between calls, only the
 * context and the last user id string.
 */
public class NoteDatabase {

    /**
     * Created lazily by getInstance and never reset.
     */
    private static NoteDatabase mInstance;

    /**
     * Taken from the first getInstance call, then handed to SharedPreferencesUtil and to every new
     * CreateDB.
     */
    private Context context = null;
    /**
     * Rewritten at the start of each scoped method rather than cached, so a change to the stored
     * "userid" takes effect on the next call; a stored 42 becomes "42", and an absent key becomes
     * "0", which matches rows whose userId is 0.
     */
    private  String userId;


    /**
     * Private, so instances come only from getInstance.
     */
    private NoteDatabase(Context context) {

        super();
        this.context = context;
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops a thread that waited on the lock from building a second one. Only the first
     * caller's context is kept; contexts passed in later calls are ignored.
     */
    public static NoteDatabase getInstance(Context context) {

        if (mInstance == null) {

            synchronized (NoteDatabase.class) {

                if (mInstance == null) {

                    mInstance = new NoteDatabase(context);

                }
            }
        }

        return mInstance;
    }



    /**
     * True when any row exists for this jid and the current user, whatever its deleteStatus, so
     * marked-deleted notes count too; addNote relies on this to update such a row instead of
     * inserting another one.
     */
    public boolean isNoteExist(String jid) {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        CreateDB createDB = new CreateDB(context);

        boolean isExists = false;

        // A null handle skips the query, and the method reports false.
        SQLiteDatabase yasiDatebase = createDB.openYasiDatabase();

        if (yasiDatebase != null) {

            Cursor cursor = yasiDatebase.rawQuery("SELECT id FROM note_record WHERE jid = ? and userId = ?", new String[] { jid,userId });

            // Only the row count matters; the selected id column is never read.
            if (cursor.getCount() > 0)
                isExists = true;

            cursor.close();
            yasiDatebase.close();
        }

        return isExists;
    }


    /**
     * Same check as isNoteExist but limited to deleteStatus = 1, so a note marked 0 reports false
     * here and true there.
     */
    public boolean isNoteExists(String jid) {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        CreateDB createDB = new CreateDB(context);

        boolean isExists = false;

        SQLiteDatabase yasiDatebase = createDB.openYasiDatabase();

        if (yasiDatebase != null) {

            Cursor cursor = yasiDatebase.rawQuery("SELECT id FROM note_record WHERE jid = ? and userId = ? and deleteStatus = 1", new String[] { jid,userId });

            if (cursor.getCount() > 0)
                isExists = true;

            cursor.close();
            yasiDatebase.close();
        }

        return isExists;
    }




    /**
     * Upserts by jid. When isNoteExist finds a row, updateNoteInfo rewrites only the content, the
     * modify time and the two status flags, and the entity's other fields are not written.
     * Otherwise a full row is inserted inside its own transaction. The handle opened here is
     * closed in the outer finally on both paths, including when binding or execution throws.
     */
    public void addNote(NoteEntity noteEntity) {
        CreateDB db = new CreateDB(context);// 获取用户数据库对象
        SQLiteDatabase yasiDatebase= db.openYasiDatabase();

        if (yasiDatebase != null) {
            try {

            String jid = Integer.toString(noteEntity.getJid());
            // The check and updateNoteInfo each get their own handle through a new CreateDB. The
            // check is scoped by the stored "userid", while the insert below binds
            // noteEntity.getUserId(). The entity's user id must therefore equal the stored one for
            // a later addNote to find the row it inserted.
            if (isNoteExist(jid)) {
                updateNoteInfo(jid, noteEntity.getNoteContent(), noteEntity.getLastmodifyTime(),noteEntity.getUploadStatus(),noteEntity.getDeleteStatus());
            } else {

                // The fifteen placeholders map in order to the listed columns. Every value is
                // bound as a string, with int fields converted by Integer.toString; for example,
                // lid 7 is bound as "7".
                String sql = "INSERT INTO note_record (id,userId,jid,lid,qid,noteContent,originalSentence,translate,title,typeTitle,createTime,lastmodifyTime,type,uploadStatus,deleteStatus) "
                        + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

                // If any bind or execute throws, setTransactionSuccessful is skipped, so
                // endTransaction in the finally rolls the insert back before the exception leaves
                // the method.
                yasiDatebase.beginTransaction();
                SQLiteStatement stmt = null;
                try {
                stmt = yasiDatebase.compileStatement(sql);
                // id (index 1) stays unbound
                stmt.bindString(2, Integer.toString(noteEntity.getUserId()));
                stmt.bindString(3, jid);
                stmt.bindString(4,Integer.toString( noteEntity.getLid()));
                stmt.bindString(5, Integer.toString(noteEntity.getQid()));
                // SQLiteStatement.bindString rejects null, so every string getter used here must
                // return a non-null value, or the insert throws and rolls back.
                stmt.bindString(6, noteEntity.getNoteContent());
                stmt.bindString(7, noteEntity.getOriginalSentence());
                stmt.bindString(8, noteEntity.getTranslate());
                stmt.bindString(9, noteEntity.getTitle());
                stmt.bindString(10, noteEntity.getTypeTitle());
                stmt.bindString(11, noteEntity.getCreateTime());
                stmt.bindString(12, noteEntity.getLastmodifyTime());
                stmt.bindString(13, Integer.toString(noteEntity.getType()));
                stmt.bindString(14, Integer.toString(noteEntity.getUploadStatus()));
                stmt.bindString(15, Integer.toString(noteEntity.getDeleteStatus()));
                stmt.execute();
                stmt.clearBindings();


                yasiDatebase.setTransactionSuccessful();
                } finally {
                    // stmt is still null if compileStatement threw, hence the guard before close.
                    if (stmt != null) {
                        stmt.close();
                    }
                    yasiDatebase.endTransaction();
                }
            }

            } finally {
                yasiDatebase.close();
            }

        }
    }


    /**
     * Returns the current user's live notes, newest lastmodifyTime first. The list is empty when
     * nothing matches or when the database handle is null.
     */
    public List<NoteEntity> getAllNotes() {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        List<NoteEntity> noteEntities = new ArrayList<NoteEntity>();
        NoteEntity noteEntity;
        CreateDB noteDB = new CreateDB(context);

        SQLiteDatabase yasiDatebase = noteDB.openYasiDatabase();

        if (yasiDatebase != null) {

            Cursor cursor = yasiDatebase.rawQuery(" SELECT * FROM note_record WHERE userId = ? and deleteStatus = 1  order by lastmodifyTime desc" , new String[]{userId});

            while (cursor.moveToNext()) {

                noteEntity = new NoteEntity();
                // Columns are looked up by name, so the mapping does not depend on the column
                // order of SELECT *.
                noteEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                noteEntity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                noteEntity.setJid(cursor.getInt(cursor.getColumnIndex("jid")));
                noteEntity.setLid(cursor.getInt(cursor.getColumnIndex("lid")));
                noteEntity.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
                noteEntity.setNoteContent(cursor.getString(cursor.getColumnIndex("noteContent")));
                noteEntity.setOriginalSentence(cursor.getString(cursor.getColumnIndex("originalSentence")));
                noteEntity.setTranslate(cursor.getString(cursor.getColumnIndex("translate")));
                noteEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                noteEntity.setTypeTitle(cursor.getString(cursor.getColumnIndex("typeTitle")));
                noteEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                noteEntity.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
                noteEntity.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                noteEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
                // Set to 1 without reading the column, because the WHERE clause admits only rows
                // with deleteStatus 1.
                noteEntity.setDeleteStatus(1);

                noteEntities.add(noteEntity);

            }

            cursor.close();

            yasiDatebase.close();

        }

        return noteEntities;
    }

    /**
     * Never returns null: with no match or a null handle, the caller gets a NoteEntity straight
     * from its no-argument constructor, so callers must tell a real note apart by its fields. With
     * several matching rows the loop overwrites the same object on each pass, and the last row
     * read wins. Because the order is descending, that is the row with the oldest lastmodifyTime;
     * rows modified at 5 and then 3 leave the values of the row at 3.
     */
    public NoteEntity getNoteByJid(String jid) {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        NoteEntity noteEntity;
        noteEntity = new NoteEntity();
        CreateDB noteDB = new CreateDB(context);

        SQLiteDatabase yasiDatebase = noteDB.openYasiDatabase();

        if (yasiDatebase != null) {

            Cursor cursor = yasiDatebase.rawQuery(" SELECT * FROM note_record WHERE userId = ? and jid = ? and deleteStatus = 1  order by lastmodifyTime desc" , new String[]{userId,jid});

            while (cursor.moveToNext()) {

                noteEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                noteEntity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                noteEntity.setJid(cursor.getInt(cursor.getColumnIndex("jid")));
                noteEntity.setLid(cursor.getInt(cursor.getColumnIndex("lid")));
                noteEntity.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
                noteEntity.setNoteContent(cursor.getString(cursor.getColumnIndex("noteContent")));
                noteEntity.setOriginalSentence(cursor.getString(cursor.getColumnIndex("originalSentence")));
                noteEntity.setTranslate(cursor.getString(cursor.getColumnIndex("translate")));
                noteEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                noteEntity.setTypeTitle(cursor.getString(cursor.getColumnIndex("typeTitle")));
                noteEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                noteEntity.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
                noteEntity.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                noteEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
                noteEntity.setDeleteStatus(1);


            }

            cursor.close();

            yasiDatebase.close();

        }

        return noteEntity;
    }


    /**
     * Physically removes the note only if it is already marked deleteStatus 0. A live note with
     * status 1 is left in place, and an unknown jid removes nothing.
     */
    public void deleteNoteByJid(String jid) {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        CreateDB noteDB = new CreateDB(context);

        SQLiteDatabase yasiDatabase = noteDB.openYasiDatabase();
        // A null handle means nothing is deleted and no error is raised.
        if (yasiDatabase != null) {
            //deleteStatus = 0表示被删除
            yasiDatabase.delete("note_record", "userId = ? and jid = ? and deleteStatus = 0",
                    new String[]{userId,jid});

            yasiDatabase.close();
        }
    }


    /**
     * Rewrites both flags and the modify time of the rows matching jid and the current user,
     * whatever their current deleteStatus. Passing deletestatus 0 is the marking step that
     * deleteNoteByJid needs and that hides the note from the deleteStatus = 1 queries.
     */
    public void updateNoteStatus(String jid, int uploadstatus, int deletestatus,String lastmodifytime) {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);

        CreateDB noteDB = new CreateDB(context);

        SQLiteDatabase yasiDatabase = noteDB.openYasiDatabase();
        if (yasiDatabase != null) {
            ContentValues cv = new ContentValues();
            cv.put("uploadStatus", uploadstatus);
            cv.put("deleteStatus", deletestatus);
            cv.put("lastmodifyTime", lastmodifytime);
            //where后面的条件，？是占位符,下面为参数
            yasiDatabase.update("note_record", cv, "jid = ? and userId = ?", new String[] { jid,userId});
            yasiDatabase.close();
        }
    }


    /**
     * Like updateNoteStatus but also replaces noteContent. addNote routes existing notes here, so
     * re-adding a marked note with deleteStatus 1 brings it back into the list queries.
     */
    public void updateNoteInfo(String jid, String notecontent,String lastmodifyTime, int uploadstatus, int deletestatus) {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);

        CreateDB noteDB = new CreateDB(context);

        SQLiteDatabase yasiDatabase = noteDB.openYasiDatabase();
        if (yasiDatabase != null) {
            ContentValues cv = new ContentValues();
            cv.put("noteContent",notecontent);
            cv.put("lastmodifyTime",lastmodifyTime);
            cv.put("uploadStatus", uploadstatus);
            cv.put("deleteStatus", deletestatus);
            //where后面的条件，？是占位符,下面为参数
            yasiDatabase.update("note_record", cv, "jid = ? and userId = ?", new String[] { jid,userId});
            yasiDatabase.close();
        }
    }



    /**
     * Returns the current user's rows with uploadStatus 0, newest first, with no deleteStatus
     * filter. Notes marked 0 are included, so a caller can see which pending notes are marked
     * deleted.
     */
    public List<NoteEntity> getUploadNotes() {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        List<NoteEntity> noteEntities = new ArrayList<NoteEntity>();
        NoteEntity noteEntity;
        CreateDB noteDB = new CreateDB(context);

        SQLiteDatabase yasiDatebase = noteDB.openYasiDatabase();

        if (yasiDatebase != null) {

            Cursor cursor = yasiDatebase.rawQuery(" SELECT * FROM note_record WHERE userId = ? and uploadStatus = 0  order by lastmodifyTime desc" , new String[]{userId});

            while (cursor.moveToNext()) {

                noteEntity = new NoteEntity();
                noteEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                noteEntity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                noteEntity.setJid(cursor.getInt(cursor.getColumnIndex("jid")));
                noteEntity.setLid(cursor.getInt(cursor.getColumnIndex("lid")));
                noteEntity.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
                noteEntity.setNoteContent(cursor.getString(cursor.getColumnIndex("noteContent")));
                noteEntity.setOriginalSentence(cursor.getString(cursor.getColumnIndex("originalSentence")));
                noteEntity.setTranslate(cursor.getString(cursor.getColumnIndex("translate")));
                noteEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                noteEntity.setTypeTitle(cursor.getString(cursor.getColumnIndex("typeTitle")));
                noteEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                noteEntity.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
                noteEntity.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                noteEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
                // Read from the row, unlike getAllNotes, because this query does not fix
                // deleteStatus.
                noteEntity.setDeleteStatus(cursor.getInt(cursor.getColumnIndex("deleteStatus")));

                noteEntities.add(noteEntity);

            }

            cursor.close();

            yasiDatebase.close();

        }

        return noteEntities;
    }

    /**
     * Live notes of the current user with the given qid, newest first. The qid is bound as a
     * string, the same way addNote stores it.
     */
    public List<NoteEntity> getNotesByQid(String qid) {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        List<NoteEntity> noteEntities = new ArrayList<NoteEntity>();
        NoteEntity noteEntity;
        CreateDB noteDB = new CreateDB(context);

        SQLiteDatabase yasiDatebase = noteDB.openYasiDatabase();

        if (yasiDatebase != null) {

            Cursor cursor = yasiDatebase.rawQuery(" SELECT * FROM note_record WHERE userId = ? and qid = ? and deleteStatus = 1  order by lastmodifyTime desc" , new String[]{userId,qid});

            while (cursor.moveToNext()) {

                noteEntity = new NoteEntity();
                noteEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                noteEntity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                noteEntity.setJid(cursor.getInt(cursor.getColumnIndex("jid")));
                noteEntity.setLid(cursor.getInt(cursor.getColumnIndex("lid")));
                noteEntity.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
                noteEntity.setNoteContent(cursor.getString(cursor.getColumnIndex("noteContent")));
                noteEntity.setOriginalSentence(cursor.getString(cursor.getColumnIndex("originalSentence")));
                noteEntity.setTranslate(cursor.getString(cursor.getColumnIndex("translate")));
                noteEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                noteEntity.setTypeTitle(cursor.getString(cursor.getColumnIndex("typeTitle")));
                noteEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                noteEntity.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
                noteEntity.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                noteEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
                noteEntity.setDeleteStatus(cursor.getInt(cursor.getColumnIndex("deleteStatus")));

                noteEntities.add(noteEntity);

            }

            cursor.close();

            yasiDatebase.close();

        }

        return noteEntities;
    }



    /**
     * Matches either qid in one query. For example, arguments "3" and "7" return live notes with
     * qid 3 or 7, merged into a single list sorted by lastmodifyTime. Passing the same value twice
     * gives the same result as getNotesByQid.
     */
    public List<NoteEntity> getNotesAllByQid(String qid1, String qid2) {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        List<NoteEntity> noteEntities = new ArrayList<NoteEntity>();
        NoteEntity noteEntity;
        CreateDB noteDB = new CreateDB(context);

        SQLiteDatabase yasiDatebase = noteDB.openYasiDatabase();

        if (yasiDatebase != null) {

            Cursor cursor = yasiDatebase.rawQuery("SELECT * FROM note_record WHERE userId = ? and ( qid = ? or qid = ? ) and deleteStatus = 1  order by lastmodifyTime desc" , new String[]{userId,qid1,qid2});

            while (cursor.moveToNext()) {

                noteEntity = new NoteEntity();
                noteEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                noteEntity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                noteEntity.setJid(cursor.getInt(cursor.getColumnIndex("jid")));
                noteEntity.setLid(cursor.getInt(cursor.getColumnIndex("lid")));
                noteEntity.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
                noteEntity.setNoteContent(cursor.getString(cursor.getColumnIndex("noteContent")));
                noteEntity.setOriginalSentence(cursor.getString(cursor.getColumnIndex("originalSentence")));
                noteEntity.setTranslate(cursor.getString(cursor.getColumnIndex("translate")));
                noteEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                noteEntity.setTypeTitle(cursor.getString(cursor.getColumnIndex("typeTitle")));
                noteEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                noteEntity.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
                noteEntity.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                noteEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
                noteEntity.setDeleteStatus(cursor.getInt(cursor.getColumnIndex("deleteStatus")));

                noteEntities.add(noteEntity);

            }

            cursor.close();

            yasiDatebase.close();

        }

        return noteEntities;
    }

    /**
     * Same shape as getNotesByQid, but filtering on lid.
     */
    public List<NoteEntity> getNotesByLid(String lid) {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        List<NoteEntity> noteEntities = new ArrayList<NoteEntity>();
        NoteEntity noteEntity;
        CreateDB noteDB = new CreateDB(context);

        SQLiteDatabase yasiDatebase = noteDB.openYasiDatabase();

        if (yasiDatebase != null) {

            Cursor cursor = yasiDatebase.rawQuery("SELECT * FROM note_record WHERE userId = ? and lid = ? and deleteStatus = 1  order by lastmodifyTime desc" , new String[]{userId,lid});

            while (cursor.moveToNext()) {

                noteEntity = new NoteEntity();
                noteEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                noteEntity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                noteEntity.setJid(cursor.getInt(cursor.getColumnIndex("jid")));
                noteEntity.setLid(cursor.getInt(cursor.getColumnIndex("lid")));
                noteEntity.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
                noteEntity.setNoteContent(cursor.getString(cursor.getColumnIndex("noteContent")));
                noteEntity.setOriginalSentence(cursor.getString(cursor.getColumnIndex("originalSentence")));
                noteEntity.setTranslate(cursor.getString(cursor.getColumnIndex("translate")));
                noteEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                noteEntity.setTypeTitle(cursor.getString(cursor.getColumnIndex("typeTitle")));
                noteEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                noteEntity.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
                noteEntity.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                noteEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
                noteEntity.setDeleteStatus(cursor.getInt(cursor.getColumnIndex("deleteStatus")));

                noteEntities.add(noteEntity);

            }

            cursor.close();

            yasiDatebase.close();

        }

        return noteEntities;
    }

    /**
     * Uses equality on title rather than a LIKE pattern, so a partial title matches nothing.
     */
    public List<NoteEntity> getNotesByTitle(String title) {
        int uid = SharedPreferencesUtil.getInstance(context).getInt("userid", 0);
        userId = Integer.toString(uid);
        List<NoteEntity> noteEntities = new ArrayList<NoteEntity>();
        NoteEntity noteEntity;
        CreateDB noteDB = new CreateDB(context);

        SQLiteDatabase yasiDatebase = noteDB.openYasiDatabase();

        if (yasiDatebase != null) {

            Cursor cursor = yasiDatebase.rawQuery("SELECT * FROM note_record WHERE userId = ? and title = ? and deleteStatus = 1  order by lastmodifyTime desc" , new String[]{userId,title});

            while (cursor.moveToNext()) {

                noteEntity = new NoteEntity();
                noteEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                noteEntity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                noteEntity.setJid(cursor.getInt(cursor.getColumnIndex("jid")));
                noteEntity.setLid(cursor.getInt(cursor.getColumnIndex("lid")));
                noteEntity.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
                noteEntity.setNoteContent(cursor.getString(cursor.getColumnIndex("noteContent")));
                noteEntity.setOriginalSentence(cursor.getString(cursor.getColumnIndex("originalSentence")));
                noteEntity.setTranslate(cursor.getString(cursor.getColumnIndex("translate")));
                noteEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                noteEntity.setTypeTitle(cursor.getString(cursor.getColumnIndex("typeTitle")));
                noteEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                noteEntity.setLastmodifyTime(cursor.getString(cursor.getColumnIndex("lastmodifyTime")));
                noteEntity.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                noteEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
                noteEntity.setDeleteStatus(cursor.getInt(cursor.getColumnIndex("deleteStatus")));

                noteEntities.add(noteEntity);

            }

            cursor.close();

            yasiDatebase.close();

        }

        return noteEntities;
    }

}
