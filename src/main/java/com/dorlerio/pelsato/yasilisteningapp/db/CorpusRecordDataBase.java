/*
 * Stores listening and exam study records for the current user in one SQLite table, learn_record,
 * and reads them back as CorpusRecordEntity or CalendarRecordEntity lists. A single process-wide
 * instance wraps a CorpusDBHelper, and every method opens the database, runs its statements and
 * closes it before returning. addCorpusRecord writes one row inside a transaction. The query
 * methods read the user id from SharedPreferences on each call and filter by it. For some record
 * types, the query methods compute the listen count with a second count query against the same
 * table.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorlerio.pelsato.yasilisteningapp.entity.CalendarRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CorpusRecordDataBase {
    /**
     * Created lazily by getInstance and kept for the life of the process, together with the
     * Context it was first built with.
     */
    private static CorpusRecordDataBase mInstance = null;
    private CorpusDBHelper helper;

    private Context context = null;
    /**
     * Overwritten from the "userid" preference at the start of every query method, so it reflects
     * the user at the time of the latest query rather than at construction.
     */
    private String userId;

    private CorpusRecordDataBase(Context context) {
        this.context = context;
        helper = new CorpusDBHelper(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their context argument and return the existing object.
     */
    public static synchronized CorpusRecordDataBase getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CorpusRecordDataBase(context);
        }
        return mInstance;
    }

    /**
     * 插入学习记录
     */
    public void addCorpusRecord(CorpusRecordEntity corpusRecordEntity) {
        // Sixteen placeholders match the sixteen listed columns; the id placeholder (index 1) is
        // never bound, and SQLite treats an unbound parameter as NULL.
        String sql = "INSERT INTO learn_record (id,type,typeName,userId,totalWordNumber,rightWordNumber,title,cost,sheetId,listenNumber,examUnique,startTime,endTime,isUpload,space1,space2) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            SQLiteStatement stat = null;
            try {
            stat = db.compileStatement(sql);
            // Every value is bound as text, including the numeric fields converted with
            // Integer.toString; Android's bindString throws IllegalArgumentException for a null
            // value, so a null title, examUnique, time or space field aborts the insert.
            stat.bindString(2, Integer.toString(corpusRecordEntity.getType()));
            stat.bindString(3, Integer.toString(corpusRecordEntity.getTypeName()));
            stat.bindString(4, Integer.toString(corpusRecordEntity.getUserId()));
            stat.bindString(5, Integer.toString(corpusRecordEntity.getTotalWordNumber()));
            stat.bindString(6, Integer.toString(corpusRecordEntity.getRightWordNumber()));
            stat.bindString(7, corpusRecordEntity.getTitle());
            stat.bindString(8, Integer.toString(corpusRecordEntity.getCost()));
            stat.bindString(9, Integer.toString(corpusRecordEntity.getSheetId()));
            stat.bindString(10, Integer.toString(corpusRecordEntity.getListenNumber()));
            stat.bindString(11, corpusRecordEntity.getExamUnique());
            stat.bindString(12, corpusRecordEntity.getStartTime());
            stat.bindString(13, corpusRecordEntity.getEndTime());
            stat.bindString(14, Integer.toString(corpusRecordEntity.getIsUpload()));
            stat.bindString(15, corpusRecordEntity.getSpace1());
            stat.bindString(16, corpusRecordEntity.getSpace2());
            // If execute throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls the insert back.
            stat.execute();
            stat.clearBindings();
            db.setTransactionSuccessful();
            } finally {
                if (stat != null) {
                    stat.close();
                }
                // The transaction must end before close; the database is closed even on failure,
                // so the next call reopens it through the helper.
                db.endTransaction();
                db.close();
            }
        }
    }

    public List<CorpusRecordEntity> queryAllCorpusRecord() {
        SQLiteDatabase database = helper.getWritableDatabase();
        // A missing "userid" preference falls back to 0, so the query then matches rows stored
        // with userId 0.
        userId = Integer.toString(SharedPreferencesUtil.getInstance(context).getInt("userid", 0));
        List<CorpusRecordEntity> corpusRecordEntities = new ArrayList<>();
        CorpusRecordEntity corpusRecordEntity;
        if (null != database) {
            String sql = "SELECT * FROM learn_record where userId = ? order by endTime desc";
            Cursor cursor = database.rawQuery(sql, new String[]{userId});
            // Rows are visited newest first by endTime; rows whose type is not 1, 2 or 3 are read
            // but never added to the result.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    corpusRecordEntity = new CorpusRecordEntity();
                    corpusRecordEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    corpusRecordEntity.setType(type);
                    corpusRecordEntity.setTypeName(cursor.getInt(cursor.getColumnIndex("typeName")));
                    corpusRecordEntity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                    corpusRecordEntity.setTotalWordNumber(cursor.getInt(cursor.getColumnIndex("totalWordNumber")));
                    corpusRecordEntity.setRightWordNumber(cursor.getInt(cursor.getColumnIndex("rightWordNumber")));
                    corpusRecordEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    corpusRecordEntity.setCost(cursor.getInt(cursor.getColumnIndex("cost")));
                    int sheetId=cursor.getInt(cursor.getColumnIndex("sheetId"));
                    corpusRecordEntity.setSheetId(sheetId);
                    corpusRecordEntity.setExamUnique(cursor.getString(cursor.getColumnIndex("examUnique")));
                    corpusRecordEntity.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                    String time=cursor.getString(cursor.getColumnIndex("endTime"));
                    corpusRecordEntity.setEndTime(time);
                    corpusRecordEntity.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                    corpusRecordEntity.setSpace1(cursor.getString(cursor.getColumnIndex("space1")));
                    corpusRecordEntity.setSpace2(cursor.getString(cursor.getColumnIndex("space2")));
                    // Type 1 takes the listen count stored in the row; types 2 and 3 derive it
                    // instead, and listenNumber is not read from the row for them.
                    if(type==1){
                        corpusRecordEntity.setListenNumber(cursor.getInt(cursor.getColumnIndex("listenNumber")));
                        corpusRecordEntities.add(corpusRecordEntity);
                    }else if(type==2){
                        // Counts this user's rows for the same sheetId whose endTime is at or
                        // before this row's, across all types, so the row itself is included. For
                        // example, three finished runs of sheet 7 get listen numbers 1, 2 and 3
                        // from oldest to newest.
                        String sql1 = "SELECT count(*) FROM learn_record where userId = ? and sheetId = ? and endTime <= ?";
                        Cursor cursor1 = database.rawQuery(sql1, new String[]{userId, String.valueOf(sheetId), time});
                        while(cursor1.moveToNext()) {
                            corpusRecordEntity.setListenNumber(cursor1.getInt(cursor1.getColumnIndex("count(*)")));
                        }
                        cursor1.close();
                        corpusRecordEntities.add(corpusRecordEntity);
                    }else if(type==3){
                        String sql2 = "SELECT count(*) FROM learn_record where userId = ? and sheetId = ? and endTime <= ?";
                        Cursor cursor2 = database.rawQuery(sql2, new String[]{userId, String.valueOf(sheetId), time});
                        while(cursor2.moveToNext()) {
                            corpusRecordEntity.setListenNumber(cursor2.getInt(cursor2.getColumnIndex("count(*)")));
                        }
                        cursor2.close();
                        corpusRecordEntities.add(corpusRecordEntity);
                    }

                }
            }
            if (null != cursor) {
                cursor.close();
            }
            // Closing here means any caller must not hold on to this database handle; the next
            // method call reopens it.
            database.close();
        }
        return corpusRecordEntities;
    }

    public List<CalendarRecordEntity> queryAllCorpusCalendarRecord() {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Builds calendar entries from the same rows and ordering as queryAllCorpusRecord, with
        // the id field set to the sheetId instead of the row id.
        userId = Integer.toString(SharedPreferencesUtil.getInstance(context).getInt("userid", 0));
        List<CalendarRecordEntity> corpusRecordEntities = new ArrayList<>();
        CalendarRecordEntity corpusCalendarRecordEntity;
        if (null != database) {
            String sql = "SELECT * FROM learn_record where userId = ? order by endTime desc";
            Cursor cursor = database.rawQuery(sql, new String[]{userId});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    corpusCalendarRecordEntity = new CalendarRecordEntity();
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    int sheetId=cursor.getInt(cursor.getColumnIndex("sheetId"));
                    corpusCalendarRecordEntity.setId(sheetId);
                    // typeName is read here as a string, while queryAllCorpusRecord reads the same
                    // column as an int; the string form is compared with "1" for type 3 rows.
                    String typeTitle1=cursor.getString(cursor.getColumnIndex("typeName"));
                    corpusCalendarRecordEntity.setTypeTitle(typeTitle1);
                    String time=cursor.getString(cursor.getColumnIndex("endTime"));
                    corpusCalendarRecordEntity.setTime(time);
                    corpusCalendarRecordEntity.setTotalNumber(cursor.getInt(cursor.getColumnIndex("totalWordNumber")));
                    corpusCalendarRecordEntity.setRightNumber(cursor.getInt(cursor.getColumnIndex("rightWordNumber")));
                    if(type==1){
                        corpusCalendarRecordEntity.setType(type);
                        corpusCalendarRecordEntity.setListenNumber(cursor.getInt(cursor.getColumnIndex("listenNumber")));
                        // The title is prefixed by mode: "智能模式" (smart mode) for type 1 and "传统模式"
                        // (traditional mode) for type 2.
                        corpusCalendarRecordEntity.setTitle("智能模式 " + cursor.getString(cursor.getColumnIndex("title")));
                        corpusRecordEntities.add(corpusCalendarRecordEntity);
                    }else if(type==2){
                        corpusCalendarRecordEntity.setType(type);
                        String sql1 = "SELECT count(*) FROM learn_record where userId = ? and sheetId = ? and endTime <= ?";
                        Cursor cursor1 = database.rawQuery(sql1, new String[]{userId, String.valueOf(sheetId), time});
                        while(cursor1.moveToNext()) {
                            corpusCalendarRecordEntity.setListenNumber(cursor1.getInt(cursor1.getColumnIndex("count(*)")));
                        }
                        cursor1.close();
                        corpusCalendarRecordEntity.setTitle("传统模式 " + cursor.getString(cursor.getColumnIndex("title")));
                        corpusRecordEntities.add(corpusCalendarRecordEntity);
                    }else if(type == 3){
                        // A stored type 3 is reported to callers as type 5 in the calendar entry,
                        // while types 1 and 2 keep their stored value.
                        corpusCalendarRecordEntity.setType(5);
                        String sql2 = "SELECT count(*) FROM learn_record where userId = ? and sheetId = ? and endTime <= ?";
                        Cursor cursor2 = database.rawQuery(sql2, new String[]{userId, String.valueOf(sheetId), time});
                        while(cursor2.moveToNext()) {
                            corpusCalendarRecordEntity.setListenNumber(cursor2.getInt(cursor2.getColumnIndex("count(*)")));
                        }
                        cursor2.close();
                        // A typeName of "1" gives the vocabulary choice prefix "词汇选择题"; any other
                        // value gives the true/false prefix "判断正误题". No space is inserted before
                        // the title here. Calling equals on a null typeName would throw.
                        corpusCalendarRecordEntity.setTitle((typeTitle1.equals("1")?"词汇选择题":"判断正误题") + cursor.getString(cursor.getColumnIndex("title")));
                        corpusRecordEntities.add(corpusCalendarRecordEntity);
                    }

                }
            }
            if (null != cursor) {
                cursor.close();
            }
            database.close();
        }
        return corpusRecordEntities;
    }

    /**
     * 根据type和sheetId去查询 学习记录的数据
     */
    public List<CalendarRecordEntity> getReadPassList(int type,int sheetId) {
        SQLiteDatabase database = helper.getWritableDatabase();
        userId = Integer.toString(SharedPreferencesUtil.getInstance(context).getInt("userid", 0));
        List<CalendarRecordEntity> corpusRecordEntities = new ArrayList<>();
        CalendarRecordEntity corpusCalendarRecordEntity;
        if (null != database) {
            String sql = "SELECT * FROM learn_record where userId = ? and type=? and sheetId=? order by endTime desc";
            // The int arguments are bound as strings through string concatenation, and are
            // compared against the stored type and sheetId values.
            Cursor cursor = database.rawQuery(sql, new String[]{userId, type + "", sheetId + ""});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    corpusCalendarRecordEntity = new CalendarRecordEntity();
                    int mType = cursor.getInt(cursor.getColumnIndex("type"));
                    corpusCalendarRecordEntity.setType(mType);
                    int mSheetId=cursor.getInt(cursor.getColumnIndex("sheetId"));
                    corpusCalendarRecordEntity.setId(mSheetId);
                    String typeTitle1=cursor.getString(cursor.getColumnIndex("typeName"));
                    corpusCalendarRecordEntity.setTypeTitle(typeTitle1);
                    String time=cursor.getString(cursor.getColumnIndex("endTime"));
                    corpusCalendarRecordEntity.setTime(time);
                    corpusCalendarRecordEntity.setTotalNumber(cursor.getInt(cursor.getColumnIndex("totalWordNumber")));
                    corpusCalendarRecordEntity.setRightNumber(cursor.getInt(cursor.getColumnIndex("rightWordNumber")));
                    // Unlike the list methods, the listen count here comes straight from the
                    // stored listenNumber column, and the title gets the reading passage prefix
                    // "阅读篇".
                    if(mType==3){
                        corpusCalendarRecordEntity.setListenNumber(cursor.getInt(cursor.getColumnIndex("listenNumber")));
                        corpusCalendarRecordEntity.setTitle("阅读篇 " + cursor.getString(cursor.getColumnIndex("title")));
                        corpusRecordEntities.add(corpusCalendarRecordEntity);
                    }

                }
            }
            if (null != cursor) {
                cursor.close();
            }
            database.close();
        }
        return corpusRecordEntities;
    }

    /**
     * Returns true when the current user already has at least one row with the given examUnique,
     * letting callers check for an existing record before adding one; if the database cannot be
     * opened, it returns false.
     */
    public boolean isRecordExist(String examUnique) {
        SQLiteDatabase database = helper.getWritableDatabase();
        userId = Integer.toString(SharedPreferencesUtil.getInstance(context).getInt("userid", 0));
        boolean b = false;
        if (null != database) {
            // Selecting all columns is only used for getCount; no column values are read from the
            // cursor.
            String sql = "SELECT * FROM learn_record where userId = ? and examUnique = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{userId, examUnique});
            if (cursor != null && cursor.getCount() > 0) {
                b = true;
            }
            if (null != cursor) {
                cursor.close();
            }
            database.close();
        }
        return b;
    }
}
