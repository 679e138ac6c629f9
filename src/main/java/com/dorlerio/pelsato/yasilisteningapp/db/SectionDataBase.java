/*
 * Reads exam sections, their question links and per-question lyric and audio data from SQLite
 * databases opened through CreateDB. The section and questionTOsection tables come from the
 * database of openSectionDatabase. The audio, lyric and mapping tables come from a per-item file
 * whose path is Configs.download_path followed by sectionId/id/id.sqlite, read only if that file
 * exists. Each method opens a new handle, stores it in the shared database field, queries and
 * closes it before returning, so the field holds nothing usable between calls. Results are new
 * entities or lists, except that getQidBySection fills the SectionEntity it is given.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlerio.pelsato.yasilisteningapp.entity.Lyric;
import com.dorlerio.pelsato.yasilisteningapp.entity.QuestionToSectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SectionDataBase {

	private Context context = null;
	private SQLiteDatabase database = null;
	/**
	 * Rebuilt by each getSectionEntityBy call and returned as is, so a later call replaces the
	 * field but not lists already handed out.
	 */
	private ArrayList<SectionEntity> sectionList;
	private static SectionDataBase mInstance = null;

	public SectionDataBase(Context context)
	{
		this.context = context;
	}

	/**
	 * Creates the shared instance on first use; on later calls it replaces the stored context, so
	 * queries run with the context from the latest getInstance call. The constructor is public, so
	 * other instances can also exist.
	 */
	public static SectionDataBase getInstance(Context context)
	{
		if(mInstance == null)
		{
			mInstance = new SectionDataBase(context);
		}else{
			mInstance.context = context;
		}
		return mInstance;
	}

	/**
	 * 通过source查询section表获取SectionEntity集合
	 * @param source 查询所带参数
	 * @return 返回section数组
     */
	public ArrayList<SectionEntity> getSectionEntityBy(String source)
	{

		sectionList = new ArrayList<SectionEntity>();
		database = new CreateDB(context).openSectionDatabase();
		
		if(database != null)
		{
			Cursor cursor = database.rawQuery("SELECT * FROM section where source=? order by id asc",
					new String[]{source});
			// A null or empty cursor leaves the list empty; otherwise one SectionEntity is built
			// per row in ascending id order.
			if(cursor != null && cursor.getCount()>0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					SectionEntity oneSection = new SectionEntity();
					oneSection.setId(cursor.getInt(cursor.getColumnIndex("id")));
					oneSection.setSource(cursor.getString(cursor.getColumnIndex("source")));
					oneSection.setExam(cursor.getString(cursor.getColumnIndex("exam")));
					oneSection.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					oneSection.setSeq(cursor.getString(cursor.getColumnIndex("seq")));
					oneSection.setPractice_num(cursor.getString(cursor.getColumnIndex("practice_num")));
					sectionList.add(oneSection);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		
		return sectionList;
	}

	/**
	 * 通过sectionID获取QID的集合
	 * @param seList section的集合
	 * @return QID集合
     */
	public ArrayList<String> getQidListBySectionId(ArrayList<SectionEntity> seList)
	{
		ArrayList<String> strList = new ArrayList<String>();
		database = new CreateDB(context).openSectionDatabase();

		// Builds a comma-separated id list: for sections 3 and 7 the loop gives ",3,7", and
		// replaceFirst drops the leading comma to give "3,7" for the IN clause.
		String source = "";
		for (int i=0;i<seList.size();i++){
			source = source+","+seList.get(i).getId();
		}
		source = source.replaceFirst(",","");

		Cursor cursor = database.rawQuery("SELECT qid FROM questionTOsection where section_id in (" +
						source + ") order by qid asc", null);
		// One qid per link row, sorted by qid, so a qid linked to two of the listed sections
		// appears twice.
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				strList.add(cursor.getString(cursor.getColumnIndex("qid")));
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return strList;
	}

	/**
	 * 根据section的id获取section的实体类
	 * @param id section的id
	 * @return section实体类
     */
	public SectionEntity getSectionEntityById(String id)
	{

		SectionEntity oneSection = new SectionEntity();
		database = new CreateDB(context).openSectionDatabase();
		
		if(database != null)
		{
			// Only the first row is read; if no section has this id, the returned entity keeps its
			// default fields.
			Cursor cursor = database.rawQuery("SELECT * FROM section where id= ?", new String[]{String.valueOf(id)});
			if(cursor != null && cursor.getCount()>0)
			{
				cursor.moveToFirst();
					oneSection.setId(cursor.getInt(cursor.getColumnIndex("id")));
					oneSection.setSource(cursor.getString(cursor.getColumnIndex("source")));
					oneSection.setExam(cursor.getString(cursor.getColumnIndex("exam")));
					oneSection.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					oneSection.setSeq(cursor.getString(cursor.getColumnIndex("seq")));
					oneSection.setPractice_num(cursor.getString(cursor.getColumnIndex("practice_num")));
			}

			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		
		return oneSection;
	}


	public SectionEntity getSectionEntityByTitle(String title)
	{
		SectionEntity oneSection = new SectionEntity();
		database = new CreateDB(context).openSectionDatabase();

		if(database != null)
		{
			Cursor cursor = database.rawQuery("SELECT * FROM section where title= ? order by id asc",
						new String[]{title});
			if(cursor != null && cursor.getCount()>0)
			{
				cursor.moveToFirst();
				// Every matching row is written into the same entity, so when several sections
				// share a title, the one with the highest id, read last, is returned.
				while(!cursor.isAfterLast())
				{
					oneSection.setId(cursor.getInt(cursor.getColumnIndex("id")));
					oneSection.setSource(cursor.getString(cursor.getColumnIndex("source")));
					oneSection.setExam(cursor.getString(cursor.getColumnIndex("exam")));
					oneSection.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					oneSection.setSeq(cursor.getString(cursor.getColumnIndex("seq")));
					oneSection.setPractice_num(cursor.getString(cursor.getColumnIndex("practice_num")));
					cursor.moveToNext();
				}
			}

			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}

		return oneSection;
	}

	public SectionEntity getQidBySection(SectionEntity oneSection)
	{

		database = new CreateDB(context).openSectionDatabase();
		
		if(database != null)
		{
			// Rows with seq "1" fill qid_1 and all others fill qid_2; if several rows have another
			// seq, the last one read wins.
			Cursor cursor = database.rawQuery("SELECT * FROM questionTOsection where section_id= '"+ oneSection.getId()+"'"
					, null);
			if(cursor != null && cursor.getCount()>0){
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					if (cursor.getString(cursor.getColumnIndex("seq")).equals("1")){
						oneSection.setQid_1(cursor.getString(cursor.getColumnIndex("qid")));
					}else{
						oneSection.setQid_2(cursor.getString(cursor.getColumnIndex("qid")));
					}
					cursor.moveToNext();
				}
			}

			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}

		return oneSection;
	}

	public QuestionToSectionEntity getQuestionToSectionEntityByQid(String qid){

		QuestionToSectionEntity entity = new QuestionToSectionEntity();
		database = new CreateDB(context).openSectionDatabase();
		if (database != null){
			Cursor cursor = database.rawQuery("SELECT * FROM questionTOsection where qid= ?"
					, new String[]{String.valueOf(qid)});
			if(cursor != null && cursor.getCount()>0){
				cursor.moveToFirst();
				// Each row overwrites the same entity, so a qid linked to more than one section
				// keeps only the last row read; with no rows the entity stays empty.
				while (!cursor.isAfterLast()){
					entity.setId(cursor.getString(cursor.getColumnIndex("id")));
					entity.setQid(cursor.getString(cursor.getColumnIndex("qid")));
					entity.setSectionId(cursor.getString(cursor.getColumnIndex("section_id")));
					entity.setTime(cursor.getString(cursor.getColumnIndex("time")));
					entity.setUid(cursor.getString(cursor.getColumnIndex("uid")));
					entity.setSeq(cursor.getString(cursor.getColumnIndex("seq")));
					cursor.moveToNext();
				}
			}

			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}

		return entity;
	}

	public String getArticleId(String sectionId, String id, String partId){

		// Stays empty when the file is missing, the handle is null or no row matches.
		String articleId = "";

		String fileName = Configs.download_path+sectionId+"/"+id+"/"+id+".sqlite";
		File e_file = new File(fileName);
		if(e_file.exists()) {
			database = new CreateDB(context).openLyricDatabase(fileName);

			if (database != null) {
				// The inner select picks the question's type-1 audio, and as a scalar subquery
				// SQLite yields only its first audio_id. If several lyric rows map to that audio,
				// the loop keeps the last one.
				Cursor cursor = database.rawQuery("select lyric_id from audioTOlyric where audio_id = " +
						"(select audio_id from questionTOaudio where type = 1  and question_id = ?)", new String[]{partId});

				while (cursor.moveToNext()) {
					articleId = cursor.getString(cursor.getColumnIndex("lyric_id"));
				}
				cursor.close();
				database.close();

			}
		}
		return articleId;
	}

	public String[] getMediaName(String sectionId, String id, String qId){
		// Slot 0 gets the audio name and slot 1 its audio_time, using the same type-1 audio lookup
		// as getArticleId; both stay null when nothing is found.
		String[] mediaName = new String[2];
		String fileName = Configs.download_path+sectionId+"/"+id+"/"+id+".sqlite";
		File e_file = new File(fileName);
		if(e_file.exists()) {
			database = new CreateDB(context).openLyricDatabase(fileName);
			if (database != null) {
				Cursor cursor = database.rawQuery("select name,audio_time from audio where id = " +
						"(select audio_id from questionTOaudio where type = 1  and question_id = ?)", new String[]{qId});
				while (cursor.moveToNext()) {
					mediaName[0] = cursor.getString(cursor.getColumnIndex("name"));
					mediaName[1] = cursor.getString(cursor.getColumnIndex("audio_time"));
				}

				cursor.close();
				database.close();
			}
		}

		return mediaName;
	}

	public List<String> getParagraphLyric(String sectionId,String id,String articleId){
		List<String> idList = new ArrayList<>();
		ArrayList<Lyric> paragraphList = new ArrayList<>();
		List<Integer> seqList = new ArrayList<>();
		String fileName = Configs.download_path+sectionId+"/"+id+"/"+id+".sqlite";
		File e_file = new File(fileName);
		if(e_file.exists()){
			database = new CreateDB(context).openLyricDatabase(fileName);
			if (database != null){
				// Level-1 lyric rows under the article are the paragraphs; only their id and seq
				// are kept.
				Cursor cursor = database.rawQuery("select * from lyric where level = 1 and parent = ?",new String[]{articleId});

				while (cursor.moveToNext()){
					Lyric lyric = new Lyric();
					lyric.setId(cursor.getString(cursor.getColumnIndex("id")));
					lyric.setSeq(cursor.getString(cursor.getColumnIndex("seq")));
					// Integer.parseInt throws NumberFormatException for a non-numeric seq, which
					// ends the call.
					seqList.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("seq"))));
					paragraphList.add(lyric);
				}
				cursor.close();
				database.close();

				// 按seq顺序排列段落id
				idList = new ArrayList<>();
				Integer[] seq = seqList.toArray(new Integer[seqList.size()]);
				Utils.sort(seq);
				// For each seq value, in the order Utils.sort leaves the array, the first
				// paragraph whose stored seq string equals the value's decimal text is added.
				// Because matching is on text, a stored "02" never equals "2" and that paragraph
				// is dropped, and two paragraphs with seq "2" yield the first one's id twice.
				for (int i=0;i<seq.length;i++){
					for (int j=0;j<paragraphList.size();j++){
						if (seq[i].toString().equals(paragraphList.get(j).getSeq())){
							idList.add(paragraphList.get(j).getId());
							break;
						}
					}
				}
			}
		}

		// Empty when the file is missing or the handle is null.
		return idList;
	}

	public List<Lyric> getSentenceLyric(String sectionId,String id,String parentId){
		ArrayList<Lyric> list = new ArrayList<>();
		List<Integer> seqList = new ArrayList<>();
		String fileName = Configs.download_path+sectionId+"/"+id+"/"+id+".sqlite";
		File e_file = new File(fileName);
		if(e_file.exists()){
			database = new CreateDB(context).openLyricDatabase(fileName);
			if (database != null){
				// Level-2 rows under one paragraph id are its sentences, read with their text,
				// Chinese text and timing.
				Cursor cursor = database.rawQuery("select * from lyric where level = 2 and parent = ?",
						new String[]{String.valueOf(parentId)});

				while (cursor.moveToNext()){
					Lyric lyric = new Lyric();
					lyric.setId(cursor.getString(cursor.getColumnIndex("id")));
					lyric.setContent(cursor.getString(cursor.getColumnIndex("content")));
					lyric.setContent_zh(cursor.getString(cursor.getColumnIndex("content_zh")));
					lyric.setAudio_time(cursor.getString(cursor.getColumnIndex("audio_time")));
					lyric.setLevel(cursor.getString(cursor.getColumnIndex("level")));
					lyric.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
					lyric.setSeq(cursor.getString(cursor.getColumnIndex("seq")));
					seqList.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("seq"))));
					list.add(lyric);
				}
				cursor.close();
				database.close();

				// 按seq顺序排列句子
				List<Lyric> sectionList = new ArrayList<>();
				Integer[] seq = seqList.toArray(new Integer[seqList.size()]);
				Utils.sort(seq);
				// Same text matching of seq as getParagraphLyric, with the same effect on
				// duplicate or zero-padded values.
				for (int i=0;i<seq.length;i++){
					for (int j=0;j<list.size();j++){
						if (seq[i].toString().equals(list.get(j).getSeq())){
							sectionList.add(list.get(j));
							break;
						}
					}
				}
				// Only this path returns a list; a missing file or null handle returns null rather
				// than an empty list, so callers must check.
				return sectionList;
			}
		}
		return null;
	}
}
