/*
 * Wraps one writable SQLite database opened through MyDBHelper and turns rows of the userinfo
 * table into UserInfo objects and back. getInstance hands out one shared manager built from the
 * application context. add, query, update_l and update_w all work on that manager's db handle,
 * which the constructor opens and nothing here closes. add inserts inside a transaction, query
 * maps each row of a caller's SQL to a UserInfo, and the two update methods rewrite different sets
 * of columns for the row whose id matches.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorlerio.pelsato.yasilisteningapp.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DBManager {  
    private MyDBHelper helper;  
    private SQLiteDatabase db;  
    /**
     * Created lazily by getInstance; the constructor is also public, so other managers can exist
     * beside this one.
     */
    private static DBManager instance = null;  
    public DBManager(Context context) {  
        helper = new MyDBHelper(context);  
        // getWritableDatabase may create or upgrade the database, so the first construction can do
        // disk work.
        db = helper.getWritableDatabase();  
    }  
      
    public static synchronized DBManager getInstance(Context ctx) {  
        if (instance == null) {  
            // The application context is used so the shared manager does not hold on to whichever
            // screen's context called first.
            instance = new DBManager(ctx.getApplicationContext());  
        }  
        return instance;  
    }  
    
    public void add(UserInfo userinfo) {  
        // 采用事务处理，确保数据完整性  
        db.beginTransaction(); // 开始事务  
        try {
        // Only placeholders 2 to 14 receive values below, so the id placeholder goes in as SQL
        // NULL.
        String sql = "INSERT INTO userinfo (id,qid,uid,modelType,finish,createTime,exerciseText,textName,title,listenTime,masterlistenSentences,masterlistenTotalTime,listenSentences,listenSentenceCount) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement stat = db.compileStatement(sql);  
        try {
        // bindString throws IllegalArgumentException on null, so each of these thirteen getters
        // must return a non-null string, or the insert aborts and the transaction rolls back.
        stat.bindString(2, userinfo.getQid());
        stat.bindString(3, userinfo.getUid());
        stat.bindString(4, userinfo.getModelType());
        stat.bindString(5, userinfo.getFinish());
        stat.bindString(6, userinfo.getCreateTime());
        stat.bindString(7, userinfo.getExerciseText());
        stat.bindString(8, userinfo.getTextName());
        stat.bindString(9, userinfo.getTitle());
        stat.bindString(10, userinfo.getListenTime());
        stat.bindString(11, userinfo.getMasterlistenSentences());
        stat.bindString(12, userinfo.getMasterlistenTotalTime());
        stat.bindString(13, userinfo.getListenSentences());
        stat.bindString(14, userinfo.getListenSentenceCount());
        stat.execute();  
        stat.clearBindings();  
        } finally {
            // Closing in finally frees the compiled statement even when execute throws.
            stat.close();
        }
        // Reached only when the insert succeeded; if an exception skips this line, endTransaction
        // rolls the transaction back.
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交  
        } finally {
            db.endTransaction(); // 处理完成  
        }
    }
    
    //查询
    public List<UserInfo> query(String sql) {  
    List<UserInfo> ulist=new ArrayList<UserInfo>();
    // The SQL runs exactly as given, with no bound arguments, and it must return every column read
    // below.
    Cursor c = db.rawQuery(sql, null);  
    while (c.moveToNext()) {  
	    UserInfo userinfo = new UserInfo();
	    // getColumnIndex gives -1 for a column missing from the result, so a narrower SELECT makes
	    // these reads fail.
	    userinfo.setId(c.getInt(c.getColumnIndex("id")));
	    userinfo.setQid(c.getString(c.getColumnIndex("qid")));
	    userinfo.setUid(c.getString(c.getColumnIndex("uid")));
	    userinfo.setModelType(c.getString(c.getColumnIndex("modelType")));
	    userinfo.setFinish(c.getString(c.getColumnIndex("finish")));
	    userinfo.setCreateTime(c.getString(c.getColumnIndex("createTime")));
    	userinfo.setExerciseText(c.getString(c.getColumnIndex("exerciseText")));
    	userinfo.setTextName(c.getString(c.getColumnIndex("textName")));
    	userinfo.setTitle(c.getString(c.getColumnIndex("title")));
        userinfo.setListenTime(c.getString(c.getColumnIndex("listenTime")));
        userinfo.setMasterlistenSentences(c.getString(c.getColumnIndex("masterlistenSentences")));
        userinfo.setMasterlistenTotalTime(c.getString(c.getColumnIndex("masterlistenTotalTime")));
        userinfo.setListenSentences(c.getString(c.getColumnIndex("listenSentences")));
        userinfo.setListenSentenceCount(c.getString(c.getColumnIndex("listenSentenceCount")));
         // An empty result gives an empty list, never null.
         ulist.add(userinfo);
    }  
    c.close();  
    return ulist;  
   }  
    
   /**
    * Rewrites finish, createTime, listenTime, masterlistenSentences, listenSentences and
    * modelType, and other columns keep their stored values. If no row matches, nothing changes and
    * no error is reported.
    */
   public void update_l(UserInfo userinfo) {  
        ContentValues cv = new ContentValues();
        cv.put("finish",userinfo.getFinish());
        cv.put("createTime",userinfo.getCreateTime());      
        cv.put("listenTime", userinfo.getListenTime());
        cv.put("masterlistenSentences",userinfo.getMasterlistenSentences());
        cv.put("listenSentences",userinfo.getListenSentences());
        cv.put("modelType",userinfo.getModelType());
        // getId()+"" turns the int key into a string argument, so 42 becomes "42" for the id = ?
        // clause.
        db.update("userinfo", cv, "id = ?", new String[]{userinfo.getId()+""});  
    } 
  /**
   * A narrower update that changes only finish, createTime and listenSentences for the matching
   * id.
   */
  public void update_w(UserInfo userinfo) {  
        ContentValues cv = new ContentValues();
        cv.put("finish",userinfo.getFinish());
        cv.put("createTime",userinfo.getCreateTime());      
        cv.put("listenSentences",userinfo.getListenSentences());
        db.update("userinfo", cv, "id = ?", new String[]{userinfo.getId()+""});  
    }
 
}
