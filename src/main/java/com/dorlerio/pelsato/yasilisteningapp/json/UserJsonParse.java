/*
 * Turns JSON response strings from account, binding and exam-info calls into User or Examinfo
 * objects that carry a ResultStatus. Each method follows the same path: parse the text into a
 * JSONObject, read the integer "status", take the "result" object, and then either copy named
 * fields onto a fresh entity when status is 1 or collect the "error_code" array into an Integer
 * list on the ResultStatus. The methods share no mutable state and can be called in any order;
 * each builds and returns its own new object. A JSONException is caught and printed inside each
 * method, so a malformed reply still returns an object holding whatever was set before the
 * failure.
 */
package com.dorlerio.pelsato.yasilisteningapp.json;

import android.content.Context;

import com.dorlerio.pelsato.yasilisteningapp.entity.Examinfo;
import com.dorlerio.pelsato.yasilisteningapp.entity.ResultStatus;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserJsonParse {

    private Context mContext;

    public UserJsonParse(Context context) {
        mContext = context;
    }

    /**
     * Parses a full profile reply, where success needs all of uid, name, passport_id, pic_url,
     * email, mobileaccount, qq_id, sina_id and wx_id; the first missing key throws, which leaves
     * the earlier fields set and attaches no ResultStatus from this call.
     */
    public User parserUserInfoByPassportIdsJson(String data) {

        User mUser = new User();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            // Only status 1 counts as success below; any other value, such as 0 or 2, takes the
            // error branch.
            resultStatus.setStatus(jsonObj.getInt("status"));

            // The result object is fetched before the status check, so a reply without it throws
            // even when status is 1.
            JSONObject resultObj = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {

                mUser.setUserid(resultObj.getInt("uid"));
                mUser.setUsername(resultObj.getString("name").toString());
                mUser.setPassport_id(resultObj.getInt("passport_id"));
                mUser.setPic_url(resultObj.getString("pic_url").toString());
                mUser.setEmail(resultObj.getString("email").toString());
                mUser.setPhoneNumber(resultObj.getString("mobileaccount").toString());
                mUser.setQq_id(resultObj.getString("qq_id").toString());
                mUser.setSina_id(resultObj.getString("sina_id").toString());
                mUser.setWeixin_id(resultObj.getString("wx_id").toString());

            } else {

                // The error branch expects result to hold an error_code array; a reply with a
                // non-1 status but no such array throws and is handled by the catch.
                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                // Codes are copied in array order, so [101, 102] becomes the list [101, 102], and
                // an empty array gives an empty list because the loop runs zero times.
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            // Reached only when every read above succeeded; if an exception skips this line, the
            // returned User carries no ResultStatus from this method.
            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            // The failure is only printed, so callers learn of it from the missing status rather
            // than from a thrown exception.
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Parses a login reply: success copies the authkey, passport_id, name, email, a remember value
     * and uid, while any other status yields only error codes, using the same steps as the profile
     * parser.
     */
    public User parserUserLoginJson(String data) {

        User mUser = new User();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            JSONObject resultObj = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {

                mUser.setAuthkey(resultObj.getString("authkey").toString());
                mUser.setPassport_id(resultObj.getInt("passport_id"));
                mUser.setUsername(resultObj.getString("name").toString());
                mUser.setEmail(resultObj.getString("email").toString());
                // The remember value from the reply is stored through the activation setter, as an
                // int.
                mUser.setIsActivate(resultObj.getInt("remember"));
                mUser.setUserid(resultObj.getInt("uid"));

            } else {

                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Parses a third-party login reply, where success carries only a newUser string and a uid, and
     * the passport_id comes from the caller instead of the reply.
     */
    public User parserQQSinaLogin(int passport_id, String data) {

        User mUser = new User();
        // Set before any parsing so the caller's passport_id stays on the returned User even when
        // the reply cannot be parsed.
        mUser.setPassport_id(passport_id);
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            JSONObject resultObj = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {

                // newUser is kept as a string exactly as the reply gives it, with no conversion to
                // a boolean.
                mUser.setNewUser(resultObj.getString("newUser").toString());
                mUser.setUserid(resultObj.getInt("uid"));

            } else {

                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            // Unlike most methods here, a parse failure still attaches a ResultStatus, with status
            // 0, so the returned User reads as a non-success instead of having no status set by
            // this call.
            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(0);
            mUser.setResultStatus(resultStatus);
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Parses a reply whose only success field is mobile, stored as the phone number; other
     * statuses yield the error codes.
     */
    public User parserPhoneIDCode(String data) {

        User mUser = new User();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            JSONObject resultObj = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {

                mUser.setPhoneNumber(resultObj.getString("mobile").toString());

            } else {

                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Both branches read error_code in the same way, so the reply must carry an error_code array
     * whatever its status, and no user fields are copied; the status and the error list are the
     * only outputs.
     */
    public User parserCheckPhoneIDCode(String data) {
        User mUser = new User();
        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));
            JSONObject resultObj = jsonObj.getJSONObject("result");

            if (resultStatus.getStatus() == 1) {
                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            } else {
                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }
                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * registerType selects which success payload is expected, and a status other than 1 ignores it
     * and yields only error codes.
     */
    public User registerParse(String data, String registerType) {

        User mUser = new User();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            JSONObject resultObj = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {
                // Comparing with "1".equals means a null registerType takes the else branch
                // instead of throwing; for example, status 1 with type "1" reads name, email,
                // passport_id, uid, password and mobileaccount.
                if ("1".equals(registerType)) {
                    mUser.setUsername(resultObj.getString("name").toString());
                    mUser.setEmail(resultObj.getString("email").toString());
                    mUser.setPassport_id(resultObj.getInt("passport_id"));
                    mUser.setUserid(resultObj.getInt("uid"));
                    mUser.setUserpassword(resultObj.getString("password").toString());
                    mUser.setPhoneNumber(resultObj.getString("mobileaccount").toString());
                } else {
                    // Any other type on success still expects an error_code array, read before the
                    // user fields, and then also reads an authkey.
                    JSONArray jsonArray = resultObj.getJSONArray("error_code");

                    ArrayList<Integer> errorList = new ArrayList<Integer>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                    }

                    resultStatus.setErrorList(errorList);
                    mUser.setUsername(resultObj.getString("name").toString());
                    mUser.setEmail(resultObj.getString("email").toString());
                    // This branch reads the phone number from mobile_account, with an underscore,
                    // while the type "1" branch reads mobileaccount, so the two success replies
                    // need different key names.
                    mUser.setPhoneNumber(resultObj.getString("mobile_account").toString());
                    mUser.setPassport_id(resultObj.getInt("passport_id"));
                    mUser.setAuthkey(resultObj.getString("authkey").toString());
                    mUser.setUserid(resultObj.getInt("uid"));
                }
            } else {
                // Reached for every non-1 status regardless of registerType; no user fields are
                // set here.
                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Copies the same nine profile keys as the profile parser on success, so the same rules apply:
     * all nine must be present, and a missing one leaves a partly filled User with no status.
     */
    public User bindParse(String data) {

        User mUser = new User();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            JSONObject resultObj = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {

                mUser.setUserid(resultObj.getInt("uid"));
                mUser.setUsername(resultObj.getString("name").toString());
                mUser.setPassport_id(resultObj.getInt("passport_id"));
                mUser.setPic_url(resultObj.getString("pic_url").toString());
                mUser.setEmail(resultObj.getString("email").toString());
                mUser.setPhoneNumber(resultObj.getString("mobileaccount").toString());
                mUser.setQq_id(resultObj.getString("qq_id").toString());
                mUser.setSina_id(resultObj.getString("sina_id").toString());
                mUser.setWeixin_id(resultObj.getString("wx_id").toString());

            } else {

                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Like the code-check parser, it reads error_code in both branches, so even a status 1 reply
     * must include the array, and only the status and codes come back.
     */
    public User requestMobilePasswordParse(String data) {
        User mUser = new User();
        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));
            JSONObject resultObj = jsonObj.getJSONObject("result");

            if (resultStatus.getStatus() == 1) {
                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            } else {
                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Uses the same success payload and error handling as the profile parser, with all nine
     * profile keys required on status 1.
     */
    public User parserBindName(String data) {

        User mUser = new User();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            JSONObject resultObj = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {

                mUser.setUserid(resultObj.getInt("uid"));
                mUser.setUsername(resultObj.getString("name").toString());
                mUser.setPassport_id(resultObj.getInt("passport_id"));
                mUser.setPic_url(resultObj.getString("pic_url").toString());
                mUser.setEmail(resultObj.getString("email").toString());
                mUser.setPhoneNumber(resultObj.getString("mobileaccount").toString());
                mUser.setQq_id(resultObj.getString("qq_id").toString());
                mUser.setSina_id(resultObj.getString("sina_id").toString());
                mUser.setWeixin_id(resultObj.getString("wx_id").toString());

            } else {

                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Copies the full profile on success in the same way as the profile parser, so a binding reply
     * must carry every one of the nine profile keys.
     */
    public User parsergetAddbindingTaskResult(String data) {

        User mUser = new User();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            JSONObject resultObj = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {

                mUser.setUserid(resultObj.getInt("uid"));
                mUser.setUsername(resultObj.getString("name").toString());
                mUser.setPassport_id(resultObj.getInt("passport_id"));
                mUser.setPic_url(resultObj.getString("pic_url").toString());
                mUser.setEmail(resultObj.getString("email").toString());
                mUser.setPhoneNumber(resultObj.getString("mobileaccount").toString());
                mUser.setQq_id(resultObj.getString("qq_id").toString());
                mUser.setSina_id(resultObj.getString("sina_id").toString());
                mUser.setWeixin_id(resultObj.getString("wx_id").toString());

            } else {

                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Same shape as the binding parser above: a full profile on success and error codes otherwise,
     * read with the same steps.
     */
    public User parserunBindingTaskJson(String data) {

        User mUser = new User();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            JSONObject resultObj = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {

                mUser.setUserid(resultObj.getInt("uid"));
                mUser.setUsername(resultObj.getString("name").toString());
                mUser.setPassport_id(resultObj.getInt("passport_id"));
                mUser.setPic_url(resultObj.getString("pic_url").toString());
                mUser.setEmail(resultObj.getString("email").toString());
                mUser.setPhoneNumber(resultObj.getString("mobileaccount").toString());
                mUser.setQq_id(resultObj.getString("qq_id").toString());
                mUser.setSina_id(resultObj.getString("sina_id").toString());
                mUser.setWeixin_id(resultObj.getString("wx_id").toString());

            } else {

                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Success copies no fields onto the User, yet result is still fetched first, so a reply
     * missing the result object fails even when status is 1.
     */
    public User parserModifypasswordJson(String data) {
        User mUser = new User();
        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(data);
            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));
            JSONObject resultObj = jsonObj.getJSONObject("result");
            // Error codes are collected only for a non-success status; a status 1 reply leaves the
            // error list unset by this method.
            if (resultStatus.getStatus() != 1) {
                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            // As in the third-party login parser, a failed parse leaves status 0 on the returned
            // User rather than no status at all.
            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(0);
            mUser.setResultStatus(resultStatus);
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Checks only success or failure, and the result object is fetched inside the non-success
     * branch alone, so a status 1 reply needs nothing beyond status.
     */
    public User parserBind(String data) {

        User mUser = new User();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            if (resultStatus.getStatus() != 1) {
                JSONObject resultObj = jsonObj.getJSONObject("result");
                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);

            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }


    /**
     * Same steps as parserBind: a status 1 reply needs only status, and any other status must
     * carry result.error_code.
     */
    public User parserBindMobile(String data) {

        User mUser = new User();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            if (resultStatus.getStatus() != 1) {
                JSONObject resultObj = jsonObj.getJSONObject("result");
                JSONArray jsonArray = resultObj.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);

            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Parses an icon-change reply, where success reads the user id from the key id rather than
     * uid, together with name and pic_url.
     */
    public User parsermodifyicon(String data) {

        User mUser = new User();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            resultStatus.setStatus(jsonObj.getInt("status"));

            JSONObject resultObj = jsonObj.getJSONObject("result");
            if (resultStatus.getStatus() == 1) {

                mUser.setUserid(resultObj.getInt("id"));
                mUser.setUsername(resultObj.getString("name").toString());
                mUser.setPic_url(resultObj.getString("pic_url").toString());

            } else {
                // Fetches result again from the top-level object, giving the same object already
                // held in resultObj, and then reads its error_code array.
                JSONObject resultObjerror = jsonObj.getJSONObject("result");
                JSONArray jsonArray = resultObjerror.getJSONArray("error_code");

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            mUser.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUser;
    }

    /**
     * Builds an Examinfo instead of a User and reads keys through JsonUtils helpers rather than
     * the JSONObject getters, so behaviour on missing keys here depends on those helpers, not on
     * the getters used elsewhere.
     */
    public Examinfo parserSyncuserexaminfo(String data) {

        Examinfo mExaminfo = new Examinfo();
        JSONObject jsonObj;

        try {

            jsonObj = new JSONObject(data);

            ResultStatus resultStatus = new ResultStatus();
            // Success still means status exactly 1, the same test as in the User parsers.
            resultStatus.setStatus(JsonUtils.getIntJson("status", jsonObj));

            JSONObject resultObj = JsonUtils.getJSONObjectJson("result", jsonObj);
            if (resultStatus.getStatus() == 1) {

                mExaminfo.setUid(JsonUtils.getIntJson("uid", resultObj));
                // Each getStringJson result has toString called on it, so these reads rely on the
                // helper returning a non-null value for every key.
                mExaminfo.setExam_time(JsonUtils.getStringJson("exam_time", resultObj).toString());
                mExaminfo.setExam_time_year(JsonUtils.getStringJson("exam_time_year", resultObj).toString());
                mExaminfo.setExam_time_month(JsonUtils.getStringJson("exam_time_month", resultObj).toString());
                mExaminfo.setExam_time_day(JsonUtils.getStringJson("exam_time_day", resultObj).toString());
                mExaminfo.setTarget_total_score(JsonUtils.getStringJson("target_total_score", resultObj).toString());
                mExaminfo.setTarget_listen_score(JsonUtils.getStringJson("target_listen_score", resultObj).toString());
                mExaminfo.setTarget_say_score(JsonUtils.getStringJson("target_say_score", resultObj).toString());
                mExaminfo.setTarget_read_score(JsonUtils.getStringJson("target_read_score", resultObj).toString());
                mExaminfo.setTarget_write_score(JsonUtils.getStringJson("target_write_score", resultObj).toString());
                // lastmodifyTime is copied as a string, unparsed, like the date parts and the
                // target scores above it.
                mExaminfo.setLastmodifyTime(JsonUtils.getStringJson("lastmodifyTime", resultObj).toString());

            } else {

                JSONObject resultObjerror = JsonUtils.getJSONObjectJson("result", jsonObj);

                JSONArray jsonArray = JsonUtils.getJSONArrayJson("error_code", resultObjerror);

                ArrayList<Integer> errorList = new ArrayList<Integer>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements are still read with JSONArray.getInt, so a non-numeric code throws
                    // JSONException, which the catch below handles.
                    errorList.add(Integer.valueOf(jsonArray.getInt(i)));
                }

                resultStatus.setErrorList(errorList);
            }

            // Set only after all reads succeed; if an exception skips it, the Examinfo is returned
            // without a status from this call.
            mExaminfo.setResultStatus(resultStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mExaminfo;
    }
}
