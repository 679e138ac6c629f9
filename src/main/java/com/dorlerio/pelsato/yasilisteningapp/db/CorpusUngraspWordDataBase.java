/*
 * Keeps per-user listening results for words in a local SQLite table, ct_UngraspWord, and reads
 * them back for screens and for upload. Every public method opens the database through
 * CreateDB.openLocalCoupusDatabase, runs one query, insert or update (or one per list item), then
 * closes it. If the open returns null, the method does nothing and returns its default: 0, an
 * empty list, null, "" or false. Most reads and writes are limited to the user id stored under
 * "userid" in SharedPreferencesUtil. The isUpload column tracks sync: local inserts and updates
 * set it to 1, getNeedUpWordList collects those rows, and updateSuccess sets a row back to 0.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusUngraspWord;
import com.dorlerio.pelsato.yasilisteningapp.entity.LearningRecodeEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are keyed in practice by typename, sheetid, userid and wordid (or content for downloaded
 * updates). The column ungrasp holds 1 for an unknown word and 2 for a known word.
 */
public class CorpusUngraspWordDataBase {
    
	/**
	 * Used for both the preferences lookup and CreateDB, so it must be set before any query runs.
	 */
	private Context context = null;
	
	/**
	 * Shared instance handed out by getInstance.
	 */
	private static CorpusUngraspWordDataBase mInstance = null;

	/**
	 * Public, so callers can also build their own instances that do not share the singleton's
	 * context.
	 */
	public CorpusUngraspWordDataBase (Context context){
		this.context = context;
	}
	
	/**
	 * The first call creates the shared instance. Each later call replaces its context with the
	 * one passed in, so queries always run against the context given most recently.
	 */
	public static CorpusUngraspWordDataBase getInstance(Context context){
        
    	if (mInstance == null) {
    		mInstance = new CorpusUngraspWordDataBase (context);
		}else{
			mInstance.context = context;
		}
        return mInstance;
    }
	
	/**
	 * 获取全部做过的词书
	 * @param typename
	 * @return 
	 */
	public int getDoSheet(int typename) {
		// The user id is read fresh on each call, so a change of logged-in user takes effect on
		// the next query without rebuilding this object.
		int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		int sheetcount = 0;
		CreateDB createDB = new CreateDB(context);
		// A new CreateDB and database handle are made per call and closed before returning, so no
		// connection is held between methods.
		SQLiteDatabase db = createDB.openLocalCoupusDatabase();
        if (db != null) {
            // An aggregate query yields one row. Here that row holds the number of different
            // sheets this user has records for under the given type; zero matches give a count of
            // 0.
            String sql = "SELECT  count(distinct sheetid) FROM ct_UngraspWord where userid=? and typename=? order by time desc";
            Cursor cursor =  db.rawQuery(sql, new String[]{userid+"",typename+""}); 
            if (cursor != null) {
            	if (cursor.getCount()>0) {
            		cursor.moveToFirst();
					while (!cursor.isAfterLast()) {

						// SQLite names an unaliased result column after its expression text, so
						// the lookup has to use the exact text from the SELECT. If the query
						// wording changes, this lookup must change with it.
						sheetcount = cursor.getInt(cursor.getColumnIndex("count(distinct sheetid)"));
						cursor.moveToNext();
					}
				}
            	
            	cursor.close();
            }
            
            // The cursor is closed before the database it came from.
            db.close();
        }
        return sheetcount;
	}
	
