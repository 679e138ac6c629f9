/*
 * Turns JSON response strings from the course service into the app's course entities, with one
 * public method per response shape. Each method follows the same path: it parses the text, reads
 * the integer "status", fetches the "result" object, and fills entities only when status equals 1.
 * JSONException is caught and printed inside each method, so a malformed response gives the caller
 * a partly filled or empty result, or null from publiccourseParse, instead of a thrown
 * JSONException. Nested sections such as teacher lists or "more" details often sit in their own
 * try blocks, so one bad section is dropped without losing the item around it. The methods share
 * no parsing state and can be called in any order.
 */
package com.pelsato.enhance.courselibrary.uitls;

import android.content.Context;

import com.pelsato.enhance.courselibrary.entity.CourseDetailsEntity;
import com.pelsato.enhance.courselibrary.entity.CourseDetailsItemEntity;
import com.pelsato.enhance.courselibrary.entity.CourseDetailsValueEntity;
import com.pelsato.enhance.courselibrary.entity.CoursePulicReplyEntity;
import com.pelsato.enhance.courselibrary.entity.CoursePulicReplyTime;
import com.pelsato.enhance.courselibrary.entity.CourseUseDetailsEntity;
import com.pelsato.enhance.courselibrary.entity.CourseVideoOperationEntity;
import com.pelsato.enhance.courselibrary.entity.CoursepublicEntity;
import com.pelsato.enhance.courselibrary.entity.CoursepublicitemEntity;
import com.pelsato.enhance.courselibrary.entity.MutiVidoEntity;
import com.pelsato.enhance.courselibrary.entity.ResultStatus;
import com.pelsato.enhance.courselibrary.entity.TeacherCourseEntity;
import com.pelsato.enhance.courselibrary.entity.TeacherEntity;
import com.pelsato.enhance.courselibrary.entity.ZhiChiEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parsing method builds fresh entities from its string argument alone, so one instance can
 * parse any number of responses.
 */
public class UserJsonParse {
    private Context mContext;

    public UserJsonParse(Context mContext){
        this.mContext=mContext;
    }

