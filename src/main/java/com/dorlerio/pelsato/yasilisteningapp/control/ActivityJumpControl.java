/*
 * Starts the app's screens from whichever activity last asked for the shared instance, and keeps a
 * list of open activities so they can all be closed at once. getInstance must be called with the
 * current activity before any goto method, because every navigation method builds its Intent from,
 * and calls startActivity on, that stored owner. Data reaches the target screens only as Intent
 * extras under fixed string keys, so each receiving activity has to read the same key with the
 * same type. pushActivity and popActivity maintain the activity list that popAllActivity and
 * exitApp later drain.
 */
package com.dorlerio.pelsato.yasilisteningapp.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorlerio.pelsato.yasilisteningapp.account.SetExamTargetActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.CorpusChuantongDoActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.CorpusChuantongResultActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.CorpusListActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.CorpusReadDoActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.CorpusReadResultActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.CorpusReadStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.CorpusSmartModeActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.CorpusStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.CorpusWordDetialActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.GuideActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.IntroduceTingliActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.IntroduceyuliaokuActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListReadyPageActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenDetailActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenDoQResultActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenDoQuestionActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenListActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenPageActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MyCollectionActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MyCorpusCollectionDeleteActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MyDictationCollectionDeleteActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusReadQuestionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusRecordEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusSheetEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.CorpusUngraspWord;
import com.dorlerio.pelsato.yasilisteningapp.entity.DBWordListEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SerializableMap;
import com.dorlerio.pelsato.yasilisteningapp.entity.WordDetialEntity;
import com.dorlerio.pelsato.yasilisteningapp.setting.ExamPlanActivity;
import com.dorlerio.pelsato.yasilisteningapp.setting.OffLineActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * One process-wide instance: the current owner changes between calls, while the activity list
 * persists across owners.
 */
public class ActivityJumpControl {

    /**
     * Created lazily by the first getInstance call and never reset, so it lives as long as the
     * class stays loaded.
     */
    private static ActivityJumpControl mInstance = null;
    /**
     * Context and launcher for every Intent. It is overwritten on each getInstance call, so a goto
     * call made after another screen has called getInstance starts from that newer screen.
     */
    private Activity mOwner = null;
    /**
     * Activities registered through pushActivity, in registration order; entries stay referenced
     * here until popActivity or popAllActivity removes them.
     */
    private ArrayList<Activity> mArrayList = new ArrayList<Activity>();

    private ActivityJumpControl(Activity owner) {
        mOwner = owner;
    }

    /**
     * Creates the instance on the first call and afterwards only swaps in the new owner. For
     * example, calling it from screen A and then from screen B makes later goto calls launch from
     * B, even through a reference that A still holds.
     */
    public static ActivityJumpControl getInstance(Activity owner) {
        if (mInstance == null) {
            mInstance = new ActivityJumpControl(owner);
        } else {
            mInstance.mOwner = owner;
        }

        return mInstance;
    }

    public void gotoGuideActivity() {
        Intent intent = new Intent(mOwner, GuideActivity.class);
        mOwner.startActivity(intent);
    }

    public void gotoMainActivity() {
        Intent intent = new Intent(mOwner, MainActivity.class);
        mOwner.startActivity(intent);
    }

    /**
     * Passes the value as a String under "url_C", while gotoCorpusListActivity uses the same key
     * with an int, so each receiver must read the type its own launcher writes.
     */
    public void gotoListenListActivity(String url_C) {
        Intent intent = new Intent(mOwner, ListenListActivity.class);
        intent.putExtra("url_C", url_C);
        mOwner.startActivity(intent);
    }

    public void gotoSetExamTargetActivity() {
        Intent intent = new Intent(mOwner, SetExamTargetActivity.class);
        mOwner.startActivity(intent);
    }

    // 考试计划
    public void gotoExamPlanActivity() {
        Intent intent = new Intent(mOwner, ExamPlanActivity.class);
        mOwner.startActivity(intent);
    }