	/**
	 * 获取某一天的学习结果
	 * @param typename
	 * @param sheetid
	 * @return 
	 */
	public ArrayList<CorpusUngraspWord> getWordList(int typename,int sheetid) {
		int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		ArrayList<CorpusUngraspWord> wordlist = new ArrayList<CorpusUngraspWord>();
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openLocalCoupusDatabase();
        if (db != null) {
            // Returns every stored word of one sheet for the current user, whether known or not,
            // newest word id first. Each row is mapped column by column into a CorpusUngraspWord.
            String sql = "SELECT * FROM ct_UngraspWord where userid=? and typename=? and sheetid=?  order by wordid desc";
            Cursor cursor =  db.rawQuery(sql, new String[]{userid+"",typename+"",sheetid+""}); 
            if (cursor != null) {
            	// With no matching rows the loop is skipped and an empty list, never null, is
            	// returned.
            	if (cursor.getCount()>0) {
            		cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						CorpusUngraspWord one = new CorpusUngraspWord ();
						one.setUserId(cursor.getInt( 
								cursor.getColumnIndex("userid")));
						one.setTypename(cursor.getInt(
								cursor.getColumnIndex("typename")));
						one.setSheetId(cursor.getInt( 
								cursor.getColumnIndex("sheetid")));
						
						one.setWordId(cursor.getInt( 
								cursor.getColumnIndex("wordid")));
						one.setContent(cursor.getString(
								cursor.getColumnIndex("content")));
						one.setPhon(cursor.getString(
                                cursor.getColumnIndex("phon")));
						one.setUk_pron(cursor.getString(
                                cursor.getColumnIndex("uk_pron")));
						one.setUngrasp(cursor.getInt( 
								cursor.getColumnIndex("ungrasp")));
						one.setCost(cursor.getInt( 
								cursor.getColumnIndex("cost")));
						one.setMistaken(cursor.getInt( 
								cursor.getColumnIndex("mistaken")));
						
						one.setListenNum(cursor.getInt( 
								cursor.getColumnIndex("listenNum")));
						// The stored column is named time, while the entity field is the creation
						// time.
						one.setCreatTime(cursor.getString(
								cursor.getColumnIndex("time")));
						one.setIsUpload(cursor.getInt(
								cursor.getColumnIndex("isUpload")));
						
						one.setExam_unique(cursor.getString(cursor.getColumnIndex("exam_unique")));
						
						wordlist.add(one);
						cursor.moveToNext();
					}
				}
            	
            	cursor.close();
            }
            
            db.close();
        }
        return wordlist;
	}
	
	/**
	 * 获取某一天的学习结果 -  不认识
	 * @param typename
	 * @param sheetid
	 * @return 
	 */
	public ArrayList<CorpusUngraspWord> getWordListWrong(int typename,int sheetid) {
		int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		ArrayList<CorpusUngraspWord> wordlist = new ArrayList<CorpusUngraspWord>();
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openLocalCoupusDatabase();
        if (db != null) {
            // Same mapping as getWordList, but only rows with ungrasp=1 (words marked unknown) are
            // returned.
            String sql = "SELECT * FROM ct_UngraspWord where userid=? and typename=? and sheetid=? and ungrasp=1 order by wordid desc";
            Cursor cursor =  db.rawQuery(sql, new String[]{userid+"",typename+"",sheetid+""}); 
            if (cursor != null) {
            	if (cursor.getCount()>0) {
            		cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						CorpusUngraspWord one = new CorpusUngraspWord ();
						one.setUserId(cursor.getInt( 
								cursor.getColumnIndex("userid")));
						one.setTypename(cursor.getInt(
								cursor.getColumnIndex("typename")));
						one.setSheetId(cursor.getInt( 
								cursor.getColumnIndex("sheetid")));
						
						one.setWordId(cursor.getInt( 
								cursor.getColumnIndex("wordid")));
						one.setContent(cursor.getString(
								cursor.getColumnIndex("content")));
						one.setPhon(cursor.getString(
                                cursor.getColumnIndex("phon")));
						one.setUk_pron(cursor.getString(
                                cursor.getColumnIndex("uk_pron")));
						one.setUngrasp(cursor.getInt( 
								cursor.getColumnIndex("ungrasp")));
						one.setCost(cursor.getInt( 
								cursor.getColumnIndex("cost")));
						one.setMistaken(cursor.getInt( 
								cursor.getColumnIndex("mistaken")));
						
						one.setListenNum(cursor.getInt( 
								cursor.getColumnIndex("listenNum")));
						one.setCreatTime(cursor.getString(
								cursor.getColumnIndex("time")));
						one.setIsUpload(cursor.getInt(
								cursor.getColumnIndex("isUpload")));
						one.setExam_unique(cursor.getString(cursor.getColumnIndex("exam_unique")));
						wordlist.add(one);
						cursor.moveToNext();
					}
				}
            	
            	cursor.close();
            }
            
            db.close();
        }
        return wordlist;
	}
	/**
	 * 获取某一天的学习结果1 -  不认识
	 * @param typename
	 * @param sheetid
	 * @return 
	 */
	public ArrayList<String> getContentWordListWrong(int typename,int sheetid) {
		int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		ArrayList<String> contentlist = new ArrayList<String>();
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openLocalCoupusDatabase();
        if (db != null) {
            // Same filter as getWordListWrong, but only the content text of each row is collected,
            // in the same descending word id order.
            String sql = "SELECT * FROM ct_UngraspWord where userid=? and typename=? and sheetid=? and ungrasp=1 order by wordid desc";
            Cursor cursor =  db.rawQuery(sql, new String[]{userid+"",typename+"",sheetid+""}); 
            if (cursor != null) {
            	if (cursor.getCount()>0) {
            		cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						contentlist.add(cursor.getString(
								cursor.getColumnIndex("content")));
						cursor.moveToNext();
					}
				}
            	
            	cursor.close();
            }
            
            db.close();
        }
        return contentlist;
	}
	
	/**
	 * 获取某一天的学习结果 -  认识
	 * @param typename
	 * @param sheetid
	 * @return 
	 */
	public ArrayList<CorpusUngraspWord> getWordListRight(int typename,int sheetid) {
		int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		
		ArrayList<CorpusUngraspWord> wordlist = new ArrayList<CorpusUngraspWord>();
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openLocalCoupusDatabase();
        if (db != null) {
            // Only rows with ungrasp=2, the words marked known, are returned.
            String sql = "SELECT * FROM ct_UngraspWord where userid=? and typename=? and sheetid=? and ungrasp=2 order by wordid desc";
            Cursor cursor =  db.rawQuery(sql, new String[]{userid+"",typename+"",sheetid+""}); 
            if (cursor != null) {
            	if (cursor.getCount()>0) {
            		cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						CorpusUngraspWord one = new CorpusUngraspWord ();
						one.setUserId(cursor.getInt( 
								cursor.getColumnIndex("userid")));
						one.setTypename(cursor.getInt(
								cursor.getColumnIndex("typename")));
						one.setSheetId(cursor.getInt( 
								cursor.getColumnIndex("sheetid")));
						
						one.setWordId(cursor.getInt( 
								cursor.getColumnIndex("wordid")));
						one.setContent(cursor.getString(
								cursor.getColumnIndex("content")));
						one.setPhon(cursor.getString(
                                cursor.getColumnIndex("phon")));
						one.setUk_pron(cursor.getString(
                                cursor.getColumnIndex("uk_pron")));
						one.setUngrasp(cursor.getInt( 
								cursor.getColumnIndex("ungrasp")));
						one.setCost(cursor.getInt( 
								cursor.getColumnIndex("cost")));
						one.setMistaken(cursor.getInt( 
								cursor.getColumnIndex("mistaken")));
						
						one.setListenNum(cursor.getInt( 
								cursor.getColumnIndex("listenNum")));
						one.setCreatTime(cursor.getString(
								cursor.getColumnIndex("time")));
						one.setIsUpload(cursor.getInt(
								cursor.getColumnIndex("isUpload")));
						one.setExam_unique(cursor.getString(cursor.getColumnIndex("exam_unique")));
						
						wordlist.add(one);
						cursor.moveToNext();
					}
				}
            	
            	cursor.close();
            }
            
            db.close();
        }
        return wordlist;
	}
	
	/**
	 * 获取某个单词的学习记录
	 * @param typename
	 * @param sheetid
	 * @return 
	 */
	public CorpusUngraspWord getOneWord(int typename,int sheetid,int wordid) {
		int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		CorpusUngraspWord one =null;
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openLocalCoupusDatabase();
        if (db != null) {
            // Ordered by time descending. If several rows match, each pass of the loop replaces
            // one, so the result is the last row in that order, the one with the smallest time
            // value.
            String sql = "SELECT * FROM ct_UngraspWord where userid=? and typename=? and sheetid=? and wordid=? order by time desc";
            Cursor cursor =  db.rawQuery(sql, new String[]{userid+"",typename+"",sheetid+"",wordid+""}); 
            if (cursor != null) {
            	if (cursor.getCount()>0) {
            		cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						one = new CorpusUngraspWord ();
						one.setUserId(cursor.getInt( 
								cursor.getColumnIndex("userid")));
						one.setTypename(cursor.getInt(
								cursor.getColumnIndex("typename")));
						one.setSheetId(cursor.getInt( 
								cursor.getColumnIndex("sheetid")));
						
						one.setWordId(cursor.getInt( 
								cursor.getColumnIndex("wordid")));
						one.setContent(cursor.getString(
								cursor.getColumnIndex("content")));
						one.setPhon(cursor.getString(
                                cursor.getColumnIndex("phon")));
						one.setUk_pron(cursor.getString(
                                cursor.getColumnIndex("uk_pron")));
						one.setUngrasp(cursor.getInt( 
								cursor.getColumnIndex("ungrasp")));
						one.setCost(cursor.getInt( 
								cursor.getColumnIndex("cost")));
						one.setMistaken(cursor.getInt( 
								cursor.getColumnIndex("mistaken")));
						
						one.setListenNum(cursor.getInt( 
								cursor.getColumnIndex("listenNum")));
						one.setCreatTime(cursor.getString(
								cursor.getColumnIndex("time")));
						one.setIsUpload(cursor.getInt(
								cursor.getColumnIndex("isUpload")));
						one.setExam_unique(cursor.getString(cursor.getColumnIndex("exam_unique")));
						
						cursor.moveToNext();
					}
				}
            	
            	cursor.close();
            }
            
            db.close();
        }
        // Null means no record exists yet for this word. Callers can use that to choose between
        // insertCorpusUngraspWord and updateCorpusUngraspWord.
        return one;
	}
	
	/**
	 * 添加一个新的学习记录
	 * @param one
	 * @return
	 */
	public boolean insertCorpusUngraspWord(CorpusUngraspWord one) {
        CreateDB createDB = new CreateDB(context);
        SQLiteDatabase db = createDB.openLocalCoupusDatabase();
        boolean state = false;
        if(db!=null){
        	ContentValues cv = new ContentValues();
	        
        	// The user id comes from preferences, not from the entity, so the row is always filed
        	// under the logged-in user.
        	int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
        	cv.put("userid", userid);
	        cv.put("typename", one.getTypename());
	        cv.put("sheetid", one.getSheetId());
	        cv.put("wordid", one.getWordId());
	        cv.put("content", one.getContent());
	        cv.put("phon", one.getPhon());
			cv.put("uk_pron", one.getUk_pron());
	        cv.put("cost", one.getCost());
	        cv.put("ungrasp", one.getUngrasp());
	        cv.put("mistaken", one.getMistaken());
	        cv.put("listenNum", one.getListenNum());
	        cv.put("time", one.getCreatTime());
	        cv.put("isUpload", 1);   //1 代表 还未上传
	        cv.put("exam_unique", one.getExam_unique());
	        
	        // SQLiteDatabase.insert returns the new row id, or -1 on failure. Only a positive id
	        // counts as success.
	        long num = db.insert("ct_UngraspWord", null , cv );   
	        if (num>0) {
	        	state = true;
			}
	        
	        db.close();
	        
        }
        return state;
	}
	
	/**
	 * 更新学习记录
	 * @param one
	 */
	public void updateCorpusUngraspWord(CorpusUngraspWord one) {
        ContentValues cv = new ContentValues();
        CreateDB createDB = new CreateDB(context);
        SQLiteDatabase db = createDB.openLocalCoupusDatabase();
        if(db!=null){
        	int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
        	
	        // Only result fields are rewritten. The key columns and the content, phon and uk_pron
	        // text stay as first inserted.
	        cv.put("ungrasp", one.getUngrasp());
	        cv.put("cost", one.getCost());
	        cv.put("mistaken", one.getMistaken());
	        cv.put("listenNum", one.getListenNum());
	        cv.put("time", one.getCreatTime());
	        cv.put("exam_unique", one.getExam_unique());
	        cv.put("isUpload", 1);   //1 代表 还未上传

			// Matches on type, sheet, word id and the preference user id. If no row matches,
			// nothing is written and nothing is reported, since the update count is ignored.
			db.update("ct_UngraspWord", cv, "typename=? and sheetid=? and userid=? and wordid=?", 
					new String[]{one.getTypename()+"", one.getSheetId()+"",userid+"", one.getWordId()+""} );
			
			db.close();
	        
        }
        
	}
	
	/**
	 * Marks one row as uploaded by setting isUpload to 0, so getNeedUpWordList no longer returns
	 * it.
	 */
	public void updateSuccess(CorpusUngraspWord one ) {
		ContentValues cv = new ContentValues();
        CreateDB createDB = new CreateDB(context);
        SQLiteDatabase db = createDB.openLocalCoupusDatabase();
        if(db!=null){
        	
	        cv.put("isUpload", 0);
	        
			// Unlike the other writers, this matches on the entity's own user id.
			// getNeedUpWordList fills that id from the row, so entities from that list hit the row
			// they came from.
			db.update("ct_UngraspWord", cv, "typename=? and sheetid=? and userid=? and wordid=?", 
					new String[]{one.getTypename()+"", one.getSheetId()+"",one.getUserId()+"", one.getWordId()+""} );
			db.close();
	        
        }
		
	}
	
	/**
	 * Collects all of the current user's rows still flagged isUpload=1 across every type and
	 * sheet, newest time first, for sending to the server.
	 */
	public ArrayList<CorpusUngraspWord> getNeedUpWordList() {
		int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		ArrayList<CorpusUngraspWord> wordlist = new ArrayList<CorpusUngraspWord>();
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openLocalCoupusDatabase();
        if (db != null) {
            // Rows flagged by insertCorpusUngraspWord, both updateCorpusUngraspWord overloads, or
            // any other writer that sets isUpload=1 end up here.
            String sql = "SELECT * FROM ct_UngraspWord where userid=? and  isUpload=1 order by time desc";
            Cursor cursor =  db.rawQuery(sql, new String[]{userid+""}); 
            if (cursor != null) {
            	if (cursor.getCount()>0) {
            		cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						CorpusUngraspWord one = new CorpusUngraspWord ();
						one.setUserId(cursor.getInt( 
								cursor.getColumnIndex("userid")));
						one.setTypename(cursor.getInt(
								cursor.getColumnIndex("typename")));
						one.setSheetId(cursor.getInt( 
								cursor.getColumnIndex("sheetid")));
						
						one.setWordId(cursor.getInt( 
								cursor.getColumnIndex("wordid")));
						one.setContent(cursor.getString(
								cursor.getColumnIndex("content")));
						one.setPhon(cursor.getString(
                                cursor.getColumnIndex("phon")));
						one.setUk_pron(cursor.getString(
                                cursor.getColumnIndex("uk_pron")));
						one.setUngrasp(cursor.getInt( 
								cursor.getColumnIndex("ungrasp")));
						one.setCost(cursor.getInt( 
								cursor.getColumnIndex("cost")));
						one.setMistaken(cursor.getInt( 
								cursor.getColumnIndex("mistaken")));
						
						one.setListenNum(cursor.getInt( 
								cursor.getColumnIndex("listenNum")));
						one.setCreatTime(cursor.getString(
								cursor.getColumnIndex("time")));
						one.setIsUpload(cursor.getInt(
								cursor.getColumnIndex("isUpload")));
						one.setExam_unique(cursor.getString(cursor.getColumnIndex("exam_unique")));
						
						wordlist.add(one);
						cursor.moveToNext();
					}
				}
            	
            	cursor.close();
            }
            
            db.close();
        }
        return wordlist;
		
	}

