/*
 * Looks up dictionary words in the word database opened through CreateDB. It turns the joined rows
 * of vocabulary, translate and vocab_property into BaseWordInfo or WordInfo objects. A single
 * shared instance comes from getInstance, and each query opens its own database handle. The query
 * reads every row of a join in which one row stands for one translation, or one translation-sample
 * pair, copies the word columns from each row onto one result object and gathers per-translation
 * data into lists. It then closes the cursor and the handle; when the database cannot be opened,
 * an empty result object is returned without its lists set.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlerio.pelsato.yasilisteningapp.entity.BaseWordInfo;
import com.dorlerio.pelsato.yasilisteningapp.entity.BaseWordProperty;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordInfo;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordSample;

import java.util.ArrayList;
import java.util.List;

public class QueryWordDetailDatabase {

    /**
     * Used by every query to build a CreateDB; it is the context from the first getInstance call,
     * since later calls return the existing instance unchanged.
     */
    private Context context;

    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance once another thread has assigned it.
     */
    private static volatile QueryWordDetailDatabase mInstance ;

    private QueryWordDetailDatabase(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: the outer null test skips the lock after the first creation, and the
     * inner test under the class lock stops two threads that both saw null from each building an
     * instance. The context argument is ignored once an instance exists.
     */
    public static QueryWordDetailDatabase getInstance(Context context){
        if (mInstance == null) {
            synchronized (QueryWordDetailDatabase.class){
                if (mInstance == null) {
                    mInstance = new QueryWordDetailDatabase(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 根据单词拼写获取单词基本内容
     * @param vocabulary 单词拼写
     * @return 单词基本内容
     * @throws RuntimeException 查询单词基本内容时可能出现的异常
     */
    public BaseWordInfo getWordBaseInfo(String vocabulary) throws RuntimeException{
        BaseWordInfo wordInfo = new BaseWordInfo();
        Cursor cursor;
        // A fresh handle is opened per call and closed at the end, so no connection is held
        // between queries.
        SQLiteDatabase wordDatabase = new CreateDB(context).openWordDatabase();
        if(wordDatabase != null){
            // Implicit inner join: a word with no translate row, or a translation whose
            // property_id has no vocab_property match, yields no row, leaving wordInfo with
            // default fields and an empty property list. A word with two translations gives two
            // rows with identical word columns.
            cursor = wordDatabase.rawQuery("select v.id,v.content,v.phon,v.us_pron,v.uk_pron,t.property_id,t.cn_translate,vp.content as vp_content " +
                    "from vocabulary as v,translate as t,vocab_property as vp " +
                    "where v.id = t.vocab_id and t.property_id = vp.id " +
                    "and v.content = ?", new String[]{vocabulary});

            List<BaseWordProperty> propertyList = new ArrayList<>();

            // Word columns are rewritten on every row with the same values; only the property part
            // differs, giving one BaseWordProperty per translation in cursor order.
            while (cursor.moveToNext()){
                wordInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                wordInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
                wordInfo.setPhon(cursor.getString(cursor.getColumnIndex("phon")));
                wordInfo.setUs_pron(cursor.getString(cursor.getColumnIndex("us_pron")));
                wordInfo.setUk_pron(cursor.getString(cursor.getColumnIndex("uk_pron")));

                BaseWordProperty property = new BaseWordProperty();
                property.setPropertyId(cursor.getInt(cursor.getColumnIndex("property_id")));
                property.setPropertyName(cursor.getString(cursor.getColumnIndex("vp_content")));
                property.setPropertyTranslate(cursor.getString(cursor.getColumnIndex("cn_translate")));

                propertyList.add(property);
            }
            wordInfo.setProperty(propertyList);

            cursor.close();
            wordDatabase.close();
        }

        return wordInfo;
    }

    /**
     * 根据单词id获取单词基本内容
     * @param vocabularyId 单词id
     * @return 单词基本内容
     * @throws RuntimeException 查询单词基本内容时可能出现的异常
     */
    public BaseWordInfo getWordBaseInfo(int vocabularyId) throws RuntimeException{BaseWordInfo wordInfo = new BaseWordInfo();
        Cursor cursor;
        SQLiteDatabase wordDatabase = new CreateDB(context).openWordDatabase();
        if(wordDatabase != null){
            // Same query and mapping as the spelling overload but matched on v.id; the int is
            // bound as its decimal string, so id 42 is sent as "42".
            cursor = wordDatabase.rawQuery("select v.id,v.content,v.phon,v.us_pron,v.uk_pron,t.property_id,t.cn_translate,vp.content as vp_content " +
                    "from vocabulary as v,translate as t,vocab_property as vp " +
                    "where v.id = t.vocab_id and t.property_id = vp.id " +
                    "and v.id = ?", new String[]{String.valueOf(vocabularyId)});

            List<BaseWordProperty> propertyList = new ArrayList<>();

            while (cursor.moveToNext()){
                wordInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                wordInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
                wordInfo.setPhon(cursor.getString(cursor.getColumnIndex("phon")));
                wordInfo.setUs_pron(cursor.getString(cursor.getColumnIndex("us_pron")));
                wordInfo.setUk_pron(cursor.getString(cursor.getColumnIndex("uk_pron")));

                BaseWordProperty property = new BaseWordProperty();
                property.setPropertyId(cursor.getInt(cursor.getColumnIndex("property_id")));
                property.setPropertyName(cursor.getString(cursor.getColumnIndex("vp_content")));
                property.setPropertyTranslate(cursor.getString(cursor.getColumnIndex("cn_translate")));

                propertyList.add(property);
            }
            wordInfo.setProperty(propertyList);

            cursor.close();
            wordDatabase.close();
        }

        return wordInfo;
    }

    /**
     * 根据单词id查询单词详细信息
     * @param vocabularyId 单词id
     * @return 单词详细信息
     * @throws RuntimeException 查询单词详细信息时可能出现的异常
     */
    public WordInfo getWordInfo(String vocabularyId) throws RuntimeException{
        // Unlike getWordBaseInfo, the id arrives as a String and is bound as is, and samples are
        // joined in as well.
        WordInfo wordInfo = new WordInfo();
        Cursor cursor;

        //打开数据库
        SQLiteDatabase wordDatabase = new CreateDB(context).openWordDatabase();

        if(wordDatabase != null){

            //查询语句
            cursor = wordDatabase.rawQuery("select v.id as vid,v.content,v.phon,v.us_pron,v.uk_pron,t.id as tid,t.property_id,t.cn_translate,s.id as sid,s.sample,s.cn_sample,s.us_pron as s_us_pron,s.uk_pron as s_uk_pron,vp.content as vp_content " +
                    "from vocabulary as v join translate as t on v.id = t.vocab_id join vocab_property as vp on t.property_id = vp.id " +
                    "left join sample as s on t.id = s.translate_id where v.id = ?", new String[]{vocabularyId});

            // The left join keeps a translation with no sample as one row whose sid is NULL, and
            // repeats a translation's columns once per sample: translation A with samples s1 and
            // s2 plus translation B with none gives rows (A,s1), (A,s2), (B,NULL).
            List<BaseWordProperty> propertyList = new ArrayList<>();
            List<WordSample> sampleList = new ArrayList<>();

            // Holds the cn_translate text of the previous row; starting from "" means the first
            // row adds a property unless its translation text is itself empty.
            String lastTranslate = "";

            while (cursor.moveToNext()){
                wordInfo.setId(cursor.getInt(cursor.getColumnIndex("vid")));
                wordInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
                wordInfo.setPhon(cursor.getString(cursor.getColumnIndex("phon")));
                wordInfo.setUs_pron(cursor.getString(cursor.getColumnIndex("us_pron")));
                wordInfo.setUk_pron(cursor.getString(cursor.getColumnIndex("uk_pron")));
                String translate = cursor.getString(cursor.getColumnIndex("cn_translate"));
                // A property is added only when the translation text differs from the previous
                // row's. With the rows above, A is added on the first row, skipped on the second,
                // and B added on the third, giving two properties. Two different translations with
                // the same text on adjacent rows collapse into one, and grouping relies on a
                // translation's rows arriving together, as the query has no ORDER BY.
                if (!lastTranslate.equals(translate)){
                    BaseWordProperty property = new BaseWordProperty();
                    property.setPropertyId(cursor.getInt(cursor.getColumnIndex("property_id")));
                    property.setPropertyName(cursor.getString(cursor.getColumnIndex("vp_content")));
                    property.setPropertyTranslate(translate);
                    propertyList.add(property);
                    lastTranslate = translate;
                }

                // Every row that has a sample adds it, so samples form one flat list across all
                // translations, and the link from a sample to its property is not kept.
                if (!cursor.isNull(cursor.getColumnIndex("sid"))) {
                    WordSample sample = new WordSample();
                    sample.setSampleId(cursor.getInt(cursor.getColumnIndex("sid")));
                    sample.setSampleEnglish(cursor.getString(cursor.getColumnIndex("sample")));
                    sample.setSampleChinese(cursor.getString(cursor.getColumnIndex("cn_sample")));
                    sample.setUk_pron(cursor.getString(cursor.getColumnIndex("s_uk_pron")));
                    sample.setUs_pron(cursor.getString(cursor.getColumnIndex("s_us_pron")));
                    sampleList.add(sample);
                }
            }
            wordInfo.setProperty(propertyList);
            wordInfo.setSamples(sampleList);

            cursor.close();
            wordDatabase.close();
        }

        return wordInfo;
    }
}