    public void gotoListenStartActivity(SectionEntity sectionEntity) {
        Intent intent = new Intent(mOwner, ListenStartActivity.class);
        // The entity goes in through a Bundle with putSerializable, so SectionEntity has to be
        // Serializable, and the receiver reads it back under "SectionEntity".
        Bundle bundle = new Bundle();
        bundle.putSerializable("SectionEntity", sectionEntity);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    public void gotoListReadyPageActivity(SectionEntity sectionEntity) {
        Intent intent = new Intent(mOwner, ListReadyPageActivity.class);
        // Unlike the other Listen launchers, the entity is added straight onto the Intent, though
        // under the same "SectionEntity" key, rather than through a separate Bundle.
        intent.putExtra("SectionEntity", sectionEntity);
        intent.putExtras(intent);
        mOwner.startActivity(intent);
    }

    public void gotoListenDoQResultActivity(SectionEntity sectionEntity) {
        Intent intent = new Intent(mOwner, ListenDoQResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SectionEntity", sectionEntity);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    public void gotoListenPageActivity(SectionEntity sectionEntity) {
        Intent intent = new Intent(mOwner, ListenPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SectionEntity", sectionEntity);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    public void gotoListenDoQuestionActivity(SectionEntity sectionEntity) {
        Intent intent = new Intent(mOwner, ListenDoQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SectionEntity", sectionEntity);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    public void gotoOffLineActivity() {
        Intent intent = new Intent(mOwner, OffLineActivity.class);
        mOwner.startActivity(intent);
    }

    public void gotoMyCollectionActivity() {
        Intent intent = new Intent(mOwner, MyCollectionActivity.class);
        mOwner.startActivity(intent);
    }

    public void gotoIntroduceTingliActivity() {
        Intent intent = new Intent(mOwner, IntroduceTingliActivity.class);
        mOwner.startActivity(intent);
    }

    // yuliaoku activity
    public void gotoIntroduceyuliaokuActivity() {
        Intent intent = new Intent(mOwner, IntroduceyuliaokuActivity.class);
        mOwner.startActivity(intent);
    }

    // 听力详情
    public void gotoListenDetialActivity(SectionEntity sectionEntity) {
        // Same handoff as the Listen start, page and question screens: one SectionEntity under
        // "SectionEntity" and nothing else.
        Intent intent = new Intent(mOwner, ListenDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SectionEntity", sectionEntity);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    // 汇聚类
    public void gotoCorpusListActivity(int urlC) {
        Intent intent = new Intent(mOwner, CorpusListActivity.class);
        intent.putExtra("url_C", urlC);
        mOwner.startActivity(intent);
    }

    // ---------------------朗读---------------------- //

    public void gotoCorpusStartActivity(int typename) {
        // The int "typename" extra is the one key that every corpus launcher in this class writes,
        // so the start, read, result, word-detail and smart-mode screens can all read it the same
        // way.
        Intent CorpusIntent = new Intent(mOwner, CorpusStartActivity.class);
        CorpusIntent.putExtra("typename", typename);
        mOwner.startActivity(CorpusIntent);
    }

    public void gotoCorpusReadStartActivity(int typename) {
        Intent CorpusIntent = new Intent(mOwner, CorpusReadStartActivity.class);
        CorpusIntent.putExtra("typename", typename);
        mOwner.startActivity(CorpusIntent);
    }

    public void gotoCorpusReadDoActivity(int typename,
            CorpusSheetEntity corpusSheetEntity) {
        Intent CorpusIntent = new Intent(mOwner, CorpusReadDoActivity.class);
        CorpusIntent.putExtra("typename", typename);
        // Here the sheet travels under "CorpusSheetEntity", whereas the Chuantong launchers use
        // "sheetEntity", so a screen shared between both flows would have to check both keys.
        CorpusIntent.putExtra("CorpusSheetEntity", corpusSheetEntity);
        mOwner.startActivity(CorpusIntent);
    }

    public void gotoCorpusReadResultActivity(int typename,
            CorpusSheetEntity corpusSheetEntity,
            Map<Integer, CorpusReadQuestionEntity> resultMap,
            CorpusRecordEntity recordEntity) {
        Intent mIntent = new Intent(mOwner, CorpusReadResultActivity.class);
        // Map does not extend Serializable, so the result map is wrapped in SerializableMap to
        // pass through putSerializable, and the receiver must unwrap it from "resultMap".
        SerializableMap myMap = new SerializableMap();
        myMap.setMap(resultMap);

        Bundle bundle = new Bundle();
        bundle.putInt("typename", typename);
        bundle.putSerializable("CorpusSheetEntity", corpusSheetEntity);
        // putParcelable accepts only a Parcelable, so this compiles only because
        // CorpusRecordEntity is Parcelable, while the sheet and the map travel as Serializable;
        // both kinds can share one Bundle.
        bundle.putParcelable("CorpusRecordEntity", recordEntity);
        bundle.putSerializable("resultMap", myMap);
        mIntent.putExtras(bundle);

        mOwner.startActivity(mIntent);
    }

    // ----------------------话题汇聚--------------------------//
    public void gotoCorpusChuantongDoActivity(CorpusSheetEntity sheetEntity,
            int typename, int mode) {
        // Writes "mode", "sheetEntity" and "typename", the same three keys the result launcher
        // below uses, so the do and result screens can read their input identically.
        Intent intent = new Intent(mOwner, CorpusChuantongDoActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("sheetEntity", sheetEntity);
        intent.putExtra("typename", typename);
        mOwner.startActivity(intent);
    }

    public void gotoCorpusChuantongResultActivity(
            CorpusSheetEntity sheetEntity, int typename, int mode) {
        Intent intent = new Intent(mOwner, CorpusChuantongResultActivity.class);
        intent.putExtra("sheetEntity", sheetEntity);
        intent.putExtra("typename", typename);
        intent.putExtra("mode", mode);
        mOwner.startActivity(intent);
    }

    // ---------------------首页listview里的单词-------------------//
    public void gotoCorpusWordDetialActivity(int mold, int typename,
            ArrayList<WordDetialEntity> wordlist0,
            ArrayList<CorpusUngraspWord> wordlist1,
            ArrayList<DBWordListEntity> wordlist2, int postion) {
        // Both overloads open the same screen. This one puts three lists under "wordlist0",
        // "wordlist1" and "wordlist2", and the other puts one under "wordlist3", so the receiver
        // must look for the keys its caller filled. The keys "mold" and "postion" are spelled as
        // written and must match exactly.
        Intent intent = new Intent(mOwner, CorpusWordDetialActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("mold", mold);
        bundle.putInt("typename", typename);
        // ArrayList is Serializable, but every element must also be serializable when the Bundle
        // is written out, or serialization fails at runtime.
        bundle.putSerializable("wordlist0", wordlist0);
        bundle.putSerializable("wordlist1", wordlist1);
        bundle.putSerializable("wordlist2", wordlist2);
        bundle.putInt("postion", postion);
        intent.putExtras(bundle);

        mOwner.startActivity(intent);
    }

    // -----------------朗读里面的单词----------------//
    public void gotoCorpusWordDetialActivity(int mold, int typename,
            ArrayList wordlist3, int postion) {
        // The list is a raw ArrayList, so no element type is fixed here; whatever list the caller
        // passes is stored under "wordlist3", and the receiver decides how to cast it.
        Intent intent = new Intent(mOwner, CorpusWordDetialActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("mold", mold);
        bundle.putInt("typename", typename);
        bundle.putSerializable("wordlist3", wordlist3);
        bundle.putInt("postion", postion);
        intent.putExtras(bundle);

        mOwner.startActivity(intent);
    }

    // ----------------我的收藏删除界面------------------------//
    // ===========朗读================//
    public void gotoMyCorpusCollectionDeleteActivity(int mode) {
        Intent intent = new Intent(mOwner, MyCorpusCollectionDeleteActivity.class);
        // Both collection-delete launchers pass only an int under "mode"; no other data travels
        // with them.
        intent.putExtra("mode", mode);
        mOwner.startActivity(intent);
    }

    // 默写
    public void gotoMyDictationCollectionDeleteActivity(int mode) {
        Intent intent = new Intent(mOwner, MyDictationCollectionDeleteActivity.class);
        intent.putExtra("mode", mode);
        mOwner.startActivity(intent);
    }

    // 汇聚类记忆模式
    public void gotoCorpusSmartModeActivity(int typename, int wordNumber,
            int wordWay) {
        Intent intent = new Intent(mOwner, CorpusSmartModeActivity.class);
        // Three int extras, under "typename", "wordNumber" and "wordWay", are passed through as
        // given, with no range check here.
        intent.putExtra("typename", typename);
        intent.putExtra("wordNumber", wordNumber);
        intent.putExtra("wordWay", wordWay);
        mOwner.startActivity(intent);
    }


    /**
     * Appends without checking for duplicates, so an activity pushed twice is held twice and will
     * have finish called twice by popAllActivity.
     */
    public void pushActivity(Activity aty) {
        mArrayList.add(aty);
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry and does nothing if the activity
     * is absent, so each push needs one matching pop.
     */
    public void popActivity(Activity aty) {
        mArrayList.remove(aty);
    }

    /**
     * Each pass removes one entry, so the list shrinks by one per iteration and the loop ends once
     * it is empty; with an empty list it returns at once.
     */
    public void popAllActivity() {
        while (true) {
            if (mArrayList.size() <= 0)
                break;
            // Taking the last element gives newest-first order; for example, with [A, B, C] the
            // calls run C.finish, then B.finish, then A.finish.
            Activity aty = mArrayList.get(mArrayList.size() - 1);
            // finish only requests closing, and the entry leaves the list right after, whether or
            // not the activity has actually closed yet.
            aty.finish();
            popActivity(aty);
        }
    }

    /**
     * Finishes every tracked activity and then ends the process with status 0; activities that
     * were never pushed are not finished one by one but end with the process.
     */
    public void exitApp(Activity owner) {
        popAllActivity();
        System.exit(0);
    }

}