/**
 * Returns the exam_unique value that sorts first in descending order among this sheet's rows, or
 * "" when the sheet has none.
 */
public String selectList(int typename,int sheetID){
		
		
		int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		
		CreateDB createDB = new CreateDB(context);
		SQLiteDatabase db = createDB.openLocalCoupusDatabase();
		// An empty string is the default result when the database cannot be opened or no row
		// matches.
		String data = "";
		if (db!=null) {
			String sql = "SELECT distinct exam_unique FROM ct_UngraspWord where userid=? and typename=? and sheetid=? order by exam_unique desc";
			Cursor cursor =  db.rawQuery(sql, new String[]{userid+"",typename+"",sheetID+""}); 
			
			if (cursor != null) {
				if (cursor.getCount()>0) {
					cursor.moveToFirst();
					// The break stops after the first row, so only the top value of the descending
					// order is read.
					while (!cursor.isAfterLast()) {
						data = cursor.getString(cursor.getColumnIndex("exam_unique"));
						break ;
					}
				}
				// Already inside a non-null check, so this inner test always passes.
				if (cursor != null) {
	        		cursor.close();
	        	}
			}
			
			db.close();
		} 
		
		return data;
		
	}
	
	
	///添加下载的数据
	public boolean downinsertCorpusUngraspWord (List<LearningRecodeEntity> list) {
        CreateDB createDB = new CreateDB(context);
        SQLiteDatabase db = createDB.openLocalCoupusDatabase();
        boolean state = false;
        if(db!=null){
        	
        	// Inserts each downloaded record as a new row without first checking for an existing
        	// one. Records already present locally should go through the list overload of
        	// updateCorpusUngraspWord.
        	for (int i = 0; i < list.size(); i++) {
        		ContentValues cv = new ContentValues();
				
        		// Here the user id is taken from each record rather than from preferences.
        		cv.put("userid", list.get(i).getUid());
    	        cv.put("typename", list.get(i).getWord_type());
    	        cv.put("sheetid", list.get(i).getSheet_id());
    	        cv.put("content", list.get(i).getWord());
    	        cv.put("cost", list.get(i).getCost());
    	        // The downloaded judge value is shifted by one to match the local ungrasp codes:
    	        // judge 0 becomes 1 (unknown) and judge 1 becomes 2 (known).
    	        cv.put("ungrasp", list.get(i).getJudge()+1);
    	        
    	        // The mistake count starts at 1 for an unknown word and 0 for a known one. For any
    	        // other judge value, mistaken is left out of the row.
    	        if ((list.get(i).getJudge()+1) == 1) {
    	        	cv.put("mistaken", 1);
				}else if((list.get(i).getJudge()+1) == 2) {
					cv.put("mistaken", 0);
				}
    	        
    	        
    	        // A downloaded record counts as one listen, and isUpload 0 keeps it out of the
    	        // pending-upload list.
    	        cv.put("listenNum", 1);
    	        cv.put("time", list.get(i).getTime_start());
    	        cv.put("isUpload", 0);   //0 代表 已上传
    	        cv.put("exam_unique", list.get(i).getExam_unique());
    	        long num = db.insert("ct_UngraspWord", null , cv );
    	        // The flag stays true only while every insert so far has returned a positive id.
    	        // For example, with three records where the second fails, it becomes false at i=1
    	        // and stays false. An empty list leaves it false.
    	        state = (i == 0 || state) && num > 0;
    	        
			}
	        
        	db.close();
	        
	   }
        return state;
	}
	
	
	
