/*
 * Opens the SQLite file yasiCam.db under Configs.local_path, creating its directory first. It
 * defines eight tables through one createTables method. Creation and upgrade both run that method,
 * and every statement in it is CREATE TABLE IF NOT EXISTS. An upgrade therefore only adds tables
 * missing from an older file and leaves the columns of existing tables as they were.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;

import java.io.File;

public class CorpusDBHelper extends SQLiteOpenHelper {

    /**
     * An absolute path, so the file sits in Configs.local_path rather than in the app's default
     * database folder.
     */
    private static final String DATABASE_NAME = Configs.local_path+"/yasiCam.db";
    private Context context = null;
    /**
     * Raising this number makes opening an older file run onUpgrade, which only reruns
     * createTables. Editing a column list below therefore reaches only files created fresh.
     */
    private static final int DATABASE_VERSION = 4;

    public CorpusDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // The super constructor does not open the file, so creating the folder here still comes
        // before the open just below. SQLite cannot create a database file in a folder that does
        // not exist.
        File f = new File(Configs.local_path);
        if (!f.exists())
        {
            try {
                // An ordinary failure makes mkdirs return false rather than throw. The catch only
                // logs thrown errors, and in either case the later open is what fails.
                f.mkdirs();
            }catch (Exception e){
                Log.e("CorpusDBHelper", "CorpusDBHelper Exception", e);
            }
        }
        // CreateDB.openLocalCoupusDatabase opens this same file without creating it or the word,
        // collectWord and ct_UngraspWord tables, so they are made here, where CreateDB builds us.
        getWritableDatabase().close();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Leaves existing tables untouched and only creates those still missing, whatever
        // oldVersion and newVersion are.
        createTables(db);
    }

    private void createTables(SQLiteDatabase db){
        // This table has no primary key or unique constraint, so identical rows can be stored more
        // than once.
        String sql = "CREATE TABLE IF NOT EXISTS collectWord (" +
                "userid INTEGER," +
                "typename INTEGER," +
                "vocab_id INTEGER," +
                "content TEXT," +
                "phon TEXT," +
                "uk_pron TEXT," +
                "explan TEXT," +
                "sample TEXT," +
                "time TEXT," +
                "isUpload INTEGER, isCollection integer);";
        db.execSQL(sql);
        // Only ct_readrecord, ieltsChuantong and learn_record get an AUTOINCREMENT id, which
        // SQLite assigns when an insert leaves it out.
        sql = "CREATE TABLE IF NOT EXISTS ct_readrecord (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid INTEGER," +
                "typename INTEGER," +
                "sheetid INTEGER," +
                "questid INTEGER," +
                "source_id INTEGER," +
                "answer_id INTEGER," +
                "userSubmitAnswer TEXT," +
                "judge INTEGER," +
                "cost INTEGER," +
                "time TEXT," +
                "time_start TEXT," +
                "mode INTEGER," +
                "isUpload INTEGER," +
                "exam_unique TEXT);";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS ct_UngraspWord (" +
                "userid INTEGER," +
                "typename INTEGER," +
                "sheetid INTEGER," +
                "questid INTEGER," +
                "wordid INTEGER," +
                "content TEXT," +
                "falseWord TEXT," +
                "phon TEXT," +
                "uk_pron TEXT," +
                "ungrasp INTEGER," +
                "mistaken INTEGER," +
                "listenNum INTEGER," +
                "cost INTEGER," +
                "time TEXT," +
                "isUpload INTEGER," +
                "exam_unique TEXT);";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS everyZhiNeng (" +
                "userid INTEGER," +
                "typename INTEGER," +
                "isOrder INTEGER," +
                "rightRate TEXT," +
                "startTime TEXT," +
                "endTime TEXT," +
                "useTime INTEGER," +
                "isUpload INTEGER);";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS ieltsChuantong (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid INTEGER," +
                "typename INTEGER," +
                "sheetid INTEGER," +
                "wordindex INTEGER," +
                "time INTEGER," +
                "ungrasp INTEGER," +
                "allword INTEGER," +
                "starttime TEXT," +
                "endtime TEXT," +
                "isover INTEGER," +
                "isUpload INTEGER);";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS learn_record(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type INTEGER," +
                "typeName TEXT," +
                "userId INTEGER," +
                "totalWordNumber INTEGER," +
                "rightWordNumber INTEGER," +
                "title TEXT," +
                "cost INTEGER," +
                "sheetId INTEGER," +
                "listenNumber INTEGER ," +
                "examUnique TEXT," +
                "startTime TEXT," +
                "endTime TEXT," +
                "isUpload INTEGER,space1 TEXT,space2 TEXT);";
        db.execSQL(sql);

        // This table has no key, and creatTime is spelled as it stands, so queries must use that
        // exact column name.
        sql="CREATE TABLE IF NOT EXISTS noneWord(" +
                "userid INTEGER," +
                "typename INTEGER," +
                "quest_id INTEGER," +
                "qid TEXT," +
                "sheet_id TEXT," +
                "time TEXT," +
                "uid TEXT," +
                "section TEXT," +
                "answer_option TEXT," +
                "seq TEXT," +
                "word TEXT," +
                "vocab_id INTEGER," +
                "content TEXT," +
                "phon TEXT," +
                "us_pron TEXT," +
                "uk_pron TEXT," +
                "explan TEXT," +
                "sample TEXT," +
                "creatTime TEXT,isUpload INTEGER);";
        db.execSQL(sql);


        // Here id is a plain INTEGER and not a key, so repeats are allowed. An insert that omits
        // sheet_id, none or luanxu stores 0 in them.
        sql = "CREATE TABLE IF NOT EXISTS word (" +
                "userid INTEGER," +
                "typename INTEGER," +
                "id INTEGER," +
                "content TEXT," +
                "falseWord TEXT," +
                "phon TEXT," +
                "uk_pron TEXT," +
                "ungrasp INTEGER," +
                "mistaken INTEGER," +
                "listenNum INTEGER," +
                "cost INTEGER," +
                "time TEXT," +
                "isUpload INTEGER, " +
                "sheet_id INTEGER default (0), " +
                "none INTEGER default (0), " +
                "luanxu INTEGER default (0));";

        db.execSQL(sql);

    }
}