    /**
     * 解析课程我使用
     */
    public CourseUseDetailsEntity usecourseParse(String paramString){
        // Created before the try so the caller always gets a non-null entity. If the text is not
        // JSON or lacks "status", it comes back with nothing filled in by this method.
        CourseUseDetailsEntity mCourseUseDetailsEntity=new CourseUseDetailsEntity();
        try {

            JSONObject jsonObj = new JSONObject(paramString);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));
            // "result" is fetched before the status check. A response with no "result" object
            // therefore throws here, and the outer catch returns the empty entity even when the
            // status was not 1.
            JSONObject jsonObj1 = jsonObj.getJSONObject("result");
            // Any status other than 1 skips all filling, so the counts and course list stay as the
            // CourseUseDetailsEntity constructor left them.
            if (resultStatus.getStatus() == 1){
                /**存入主表信息*/
                mCourseUseDetailsEntity.setNostarted_num(jsonObj1.getString("nostarted_num").toString());
                // The counts are stored as strings. getString turns a numeric JSON value into its
                // text, for example 2 becomes "2", and StringUtil.getIntegerFromString turns it
                // back to decide whether each group's array is read.
                mCourseUseDetailsEntity.setInclass_num(jsonObj1.getString("inclass_num").toString());
                mCourseUseDetailsEntity.setEnded_num(jsonObj1.getString("ended_num").toString());

                //正在上课
                if (StringUtil.getIntegerFromString(mCourseUseDetailsEntity.getInclass_num())>0){
                    // The "inclass" array is read only when its count is above zero, so with a
                    // count of 0 the key may be absent. The loop follows the array's own length: a
                    // count of 3 with two array entries adds two courses.
                    JSONArray jsonArray1 = jsonObj1.getJSONArray("inclass");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        CourseDetailsEntity mTempCourseDetailsEntity =new CourseDetailsEntity();
                        JSONObject jsonObj2 = jsonArray1.getJSONObject(i);
                        // Flag 0 marks in-class courses. The three loops append to the same list
                        // in the order inclass (0), nostarted (1), ended (2), so after parsing
                        // this flag is what tells the groups apart.
                        mTempCourseDetailsEntity.setFlag_curriculum(0);
                        mTempCourseDetailsEntity.setId(jsonObj2.getString("id").toString());
                        mTempCourseDetailsEntity.setName(jsonObj2.getString("name").toString());
                        // getInt throws JSONException on a missing or non-numeric value. These
                        // reads sit outside the per-course try, so such a failure reaches the
                        // outer catch and stops the whole parse, including every later group.
                        mTempCourseDetailsEntity.setBuyed_count(jsonObj2.getInt("buyed_count"));
                        mTempCourseDetailsEntity.setPrice(jsonObj2.getInt("price"));
                        mTempCourseDetailsEntity.setLimit_count(jsonObj2.getInt("limit_count"));
                        mTempCourseDetailsEntity.setBanner(jsonObj2.getString("banner").toString());
                        // "begintime" and "endtime" fill starttime and endtime here, while the
                        // task times come from their own keys. courseMyInfoParse maps "begintime"
                        // to the task start time instead.
                        mTempCourseDetailsEntity.setStarttime(jsonObj2.getString("begintime").toString());
                        mTempCourseDetailsEntity.setEndtime(jsonObj2.getString("endtime").toString());
                        mTempCourseDetailsEntity.setTask_starttime(jsonObj2.getString("task_starttime").toString());
                        mTempCourseDetailsEntity.setTask_endtime(jsonObj2.getString("task_endtime").toString());
                        // This inner try covers only teachers and the introduction. A failure in
                        // it is printed and the course is still appended. Because the teacher list
                        // is set before "more" is read, a missing "more" leaves teacherList set
                        // and valueList unset.
                        try {
                            //更多
                            //获取老师
                            JSONArray jsonArray2 = jsonObj2.getJSONArray("teacher_list");
                            ArrayList<String> teacherList = new ArrayList<String>();
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObj5 = jsonArray2.getJSONObject(j);
                                // Only each teacher's "name" is kept, as a plain string, in array
                                // order.
                                teacherList.add(jsonObj5.getString("name").toString());
                            }
                            mTempCourseDetailsEntity.setTeacherList(teacherList);
                            //获取详细
                            JSONObject jsonObj3 = jsonObj2.getJSONObject("more");
                            // Only the single "introduce" object under "more" is read, so
                            // valueList holds exactly one entry whenever it is set.
                            JSONObject jsonObj4 = jsonObj3.getJSONObject("introduce");
                            ArrayList<CourseDetailsValueEntity> mCourseDetailsItemEntityList = new ArrayList<CourseDetailsValueEntity>();
                            CourseDetailsValueEntity mCourseDetailsValueEntity =new CourseDetailsValueEntity();
                            mCourseDetailsValueEntity.setName(jsonObj4.getString("name").toString());
                            mCourseDetailsValueEntity.setContent(jsonObj4.getString("content").toString());
                            mCourseDetailsItemEntityList.add(mCourseDetailsValueEntity);
                            mTempCourseDetailsEntity.setValueList(mCourseDetailsItemEntityList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        /**存入主表*/
                        mCourseUseDetailsEntity.getUseCourseList().add(mTempCourseDetailsEntity);
                    }
                }
                //未开始
                if (StringUtil.getIntegerFromString(mCourseUseDetailsEntity.getNostarted_num())>0){
                    // Same shape as the in-class group but read from "nostarted". It is gated by
                    // the not-started count and appended after all in-class courses.
                    JSONArray jsonArray1 = jsonObj1.getJSONArray("nostarted");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        CourseDetailsEntity mTempCourseDetailsEntity =new CourseDetailsEntity();
                        JSONObject jsonObj2 = jsonArray1.getJSONObject(i);
                        // Flag 1 marks not-started courses within the shared list.
                        mTempCourseDetailsEntity.setFlag_curriculum(1);
                        mTempCourseDetailsEntity.setId(jsonObj2.getString("id").toString());
                        mTempCourseDetailsEntity.setName(jsonObj2.getString("name").toString());
                        mTempCourseDetailsEntity.setBuyed_count(jsonObj2.getInt("buyed_count"));
                        mTempCourseDetailsEntity.setPrice(jsonObj2.getInt("price"));
                        mTempCourseDetailsEntity.setLimit_count(jsonObj2.getInt("limit_count"));
                        mTempCourseDetailsEntity.setBanner(jsonObj2.getString("banner").toString());
                        mTempCourseDetailsEntity.setStarttime(jsonObj2.getString("begintime").toString());
                        mTempCourseDetailsEntity.setEndtime(jsonObj2.getString("endtime").toString());
                        mTempCourseDetailsEntity.setTask_starttime(jsonObj2.getString("task_starttime").toString());
                        mTempCourseDetailsEntity.setTask_endtime(jsonObj2.getString("task_endtime").toString());
                        try {
                            //更多
                            //获取老师
                            JSONArray jsonArray2 = jsonObj2.getJSONArray("teacher_list");
                            ArrayList<String> teacherList = new ArrayList<String>();
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObj5 = jsonArray2.getJSONObject(j);
                                teacherList.add(jsonObj5.getString("name").toString());
                            }
                            mTempCourseDetailsEntity.setTeacherList(teacherList);
                            //获取详细
                            JSONObject jsonObj3 = jsonObj2.getJSONObject("more");
                            JSONObject jsonObj4 = jsonObj3.getJSONObject("introduce");
                            ArrayList<CourseDetailsValueEntity> mCourseDetailsItemEntityList =new ArrayList<CourseDetailsValueEntity>();
                            CourseDetailsValueEntity mCourseDetailsValueEntity =new CourseDetailsValueEntity();
                            mCourseDetailsValueEntity.setName(jsonObj4.getString("name").toString());
                            mCourseDetailsValueEntity.setContent(jsonObj4.getString("content").toString());
                            mCourseDetailsItemEntityList.add(mCourseDetailsValueEntity);
                            mTempCourseDetailsEntity.setValueList(mCourseDetailsItemEntityList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        /**存入主表*/
                        mCourseUseDetailsEntity.getUseCourseList().add(mTempCourseDetailsEntity);
                    }
                }
                //已结束
                if (StringUtil.getIntegerFromString(mCourseUseDetailsEntity.getEnded_num())>0){
                    // Same shape again for "ended", gated by the ended count and appended last.
                    JSONArray jsonArray1 = jsonObj1.getJSONArray("ended");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        CourseDetailsEntity mTempCourseDetailsEntity =new CourseDetailsEntity();
                        JSONObject jsonObj2 = jsonArray1.getJSONObject(i);
                        // Flag 2 marks ended courses within the shared list.
                        mTempCourseDetailsEntity.setFlag_curriculum(2);
                        mTempCourseDetailsEntity.setId(jsonObj2.getString("id").toString());
                        mTempCourseDetailsEntity.setName(jsonObj2.getString("name").toString());
                        mTempCourseDetailsEntity.setBuyed_count(jsonObj2.getInt("buyed_count"));
                        mTempCourseDetailsEntity.setPrice(jsonObj2.getInt("price"));
                        mTempCourseDetailsEntity.setLimit_count(jsonObj2.getInt("limit_count"));
                        mTempCourseDetailsEntity.setBanner(jsonObj2.getString("banner").toString());
                        mTempCourseDetailsEntity.setStarttime(jsonObj2.getString("begintime").toString());
                        mTempCourseDetailsEntity.setEndtime(jsonObj2.getString("endtime").toString());
                        mTempCourseDetailsEntity.setTask_starttime(jsonObj2.getString("task_starttime").toString());
                        mTempCourseDetailsEntity.setTask_endtime(jsonObj2.getString("task_endtime").toString());
                        try {
                            //更多
                            //获取老师
                            JSONArray jsonArray2 = jsonObj2.getJSONArray("teacher_list");
                            ArrayList<String> teacherList = new ArrayList<String>();
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObj5 = jsonArray2.getJSONObject(j);
                                teacherList.add(jsonObj5.getString("name").toString());
                            }
                            mTempCourseDetailsEntity.setTeacherList(teacherList);
                            //获取详细
                            JSONObject jsonObj3 = jsonObj2.getJSONObject("more");
                            JSONObject jsonObj4 = jsonObj3.getJSONObject("introduce");
                            ArrayList<CourseDetailsValueEntity> mCourseDetailsItemEntityList = new ArrayList<CourseDetailsValueEntity>();
                            CourseDetailsValueEntity mCourseDetailsValueEntity =new CourseDetailsValueEntity();
                            mCourseDetailsValueEntity.setName(jsonObj4.getString("name").toString());
                            mCourseDetailsValueEntity.setContent(jsonObj4.getString("content").toString());
                            mCourseDetailsItemEntityList.add(mCourseDetailsValueEntity);
                            mTempCourseDetailsEntity.setValueList(mCourseDetailsItemEntityList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        /**存入主表*/
                        mCourseUseDetailsEntity.getUseCourseList().add(mTempCourseDetailsEntity);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On failure this may be a partial entity: courses added before an exception stay in the
        // list.
        return mCourseUseDetailsEntity;
    }


    /**
     * 获取我的课程的详细信息
     */
    public CourseDetailsEntity courseMyInfoParse(String paramString){
        // Returned non-null in every case. Fields stay unset for any step not reached before an
        // exception.
        CourseDetailsEntity cde = new CourseDetailsEntity();
        try {

            JSONObject jsonObj = new JSONObject(paramString);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));
            JSONObject jsonObj1 = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {
                // All of these top-level keys are required. A missing one throws, and because this
                // block is only in the outer try, the first missing key ends the parse with just
                // the earlier fields set.
                cde.setId(jsonObj1.getString("id").toString());
                cde.setName(jsonObj1.getString("name").toString());
                cde.setBuyed_count(jsonObj1.getInt("buyed_count"));
                cde.setPrice(jsonObj1.getInt("price"));
                cde.setLimit_count(jsonObj1.getInt("limit_count"));
                cde.setBanner(jsonObj1.getString("banner").toString());
                // Here "begintime" and "endtime" become the task start and end times, unlike the
                // mapping in usecourseParse.
                cde.setTask_starttime(jsonObj1.getString("begintime").toString());
                cde.setTask_endtime(jsonObj1.getString("endtime").toString());
                cde.setQq_group(jsonObj1.getString("qq_group").toString());
                cde.setQq_group_url(jsonObj1.getString("qq_group_url").toString());
                cde.setWeibo_url(jsonObj1.getString("weibo_url").toString());
                cde.setWeixin_url(jsonObj1.getString("weixin_url").toString());
                cde.setWeixin_name(jsonObj1.getString("weixin_name").toString());
                cde.setTeacher_name(jsonObj1.getString("teacher_name").toString());
                cde.setAccess(jsonObj1.getString("access").toString());
                try {
                    // "more" is an array of {name, content} pairs copied in order into valueList.
                    // If it is missing or malformed, valueList stays unset and the schedule below
                    // is still parsed.
                    JSONArray JSONArray1 = jsonObj1.getJSONArray("more");
                    ArrayList<CourseDetailsValueEntity> mCourseDetailsEntityList=new ArrayList<CourseDetailsValueEntity>();
                    for (int i = 0; i < JSONArray1.length(); i++) {
                        JSONObject jsonObj2 = JSONArray1.getJSONObject(i);
                        CourseDetailsValueEntity mCourseDetailsValueEntity=new CourseDetailsValueEntity();
                        mCourseDetailsValueEntity.setName(jsonObj2.getString("name").toString());
                        mCourseDetailsValueEntity.setContent(jsonObj2.getString("content").toString());
                        mCourseDetailsEntityList.add(mCourseDetailsValueEntity);
                    }
                    cde.setValueList(mCourseDetailsEntityList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //直播task
                if (jsonObj1.getInt("classscheduleList_num")>0){
                    JSONObject jsonObject3=jsonObj1.getJSONObject("classscheduleList");
                    //作业
                    if (jsonObject3.getInt("practise_list_num")>0){
                        JSONArray JSONArray1 = jsonObject3.getJSONArray("practise");
                        ArrayList<CourseVideoOperationEntity> mCourseVideoOperationEntityList=new ArrayList<CourseVideoOperationEntity>();
                        for (int i = 0; i < JSONArray1.length(); i++) {
                            JSONObject jsonObj2 = JSONArray1.getJSONObject(i);
                            // Every work item in a date group shares that group's date string.
                            String date =jsonObj2.getString("date").toString();
                            //时间的第二层
                            JSONArray JSONArray11 = jsonObj2.getJSONArray("work");
                            for (int j = 0; j < JSONArray11.length(); j++) {
                                JSONObject jsonObj4 = JSONArray11.getJSONObject(j);
                                CourseVideoOperationEntity mCourseVideoOperationEntity=new CourseVideoOperationEntity();
                                mCourseVideoOperationEntity.setDate(date);
                                // The day is the 1-based position of the date group, not of the
                                // work item. For example, all items in the second group (i = 1)
                                // get "2", however many items that group holds.
                                mCourseVideoOperationEntity.setDay(""+(i+1));
                                //数据详情
                                mCourseVideoOperationEntity.setId(jsonObj4.getString("id").toString());
                                mCourseVideoOperationEntity.setCreatetime(jsonObj4.getString("createtime").toString());
                                mCourseVideoOperationEntity.setType(jsonObj4.getString("type").toString());
                                mCourseVideoOperationEntity.setName(jsonObj4.getString("name").toString());
                                mCourseVideoOperationEntity.setTarget_id(jsonObj4.getString("target_id").toString());
                                mCourseVideoOperationEntity.setUrl(jsonObj4.getString("url").toString());
                                mCourseVideoOperationEntity.setClass_id(jsonObj4.getString("class_id").toString());
                                // The "tasktime" value goes through setTasktiem.
                                mCourseVideoOperationEntity.setTasktiem(jsonObj4.getString("tasktime").toString());
                                mCourseVideoOperationEntity.setOpentime(jsonObj4.getString("opentime").toString());
                                mCourseVideoOperationEntity.setComment_1(jsonObj4.getString("comment_1").toString());
                                mCourseVideoOperationEntity.setComment_2(jsonObj4.getString("comment_2").toString());
                                mCourseVideoOperationEntity.setMark(jsonObj4.getString("mark").toString());
                                mCourseVideoOperationEntity.setStatus(jsonObj4.getString("status").toString());
                                mCourseVideoOperationEntityList.add(mCourseVideoOperationEntity);
                                // Called after every add with the same list object, so the end
                                // state matches a single call after the loops. If every "work"
                                // array is empty, the list is never attached.
                                cde.setOperationList(mCourseVideoOperationEntityList);
                            }

                        }
                    }
                    //视频
                    if (jsonObject3.getInt("video_list_num")>0){
                        // The video schedule has the same two-level shape as practise, gated by
                        // video_list_num. It goes into a separate list.
                        JSONArray JSONArray1 = jsonObject3.getJSONArray("video");
                        ArrayList<CourseVideoOperationEntity> mCourseVideoOperationEntityList=new ArrayList<CourseVideoOperationEntity>();
                        for (int i = 0; i < JSONArray1.length(); i++) {
                            JSONObject jsonObj2 = JSONArray1.getJSONObject(i);
                            String date =jsonObj2.getString("date").toString();
                            //时间的第二层
                            JSONArray JSONArray11 = jsonObj2.getJSONArray("work");
                            for (int j = 0; j < JSONArray11.length(); j++) {
                                JSONObject jsonObj4 = JSONArray11.getJSONObject(j);
                                CourseVideoOperationEntity mCourseVideoOperationEntity=new CourseVideoOperationEntity();
                                mCourseVideoOperationEntity.setDate(date);
                                // The 1-based day numbering restarts for the video groups and is
                                // independent of the practise groups.
                                mCourseVideoOperationEntity.setDay(""+(i+1));
                                //数据详情
                                mCourseVideoOperationEntity.setId(jsonObj4.getString("id").toString());
                                mCourseVideoOperationEntity.setCreatetime(jsonObj4.getString("createtime").toString());
                                mCourseVideoOperationEntity.setType(jsonObj4.getString("type").toString());
                                mCourseVideoOperationEntity.setName(jsonObj4.getString("name").toString());
                                mCourseVideoOperationEntity.setTarget_id(jsonObj4.getString("target_id").toString());
                                mCourseVideoOperationEntity.setUrl(jsonObj4.getString("url").toString());
                                mCourseVideoOperationEntity.setClass_id(jsonObj4.getString("class_id").toString());
                                mCourseVideoOperationEntity.setTasktiem(jsonObj4.getString("tasktime").toString());
                                mCourseVideoOperationEntity.setOpentime(jsonObj4.getString("opentime").toString());
                                mCourseVideoOperationEntity.setComment_1(jsonObj4.getString("comment_1").toString());
                                mCourseVideoOperationEntity.setComment_2(jsonObj4.getString("comment_2").toString());
                                mCourseVideoOperationEntity.setMark(jsonObj4.getString("mark").toString());
                                mCourseVideoOperationEntity.setStatus(jsonObj4.getString("status").toString());
                                mCourseVideoOperationEntityList.add(mCourseVideoOperationEntity);
                                // Attached through setVidioList on each add, with the same rules
                                // as the operation list above.
                                cde.setVidioList(mCourseVideoOperationEntityList);
                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The caller cannot tell a failed parse from a sparse response except by which fields are
        // unset.
        return cde;
    }

    /**
     * 解析课程公开1
     */
    public CoursepublicEntity publiccourseParse(String paramString){
        // Starts as null and stays null when the status is not 1 or an exception happens before
        // the status check passes, so callers must check for null.
        CoursepublicEntity mCoursepublicEntity =null;
        try {
            JSONObject jsonObj = new JSONObject(paramString);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));
            JSONObject jsonObj1 = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1){
                // Created only after the status check. An exception after this point returns the
                // entity with whatever was set before it.
                mCoursepublicEntity = new CoursepublicEntity();
                mCoursepublicEntity.setToday_data(jsonObj1.getString("today_data").toString());
                //判断是否有今日课程
                if (!"0".equals(mCoursepublicEntity.getToday_data())){
                    //（1）现在有课
                    ArrayList<CoursepublicitemEntity> itemList=new ArrayList<CoursepublicitemEntity>();
                    //存今日课程
                    JSONArray JSONArray1 = jsonObj1.getJSONArray("today");
                    for (int i = 0; i < JSONArray1.length(); i++) {
                        JSONObject jsonObj11 = JSONArray1.getJSONObject(i);
                        //现在正在上课的信息
                        CoursepublicitemEntity cte = new CoursepublicitemEntity();
                        // is_today "1" marks today's items. Items from "next" never set it, so
                        // this value separates the two kinds within the shared itemList.
                        cte.setIs_today("1");
                        cte.setId(jsonObj11.getString("id").toString());
                        cte.setTitle(jsonObj11.getString("title").toString());
                        cte.setContent(jsonObj11.getString("content").toString());
                        cte.setStime(jsonObj11.getString("stime").toString());
                        cte.setEtime(jsonObj11.getString("etime").toString());
                        cte.setTeacher_id(jsonObj11.getString("teacher_id").toString());
                        //准备存回放时间
                        JSONArray JSONArray2 = jsonObj11.getJSONArray("replay");
                        ArrayList<CoursePulicReplyTime> coursePulicReplyTimeList = new ArrayList<CoursePulicReplyTime>();
                        for (int j = 0; j < JSONArray2.length(); j++) {
                            JSONObject jsonObj22 = JSONArray2.getJSONObject(j);
                            CoursePulicReplyTime mCoursePulicReplyTime =  new CoursePulicReplyTime();
                            mCoursePulicReplyTime.setRstime(jsonObj22.getString("replay_stime").toString());
                            mCoursePulicReplyTime.setRetime(jsonObj22.getString("replay_etime").toString());
                            coursePulicReplyTimeList.add(mCoursePulicReplyTime);
                        }
                        cte.setReplyTimeList(coursePulicReplyTimeList);
                        cte.setTo_live(jsonObj11.getString("liveurl").toString());
                        cte.setQq_consult(jsonObj11.getString("qq_consult").toString());
                        //获取老师
                        JSONObject jsonObj2 = jsonObj11.getJSONObject("teacher");
                        cte.setTeacher_name(jsonObj2.getString("name").toString());
                        cte.setTeacher_infos(jsonObj2.getString("infos").toString());
                        cte.setTeacher_pic(jsonObj2.getString("pic").toString());
                        cte.setQq_group_url(jsonObj2.getString("qq_group_url").toString());
                        cte.setQq_group(jsonObj2.getString("qq_group").toString());

                        //存入多人参数
                        JSONObject jsonObj4 = jsonObj11.getJSONObject("gensee");
                        MutiVidoEntity mutiVidoEntity = new MutiVidoEntity();
                        mutiVidoEntity.setJoinToken(jsonObj4.getString("joinToken").toString());
                        mutiVidoEntity.setNumber(jsonObj4.getString("number").toString());
                        mutiVidoEntity.setService(jsonObj4.getString("service").toString());
                        mutiVidoEntity.setDomain(jsonObj4.getString("domain").toString());
                        mutiVidoEntity.setPort(jsonObj4.getString("port").toString());
                        mutiVidoEntity.setUid(jsonObj4.getString("uid").toString());
                        mutiVidoEntity.setName(jsonObj4.getString("name").toString());
                        cte.setMutiVidoEntity(mutiVidoEntity);

                        // Items keep response order: all of today's items first, then the future
                        // ones appended below.
                        itemList.add(cte);

                    }
                    //将未来的加入
                    JSONArray JSONArray2 = jsonObj1.getJSONArray("next");
                    for(int i=0;i<JSONArray2.length();i++){
                        JSONObject jsonObj3 = JSONArray2.getJSONObject(i);
                        //未来要上课的信息
                        CoursepublicitemEntity ce = new CoursepublicitemEntity();
                        ce.setId(jsonObj3.getString("id").toString());
                        ce.setTitle(jsonObj3.getString("title").toString());
                        ce.setContent(jsonObj3.getString("content").toString());
                        ce.setStime(jsonObj3.getString("stime").toString());
                        ce.setEtime(jsonObj3.getString("etime").toString());
                        ce.setTo_live(jsonObj3.getString("liveurl").toString());

                        //准备存老师
                        JSONObject jsonObj4 = jsonObj3.getJSONObject("teacher");
                        ce.setTeacher_name(jsonObj4.getString("name").toString());
                        ce.setTeacher_infos(jsonObj4.getString("infos").toString());
                        ce.setTeacher_pic(jsonObj4.getString("pic").toString());
                        ce.setQq_group_url(jsonObj4.getString("qq_group_url").toString());
                        //插入ce
                        itemList.add(ce);
                    }
                    //存入课程
                    mCoursepublicEntity.setItemList(itemList);
                }else{
                    //（2）现在没课
                    JSONArray JSONArray2 = jsonObj1.getJSONArray("next");
                    ArrayList<CoursepublicitemEntity> itemList=new ArrayList<CoursepublicitemEntity>();
                    for(int i=0;i<JSONArray2.length();i++){
                        JSONObject jsonObj3 = JSONArray2.getJSONObject(i);
                        //未来要上课的信息
                        CoursepublicitemEntity ce = new CoursepublicitemEntity();
                        ce.setId(jsonObj3.getString("id").toString());
                        ce.setTitle(jsonObj3.getString("title").toString());
                        ce.setContent(jsonObj3.getString("content").toString());
                        ce.setStime(jsonObj3.getString("stime").toString());
                        ce.setEtime(jsonObj3.getString("etime").toString());
                        ce.setTo_live(jsonObj3.getString("liveurl").toString());

                        //插入ce
                        itemList.add(ce);
                    }
                    //存入课程
                    mCoursepublicEntity.setItemList(itemList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // May be null, as explained where the variable is declared.
        return mCoursepublicEntity;
    }

    /**
     * 解析课程公开2
     */
    public ArrayList<CoursePulicReplyEntity> publiccoursereplayParse(String paramString){
        // Created outside the try, so it is never null. Entries added before an exception stay in
        // the returned list.
        ArrayList<CoursePulicReplyEntity> coursePulicReplyList = new ArrayList<CoursePulicReplyEntity>();
        try {
            JSONObject jsonObj = new JSONObject(paramString);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            JSONObject jsonObj1 = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {
                // The "replay" array is read only when replay_num is above zero. Otherwise, and
                // for any status other than 1, the list comes back empty.
                int replay_num=jsonObj1.getInt("replay_num");
                if (replay_num>0){
                    JSONArray JSONArray1 = jsonObj1.getJSONArray("replay");
                    for (int i = 0; i < JSONArray1.length(); i++) {
                        JSONObject jsonObj2 = JSONArray1.getJSONObject(i);
                        //准备返回
                        CoursePulicReplyEntity cpe=new CoursePulicReplyEntity();
                        cpe.setCourse_name(jsonObj2.getString("course_name").toString());
                        // teacher_num is kept as a string and compared with "0" below. Any other
                        // value requires a "teacher" array.
                        cpe.setTeacher_num(jsonObj2.getString("teacher_num").toString());
                        cpe.setJs_code(jsonObj2.getString("js_code").toString());
                        cpe.setHtml_code(jsonObj2.getString("html_code").toString());
                        cpe.setPolyv_code(jsonObj2.getString("polyv_code").toString());
                        cpe.setVideo_time(jsonObj2.getString("video_time").toString());
                        cpe.setView_count(jsonObj2.getString("view_count").toString());
                        cpe.setVideo_id(jsonObj2.getString("video_id").toString());
                        cpe.setDesc(jsonObj2.getString("desc").toString());
                        //准备存老师
                        if (!"0".equals(cpe.getTeacher_num())){
                            JSONArray JSONArray2 = jsonObj2.getJSONArray("teacher");
                            ArrayList<TeacherEntity> teList=new ArrayList<TeacherEntity>();
                            for(int j=0;j<JSONArray2.length();j++){
                                JSONObject jsonObj3 = JSONArray2.getJSONObject(j);

                                TeacherEntity te=new TeacherEntity();
                                te.name = jsonObj3.getString("name");
                                // Each teacher's picture comes from "head_pic", and the fields are
                                // assigned directly on TeacherEntity.
                                te.pic = jsonObj3.getString("head_pic");
                                teList.add(te);
                            }
                            //将老师信息存入到可看的直播中
                            cpe.setTeacherList(teList);
                        }
                        //添加到总集合
                        coursePulicReplyList.add(cpe);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return coursePulicReplyList;
    }

    /**
     * 获取全课程
     */
    public CourseDetailsEntity courseInfoParse(String paramString){
        // Returned non-null, with the same partial-fill behaviour as courseMyInfoParse.
        CourseDetailsEntity cde = new CourseDetailsEntity();
        try {

            JSONObject jsonObj = new JSONObject(paramString);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));
            JSONObject jsonObj1 = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {
                //课程
                cde.setName(jsonObj1.getString("name").toString());
                cde.setPrice(jsonObj1.getInt("price"));
                cde.setTeacher_name(jsonObj1.getString("teacher_name").toString());
                //获取更多
                try {
                    // Same {name, content} copying as in courseMyInfoParse. A failure here leaves
                    // valueList unset and moves on to the course list.
                    JSONArray JSONArray1 = jsonObj1.getJSONArray("more");
                    ArrayList<CourseDetailsValueEntity> mCourseDetailsEntityList=new ArrayList<CourseDetailsValueEntity>();
                    for (int i = 0; i < JSONArray1.length(); i++) {
                        JSONObject jsonObj2 = JSONArray1.getJSONObject(i);
                        CourseDetailsValueEntity mCourseDetailsValueEntity=new CourseDetailsValueEntity();
                        mCourseDetailsValueEntity.setName(jsonObj2.getString("name").toString());
                        mCourseDetailsValueEntity.setContent(jsonObj2.getString("content").toString());
                        mCourseDetailsEntityList.add(mCourseDetailsValueEntity);
                    }
                    cde.setValueList(mCourseDetailsEntityList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 获取课程详细信息
                ArrayList<CourseDetailsItemEntity> itemList=new ArrayList<CourseDetailsItemEntity>();
                if (jsonObj1.getInt("list_num")>0){
                    JSONArray JSONArray3 = jsonObj1.getJSONArray("list");
                    for(int i =0;i<JSONArray3.length();i++){
                        JSONObject jsonObj3 = JSONArray3.getJSONObject(i);

                        CourseDetailsItemEntity cdte=new CourseDetailsItemEntity();
                        cdte.setId(jsonObj3.getString("id").toString());
                        cdte.setName(jsonObj3.getString("name").toString());
                        cdte.setAlias(jsonObj3.getString("alias").toString());
                        // The counts are read as ints here, whereas coursebyteacherid keeps the
                        // same-named keys as strings.
                        cdte.setBuyed_count(jsonObj3.getInt("buyed_count"));
                        cdte.setLimit_count(jsonObj3.getInt("limit_count"));
                        cdte.setTask_starttime(jsonObj3.getString("begintime").toString());
                        cdte.setTask_endtime(jsonObj3.getString("endtime").toString());
                        cdte.setAccess(jsonObj3.getString("access").toString());
                        //获取老师
                        try {
                            JSONArray JSONArray4 = jsonObj3.getJSONArray("teacher_list");
                            ArrayList<TeacherEntity> teacherList=new ArrayList<TeacherEntity>();
                            for(int j=0;j<JSONArray4.length();j++){
                                JSONObject jsonObj4=JSONArray4.getJSONObject(j);
                                TeacherEntity te=new TeacherEntity();
                                te.name = jsonObj4.getString("name").toString();
                                teacherList.add(te);
                            }
                            cdte.setTeacherList(teacherList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        itemList.add(cdte);
                    }
                }
                // Reached only if every list item parsed without an error outside the teacher
                // block. Otherwise the outer catch skips it and itemList stays unset.
                cde.setItemList(itemList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cde;
    }


    /**
     * 根据老师id获取课程列表
     */
    public ArrayList<TeacherCourseEntity> coursebyteacherid(String paramString){
        // Created outside the try, so it is never null. Items parsed before an exception stay in
        // it.
        ArrayList<TeacherCourseEntity> tceList=new ArrayList<TeacherCourseEntity>();
        try {

            JSONObject jsonObj = new JSONObject(paramString);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            JSONObject jsonObj1 = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {
                // No count key gates this array, so a status-1 response must contain "list". The
                // loop follows its length, and an empty array gives an empty result.
                JSONArray JSONArray1 = jsonObj1.getJSONArray("list");
                for(int j=0;j<JSONArray1.length();j++){
                    TeacherCourseEntity cde = new TeacherCourseEntity();
                    JSONObject jsonObj2 = JSONArray1.getJSONObject(j);
                    cde.setId(jsonObj2.getString("id").toString());
                    cde.setParent(jsonObj2.getString("parent").toString());
                    cde.setName(jsonObj2.getString("name").toString());
                    // buyed_count and limit_count are kept as strings. getString turns numeric
                    // JSON values into their text.
                    cde.setBuyed_count(jsonObj2.getString("buyed_count").toString());
                    cde.setLimit_count(jsonObj2.getString("limit_count").toString());
                    cde.setSite(jsonObj2.getString("site").toString());
                    cde.setSubject(jsonObj2.getString("subject").toString());
                    cde.setRef_type(jsonObj2.getString("ref_type").toString());
                    tceList.add(cde);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tceList;
    }

    /**
     * 获取智齿信息
     */
    public ZhiChiEntity zhichiInfoParse(String paramString){
        // Only the four ex_ fields are copied. A missing key leaves it and every later field
        // unset, and the entity is still returned non-null.
        ZhiChiEntity cde = new ZhiChiEntity();
        try {
            JSONObject jsonObj = new JSONObject(paramString);
            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));
            JSONObject jsonObj1 = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1){
               cde.setEx_uid(jsonObj1.getString("ex_uid").toString());
               cde.setEx_name(jsonObj1.getString("ex_name").toString());
               cde.setEx_email(jsonObj1.getString("ex_email").toString());
               cde.setEx_mobile(jsonObj1.getString("ex_mobile").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cde;
    }
}