/**
 * Applies downloaded results to rows that already exist. Rows are matched by type, sheet, the
 * record's user id and the word text, not by word id. Every matching row is updated.
 */
public void updateCorpusUngraspWord(List<LearningRecodeEntity> list) {
	ContentValues cv = new ContentValues();
    CreateDB createDB = new CreateDB(context);
    SQLiteDatabase db = createDB.openLocalCoupusDatabase();
    if(db!=null){
    	for (int i = 0; i < list.size(); i++) {
    		
    		// Only judge values 0 and 1 are handled. Records with any other judge change nothing.
    		if ((list.get(i).getJudge()+1) == 1) {
    			
    			// For an unknown word, the listen and mistake counters are increased in SQL, so
    			// the new values build on the stored counts rather than replacing them.
    			String sql = "update ct_UngraspWord set listenNum=listenNum+1 " +
    					" , mistaken=mistaken+1 , ungrasp=? , cost=? , time=? , exam_unique = ? , isUpload=1 where " +
    			" typename=? and sheetid=? and userid=? and content=?";
    			// Arguments bind in placeholder order: the four SET values first (ungrasp, cost,
    			// time, exam_unique), then the four WHERE keys (type, sheet, user, content).
    			db.execSQL(sql, new String[]{(list.get(i).getJudge()+1)+"", list.get(i).getCost()+"", list.get(i).getTime_start(), list.get(i).getExam_unique()
    					,list.get(i).getWord_type()+"", list.get(i).getSheet_id()+"",list.get(i).getUid()+"", list.get(i).getWord()+""}); 
    			
			}else if ((list.get(i).getJudge()+1) == 2 ){
				// For a known word, only the listen count goes up. The mistake count keeps its
				// stored value.
				String sql = "update ct_UngraspWord set listenNum=listenNum+1 , ungrasp=? , cost=? , time=? , exam_unique = ? , isUpload=1 where " +
		    			" typename=? and sheetid=? and userid=? and content=?";
		    	// After this update, isUpload=1 puts the row back on the list returned by
		    	// getNeedUpWordList.
		    	db.execSQL(sql, new String[]{(list.get(i).getJudge()+1)+"", list.get(i).getCost()+"", list.get(i).getTime_start(), list.get(i).getExam_unique()
						,list.get(i).getWord_type()+"", list.get(i).getSheet_id()+"",list.get(i).getUid()+"", list.get(i).getWord()+""}); 
		    	
				
			}
    		
		}
    	
    	
        
		db.close();
        
    }
    
}

	
}
